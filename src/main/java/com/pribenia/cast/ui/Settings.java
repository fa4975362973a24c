/*
 * Settings screen fragment, plus static accessors over one shared preferences file named
 * sharedPSettings. onCreateView opens that file, loads the speed, font size and opacity label
 * arrays from resources, then sets each check box and seek bar from its stored value and attaches
 * the package's listeners, which write back through prefs and read speedNames. Each seek setting
 * keeps two keys: an int index for the bar position and a string label for display. The static
 * getters read the same file through the application instance, so other code can query settings
 * without this fragment, while refreshViews and resetPreferences serve the defaults button.
 */
package com.pribenia.cast.ui;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pribenia.cast.utils.ChromecastApplication;
import com.pribenia.cast.utils.Logger;

import tv.bitx.media.cast.pro.R;

public class Settings extends Fragment {

    /**
     * Labels for the transcoding speed bars, indexed by bar progress; the speed listeners read it
     * directly, so it must be loaded before any of them fires.
     */
    String[] speedNames;
    /**
     * Used here only to set the font size bar's max.
     */
    String[] fontSizes;
    /**
     * Used here only to set the caption opacity bar's max.
     */
    String[] opacityValues;
    /**
     * The sharedPSettings file, set in onCreateView and shared with the package's listeners, which
     * read and edit it directly.
     */
    SharedPreferences prefs;
    @Override
    @Nullable
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,final Bundle savedInstanceState) {
        final View settingsView = inflater.inflate(R.layout.ui_settings, container, false);
        // Opened from the application instance, the same way each static getter below opens it.
        prefs = ChromecastApplication.getInstance()
                .getSharedPreferences("sharedPSettings", Context.MODE_PRIVATE);
        // Order matters: bindViews reads prefs and these arrays, so both must be loaded first.
        loadStringArrays();
        bindViews(settingsView);


        Button settingsApply = (Button)settingsView.findViewById(R.id.settingsApply);
        Button settingsDefault = (Button)settingsView.findViewById(R.id.settingsDefault);

        settingsApply.setOnClickListener(new SettingsApplyListener(this));
        // The defaults listener keeps the root view so it can find the controls again after a
        // reset.
        settingsDefault.setOnClickListener(new SettingsDefaultsListener(this, settingsView));

        return settingsView;
    }


    /**
     * Sets every control from the stored preferences, then attaches its listener; each bar's
     * listener comes after its initial setProgress, so that call cannot fire onProgressChanged and
     * overwrite the stored label.
     */
    private void bindViews(View view){

        ImageView keep = (ImageView) view.findViewById(R.id.keepFiles);
        ImageView forceMp4 = (ImageView) view.findViewById(R.id.forcemp4);
        ImageView forceMkv = (ImageView) view.findViewById(R.id.force_mkv_51);
        ImageView disableRewinding = (ImageView) view.findViewById(R.id.disable_rewinding);
        ImageView forceFix = (ImageView) view.findViewById(R.id.audio_fix);

        // Every flag shows as off when its key has never been written.
        setCheckbox(keep, "keep files", false);
        setCheckbox(forceMp4, "force mp4 transcoding",
                false);
        setCheckbox(forceMkv, "force mkv transcoding",
                false);
        setCheckbox(disableRewinding, "disable_rewinding_transcoding",
                false);
        setCheckbox(forceFix, "force audio transcoding",
                false);

        keep.setOnClickListener(new KeepFilesClickListener(this));
        forceMp4.setOnClickListener(new ForceMp4ClickListener(this));
        forceMkv.setOnClickListener(new ForceMkvClickListener(this));
        disableRewinding.setOnClickListener(new DisableRewindClickListener(this));
        forceFix.setOnClickListener(new ForceAudioClickListener(this));

        SeekBar seekBarSD = (SeekBar) view.findViewById(R.id.SeekbarSD);
        TextView textViewSD = (TextView) view.findViewById(R.id.seekbarvalueSD);
        SeekBar seekBar720 = (SeekBar) view.findViewById(R.id.Seekbar720);
        TextView textView720 = (TextView) view.findViewById(R.id.seekbarvalue720);
        SeekBar seekBar1080 = (SeekBar) view.findViewById(R.id.Seekbar1080);
        TextView textView1080 = (TextView) view.findViewById(R.id.seekbarvalue1080);
        SeekBar seekBarFontSize = (SeekBar) view.findViewById(R.id.seekbar_font_size);
        TextView textViewFontSize = (TextView) view.findViewById(R.id.seekbar_value_font_size);
        SeekBar seekBarCaptionOpacity = (SeekBar) view.findViewById(R.id.seekbar_background_tranparency);
        TextView textViewCaptionOpacity = (TextView) view.findViewById(R.id.background_seekbar_value);

        // Default index 8 and label Ultra Fast match the fallbacks in resetPreferences and in the
        // static speed getters.
        setSeekBar(seekBarSD, "int sd transcoding speed", 8, textViewSD, "text sd transcoding speed", "Ultra Fast");
        // These keys must match, character for character, the ones Speed720SeekListener,
        // Speed1080SeekListener, resetPreferences and the getters use.
        setSeekBar(seekBar720, "int 720p transocing speed", 8, textView720, "text 720p transocing speed", "Ultra Fast");
        setSeekBar(seekBar1080, "int 1080p transocing speed", 8, textView1080, "text 1080p transocing speed", "Ultra Fast");

        // The opacity index defaults to 4 with label 100%, the same pair getCaptionOpacity and
        // resetPreferences fall back to.
        seekBarCaptionOpacity.setMax(opacityValues.length - 1);
        seekBarCaptionOpacity.setProgress(prefs.getInt("ccl_prefs_caption_opacity_values", 4));
        textViewCaptionOpacity.setText(prefs.getString("ccl_prefs_caption_opacity_names", "100%"));
        seekBarCaptionOpacity.setOnSeekBarChangeListener(new CaptionOpacityListener(this, textViewCaptionOpacity));

        // The font index defaults to 3 with label 16; getFontSizeScale maps index 3 to a scale of
        // 1.05.
        seekBarFontSize.setMax(fontSizes.length - 1);
        seekBarFontSize.setProgress(prefs.getInt("int_font_size", 3));
        textViewFontSize.setText(prefs.getString("string_font_size", "16"));
        seekBarFontSize.setOnSeekBarChangeListener(new FontSizeListener(this, textViewFontSize));

        seekBarSD.setOnSeekBarChangeListener(new SdSpeedSeekListener(this, textViewSD, seekBarSD));
        seekBar720.setOnSeekBarChangeListener(new Speed720SeekListener(this, textView720, seekBar720));
        seekBar1080.setOnSeekBarChangeListener(new Speed1080SeekListener(this, textView1080, seekBar1080));
    }
    /**
     * Shows the on or off drawable for a boolean preference and stores the same drawable id as the
     * view's tag, keeping image and tag in step.
     */
    private void setCheckbox(ImageView imageView, String pref, boolean prefDefault) {
        if (prefs.getBoolean(pref, prefDefault)) {
            imageView.setTag(R.drawable.checkbox_on);
            imageView.setImageResource(R.drawable.checkbox_on);
        } else {
            imageView.setTag(R.drawable.checkbox_off);
            imageView.setImageResource(R.drawable.checkbox_off);
        }
    }

    /**
     * Sets a speed bar's max to the last speedNames index, then its stored index and its stored
     * label. The label comes from its own key, not from the index. SeekBar clamps an index above
     * the max: with five speed names the max is 4, so the default of 8 shows at 4.
     */
    private void setSeekBar(SeekBar seekBar, String seekBarValuePref, int seekBarValueDefault,
                            TextView textView, String textValuePref, String textValueDefault) {
        seekBar.setMax(speedNames.length - 1);
        seekBar.setProgress(prefs.getInt(seekBarValuePref, seekBarValueDefault));
        textView.setText(prefs.getString(textValuePref, textValueDefault));
    }

    /**
     * Reads the arrays from this fragment's resources, so the fragment must be attached, as it is
     * during onCreateView.
     */
    private void loadStringArrays(){
        speedNames = getResources().getStringArray(R.array.speed);
        fontSizes = getResources().getStringArray(R.array.font_sizes);
        opacityValues = getResources().getStringArray(R.array.ccl_prefs_caption_opacity_values);
    }

    /**
     * Each static getter opens sharedPSettings through the application instance on every call, so
     * it works without the fragment and sees the last value written.
     */
    public static boolean isKeepFiles() {
        return ChromecastApplication.getInstance()
                .getSharedPreferences("sharedPSettings", Context.MODE_PRIVATE)
                .getBoolean("keep files", false);
    }

    public static boolean isForceMp4Transcoding() {
        return ChromecastApplication.getInstance()
                .getSharedPreferences("sharedPSettings", Context.MODE_PRIVATE)
                .getBoolean("force mp4 transcoding",
                        false);
    }

    public static boolean isForceMkvTranscoding() {
        return ChromecastApplication.getInstance()
                .getSharedPreferences("sharedPSettings", Context.MODE_PRIVATE)
                .getBoolean("force mkv transcoding",
                        false);
    }

    public static boolean isDisableRewinding() {
        return ChromecastApplication.getInstance()
                .getSharedPreferences("sharedPSettings", Context.MODE_PRIVATE)
                .getBoolean("disable_rewinding_transcoding",
                        false);
    }

    /**
     * The audio fix setting, off by default: the "force audio transcoding" flag that the audio fix
     * check box and enableForceAudioTranscoding write.
     */
    public static boolean isForceAudioTranscoding() {
        // Also set to true by onAudioPlayback, so after such a playback the flag stays on until
        // something writes false, such as a reset or syncCheckboxes.
        return ChromecastApplication.getInstance()
                .getSharedPreferences("sharedPSettings", Context.MODE_PRIVATE)
                .getBoolean("force audio transcoding", false);
    }

    /**
     * The force transcoding setting decides for every container.
     */
    public static boolean shouldForceTranscode() {
        // Reads only the mp4 force flag; the mkv flag is read separately through
        // isForceMkvTranscoding.
        return isForceMp4Transcoding();
    }

    /**
     * Playback of a sound-only source always goes through the audio fix.
     */
    public static void onAudioPlayback() {
        // The flag is written with commit, so it is stored before this returns and outlasts the
        // playback.
        enableForceAudioTranscoding();
    }

    public static void enableForceAudioTranscoding() {
        final SharedPreferences.Editor editor = ChromecastApplication.getInstance()
                .getSharedPreferences("sharedPSettings", Context.MODE_PRIVATE).edit();
        editor.putBoolean("force audio transcoding", true);
        // commit writes synchronously on the calling thread.
        editor.commit();
    }

    /**
     * Maps the stored font index to a text scale: index 0 gives 0.6, 3 (the default) gives 1.05
     * and 7 gives 1.8. Any index outside 0 to 7 falls through the switch and keeps the initial 1.
     */
    public static float getFontSizeScale() {
        final SharedPreferences prefs = ChromecastApplication.getInstance()
                .getSharedPreferences("sharedPSettings", Context.MODE_PRIVATE);
        final int font_size = prefs.getInt("int_font_size",
                3);
        float fontSizeScale = 1;
        Logger.d("Settings","Font size = "+font_size);
        switch (font_size) {
            case 0:
                fontSizeScale = 0.6f;
                break;
            case 1:
                fontSizeScale = 0.75f;
                break;
            case 2:
                fontSizeScale = 0.9f;
                break;
            case 3:
                fontSizeScale = 1.05f;
                break;
            case 4:
                fontSizeScale = 1.2f;
                break;
            case 5:
                fontSizeScale = 1.4f;
                break;
            case 6:
                fontSizeScale = 1.6f;
                break;
            case 7:
                fontSizeScale = 1.8f;
                break;
        }
        return fontSizeScale;
    }

    /**
     * Returns the opacity bar index, default 4, not the percentage label stored under
     * ccl_prefs_caption_opacity_names.
     */
    public static int getCaptionOpacity() {
        return ChromecastApplication.getInstance()
                .getSharedPreferences("sharedPSettings", Context.MODE_PRIVATE)
                .getInt("ccl_prefs_caption_opacity_values",
                        4);
    }

    /**
     * The speed getters return the stored display label, not the bar index, and fall back to Ultra
     * Fast when it is unset.
     */
    public static String getSdTranscodingSpeed() {
        return ChromecastApplication.getInstance()
                .getSharedPreferences("sharedPSettings", Context.MODE_PRIVATE)
                .getString("text sd transcoding speed", "Ultra Fast");
    }

    public static String get720pTranscodingSpeed() {
        return ChromecastApplication.getInstance()
                .getSharedPreferences("sharedPSettings", Context.MODE_PRIVATE)
                .getString("text 720p transocing speed", "Ultra Fast");
    }

    public static String get1080pTranscodingSpeed() {
        return ChromecastApplication.getInstance()
                .getSharedPreferences("sharedPSettings", Context.MODE_PRIVATE)
                .getString("text 1080p transocing speed", "Ultra Fast");
    }


    /**
     * Expects the fragment's root view, since both helpers look controls up by id within it;
     * SettingsDefaultsListener calls it after a reset so the screen shows the reset values.
     */
    final void refreshViews(View view) {
        syncCheckboxes(view);
        syncSeekBars(view);
    }

    /**
     * Only stages default values in the given editor; nothing is stored until the caller calls
     * apply or commit, as SettingsDefaultsListener does. The values are the same ones bindViews
     * and the static getters fall back to.
     */
    void resetPreferences(final SharedPreferences.Editor editor) {
        editor.putBoolean("keep files", false);
        editor.putBoolean("force mp4 transcoding", false);
        editor.putBoolean("force mkv transcoding", false);
        editor.putBoolean("disable_rewinding_transcoding", false);
        editor.putBoolean("force audio transcoding", false);
        editor.putString("ccl_prefs_caption_opacity_names",
                "100%");
        editor.putString("text sd transcoding speed", "Ultra Fast");
        editor.putInt("int sd transcoding speed", 8);
        editor.putString("text 720p transocing speed", "Ultra Fast");
        editor.putInt("int 720p transocing speed", 8);
        editor.putString("text 1080p transocing speed", "Ultra Fast");
        editor.putInt("int 1080p transocing speed", 8);
        editor.putString("string_font_size", "16");
        editor.putInt("int_font_size", 3);
        editor.putString("ccl_prefs_caption_opacity_names",
                "100%");
        editor.putInt("ccl_prefs_caption_opacity_values",
                4);
    }

    // All checkboxes follow the "keep files" value
    private void syncCheckboxes(View view) {
        ImageView imageView;
        // Each flag is also written back with its own commit, so after this runs all five stored
        // flags hold the keep files value.
        boolean tempBool = prefs.getBoolean("keep files", false);
        imageView = (ImageView) view.findViewById(R.id.keepFiles);
        if (!tempBool) {
            imageView.setImageResource(R.drawable.checkbox_off);
            imageView.setTag(R.drawable.checkbox_off);
            prefs.edit().putBoolean("keep files", false).commit();
        } else {
            imageView.setImageResource(R.drawable.checkbox_on);
            imageView.setTag(R.drawable.checkbox_on);
            prefs.edit().putBoolean("keep files", true).commit();
        }

        imageView = (ImageView) view.findViewById(R.id.forcemp4);
        if (!tempBool) {
            imageView.setImageResource(R.drawable.checkbox_off);
            imageView.setTag(R.drawable.checkbox_off);
            prefs.edit().putBoolean("force mp4 transcoding", false).commit();
        } else {
            imageView.setImageResource(R.drawable.checkbox_on);
            imageView.setTag(R.drawable.checkbox_on);
            prefs.edit().putBoolean("force mp4 transcoding", true).commit();
        }

        imageView = (ImageView) view.findViewById(R.id.force_mkv_51);

        if (!tempBool) {
            imageView.setImageResource(R.drawable.checkbox_off);
            imageView.setTag(R.drawable.checkbox_off);
            prefs.edit().putBoolean("force mkv transcoding", false).commit();
        } else {
            imageView.setImageResource(R.drawable.checkbox_on);
            imageView.setTag(R.drawable.checkbox_on);
            prefs.edit().putBoolean("force mkv transcoding", true).commit();
        }

        imageView = (ImageView) view.findViewById(R.id.disable_rewinding);

        if (!tempBool) {
            imageView.setImageResource(R.drawable.checkbox_off);
            imageView.setTag(R.drawable.checkbox_off);
            prefs.edit().putBoolean("disable_rewinding_transcoding", false).commit();
        } else {
            imageView.setImageResource(R.drawable.checkbox_on);
            imageView.setTag(R.drawable.checkbox_on);
            prefs.edit().putBoolean("disable_rewinding_transcoding", true).commit();
        }

        imageView = (ImageView) view.findViewById(R.id.audio_fix);
        if (!tempBool) {
            imageView.setImageResource(R.drawable.checkbox_off);
            imageView.setTag(R.drawable.checkbox_off);
            prefs.edit().putBoolean("force audio transcoding", false).commit();
        } else {
            imageView.setImageResource(R.drawable.checkbox_on);
            imageView.setTag(R.drawable.checkbox_on);
            prefs.edit().putBoolean("force audio transcoding", true).commit();
        }
    }

    /**
     * Redraws every bar label and position from prefs, setting each label before its bar's
     * progress. The listeners are attached by now, so a changed progress fires onProgressChanged,
     * which for the speed bars replaces the label with speedNames at the new index.
     */
    private void syncSeekBars(View view) {
        ((TextView) view.findViewById(R.id.seekbarvalueSD))
                .setText(prefs.getString("text sd transcoding speed",
                        "Ultra Fast"));
        ((SeekBar) view.findViewById(R.id.SeekbarSD))
                .setProgress(prefs.getInt("int sd transcoding speed",
                        8));

        ((TextView) view.findViewById(R.id.seekbarvalue720))
                .setText(prefs.getString("text 720p transocing speed",
                        "Ultra Fast"));
        ((SeekBar) view.findViewById(R.id.Seekbar720))
                .setProgress(prefs.getInt("int 720p transocing speed",
                        8));

        ((TextView) view.findViewById(R.id.seekbarvalue1080))
                .setText(prefs.getString("text 1080p transocing speed",
                        "Ultra Fast"));
        ((SeekBar) view.findViewById(R.id.Seekbar1080))
                .setProgress(prefs.getInt("int 1080p transocing speed",
                        8));

        ((TextView) view.findViewById(R.id.seekbar_value_font_size))
                .setText(prefs.getString("string_font_size",
                        "16"));
        ((SeekBar) view.findViewById(R.id.seekbar_font_size))
                .setProgress(prefs.getInt("int_font_size",
                        3));

        ((TextView) view.findViewById(R.id.background_seekbar_value))
                .setText(prefs.getString("ccl_prefs_caption_opacity_names",
                        "100%"));
        ((SeekBar) view.findViewById(R.id.seekbar_background_tranparency))
                .setProgress(prefs.getInt("ccl_prefs_caption_opacity_values",
                        4));
    }


}
