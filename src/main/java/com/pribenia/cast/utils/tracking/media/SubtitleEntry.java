/*
 * Holds one subtitle's download URL, local file path, language code and encoding. The constructor
 * takes them in that order, which differs from the field order.
 */
package com.pribenia.cast.utils.tracking.media;

public class SubtitleEntry {
    public String language;
    public String path;
    public String url;
    public String encoding;

    public SubtitleEntry(String url, String path, String language, String encoding) {
        this.url = url;
        this.path = path;
        this.language = language;
        this.encoding = encoding;
    }
}
