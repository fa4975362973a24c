package com.google.android.gms.cast;

import java.util.List;

/**
 * Stand-in for the Cast SDK's media description (the Cast SDK is not served): what a receiver is
 * asked to load.
 */
public class MediaInfo {
    public static final int STREAM_TYPE_BUFFERED = 1;

    String contentId;
    int streamType;
    String contentType;
    MediaMetadata metadata;
    List<MediaTrack> mediaTracks;
    long streamDuration = -1;

    public String getContentId() {
        return contentId;
    }

    public String getContentType() {
        return contentType;
    }

    public MediaMetadata getMetadata() {
        return metadata;
    }

    public List<MediaTrack> getMediaTracks() {
        return mediaTracks;
    }

    public long getStreamDuration() {
        return streamDuration;
    }

    @Override
    public String toString() {
        return contentId + " " + contentType + " duration " + streamDuration + " ms, " + metadata + ", tracks "
                + mediaTracks;
    }

    public static class Builder {
        private final MediaInfo info = new MediaInfo();

        public Builder(String contentId) {
            info.contentId = contentId;
        }

        public Builder setStreamType(int streamType) {
            info.streamType = streamType;
            return this;
        }

        public Builder setContentType(String contentType) {
            info.contentType = contentType;
            return this;
        }

        public Builder setMetadata(MediaMetadata metadata) {
            info.metadata = metadata;
            return this;
        }

        public Builder setMediaTracks(List<MediaTrack> tracks) {
            info.mediaTracks = tracks;
            return this;
        }

        public Builder setStreamDuration(long duration) {
            info.streamDuration = duration;
            return this;
        }

        /**
         * No checks are made here, while the SDK's build throws IllegalArgumentException when the
         * content type is empty or no valid stream type was set.
         */
        public MediaInfo build() {
            return info;
        }
    }
}
