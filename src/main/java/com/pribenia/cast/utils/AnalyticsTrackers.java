package com.pribenia.cast.utils;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

import tv.bitx.media.cast.pro.R;

/**
 * Class to handle all analytics trackers used in this app.
 */
public final class AnalyticsTrackers {
	private static AnalyticsTrackers instance;

	/**
	 * Must be called exactly once. A second call throws IllegalStateException and does not replace
	 * the existing instance.
	 */
	public static synchronized void initialize(final Context context) {
		if (instance != null) {
			throw new IllegalStateException(
					"Extra call to initialize analytics trackers");
		}

		instance = new AnalyticsTrackers(context);
	}

	/**
	 * Throws until initialize has run. It is synchronized on the same class lock as initialize,
	 * so it sees the instance that call stored.
	 */
	public static synchronized AnalyticsTrackers getInstance() {
		if (instance == null) {
			throw new IllegalStateException(
					"Call initialize() before getInstance()");
		}

		return instance;
	}

	private final Context context;
	private final Map<TrackerTarget, Tracker> trackers;

	private AnalyticsTrackers(final Context context) {
		this.trackers = new HashMap<TrackerTarget, Tracker>();
		// Only the application context is kept, so this singleton never holds on to an activity.
		this.context = context.getApplicationContext();
	}

	/**
	 * Builds each tracker on its first request and caches it, so later calls return the same
	 * Tracker. Only APP is handled; any other target throws IllegalArgumentException.
	 */
	synchronized public Tracker getTracker(final TrackerTarget target) {
		if (!trackers.containsKey(target)) {

			switch (target) {
			case APP:
				trackers.put(target, GoogleAnalytics.getInstance(context).newTracker(R.xml.app_tracker));
				break;
			default:
				throw new IllegalArgumentException("Unhandled analytics target "
						+ target);
			}
		}

		return trackers.get(target);
	}

}
