package com.google.android.gms.analytics;

import android.content.Context;

import java.util.Collection;

/**
 * Stand-in for Google Analytics' exception parser: a short description of a throwable.
 */
public class q {
    public q(Context context, Collection<String> additionalPackages) {
    }

    public String a(String threadName, Throwable t) {
        return t.getClass().getSimpleName() + " (@" + threadName + "): " + t.getMessage();
    }
}
