/*
 * Shows one folder at a time in a grid. open reads the folder, passes its files through the
 * filter, sorts them and refreshes the grid. A tap reaches select, which either opens the chosen
 * folder in place, replacing the entries, or hands the file to onFileChosen, which each subclass
 * implements. Cells are plain text views built by nameView, which VideoAdapter also uses.
 */
package com.pribenia.cast.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pribenia.cast.filter.FileFilterBase;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * A grid of one folder: its subfolders, then the files its filter accepts, each by name. Choosing a
 * folder opens it; choosing a file is the subclass's to handle.
 */
public abstract class FileBrowserAdapter extends BaseAdapter {

    protected final Activity activity;
    private final FileFilterBase filter;
    /**
     * open replaces this whole array; positions from the grid index into the current array.
     */
    private File[] entries = new File[0];

    protected FileBrowserAdapter(Activity activity, File folder, FileFilterBase filter) {
        this.activity = activity;
        this.filter = filter;
        open(folder);
    }

    final void open(File folder) {
        // listFiles returns null when the folder cannot be read or is not a folder; that case
        // becomes an empty list.
        File[] listed = folder.listFiles();
        entries = filter.filter(listed == null ? new File[0] : listed);
        Arrays.sort(entries, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Any folder sorts before any file. Two folders, or two files, are ordered by name
                // ignoring case, so "b.mkv" comes before "C.mkv".
                if (a.isDirectory() != b.isDirectory()) {
                    return a.isDirectory() ? -1 : 1;
                }
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
        notifyDataSetChanged();
    }

    public void select(int position) {
        File chosen = entries[position];
        if (chosen.isDirectory()) {
            open(chosen);
        } else {
            onFileChosen(chosen);
        }
    }

    protected abstract void onFileChosen(File file);

    @Override
    public int getCount() {
        return entries.length;
    }

    @Override
    public File getItem(int position) {
        return entries[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A folder's name ends in "/" so that it can be told apart from a file.
        return nameView(activity, convertView, entries[position].getName() + (entries[position].isDirectory() ? "/" : ""));
    }

    /**
     * A grid cell: the name as text, reusing the cell given when it is one.
     */
    static TextView nameView(Activity activity, View convertView, String name) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
        view.setPadding(16, 32, 16, 32);
        view.setText(name);
        return view;
    }
}
