/*
 * Serves a fake media store to tests: a test adds rows to the static videos list, each an array of
 * path then duration, and query turns the matching rows into a cursor shaped by the caller's
 * projection. Writes are refused: insert returns null, and delete and update report zero rows.
 */
package com.pribenia.cast;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's media store as a test fills it: video paths and durations.
 */
public class MediaStoreProvider extends ContentProvider {

    /**
     * Shared by every query and never emptied in this class, so a test that fills it must clear it
     * afterwards, as MainScreenTest does after each test.
     */
    public static final List<Object[]> videos = new ArrayList<Object[]>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Object[] video : videos) {
            // A null selectionArgs returns every row; otherwise only the first argument is
            // compared, against the path, and the selection text itself is ignored.
            if (selectionArgs == null || selectionArgs[0].equals(video[0])) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // Any column other than DATA gets the duration, e.g. projection {DATA,
                    // "duration"} on {"/sdcard/Movies/clip.mp4", 6000L} yields that path then
                    // 6000.
                    row[i] = projection[i].equals(MediaStore.Video.VideoColumns.DATA) ? video[0] : video[1];
                }
                cursor.addRow(row);
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
