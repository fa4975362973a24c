/*
 * Toggles the force audio transcoding setting from a checkbox ImageView, swapping its drawable and
 * tag as a pair and committing the matching boolean to the settings preferences.
 */
package com.pribenia.cast.ui;

import android.view.View;
import android.widget.ImageView;

import tv.bitx.media.cast.pro.R;

class ForceAudioClickListener implements View.OnClickListener {
    final Settings settings;

    ForceAudioClickListener(Settings settings) {
        this.settings = settings;
    }
    @Override
    public void onClick(View view) {


        ImageView imageView = (ImageView) view;

        // State comes from the Integer drawable id kept in the tag; a view without that tag fails
        // when the tag is unboxed.
        if(((Integer) imageView.getTag())==R.drawable.checkbox_on){
            imageView.setImageResource(R.drawable.checkbox_off);
            imageView.setTag(R.drawable.checkbox_off);

            settings.prefs.edit().putBoolean("force audio transcoding", false).commit();

        }else{
            imageView.setImageResource(R.drawable.checkbox_on);
            imageView.setTag(R.drawable.checkbox_on);

            // A synchronous commit, so readers right after the click see the new value.
            settings.prefs.edit().putBoolean("force audio transcoding", true).commit();

        }

    }
}
