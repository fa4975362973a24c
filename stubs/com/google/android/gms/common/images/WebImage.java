package com.google.android.gms.common.images;

import android.net.Uri;

/**
 * Stand-in for the Cast SDK's image reference: a URL.
 */
public class WebImage {
    private final Uri url;

    public WebImage(Uri url) {
        this.url = url;
    }

    public Uri getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return String.valueOf(url);
    }
}
