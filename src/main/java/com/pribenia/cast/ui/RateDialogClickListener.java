/*
 * Answers the rating dialog's buttons by the value of which. It writes the "dontshowagain" flag
 * through the dialog's editor and, for the positive button, opens the app's store page.
 */
package com.pribenia.cast.ui;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Rate opens the store page and never asks again; No, thanks never asks again; Remind me later
 * only closes, so a later launch asks again.
 */
class RateDialogClickListener implements DialogInterface.OnClickListener {

    final RateDialog dialog;

    RateDialogClickListener(RateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                // commit writes synchronously, so the flag is stored before the store is opened.
                dialog.editor.putBoolean("dontshowagain", true).commit();
                try {
                    dialog.context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + "com.pribenia.cast")));
                } catch (ActivityNotFoundException e) {
                    dialog.context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + "com.pribenia.cast")));
                }
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                dialog.editor.putBoolean("dontshowagain", true).commit();
                break;
            default:
                break;
        }
        // The dialog is dismissed for every button, including the neutral one, which writes
        // nothing.
        dialogInterface.dismiss();
    }
}
