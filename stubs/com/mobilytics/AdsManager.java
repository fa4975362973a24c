package com.mobilytics;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the mobilytics ad service (not served): no ad network is reached, so loading
 * reports that no ads are available and playing an ad reports an error at once.
 */
public class AdsManager {
    private static final AdsManager instance = new AdsManager();

    public static AdsManager getInstance() {
        return instance;
    }

    public void loadAds(Activity activity, AdsListener listener) {
        Log.d("AdsManager", "loadAds " + activity.getClass().getSimpleName());
        listener.onAdsFailed("no ad network");
    }

    public void playAd(PlayAdListener listener) {
        Log.d("AdsManager", "playAd");
        listener.onAdError("no ad network");
    }
}
