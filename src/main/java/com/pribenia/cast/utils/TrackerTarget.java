package com.pribenia.cast.utils;

/**
 * Keys for AnalyticsTrackers.getTracker. Only APP has a tracker built there.
 */
public enum TrackerTarget {

    /**
     * Google Analytics tracker for whole app
     */

    APP, // Tracker used only in this app.

}
