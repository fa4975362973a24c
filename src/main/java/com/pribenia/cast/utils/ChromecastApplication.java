/*
 * Application class holding app-wide casting state: server and metadata references, the current
 * media, analytics helpers and a bound NotificationService that runs ffmpeg. onCreate sets the
 * static instance, resets the service start marker, binds the service, clears leftover segments,
 * configures the cast manager with a receiver id and installs the caption style. Methods that
 * reach the service first check bound and service and otherwise drop the call, so nothing reaches
 * ffmpeg while either is unset. The caption style is rebuilt from Settings each time
 * applyCaptionStyle runs.
 */
package com.pribenia.cast.utils;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.support.multidex.MultiDex;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.StandardExceptionParser;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaTrack;
import com.google.android.gms.cast.an;
import com.google.android.gms.cast.TextTrackStyle;
import com.pribenia.cast.activity.FfmpegActivity;
import com.pribenia.cast.ui.Settings;
import com.pribenia.cast.utils.managers.AudioFileServer;
import com.pribenia.cast.utils.managers.AudioStreamServer;
import com.pribenia.cast.utils.managers.DownloadManager;
import com.pribenia.cast.utils.managers.HttpVideoServer;
import com.pribenia.cast.utils.managers.SubtitleServer;
import com.pribenia.cast.utils.tracking.media.SubtitleEntry;
import com.pribenia.cast.utils.metadata.providers.MetaData;
import com.pribenia.cast.utils.metadata.providers.OpenSubtitlesClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import tv.bitx.media.cast.pro.R;

/**
 * The Class ChromecastApplication.
 */
public class ChromecastApplication extends Application
        implements com.google.android.libraries.cast.companionlibrary.cast.CastApplicationHooks {
    public HttpVideoServer videoServer = null;
    public DownloadManager downloadManager = null;
    public AudioFileServer audioFileServer = null;
    public SubtitleServer subtitleServer = null;
    public AudioStreamServer smbServer = null;
    public List<MediaTrack> mediaTracks;
    static String TAG = "ChromecastApplication";
    private CastDevice castDevice = null;
    private com.google.android.gms.common.api.GoogleApiClient apiClient = null;
    private an castSession = null;
    private MetaData metaData = null;
    /**
     * Together with service this gates every call into NotificationService; neither is assigned
     * anywhere in this class.
     */
    boolean bound;
    NotificationService service;
    OpenSubtitlesClient subtitleClient = null;
    public ArrayList<SubtitleEntry> subtitleEntries = null;
    /**
     * The context.
     */
    public Context context = null;
    public MediaInfo mediaInfo = null;
    /**
     * The content type of the media being cast.
     */
    public String currentContentType = "";
    /**
     * The URL of the media being cast.
     */
    public String currentContentId = "";
    public boolean active = false;
    /**
     * True while a cast device is connected, set by the cast callbacks.
     */
    public boolean castConnected = false;
    /**
     * Built with this instance and handed to bindService in onCreate.
     */
    ServiceConnection serviceConnection = new CastServiceConnection(this);

    /**
     * Synchronized on the application instance, so concurrent callers fetch the app tracker one at
     * a time.
     */
    public synchronized Tracker getTracker() {
        return AnalyticsTrackers.getInstance().getTracker(TrackerTarget.APP);
    }

    public void sendScreenView(String screenName) {
        final Tracker t = getTracker();
        t.setScreenName(screenName);
        t.send(new HitBuilders.ScreenViewBuilder().build());

        // Sends the queued local hits now instead of waiting for the next scheduled dispatch.
        GoogleAnalytics.getInstance(this).dispatchLocalHits();
    }

    @Override
    public void launchFfmpegActivity() {

        // Hook called by the cast library; it only forwards to the service, which starts
        // FfmpegActivity and restarts segmenting for the current file.
        if (bound) {
            if(service!=null) {
                service.launchFfmpegActivity();
            } else {
                Logger.log(TAG, "mServer is null");
            }
        } else {
            Logger.log(TAG,"NOT BOUND");
        }

    }

    public void sendException(Exception ex) {
        // A null exception is ignored, so no empty hit is sent.
        if (ex == null) {
            return;
        }
        final Tracker t = getTracker();
        // The description is built from the current thread name and the exception, and every hit
        // sent here is marked non-fatal.
        t.send(new HitBuilders.ExceptionBuilder()
                .setDescription(new StandardExceptionParser(this, null).getDescription(
                        Thread.currentThread().getName(),
                        ex
                ))
                .setFatal(false)
                .build());
    }

    public void sendEvent(String category, String action, String label) {

        // Get tracker.
        final Tracker t = getTracker();
        t.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .build());

    }

    public void setMetaData(MetaData metaData) {
        this.metaData = metaData;
    }

    public MetaData getMetaData() {
        return metaData;
    }

    /**
     * Gets the single instance of ChromecastApplication.
     *
     * @return single instance of ChromecastApplication
     */
    public static ChromecastApplication getInstance() {
        // Null until onCreate has run, so callers that run before the application is created get
        // null.
        return instance;
    }

    /**
     * The instance.
     */
    private static ChromecastApplication instance;

    /**
     * Every call into the service checks bound and service first. If either is missing, the request
     * is dropped and only logged.
     */
    public void startSegment(File file, boolean keepingFiles) {
        if (bound) {
            if(service!=null) {
                service.startSegment(file, keepingFiles);
            } else {
                Logger.log(TAG, "mServer is null");
            }
        } else {
            Logger.log(TAG,"NOT BOUND");
        }
    }

    /**
     * Returns the path of the extracted track, or an empty string when the service is unbound,
     * missing, or ffmpeg refused the command; the file may still be in progress.
     */
    public String getSegmentAudioPath(File file) {
        if (bound && service != null) {
            return service.extractAudio(file);
        }
        return "";
    }

    public void probeFile(File file) {
        // Unlike startSegment, an unavailable service is skipped here without any log line.
        if (bound) {
            if(service!=null) {
                service.probeFile(file);
            }
        }
    }

    @Override
    public void killFfmpeg() {
        Logger.d(TAG, "Kill called");
        // The service also deletes mp4 segments and the extracted track, unless keep files is on.
        if (bound && service != null) {
            service.killFfmpeg();
        }
    }

    /**
     * Stops the receiver's playback and kills ffmpeg, which also deletes the segments unless keep
     * files is on.
     */
    public void stopCasting() {
        // The receiver is stopped first, then ffmpeg, so no new segments are requested from a
        // process that is about to die.
        com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager.getInstance().stop();
        killFfmpeg();
    }

    public void setVideoDuration(long duration) {
        if (bound && service != null) {
            // Stored on the service only while bound; the service passes it to FfmpegActivity as
            // the duration extra when it launches the activity.
            service.videoDuration = duration;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed in attachBaseContext, before any class from a secondary dex
        // file is loaded.
        MultiDex.install(this);
    }

    public void setActivity(FfmpegActivity activity) {
        if (bound && service != null) {
            // The service later sends a message to this activity's handler, so it must be set
            // before launchFfmpegActivity runs.
            service.activity = activity;
        }
    }

    public void setCastDevice(CastDevice castDevice) {
        this.castDevice = castDevice;
    }

    public void setApiClient(com.google.android.gms.common.api.GoogleApiClient apiClient) {
        this.apiClient = apiClient;
    }

    public void setCastSession(an castSession) {
        this.castSession = castSession;
    }

    public String getMediaPath() {
        return AppDirs.getWorkingDir(getApplicationContext()).getAbsolutePath();
    }

    /**
     * Stores a newly built caption style in the cast manager's captionStyle. Called at startup and after each
     * caption opacity or font size change.
     */
    public void applyCaptionStyle() {
        com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager.getInstance().captionStyle = buildCaptionStyle();
    }

    private TextTrackStyle buildCaptionStyle() {

        TextTrackStyle captionStyle = new TextTrackStyle();
        captionStyle.setFontScale(Settings.getFontSizeScale());

        // Index from the caption opacity seek bar; 0 to 4 map to an alpha, and any other value
        // keeps the opaque default.
        int op = Settings.getCaptionOpacity();

        Logger.d(TAG, "background opacity int = " + op);

        String opacity = "FF";

        switch (op) {
            case 0:
                opacity = "FF";
                break;
            case 1:
                opacity = "BF";
                break;
            case 2:
                opacity = "80";
                break;
            case 3:
                opacity = "3F";
                break;
            case 4:
                opacity = "00";
                break;
        }

        // Color.parseColor reads #AARRGGBB, so the chosen alpha prefixes a near-black color; for
        // example op 2 gives #80010101, about half transparent, and op 4 gives a fully transparent
        // background.
        captionStyle.setBackgroundColor(Color.parseColor("#" + opacity + "010101"));
        captionStyle.setEdgeType(1);
        captionStyle.setEdgeColor(Color.BLACK);

        return captionStyle;
    }

    public void setPremium(boolean premium) {
        final String MyPREFERENCES = "MainActivity" ;
        // Premium is kept in the MainActivity preferences under a key taken from a string
        // resource.
        SharedPreferences sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean(getResources().getString(R.string.mega_cast_is_premium), premium);
        editor.commit();
    }

    public boolean isPremium() {
        final String MyPREFERENCES = "MainActivity" ;
        SharedPreferences sharedpreferences = getApplicationContext().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // Defaults to false when the key has never been written.
        return sharedpreferences.getBoolean(getResources().getString(R.string.mega_cast_is_premium), false);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Crash reporting is set up before anything else in onCreate, so failures in the later
        // steps are reported.
        io.fabric.sdk.android.Fabric.with(this, new com.crashlytics.android.Crashlytics());

        // Set early so getInstance works for code that runs during the rest of onCreate.
        instance = this;

        AnalyticsTrackers.initialize(this);
        AnalyticsTrackers.getInstance().getTracker(TrackerTarget.APP);

        // The start marker is reset to 0 before binding, because NotificationService exits the
        // whole process on creation if it reads 1. apply updates the in-memory value at once and
        // writes to disk later.
        SharedPreferences sharedPref = getSharedPreferences("serviceStart", MODE_MULTI_PROCESS);
        SharedPreferences.Editor edtr = sharedPref.edit();
        edtr.clear();
        edtr.putInt("normalStart", 0);
        edtr.apply();

        // BIND_AUTO_CREATE creates the service if it is not running yet.
        bindService(new Intent(this, NotificationService.class), serviceConnection, Context.BIND_AUTO_CREATE);

        // Removes mp4 segments and the audio track left from an earlier run, unless keep files is
        // on.
        NotificationService.deleteSegments(getApplicationContext());

        String castAppId = "CAST_APP_ID_FREE";

        // These compare constant strings; only the bitxpro pair is equal, so castAppId ends as
        // CAST_APP_ID_ALT_PRO and isPremium is not consulted.
        if ("bitxpro".equals("pro")) {
            castAppId = "CAST_APP_ID_PRO";
        }

        if ("bitxpro".equals("free")) {
            castAppId = "CAST_APP_ID_FREE";
            if (isPremium()) {
                castAppId = "CAST_APP_ID_PRO";
            }
        }

        if ("bitxpro".equals("bitxpro")) {
            castAppId = "CAST_APP_ID_ALT_PRO";
        }

        if ("bitxpro".equals("bitxfree")) {
            castAppId = "CAST_APP_ID_ALT_FREE";
            if (isPremium()) {
                castAppId = "CAST_APP_ID_ALT_PRO";
            }
        }

        com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager.initialize(this,
                new com.google.android.libraries.cast.companionlibrary.cast.CastConfiguration.Builder(castAppId)
                        .enableWifiReconnection()
                        .enableNotification()
                        .enableAutoReconnect()
                        .enableCaptionManagement()
                        .enableDebug()
                        .enableLockScreen()
                        .setCastControllerImmersive(true)
                        .setLaunchOptions(false, Locale.getDefault())
                        .setNextPrevVisibilityPolicy(2)
                        .addNotificationAction(1, true)
                        .addNotificationAction(4, true)
                        .build());

        Logger.d("onCreate", "Called");

        // Must follow VideoCastManager.initialize, because applyCaptionStyle writes into the
        // manager's instance.
        applyCaptionStyle();

        com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager.getInstance().addTracksSelectedListener(new TracksChangeListener(this));

    }

    @Override
    public boolean isDisableRewinding() {
        // Delegates to Settings, which is set by the disable rewinding checkbox listener.
        return Settings.isDisableRewinding();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Logger.d("onLowMemory", "Called");
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // onTerminate is not called on real devices, so this is not a dependable place to stop
        // ffmpeg.
        killFfmpeg();
        Logger.d("onTerminate", "Called");
    }
}
