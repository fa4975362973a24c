/*
 * Defaults button handler: it stages every default through resetPreferences, stores them, then
 * redraws the settings screen from the stored values.
 */
package com.pribenia.cast.ui;

import android.content.SharedPreferences;
import android.view.View;

        class SettingsDefaultsListener implements View.OnClickListener{
        final Settings settings;
        final View view;

        SettingsDefaultsListener(Settings settings,View view){
            this.settings = settings;
            this.view      = view;
        }

        @Override
        public void onClick(View v) {
            SharedPreferences.Editor edt = settings.prefs.edit();
            settings.resetPreferences(edt);
            // apply writes to disk in the background but updates the in-memory preferences at
            // once, so refreshViews already reads the reset values.
            edt.apply();
            settings.refreshViews(view);
        }
    }
