package com.google.android.gms.cast;

/**
 * Stand-in for the Cast SDK's media track (the Cast SDK is not served): id, type, subtype, name,
 * content id and type, language.
 */
public class MediaTrack {
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_AUDIO = 2;
    public static final int SUBTYPE_SUBTITLES = 1;

    long id;
    int type;
    int subtype;
    String name;
    String contentId;
    String contentType;
    String language;

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getContentId() {
        return contentId;
    }

    @Override
    public String toString() {
        return "track " + id + " type " + type + " subtype " + subtype + " '" + name + "' " + contentId
                + (contentType != null ? " " + contentType : "") + " " + language;
    }

    public static class Builder {
        private final MediaTrack track = new MediaTrack();

        public Builder(long id, int type) {
            track.id = id;
            track.type = type;
        }

        public Builder setName(String name) {
            track.name = name;
            return this;
        }

        /**
         * Any subtype is stored for any track type here; the SDK throws IllegalArgumentException
         * when a subtype is given to a track that is not a text track.
         */
        public Builder setSubtype(int subtype) {
            track.subtype = subtype;
            return this;
        }

        public Builder setContentId(String contentId) {
            track.contentId = contentId;
            return this;
        }

        public Builder setContentType(String contentType) {
            track.contentType = contentType;
            return this;
        }

        public Builder setLanguage(String language) {
            track.language = language;
            return this;
        }

        public MediaTrack build() {
            return track;
        }
    }
}
