package com.pribenia.cast.utils.metadata.providers;

/**
 * Holds the poster and fanart image URLs of one title.
 */
public class ImageUrls {
    public String poster;
    public String fanart;

    /**
     * Instantiates a new image urls object.
     *
     * @param poster the poster url
     * @param fanart the fanart url
     */
    public ImageUrls(String poster, String fanart) {
        this.poster = poster;
        this.fanart = fanart;
    }

}
