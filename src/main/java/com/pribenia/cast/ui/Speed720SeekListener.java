/*
 * Listener for the 720p speed bar: dragging shows the speed label at the current index, and
 * releasing saves that label and the index with commit.
 */
package com.pribenia.cast.ui;

import android.content.SharedPreferences;
import android.widget.SeekBar;
import android.widget.TextView;

class Speed720SeekListener implements SeekBar.OnSeekBarChangeListener{
    final Settings settings;
    final TextView valueView;
    final SeekBar seekBar;

    Speed720SeekListener(Settings settings,TextView valueView, SeekBar seekBar){
        this.settings = settings;
        this.valueView = valueView;
        this.seekBar = seekBar;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The index stays in range because setSeekBar sets this bar's max to the last speedNames
        // index.
        valueView.setText(settings.speedNames[progress]);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        SharedPreferences.Editor edt = settings.prefs.edit();
        edt.putString("text 720p transocing speed", valueView.getText().toString());
        edt.putInt("int 720p transocing speed", this.seekBar.getProgress());
        edt.commit();

    }
}
