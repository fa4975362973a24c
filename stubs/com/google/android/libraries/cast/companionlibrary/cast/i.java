package com.google.android.libraries.cast.companionlibrary.cast;

import java.util.Locale;

/**
 * Stand-in for the cast companion library's configuration builder. It keeps the receiver
 * application id; the feature switches it is given only shape a real controller's screens, which
 * the stand-in has none of.
 */
public class i {
    String applicationId;

    public i(String applicationId) {
        this.applicationId = applicationId;
    }

    public i a(boolean enabled) {
        return this;
    }

    public i a(boolean enabled, Locale locale) {
        return this;
    }

    public i a(int feature) {
        return this;
    }

    public i a(int action, boolean compact) {
        return this;
    }

    public i b() {
        return this;
    }

    public i c() {
        return this;
    }

    public i d() {
        return this;
    }

    public i e() {
        return this;
    }

    public i f() {
        return this;
    }

    public i g() {
        return this;
    }

    /** Builds the configuration. */
    public i a() {
        return this;
    }
}
