/*
 * Builds and shows a three-button rating dialog. Its context and editor come from the caller and
 * are used by RateDialogClickListener to open the store or store the "dontshowagain" choice.
 */
package com.pribenia.cast.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import tv.bitx.media.cast.pro.R;

/**
 * Asks for a rating: rate now, remind later, or never ask again.
 */
public class RateDialog {

    final Context context;
    final SharedPreferences.Editor editor;

    public RateDialog(Context context, SharedPreferences.Editor editor) {
        this.context = context;
        this.editor = editor;
    }

    public void show() {
        // One listener serves all three buttons and tells them apart by which.
        RateDialogClickListener listener = new RateDialogClickListener(this);
        new AlertDialog.Builder(context)
                .setMessage(R.string.rate_text)
                .setPositiveButton(R.string.rate, listener)
                .setNeutralButton(R.string.rate_later, listener)
                .setNegativeButton(R.string.rate_never, listener)
                .show();
    }
}
