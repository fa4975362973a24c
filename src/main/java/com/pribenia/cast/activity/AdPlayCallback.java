package com.pribenia.cast.activity;

import com.mobilytics.PlayAdListener;

/**
 * Ad listener used before casting. Closing an ad and an ad error both call castStream; start,
 * click and completion do nothing.
 */
class AdPlayCallback implements PlayAdListener {

    final FfmpegActivity activity;

    AdPlayCallback(FfmpegActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        // invoked when ad playback starts
    }

    @Override
    public void onAdClick() {
        // invoked when the current ad is clicked
    }

    @Override
    public void onAdClose() {
        // invoked when the current ad is closed
        this.activity.castStream();
    }

    @Override
    public void onAdComplete() {
        // invoked when ad playback completes
    }

    @Override
    public void onAdError(java.lang.String s) {
        // An ad that fails to play still starts the stream, the same as closing it.
        this.activity.castStream();
    }
}
