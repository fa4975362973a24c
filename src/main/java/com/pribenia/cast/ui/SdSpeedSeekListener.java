/*
 * Listener for the SD speed bar: dragging shows the speed label at the current index, and
 * releasing saves that label and the index with commit.
 */
package com.pribenia.cast.ui;

import android.content.SharedPreferences;
import android.widget.SeekBar;
import android.widget.TextView;

class SdSpeedSeekListener implements SeekBar.OnSeekBarChangeListener{
    final Settings settings;
    final TextView valueView;
    final SeekBar seekBar;

    SdSpeedSeekListener(Settings settings,TextView valueView, SeekBar seekBar){
        this.settings = settings;
        this.valueView = valueView;
        this.seekBar = seekBar;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The index stays in range because setSeekBar sets the bar's max to speedNames.length - 1.
        valueView.setText(settings.speedNames[progress]);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        SharedPreferences.Editor edt = settings.prefs.edit();
        edt.putString("text sd transcoding speed", valueView.getText().toString());
        edt.putInt("int sd transcoding speed", this.seekBar.getProgress());
        edt.commit();
    }
}
