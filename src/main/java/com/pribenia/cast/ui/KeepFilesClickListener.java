/*
 * Toggles the keep files setting from a checkbox ImageView, switching its drawable and its tag
 * together and committing the matching boolean to the settings preferences.
 */
package com.pribenia.cast.ui;

import android.view.View;
import android.widget.ImageView;

import tv.bitx.media.cast.pro.R;

class KeepFilesClickListener implements View.OnClickListener{
    final Settings settings;

    KeepFilesClickListener(Settings settings) {
        this.settings = settings;
    }
    @Override
    public void onClick(View view) {


        ImageView imageView = (ImageView) view;

        // The tag holds the id of the drawable currently shown.
        if(((Integer) imageView.getTag())==R.drawable.checkbox_on){
            imageView.setImageResource(R.drawable.checkbox_off);
            imageView.setTag(R.drawable.checkbox_off);
            // The synchronous commit means the new value is stored before onClick returns, so any
            // later read of the preference sees it.
            settings.prefs.edit().putBoolean("keep files", false).commit();

        }else{
            imageView.setImageResource(R.drawable.checkbox_on);
            imageView.setTag(R.drawable.checkbox_on);
            settings.prefs.edit().putBoolean("keep files", true).commit();
        }
    }
}
