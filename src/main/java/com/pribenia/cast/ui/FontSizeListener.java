package com.pribenia.cast.ui;

import android.content.SharedPreferences;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pribenia.cast.utils.ChromecastApplication;

class FontSizeListener implements SeekBar.OnSeekBarChangeListener {

    /**
     * The label.
     */
    final TextView label;
    final Settings settings;

    FontSizeListener(Settings settings, TextView label) {
        this.settings = settings;
        this.label = label;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Saved only when the drag ends. The label text and the index are both stored, and the
        // write completes before applyCaptionStyle rebuilds the caption style.
        SharedPreferences.Editor editor = settings.prefs.edit();

        editor.putString("string_font_size", label.getText().toString());
        editor.putInt("int_font_size", seekBar.getProgress());

        // Commit the edits!
        editor.commit();
        ChromecastApplication.getInstance().applyCaptionStyle();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // progress is used directly as an index into fontSizes, so the SeekBar max must stay below
        // that array's length.
        this.label.setText(settings.fontSizes[progress]);

    }
}
