package com.pribenia.cast.activity;

import com.mobilytics.AdsListener;
import com.pribenia.cast.utils.Logger;

/**
 * Turns ads on for FfmpegActivity once they are loaded; without them casting starts at once.
 */
class FfmpegAdListener implements AdsListener {

    final FfmpegActivity activity;

    FfmpegAdListener(FfmpegActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdsLoaded() {
        this.activity.adsEnabled = true;
    }

    @Override
    public void onAdsFailed(String reason) {
        Logger.d(FfmpegActivity.TAG, "No ads: " + reason);
        this.activity.adsEnabled = false;
    }
}
