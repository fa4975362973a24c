/*
 * Apply button handler: it asks ChromecastApplication to apply the caption style, then casts the
 * host activity to VideoChooserActivity and switches it back to the library screen.
 */
package com.pribenia.cast.ui;

import android.view.View;

import com.pribenia.cast.activity.VideoChooserActivity;
import com.pribenia.cast.utils.ChromecastApplication;

    class SettingsApplyListener implements View.OnClickListener{
        final Settings settings;

        SettingsApplyListener(Settings settings){
            this.settings = settings;
        }

        @Override
        public void onClick(View v) {
            ChromecastApplication.getInstance().applyCaptionStyle();
            ((VideoChooserActivity)settings.getActivity()).showLibraryFragment();
        }
}
