/*
 * Prepares one local, SMB or http video, or an audio file, for casting and then hands it to the
 * cast controller screen. onCreate reads the path from the intent and picks a route: "/smb" paths
 * go to a background runnable, http URLs are cast at once and the activity closes, and local files
 * get a duration, a metadata or subtitle search and a decision on segmenting. Pressing play writes
 * the full playlist when segmenting, points the shared servers on ChromecastApplication at the
 * right files, may play an ad, and castStream builds the MediaInfo. The transcoding flag set in
 * onCreate later decides both URL port and content type.
 */
package com.pribenia.cast.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaTrack;
import com.google.android.gms.common.images.WebImage;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.jirbo.adcolony.AdColony;
import com.pribenia.cast.ui.Settings;
import com.pribenia.cast.utils.AppDirs;
import com.pribenia.cast.utils.ChromecastApplication;
import com.pribenia.cast.utils.Logger;
import com.pribenia.cast.utils.NameUtils;
import com.pribenia.cast.utils.managers.AudioFileServer;
import com.pribenia.cast.utils.managers.AudioStreamServer;
import com.pribenia.cast.utils.managers.DownloadManager;
import com.pribenia.cast.utils.managers.HttpVideoServer;
import com.pribenia.cast.utils.managers.SubtitleServer;
import com.pribenia.cast.utils.tracking.media.SubtitleEntry;
import com.pribenia.cast.utils.metadata.providers.MetaData;
import com.pribenia.cast.utils.metadata.search.MetaSearch;
import com.pribenia.cast.utils.metadata.search.SubtitleSearch;
import com.mobilytics.AdsManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import tv.bitx.media.cast.pro.R;

public class FfmpegActivity extends Activity implements View.OnClickListener{
    
	// Debug Tag, for logging
	static final String TAG = FfmpegActivity.class.getSimpleName();

	/**
	 * Static, so this one thread runs the timeout alerts for every instance of this activity.
	 */
	private static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

	Button playButton;
	/**
	 * The local file being played; set in onCreate when a path is given, and read for its name by
	 * the metadata search, writePlaylist and the fallback title in castStream.
	 */
	File file = null;
	/**
	 * Read by maybeShowAdThenCast: an ad is played before casting only when this is true and the
	 * user is not premium.
	 */
	boolean adsEnabled;
	private File playlist = null;
	private File streamFile = null;
	TextView timeLeftText;
	TextView timeLeftLabel;
	TextView fpsText;
	TextView fpsLabel;
	TextView lowFpsMessage;
	TextView waitMessage;
	private RelativeLayout layout;
	ProgressBar loadingProgress;
/**
 * Length of the media in milliseconds, 0 when unknown. It is filled from the intent extra, then
 * from MediaStore, and writePlaylist replaces 0 with four hours.
 */
private long duration;
	String extension = "";
	/**
	 * Set by writePlaylist to the file name without its extension plus "_.m3u8"; startServers
	 * reads it, so it stays empty until a playlist has been written.
	 */
	private String outputName = "";
	/**
	 * Path of a separate audio file; while it is empty no audio server is started and no audio
	 * track is added.
	 */
	String audioPath = "";
	VideoCastManager castManager = null;

	Bundle bundle = null;
	MetaData metaData = null;
	private String videoPath;
	/**
	 * True when the receiver should get the playlist URL on port 1234, false when it gets the file
	 * URL on port 1235.
	 */
	boolean transcoding = false;
	public PlaybackHandler messageHandler;
	/**
	 * Subtitle entries by key; castStream turns each value into a text track, in the order of the
	 * map's key set.
	 */
	HashMap<String, SubtitleEntry> subtitles = null;
	private ProgressDialog progressDialog;
	DialogInterface.OnClickListener dialogListener;

	/**
	 * The handler and the dialog listener both hold this activity, so they are built once per
	 * instance here.
	 */
	public FfmpegActivity() {
		this.messageHandler = new PlaybackHandler(this, this );
		this.dialogListener = new ExitDialogListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.d(TAG, "FfmpegActivity onCreate called!");
		ChromecastApplication.getInstance().applyCaptionStyle();
		
		setContentView(R.layout.activity_home);
		VideoCastManager.getInstance().y = false;
		Intent intent = getIntent();
		bundle = intent.getExtras();
		// The extra's key comes from a string resource; a missing value leaves videoPath null, and
		// every branch below then does nothing.
		videoPath = bundle.getString(this.getApplicationContext().getResources().getString(R.string.video_path_extra_string));
		layout = (RelativeLayout) this.findViewById(R.id.activity_home_llayout);
		
		playButton = (Button) this.findViewById(R.id.play_command);
		timeLeftText =(TextView) this.findViewById(R.id.message_time_left);
		timeLeftLabel =(TextView) this.findViewById(R.id.time_left_label);
		fpsText =(TextView) this.findViewById(R.id.fps_textview);
		fpsLabel =(TextView) this.findViewById(R.id.fps);
		lowFpsMessage =(TextView) this.findViewById(R.id.message_wait_low_fps);
		waitMessage =(TextView) this.findViewById(R.id.message_wait);
		loadingProgress = (ProgressBar) this.findViewById(R.id.progress_loading);
		// Also stored on the cast manager singleton, which outlives this activity.
		VideoCastManager.getInstance().videoPath = videoPath;
		
		if("examplepro".contains("free")) {
			AdsManager.getInstance().loadAds(this, new FfmpegAdListener(this));
		}


		
		if(videoPath != null) {
			file = new File(videoPath);
			// Text after the last dot, lower-cased: "Movie.MKV" gives "mkv". With no dot
			// lastIndexOf returns -1, so the whole path is used.
			extension = videoPath.substring(videoPath.lastIndexOf(".")+1).toLowerCase(); 
			// Takes the duration from the intent first; the MediaStore lookup below only runs if
			// this left it at 0.
			this.readDuration();
		}

		if(videoPath != null && videoPath.toLowerCase().contains("/smb")) {
			
			// Decoded first so the "/smb" search and the cut below work on plain text rather than
			// escaped characters.
			videoPath = Uri.decode(videoPath);

			// Drops everything up to "/smb" and the one character after it:
			// ".../smb/host/share/a.mkv" becomes "host/share/a.mkv".
			videoPath = videoPath.substring(videoPath.toLowerCase().indexOf("/smb")+5);
			final String tmp = videoPath;

			// The SMB work runs off the main thread while this activity stays open.
			new Thread(new SmbPlayRunnable(this, tmp)).start();
			
		}
		
	else if(videoPath != null && videoPath.toLowerCase().startsWith("http") | videoPath.toLowerCase().startsWith("/http"))
		{
			// A missing mime type falls back to video/mp4 before the event is sent and the media
			// is built.
			String mimeType = bundle.getString("mimeType");

			
			if(mimeType == null) {
				mimeType = "video/mp4";
			}
			ChromecastApplication.getInstance().sendEvent("Video", "http", mimeType);
			final MediaMetadata movieMetadata = new MediaMetadata(
							1);
			movieMetadata.putString("com.google.android.gms.cast.metadata.TITLE", "MegaCast Player");
			MediaInfo mediaInfo = new MediaInfo.Builder(videoPath)
            .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
            .setContentType(mimeType)
            .setMetadata(movieMetadata).setMediaTracks((List<MediaTrack>) null).build();
			ChromecastApplication.getInstance().mediaInfo = mediaInfo;
			castManager = VideoCastManager.getInstance();

			// The remote URL goes straight to the controller; no local server is started, and this
			// activity closes at once.
			castManager.startVideoCastControllerActivity(this, mediaInfo, 0, true);
			finish();
		}
		
		else if(videoPath != null)
		{
			ChromecastApplication.getInstance().sendEvent("Video", "Play", extension);

			// Both checks are plain substring tests on the whole path, so a path containing "720"
			// and "1080" sends both events.
			if(videoPath.toLowerCase().contains("720"))
			{
				ChromecastApplication.getInstance().sendEvent("Video", "Play", "720p");

			}
			
			if(videoPath.toLowerCase().contains("1080"))
			{
				ChromecastApplication.getInstance().sendEvent("Video", "Play", "1080p");

			}
		//Get the duration when local
		if(duration == 0) {
			ContentResolver cr = this.getContentResolver();

			String[] cursor_cols = { MediaStore.Video.VideoColumns.DURATION};

			// Looks the file up in the external video store by its exact path; no row or a null
			// cursor leaves duration at 0.
			Cursor cursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, cursor_cols, MediaStore.Video.VideoColumns.DATA + "=? ", new String[] {videoPath}, null);	


			if(cursor!=null && cursor.moveToFirst()) {
				int columnIndex = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION);
				duration = cursor.getLong(columnIndex);
			}
			if(cursor != null) {
				cursor.close();
			}
		}
		
			boolean isSound = bundle.getBoolean("audio", false);

			// Audio files skip the segmenting decision below; the handler only receives message 8.
			if(isSound) {
				Settings.onAudioPlayback();

				Message m = Message.obtain();

				    m.setTarget(messageHandler);

				    m.what = 8;

				    m.sendToTarget();
			}
			
			ChromecastApplication.getInstance().context = this;

			String movieName = file.getName();

			String realMovieName = NameUtils.cleanName(movieName);
			// With metadata, subtitles are searched by the raw file name. Otherwise
			// metadata is searched by the cleaned name.
			if(ChromecastApplication.getInstance().getMetaData() != null) {
				SubtitleSearch.getInstance().search(movieName, ChromecastApplication.getInstance().getMetaData(), new SubtitleListListener(this));
			}
			else
			{
				MetaSearch.getInstance().search(realMovieName, new MetaDataCallback(this, movieName)); 
			}



			ChromecastApplication.getInstance().sendScreenView(TAG);
			
			this.initProgressDialog();
			
			ChromecastApplication.getInstance().setActivity(this);


			// The application's cast session, device and API client are cleared each time a local
			// file is opened here.
			ChromecastApplication.getInstance().setCastSession(null);
			ChromecastApplication.getInstance().setCastDevice(null);
			ChromecastApplication.getInstance().setApiClient(null);
			boolean shouldForce = Settings.shouldForceTranscode();

			Logger.d(TAG, "ShouldForce = " + shouldForce);

			// Segmenting is forced by either the stored setting or a "force" extra; both are read
			// before the check.
			boolean forced = bundle.getBoolean("force", false);


			if(!isSound)
			{
			if(shouldForce | forced)
			{
				transcoding = true;
				// Forced segmenting starts startSegment on the file and swaps the play button for
				// the loading, wait and fps views.
				ChromecastApplication.getInstance().startSegment(file, true);
				loadingProgress.setVisibility(View.VISIBLE);

				waitMessage.setVisibility(View.VISIBLE);
				fpsLabel.setVisibility(View.VISIBLE);
				fpsText.setVisibility(View.VISIBLE);
				playButton.setVisibility(View.GONE);
				
				
			}
			else
 if(!extension.toLowerCase().contains("mp4") && !extension.toLowerCase().contains("mkv")) {
				if(extension.toLowerCase().contains("webm")) {

					transcoding = false;	
				}
				else
				{
				transcoding = true;
				ChromecastApplication.getInstance().startSegment(file, true);
				loadingProgress.setVisibility(View.VISIBLE);

				waitMessage.setVisibility(View.VISIBLE);
				fpsLabel.setVisibility(View.VISIBLE);
				fpsText.setVisibility(View.VISIBLE);
				playButton.setVisibility(View.GONE);
			}
			
		}
				else
				{
					transcoding = true;
					
						// For mp4 and mkv, no segmenting is started here: the file is probed, and
						// the probe's result decides between casting it and segmenting it.
						ChromecastApplication.getInstance().probeFile(file);

				}
		}
		
		}
	}
	
	
	/**
	 * Keeps one AudioStreamServer on the application: the first call creates and starts it with
	 * path and length, later calls only change its path, so length is used once. A failed start is
	 * logged and reported, and the field still holds the server.
	 */
	final void startSmbServer(String RealPath, long length) {

		if(ChromecastApplication.getInstance().smbServer == null) {

			ChromecastApplication.getInstance().smbServer = new AudioStreamServer(RealPath, length);
			try {
				ChromecastApplication.getInstance().smbServer.start();
			} catch (Exception e) {

				e.printStackTrace();
				ChromecastApplication.getInstance().sendException(e);
			}

		}
		else
		{
			ChromecastApplication.getInstance().smbServer.path = RealPath;
		}
	}
	
	/**
	 * When transcoding, the video server is given the rewritten playlist under the output
	 * directory; otherwise the download manager is given the original file. Each server is created
	 * and started on first use and only retargeted afterwards, with start failures reported, not
	 * rethrown. An audio file server is set up only when audioPath is non-empty.
	 */
	final void startServers() {
		File streamFile = new File(AppDirs.getOutputDir(this), outputName);

		if(transcoding) {
		
		if(ChromecastApplication.getInstance().videoServer == null)
		{
			ChromecastApplication.getInstance().videoServer = new HttpVideoServer(streamFile);
			try {
				ChromecastApplication.getInstance().videoServer.start();

				Logger.info("Httpd", "Web server initialized for streaming.");
			} catch (IOException ioe) {
				ioe.printStackTrace();
				ChromecastApplication.getInstance().sendException(ioe);
				Logger.info("Httpd", "The server could not start.");
			}
		}
		else
		{
			ChromecastApplication.getInstance().videoServer.setFile(streamFile);
		}
		}
		else
		{
			File vFile = new File(videoPath);
			
			if(ChromecastApplication.getInstance().downloadManager == null)
			{
				ChromecastApplication.getInstance().downloadManager = new DownloadManager(vFile);
				try {
					ChromecastApplication.getInstance().downloadManager.start();
				} catch (Exception e) {

					e.printStackTrace();
					ChromecastApplication.getInstance().sendException(e);
				}
			}
			else
			{
				ChromecastApplication.getInstance().downloadManager.file = vFile;
			}
		}
		
		if(audioPath != "") {
			if(ChromecastApplication.getInstance().audioFileServer == null)
			{
				ChromecastApplication.getInstance().audioFileServer = new AudioFileServer(new File(audioPath));
				try {
					ChromecastApplication.getInstance().audioFileServer.start();
				} catch (Exception e) {

					e.printStackTrace();
					ChromecastApplication.getInstance().sendException(e);
				}
			}
			else
			{
				ChromecastApplication.getInstance().audioFileServer.file = new File(audioPath);
			}
		}
	}
	
	/**
	 * The returned future is not kept, so the scheduled alert cannot be cancelled from this class.
	 */
	void scheduleTimeout() {
        ShowAlertRunnable alert = new ShowAlertRunnable(this);
        // run the alert after 20 seconds
        scheduler.schedule(alert, 20, TimeUnit.SECONDS);
	}
	/**
	 * Same confirmation as the back key; dialogListener handles both the Yes and the No button.
	 */
	public void onClickCancel(View view){
    	final AlertDialog.Builder builder  = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want to exit? \n You will lose all progress!").setPositiveButton("Yes", dialogListener)
            .setNegativeButton("No", dialogListener).show();
	}
	
	/**
	 * With ads on and no premium, what follows the ad is left to AdPlayCallback; otherwise casting
	 * starts at once.
	 */
	public void maybeShowAdThenCast() {
		if(adsEnabled && !ChromecastApplication.getInstance().isPremium()) {
			AdsManager.getInstance().playAd(new AdPlayCallback(this));
		}
		else
		{
			castStream();
		}
	}
	
	/**
	 * Builds the cast request from shared state: title and images from the application's metadata,
	 * subtitle and audio tracks, and a URL on this device's Wi-Fi address. It opens the cast
	 * controller and finishes. castManager must already be set, as onClick and onResume do.
	 */
	public void castStream()
	{
		final MediaMetadata movieMetadata = new MediaMetadata(
				1);
		
		metaData = ChromecastApplication.getInstance().getMetaData();
		// With metadata, poster then fanart are added as images, and an exception while adding
		// them stops adding the rest; without metadata the title is the file name.
		if(metaData != null) {
			if(metaData.title != null)
			movieMetadata.putString("com.google.android.gms.cast.metadata.TITLE", metaData.title);
			if(metaData.images != null)
			{
				try{
				if(metaData.images.poster != null) {
					Uri uri = Uri.parse(metaData.images.poster);

					movieMetadata.addImage(new WebImage(uri));
				}
				
				if(metaData.images.fanart != null) {
					Uri uri = Uri.parse(metaData.images.fanart);

					movieMetadata.addImage(new WebImage(uri));
					
				}

				}
				catch(Exception e) {
					e.printStackTrace();
				}
			}
		}
		else
		{
			movieMetadata.putString(
					"com.google.android.gms.cast.metadata.TITLE", file.getName());
		}
		WifiInfo wifiInfo = ((WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE)).getConnectionInfo();
		 // getIpAddress packs the IPv4 address with the first octet in the lowest byte, which the
		 // shifts below unpack: 0x0101A8C0 formats as 192.168.1.1.
		 int ipAddress = wifiInfo.getIpAddress();
		 ArrayList<SubtitleEntry> items = new ArrayList<SubtitleEntry>();

		 List<MediaTrack> tracks = new LinkedList<MediaTrack>();
			
			
        // Subtitles

		 if(subtitles != null) {

			

			 if (subtitles != null && subtitles != null && !subtitles.isEmpty()) {

				 ArrayList<String> keys = new ArrayList<String>(subtitles.keySet());

				 String server = String.format("http://%d.%d.%d.%d" + ":1233/", (ipAddress & 0xff), (ipAddress >> 8 & 0xff),
						 (ipAddress >> 16 & 0xff),
						 (ipAddress >> 24 & 0xff));

				 for (int i = 0; i < keys.size(); i++) {
					 SubtitleEntry entry = subtitles.get(keys.get(i));
					 items.add(entry);
					 String lang = "";



					 try {
						 // The language code becomes a display name in the device's language; an
						 // empty name or an exception falls back to the raw code.
						 Locale locale = new Locale(entry.language);
						 lang  = locale.getDisplayLanguage();


						 if(lang.equals(""))
						 {
							 lang = entry.language;
						 }
					 } catch (Exception e) {

						 ChromecastApplication.getInstance().sendException(e);
						 lang = entry.language;

					 }

					 MediaTrack track = new MediaTrack.Builder(i + 1,
							 MediaTrack.TYPE_TEXT)
							 .setName(lang).setSubtype(
									 MediaTrack.SUBTYPE_SUBTITLES).setContentId(server + (i + 1))
							 .setLanguage(entry.language).build();
					 tracks.add(track);
				 }
			 }
		 }
        if(audioPath != "") {
            String audioTrackPath = String.format("http://%d.%d.%d.%d" + ":1236/track.aac", (ipAddress & 0xff), (ipAddress >> 8 & 0xff),
            (ipAddress >> 16 & 0xff),
            (ipAddress >> 24 & 0xff));

                // The audio track takes the next free id: after two subtitle tracks it gets id 3.
                // Its URL is fixed to track.aac on port 1236.
                MediaTrack audioTrack =  new MediaTrack.Builder(tracks.size() + 1,
                        MediaTrack.TYPE_AUDIO)
                        .setName("Audio Track").setContentId(audioTrackPath)
                        .setLanguage("en").setContentType("audio/aac").build();

                Logger.d(TAG, "Created an audio track with id =" + tracks.size());

                tracks.add(audioTrack);
        }
		 // Stored on the application, where the subtitle server below reads the same list.
		 ChromecastApplication.getInstance().subtitleEntries = items;
	        ChromecastApplication.getInstance().mediaTracks = tracks;


	        // Created and started on first use, later only given the new entries; a failed start
	        // is reported but not rethrown.
	        if (ChromecastApplication.getInstance().subtitleServer == null) {
	            ChromecastApplication.getInstance().subtitleServer = new SubtitleServer(ChromecastApplication.getInstance().subtitleEntries, getApplicationContext());
	            try {
	                ChromecastApplication.getInstance().subtitleServer.start();
	            
	                Logger.info("subtitleServer","subtitleServer initialized .");
	            } catch (IOException ioe) {
	                ioe.printStackTrace();
	                ChromecastApplication.getInstance().sendException(ioe);
	                Logger.info("subtitleServer","subtitleServer initialized.");
	            }
	        } else {
	            ChromecastApplication.getInstance().subtitleServer.setSubtitles(ChromecastApplication.getInstance().subtitleEntries, getApplicationContext());
	        }
		String path = "";
		String contentType = "";
	    if(transcoding) {
			path = String.format("http://%d.%d.%d.%d" + ":1234",
					(ipAddress & 0xff), (ipAddress >> 8 & 0xff),
					(ipAddress >> 16 & 0xff),
					(ipAddress >> 24 & 0xff));
			contentType = "application/x-mpegURL";
			ChromecastApplication.getInstance().sendEvent("Video", "Stream", "Transcoding");
		}
		else
		{
			path = String.format("http://%d.%d.%d.%d" + ":1235",
					(ipAddress & 0xff), (ipAddress >> 8 & 0xff),
					(ipAddress >> 16 & 0xff),
					(ipAddress >> 24 & 0xff));
			// Without transcoding the content type follows the extension: webm becomes video/webm,
			// everything else, mkv included, video/mp4.
			if(extension.toLowerCase().contains("webm")) 
			{
				contentType = "video/webm";
			}
			else
			{
			contentType = "video/mp4";
			}
			
			ChromecastApplication.getInstance().sendEvent("Video", "Stream", "Not transcoding");
		}

		ChromecastApplication.getInstance().currentContentId = path;
		ChromecastApplication.getInstance().currentContentType = contentType;
		MediaInfo mediaInfo;
		// A known duration in milliseconds is set as the stream duration; with 0 it is not set at
		// all.
		if(duration == 0)
		{
			 mediaInfo = new MediaInfo.Builder(path)
	            .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
	            .setContentType(contentType)
	            .setMetadata(movieMetadata)
	            .setMediaTracks(tracks).build();
		}
		else
		{
			 mediaInfo = new MediaInfo.Builder(path)
	            .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
	            .setContentType(contentType)
	            .setMetadata(movieMetadata)
	            .setMediaTracks(tracks).setStreamDuration(duration).build();			
		}
		ChromecastApplication.getInstance().mediaInfo = mediaInfo;

		// The controller gets the media starting at position 0 with playback on, and this activity
		// closes.
		castManager.startVideoCastControllerActivity(this, mediaInfo, 0, true);
		finish();
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
	}

	
	/**
	 * Only wires the play button to onClick; the dialog it creates has just its title cleared.
	 */
	private void initProgressDialog(){
		playButton.setOnClickListener(this);
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(null);

	
	}
	
	/**
	 * External app files when external storage is mounted, internal files otherwise; list.m3u8 is
	 * read from and the rewritten playlist written to this directory.
	 */
	private File getStorageDir() {
		
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? this.getApplicationContext().getExternalFilesDir(null) : this.getApplicationContext().getFilesDir();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back shows the exit confirmation and is consumed here; other keys go on to the superclass.
		switch(keyCode) {
		
			// When back button pressed
	case KeyEvent.KEYCODE_BACK:
    	final AlertDialog.Builder builder  = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want to exit? \n You will lose all progress!").setPositiveButton("Yes", dialogListener)
            .setNegativeButton("No", dialogListener).show();
        return true;
		}
		return super.onKeyDown(keyCode,event);
	}




	public void onClick(View arg) {
		
		// Only the play button is handled; any exception in the sequence is reported and the
		// activity stays open.
		switch(arg.getId()) {
		case R.id.play_command:
			try {
				// Pressing play casts what was decided in onCreate: the HLS stream on port 1234 once
				// its playlist is written, or the file itself on port 1235.
				// Order matters: writePlaylist() sets outputName, which startServers() reads, and
				// castStream() uses castManager.
				if(transcoding && !this.writePlaylist()) {
					break;
				}
				startServers();
				castManager = VideoCastManager.getInstance();

				maybeShowAdThenCast();
			}
			
					catch(Exception e) {

						e.printStackTrace();
						ChromecastApplication.getInstance().sendException(e);
					}
				
		}
	}
	/**
	 * Reads list.m3u8 and copies its header up to the first segment line. It rewrites the first
	 * two segments as absolute URLs, then lists the segments expected for the whole duration, so
	 * the receiver gets a complete playlist early. Returns false when the playlist could not be
	 * written.
	 */
	boolean writePlaylist() {
			// rootName drops only the last extension: "my.movie.mkv" gives "my.movie" and
			// outputName "my.movie_.m3u8".
			String movieName = file.getName();
			playlist = new File(getStorageDir(), "list.m3u8");
			String rootName = movieName.replaceFirst("[.][^.]+$", "");
				outputName = rootName + "_.m3u8";
			
			
			streamFile = new File(getStorageDir(), outputName );

			WifiInfo wifiInfo = ((WifiManager) getSystemService(WIFI_SERVICE)).getConnectionInfo();
			int ipAddress = wifiInfo.getIpAddress();
			// Segment URLs are written as absolute addresses on port 1234 of the Wi-Fi address.
			String server = String.format("http://%d.%d.%d.%d" + ":1234", (ipAddress & 0xff), (ipAddress >> 8 & 0xff),
					(ipAddress >> 16 & 0xff), (ipAddress >> 24 & 0xff));
			try {

				FileInputStream fIn = new FileInputStream(playlist);
				BufferedReader reader = new BufferedReader(new InputStreamReader(fIn));
				String aDataRow = reader.readLine(); // Read the first line
				Writer writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(streamFile),
						"UTF8"));

				String currentDuration = "";

				double lengthDuration = 0;
				while(aDataRow != null) {
					// The first line containing rootName is taken as the first segment; every line
					// before it is copied unchanged, and the last EXTINF among them sets
					// lengthDuration.
					if(aDataRow.contains(rootName)) {
						String _0 = server + "/" +rootName + "_0.ts";
						writer.append(_0);
						writer.append("\n");
						// the line after the first segment holds the segment duration
						String _m = reader.readLine();	
						currentDuration = _m;
						writer.append(_m);
						writer.append("\n");
						String _1 = server + "/" +rootName + "_1.ts";
						writer.append(_1);
						writer.append("\n");
						break;
					}
					if(aDataRow.contains("EXTINF")) {
						String tmp = aDataRow;
						
						// "#EXTINF:10.000000," yields "10.000000", which is 10000 ms.
						int index = tmp.lastIndexOf(":")+1;
						
						int end = tmp.lastIndexOf(",");
						
						String trimmed	= tmp.substring(index, end);

						double d = Double.parseDouble(trimmed);
						lengthDuration = d*1000;
					}
					writer.append(aDataRow);
					writer.append("\n");
					aDataRow = reader.readLine();

				}
				// With no known duration, four hours (14,400,000 ms) is assumed so the list can
				// still be given an end.
				if(duration == 0) {
				duration = (long) 4*60*60*1000;
				}
				
			// If no segment line was found, currentDuration is empty, substring throws, and the
			// method returns false.
			int index = currentDuration.lastIndexOf(":")+1;
			int end = currentDuration.lastIndexOf(",");

			String trimmed = currentDuration.substring(index, end);
			
				double segmentDuration = Double.parseDouble(trimmed)*1000;
				
				// Worked example: 65000 ms with 10-second segments gives 6.5, truncated to 6,
				// minus the two segments already written, so count = 4 and segments _2 to _5 get
				// the copied EXTINF line.
				long count = (long) (duration / segmentDuration) - 2;
				
				// What is left after the first segment: (65000 - 10000) % 10000 = 5000 ms, so the
				// last segment _6 is listed as 5 seconds; only whole seconds are kept.
				double rest = duration -  lengthDuration;

				long dd =(long)(rest%segmentDuration);
				
				long seconds = dd/1000;
				
				for(int i=0;i<count;i++) {
					writer.append(currentDuration);
					writer.append("\n");
					String _m = server + "/" + rootName + "_" +String.valueOf(i+2)+".ts";
					
					writer.append(_m);
					writer.append("\n");

				}
				String dur = "#EXTINF:" + String.valueOf(seconds)+".000000,";
						
				writer.append(dur);
				writer.append("\n");
				String _lastName = server + "/" + rootName + "_" +String.valueOf(count+2)+".ts";
				writer.append(_lastName);
				writer.append("\n");
				// The end tag marks the list as complete, so the receiver treats it as a whole
				// file rather than a live one.
				writer.append("#EXT-X-ENDLIST");
				writer.append("\n");
				writer.close();
				reader.close();
				return true;
			} catch(Exception e) {
                e.printStackTrace();
                return false;
			}

		}
	/**
	 * The duration extra is in milliseconds, 0 when absent, and is also passed to the application.
	 */
	private void readDuration() {
		 Resources res = getResources();
		 Intent intent = getIntent();

			String arg_duration = res.getString(R.string.ffmpeg_arg_video_duration);
			duration = intent.getLongExtra(arg_duration, 0);
		
			Logger.d(TAG, duration+"");
			
			 ChromecastApplication.getInstance().setVideoDuration(duration);
		
	}
	/**
	 * castManager is fetched here so onPause has one to use; each resume increments the UI counter
	 * once and each pause decrements it once.
	 */
	public void onResume(){
		super.onResume();
		castManager = VideoCastManager.getInstance();

		castManager.incrementUiCounter();		


		AdColony.resume(this);

	}


	public void onPause(){
		super.onPause();
		castManager.decrementUiCounter();
		AdColony.pause();
	}



}
