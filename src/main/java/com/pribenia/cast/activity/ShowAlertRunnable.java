package com.pribenia.cast.activity;

import android.os.Looper;
import android.view.View;

/**
 * Ends the wait for the audio fix: scheduled by scheduleTimeout, it hands itself to the UI
 * thread, which hides the wait message and casts with the extracted track.
 */
class ShowAlertRunnable implements Runnable {

    final FfmpegActivity activity;

    ShowAlertRunnable(FfmpegActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            this.activity.runOnUiThread(this);
            return;
        }
        this.activity.waitMessage.setVisibility(View.GONE);
        this.activity.maybeShowAdThenCast();
    }
}
