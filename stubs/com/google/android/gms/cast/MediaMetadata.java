package com.google.android.gms.cast;

import com.google.android.gms.common.images.WebImage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Cast SDK's media metadata (the Cast SDK is not served): a media type, string
 * values by key and images.
 */
public class MediaMetadata {
    private final int mediaType;
    private final Map<String, String> values = new LinkedHashMap<String, String>();
    private final List<WebImage> images = new ArrayList<WebImage>();

    public MediaMetadata(int mediaType) {
        this.mediaType = mediaType;
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public String getString(String key) {
        return values.get(key);
    }

    public void addImage(WebImage image) {
        images.add(image);
    }

    public List<WebImage> getImages() {
        return images;
    }

    @Override
    public String toString() {
        return "type " + mediaType + " " + values + " images " + images;
    }
}
