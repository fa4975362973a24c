package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Analytics' exception hit builder: description and whether it was fatal.
 */
public class m {
    private final Map<String, String> hit = new HashMap<String, String>();

    public m a(String description) {
        hit.put("description", description);
        return this;
    }

    public m a(boolean fatal) {
        hit.put("fatal", String.valueOf(fatal));
        return this;
    }

    public Map<String, String> a() {
        hit.put("type", "exception");
        return hit;
    }
}
