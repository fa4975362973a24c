package com.pribenia.cast.listeners;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.pribenia.cast.adapters.FileBrowserAdapter;

/**
 * Hands a tap on a browser grid to its adapter: a folder opens, a file is chosen.
 */
public class GridItemClickHandler implements AdapterView.OnItemClickListener {

    final GridView gridView;

    public GridItemClickHandler(GridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((FileBrowserAdapter) gridView.getAdapter()).select(position);
    }
}
