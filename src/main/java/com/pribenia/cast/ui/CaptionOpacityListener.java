package com.pribenia.cast.ui;

import android.content.SharedPreferences;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pribenia.cast.utils.ChromecastApplication;

class CaptionOpacityListener implements SeekBar.OnSeekBarChangeListener {
    final TextView label;
    final Settings settings;

    CaptionOpacityListener(Settings settings, TextView label) {
        this.settings = settings;
        this.label = label;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Saved only when the drag ends. Both the label text and the index are stored, and the
        // write completes before applyCaptionStyle rebuilds the caption style.
        SharedPreferences.Editor editor = settings.prefs.edit();

        editor.putString("ccl_prefs_caption_opacity_names", label.getText().toString());
        editor.putInt("ccl_prefs_caption_opacity_values", seekBar.getProgress());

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
        // progress indexes opacityValues directly, so the SeekBar max must stay below that array's
        // length.
        this.label.setText(settings.opacityValues[progress]);
    }
}
