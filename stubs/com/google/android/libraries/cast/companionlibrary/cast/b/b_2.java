package com.google.android.libraries.cast.companionlibrary.cast.b;

/**
 * Stand-in for the cast companion library's transient disconnection error.
 */
public class b_2 extends Exception {
    public b_2(String message) {
        super(message);
    }
}
