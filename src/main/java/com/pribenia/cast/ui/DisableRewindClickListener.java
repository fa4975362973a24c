/*
 * Toggles the disable rewinding setting from a checkbox ImageView, flipping its drawable and its
 * tag together and committing the new boolean to the shared settings preferences.
 */
package com.pribenia.cast.ui;

import android.view.View;
import android.widget.ImageView;

import tv.bitx.media.cast.pro.R;

class DisableRewindClickListener implements View.OnClickListener {

    final Settings settings;

    DisableRewindClickListener(Settings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View view) {


        ImageView imageView = (ImageView) view;

        // The tag, not the shown image, decides the current state; it must hold an Integer
        // drawable id, since a null tag fails when unboxed.
        if(((Integer) imageView.getTag())==R.drawable.checkbox_on){
            imageView.setImageResource(R.drawable.checkbox_off);
            imageView.setTag(R.drawable.checkbox_off);

            // commit writes synchronously, so the stored value is already updated when onClick
            // returns.
            settings.prefs.edit().putBoolean("disable_rewinding_transcoding", false).commit();

        }else{
            imageView.setImageResource(R.drawable.checkbox_on);
            imageView.setTag(R.drawable.checkbox_on);

            settings.prefs.edit().putBoolean("disable_rewinding_transcoding", true).commit();

        }

    }

}
