/*
 * Shows the files of a folder in a grid through a StreamingFileAdapter, which gets the folder
 * path, video duration, playlist name and streaming flag, all read from the intent. Taps go to
 * GridItemClickHandler, and ads are paused and resumed with the activity.
 */
package com.pribenia.cast.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.GridView;

import com.jirbo.adcolony.AdColony;
import com.pribenia.cast.adapters.FileBrowserAdapter;
import com.pribenia.cast.adapters.StreamingFileAdapter;
import com.pribenia.cast.listeners.GridItemClickHandler;
import com.pribenia.cast.utils.ChromecastApplication;

import tv.bitx.media.cast.pro.R;

public class SubtitleBrowser extends Activity {

	private static final String TAG = SubtitleBrowser.class.getSimpleName();
	GridView gridView;
	private String folderPath;
	private long duration;
	private String playlistName;
	private boolean streaming;
	private FileBrowserAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grid_view);
		gridView = (GridView) findViewById(R.id.gridview);
		ChromecastApplication.getInstance().sendScreenView(TAG);

		folderPath = getIntent().getStringExtra(
				getResources().getString(R.string.arg_folder_start_path));

		// Duration in milliseconds, 0 when the extra is missing.
		duration = getIntent().getLongExtra(getResources().getString(R.string.ffmpeg_arg_video_duration), 0);

		playlistName = getIntent().getStringExtra("playlist_file_name");
		// Streaming is assumed unless the intent says otherwise.
		streaming = getIntent().getBooleanExtra("isStreaming", true);

		adapter = new StreamingFileAdapter(this, folderPath, duration, playlistName, streaming);
		
		gridView.setAdapter(adapter); 	

		gridView.setOnItemClickListener(new GridItemClickHandler(gridView));
	}



	@Override
	protected void onPause(){
		super.onPause();




		AdColony.pause();
	}

	@Override
	protected void onResume(){
		super.onResume();



		AdColony.resume(this);
	}


}
