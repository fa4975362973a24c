/*
 * Handles the buttons of a yes/no exit dialog for FfmpegActivity. Yes stops casting through the
 * application singleton and then finishes the activity; no and any other button only log or do
 * nothing, leaving the activity running.
 */
package com.pribenia.cast.activity;

import android.content.DialogInterface;

import com.pribenia.cast.utils.ChromecastApplication;
import com.pribenia.cast.utils.Logger;

class ExitDialogListener implements DialogInterface.OnClickListener {

    final FfmpegActivity activity;

    ExitDialogListener(FfmpegActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                Logger.d(FfmpegActivity.TAG, "YES");
                ChromecastApplication.getInstance().stopCasting();
                this.activity.finish();
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                Logger.d(FfmpegActivity.TAG, "NO");
                break;

            default:
                break;
        }
    }
}
