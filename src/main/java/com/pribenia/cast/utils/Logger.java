/*
 * Thin wrappers over android.util.Log, in pairs: d and debug log at debug level, info and log at
 * info level, e and error at error level. String.valueOf turns a null message into the text
 * "null", so null is never passed on to Log.
 */
package com.pribenia.cast.utils;

import android.util.Log;

/**
 * Writes the app's messages to the Android log under the caller's tag.
 */
public class Logger {

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void log(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
