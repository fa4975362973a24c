/*
 * Toggles the force mkv transcoding setting from a checkbox ImageView, keeping its drawable and
 * tag in step and committing the matching boolean to the settings preferences.
 */
package com.pribenia.cast.ui;

import android.view.View;
import android.widget.ImageView;

import tv.bitx.media.cast.pro.R;

class ForceMkvClickListener implements View.OnClickListener {
    final Settings settings;

    ForceMkvClickListener(Settings settings) {
        this.settings = settings;
    }
    @Override
    public void onClick(View view) {


        ImageView imageView = (ImageView) view;

        // The tag must already hold checkbox_on or checkbox_off as an Integer; any other id is
        // treated as off and switches to on.
        if(((Integer) imageView.getTag())==R.drawable.checkbox_on){
            imageView.setImageResource(R.drawable.checkbox_off);
            imageView.setTag(R.drawable.checkbox_off);
            settings.prefs.edit().putBoolean("force mkv transcoding", false).commit();

        }else{
            imageView.setImageResource(R.drawable.checkbox_on);
            imageView.setTag(R.drawable.checkbox_on);
            // commit is synchronous, so the flag is stored before the click returns.
            settings.prefs.edit().putBoolean("force mkv transcoding", true).commit();
        }
    }
}
