/*
 * Fragment that shows a grid of folders. It inflates the same grid_view layout the library screen
 * uses and always hides that layout's no-videos message. It fills the grid from
 * FolderAdapters.create with the host activity and hands the grid itself to a GridItemClickHandler
 * for item taps.
 */
package com.pribenia.cast.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.pribenia.cast.adapters.FileBrowserAdapter;
import com.pribenia.cast.adapters.FolderAdapters;
import com.pribenia.cast.listeners.GridItemClickHandler;

import tv.bitx.media.cast.pro.R;

public class Folders extends Fragment{

    private GridView gridView;
    private FileBrowserAdapter folderAdapter;


    @Override
    @Nullable
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        FrameLayout rootLayout = (FrameLayout) inflater.inflate(R.layout.grid_view, container, false);
        LinearLayout messageLayout = (LinearLayout)rootLayout.findViewById(R.id.message_layout_no_videos);
        // Unlike the library screen, the empty message is hidden here whatever number of items the
        // adapter holds.
        messageLayout.setVisibility(View.GONE);
        gridView = (GridView)rootLayout.findViewById(R.id.gridview);
        folderAdapter = FolderAdapters.create(getActivity());
        gridView.setAdapter(folderAdapter);
        gridView.setOnItemClickListener(new GridItemClickHandler(gridView));
        return rootLayout;
    }
}
