/*
 * Queries the media store once, in create, for the file path and duration of every external video,
 * newest added first, and keeps them in two parallel lists. Position N in the grid is entry N in
 * both lists. select hands that pair to VideoChooserActivity.playVideo, and each cell shows the
 * file's name through FileBrowserAdapter.nameView.
 */
package com.pribenia.cast.adapters;

import android.app.Activity;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pribenia.cast.activity.VideoChooserActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The library grid: the device's videos as the media store lists them. A chosen video is cast.
 */
public class VideoAdapter extends BaseAdapter {

    /**
     * Must be a VideoChooserActivity, because select casts it to one.
     */
    private final Activity activity;
    private final List<String> paths = new ArrayList<String>();
    private final List<Long> durations = new ArrayList<Long>();

    private VideoAdapter(Activity activity) {
        this.activity = activity;
    }

    public static VideoAdapter create(Activity activity) {
        VideoAdapter adapter = new VideoAdapter(activity);
        String[] columns = {MediaStore.Video.VideoColumns.DATA, MediaStore.Video.VideoColumns.DURATION};
        // The indices 0 and 1 read below follow the order of columns. A null cursor leaves both
        // lists empty, and the grid shows nothing.
        Cursor cursor = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Video.VideoColumns.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Paths and durations are added together, so the two lists always have the same
                // length.
                adapter.paths.add(cursor.getString(0));
                adapter.durations.add(cursor.getLong(1));
            }
            cursor.close();
        }
        return adapter;
    }

    public void select(int position) {
        ((VideoChooserActivity) activity).playVideo(paths.get(position), durations.get(position));
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public String getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return FileBrowserAdapter.nameView(activity, convertView, new File(paths.get(position)).getName());
    }
}
