package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Analytics' event hit builder: category (a), action (b), label (c).
 */
public class l {
    private final Map<String, String> hit = new HashMap<String, String>();

    public l a(String category) {
        hit.put("category", category);
        return this;
    }

    public l b(String action) {
        hit.put("action", action);
        return this;
    }

    public l c(String label) {
        hit.put("label", label);
        return this;
    }

    public Map<String, String> a() {
        hit.put("type", "event");
        return hit;
    }
}
