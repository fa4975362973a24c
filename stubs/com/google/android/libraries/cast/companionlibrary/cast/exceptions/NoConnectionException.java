package com.google.android.libraries.cast.companionlibrary.cast.exceptions;

/**
 * Stand-in for the cast companion library's "no connection" error.
 */
public class NoConnectionException extends Exception {
    public NoConnectionException(String message) {
        super(message);
    }
}
