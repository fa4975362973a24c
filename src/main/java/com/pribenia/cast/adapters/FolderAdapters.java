package com.pribenia.cast.adapters;

import android.app.Activity;
import android.os.Environment;

import com.pribenia.cast.activity.VideoChooserActivity;
import com.pribenia.cast.filter.VideoFilter;

import java.io.File;

/**
 * The folders screen's browser: from the device's storage, folders and video files; a chosen video
 * is cast.
 */
public class FolderAdapters extends FileBrowserAdapter {

    FolderAdapters(Activity activity) {
        super(activity, Environment.getExternalStorageDirectory(), new VideoFilter());
    }

    public static FileBrowserAdapter create(Activity activity) {
        return new FolderAdapters(activity);
    }

    @Override
    protected void onFileChosen(File file) {
        ((VideoChooserActivity) activity).playVideo(file.getAbsolutePath(), 0);
    }
}
