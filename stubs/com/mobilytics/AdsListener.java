package com.mobilytics;

/**
 * Stand-in for the mobilytics ad loader's listener: whether ads could be loaded.
 */
public interface AdsListener {
    void onAdsLoaded();

    void onAdsFailed(String reason);
}
