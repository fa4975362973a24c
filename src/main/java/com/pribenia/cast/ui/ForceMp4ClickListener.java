/*
 * Toggles the force mp4 transcoding setting from a checkbox ImageView, keeping its drawable and
 * tag in step and committing the matching boolean to the settings preferences.
 */
package com.pribenia.cast.ui;

import android.view.View;
import android.widget.ImageView;

import tv.bitx.media.cast.pro.R;

class ForceMp4ClickListener implements View.OnClickListener {
    final Settings settings;

    ForceMp4ClickListener(Settings settings) {
        this.settings = settings;
    }
    @Override
    public void onClick(View view) {


        ImageView imageView = (ImageView) view;

        // The Integer drawable id in the tag is the state; any id other than checkbox_on counts as
        // off, so the click turns it on.
        if(((Integer) imageView.getTag())==R.drawable.checkbox_on){
            imageView.setImageResource(R.drawable.checkbox_off);
            imageView.setTag(R.drawable.checkbox_off);
            settings.prefs.edit().putBoolean("force mp4 transcoding", false).commit();

        }else{
            imageView.setImageResource(R.drawable.checkbox_on);
            imageView.setTag(R.drawable.checkbox_on);
            // Stored with a synchronous commit before the click handler returns.
            settings.prefs.edit().putBoolean("force mp4 transcoding", true).commit();
        }
    }
}
