package com.google.android.libraries.cast.companionlibrary.cast.b;

/**
 * Stand-in for the cast companion library's "no connection" error.
 */
public class d extends Exception {
    public d(String message) {
        super(message);
    }
}
