package com.pribenia.cast.adapters;

import android.app.Activity;
import android.os.Environment;

import com.google.android.gms.cast.MediaTrack;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.pribenia.cast.filter.SubtitleFilter;

import java.io.File;
import java.util.Collections;

/**
 * The subtitle browser: from the start folder (the device's storage without one), folders and
 * subtitle files. A chosen file becomes the local subtitle track (id 0) of the media being cast,
 * and the browser closes.
 */
public class StreamingFileAdapter extends FileBrowserAdapter {

    public StreamingFileAdapter(Activity activity, String folderPath, long duration, String playlistName, boolean streaming) {
        super(activity, folderPath != null ? new File(folderPath) : Environment.getExternalStorageDirectory(), new SubtitleFilter());
    }

    @Override
    protected void onFileChosen(File file) {
        MediaTrack localSubtitle = new MediaTrack.Builder(0, MediaTrack.TYPE_TEXT)
                .setContentId(file.getAbsolutePath()).build();
        VideoCastManager.getInstance().selectTracks(Collections.singletonList(localSubtitle));
        activity.finish();
    }
}
