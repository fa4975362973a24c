/*
 * Library fragment that fills a grid from VideoAdapter.create and routes item taps to
 * LibItemClickListener. When the adapter is empty it shows the no-videos message, with a button
 * whose FolderButtonClickListener switches to the folders screen.
 */
package com.pribenia.cast.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.pribenia.cast.adapters.VideoAdapter;

import tv.bitx.media.cast.pro.R;

public class Lib extends Fragment {

    /**
     * Package-visible so LibItemClickListener can reach it at tap time; it stays null until
     * onCreateView runs.
     */
    VideoAdapter videoAdapter ;

    @Override
    @Nullable
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,final Bundle savedInstanceState) {
        final View gridView = inflater.inflate(R.layout.grid_view, container, false);
        GridView grid =(GridView)gridView.findViewById(R.id.gridview);

        videoAdapter = VideoAdapter.create(getActivity());
        grid.setAdapter(videoAdapter);
        grid.setOnItemClickListener(new LibItemClickListener(this));

        // The count is checked only here, at view creation, and this code sets the message's
        // visibility nowhere else.
        if(videoAdapter.getCount() == 0){
            LinearLayout messageLayout = (LinearLayout)gridView.findViewById(R.id.message_layout_no_videos);
            messageLayout.setVisibility(View.VISIBLE);
            Button buttonOpenFolders = (Button)gridView.findViewById(R.id.button_open_folders);
            buttonOpenFolders.setOnClickListener(new FolderButtonClickListener(this,messageLayout));

        } else {
            LinearLayout messageLayout = (LinearLayout)gridView.findViewById(R.id.message_layout_no_videos);
            messageLayout.setVisibility(View.GONE);
        }
        return gridView;
    }
}
