/*
 * Background service that runs ffmpeg jobs for casting: probing a file, extracting its audio
 * track, and segmenting it into a playlist in the working directory, each started through
 * ffmpeg.execute with its own result handler. On create and on each start it injects FFmpeg from a
 * new Dagger graph, loads the binary and holds a partial wake lock. startSegment writes 1 to the
 * serviceStart preferences, and a service that starts and finds 1 resets it and exits the process.
 * killFfmpeg stops running processes and removes segment files unless keep files is on.
 */
package com.pribenia.cast.utils;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.pribenia.cast.activity.FfmpegActivity;
import com.pribenia.cast.ui.Settings;

import java.io.File;

import javax.inject.Inject;

import tv.bitx.media.cast.pro.R;

public class NotificationService extends Service {

    static String TAG = "NotificationService";
    @Inject
    FFmpeg ffmpeg;
    boolean probing;
    private PowerManager.WakeLock wakeLock;
    public String segmentName;
    /**
     * Replaced by a new Object in both onCreate and onStartCommand.
     */
    public Object lock;
    public FfmpegActivity activity;

    /**
     * Set by the application and passed as the duration extra when FfmpegActivity is launched.
     */
    public long videoDuration;
    boolean isStopping = false;
    File currentFile = null;
    boolean isPaused = false;
    boolean isH264 = false;
    public boolean isProcessing = false;
    public boolean hasSurroundAudio = false;

    /**
     * Handed to every client in onBind.
     */
    IBinder binder= new NotificationServiceBinder(this);

    /**
     * Output always goes to track.aac in the working directory, so each call overwrites the
     * previous track. An empty string is returned when ffmpeg could not start the extraction.
     */
    public String extractAudio(File file) {
        currentFile = file;
        String dest = AppDirs.getWorkingDir(getApplicationContext()).getAbsolutePath();
        // The regex drops only the last extension: movie.part.mkv becomes movie.part, and a name
        // without a dot is kept as it is.
        final String noExt = file.getName().replaceFirst("[.][^.]+$", "");
        Logger.d(TAG, "Segment name without extension:" + noExt);

        File outputFile = new File(AppDirs.getWorkingDir(getApplicationContext()), "track.aac");

        // Arguments in the built command are tab separated; extractAudioTo splits on tabs.
        String cmd = AppDirs.buildAudioCommand(file.getAbsolutePath(), outputFile);

        if (!extractAudioTo(cmd, outputFile)) {
            return "";
        }

        return outputFile.getAbsolutePath();
    }

    public void startSegment(File file, boolean keepingFiles) {

        // Marked before ffmpeg starts, so a process that dies mid-segment leaves 1 behind;
        // transcodeSegment resets it if execute throws.
        saveStartMode(1);

        isStopping = false;
        isPaused = false;
        isProcessing = true;
        currentFile = file;
        String dest = AppDirs.getWorkingDir(getApplicationContext()).getAbsolutePath();
        File playlist = new File(AppDirs.getWorkingDir(getApplicationContext()), "list.m3u8");
        final String noExt = file.getName().replaceFirst("[.][^.]+$", "");
        Logger.d(TAG, "Segment name without extension:" + noExt);

        String cmd = AppDirs.buildSegmentCommand(file.getAbsolutePath(), playlist, dest, noExt, 0);
        // For movie.mkv this is movie_.m3u8; the playlist passed to ffmpeg is list.m3u8.
        segmentName = noExt + "_.m3u8";
        transcodeSegment(cmd, playlist);
    }

    private void loadFfmpegBinary() {
        try {
            ffmpeg.loadBinary(new StopServiceResponseHandler(this));
        } catch (FFmpegNotSupportedException ex) {
            // On a device ffmpeg does not support, the service stops itself.
            stopSelf();
        }
    }

    public void killFfmpeg() {
        try {
            Logger.d(TAG, "Trying to kill ffmpeg process");
            // Processes are killed before files are deleted, and any exception from either step is
            // only printed.
            ffmpeg.killRunningProcesses();
            deleteSegments(getApplicationContext());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void deleteSegments(Context context) {
        // Only files ending in mp4 or in track.aac are removed; other files and subdirectories
        // stay. If listFiles returns null, the exception is caught and only logged.
        if (!Settings.isKeepFiles()) {
            try {
                File dir = AppDirs.getWorkingDir(context);
                File[] directoryListing = dir.listFiles();

                for (int i = 0; i < directoryListing.length; i++) {
                    if (directoryListing[i].isFile()) {
                        if (directoryListing[i].getName().endsWith("mp4")) {
                            directoryListing[i].delete();
                        }
                        if (directoryListing[i].getName().endsWith("track.aac")) {
                            directoryListing[i].delete();
                        }
                    }
                }
            } catch (Exception ex) {
                Logger.d(TAG, "Error on deleting mp4 segment");
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
		return binder;
	}

    @Override
    public boolean onUnbind(Intent intent) {
        super.onUnbind(intent);
        Logger.d(TAG, "onUnbind called");
        killFfmpeg();
        stopSelf();
        // Returning false means onRebind is not called; a later bind goes through onBind.
        return false;
    }

    /**
     * For 3725 seconds this gives 01:02:05; hours always get a leading 0 and are taken modulo 60.
     */
    String formatDuration(
            long elapsedSeconds
    ) {

        long seconds = elapsedSeconds % 60;
        long minutes = (elapsedSeconds / 60) % 60;
        long hours   = (elapsedSeconds / 3600) % 60;

        String timePassed;


        String sec = "" + seconds;
        if (seconds < 10) {
            sec = "0" + seconds;
        }

        String min = "" + (minutes);
        if (minutes < 10) {
            min = "0" + minutes;
        }

        String hrs = "0" + (hours);

        timePassed = hrs + ":" + min + ":" + sec;

        return timePassed;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.d(TAG, "onStartCommand");

        // startSegment writes 1; a missing key reads as 0. The mode is reset with a synchronous
        // commit before the process exits.
        if (getStartMode() == 1) {
            // Written with a synchronous commit so the reset survives the exit right below.
            saveStartMode(0);

            stopSelf();
            // Exits the whole process, not just the service.
            Runtime.getRuntime().exit(1);
        }


        // Each start builds a new graph and injects the ffmpeg field again.
        dagger.ObjectGraph.create(new Object[]{new DaggerDependencyModule(this)}).inject(this);

        loadFfmpegBinary();

        handleIntent(intent);

        lock = new Object();
        probing = false;

        // START_NOT_STICKY: if the process is killed, the system does not recreate the service
        // until it is started again.
        return START_NOT_STICKY;
    }

    @Override
    public void onCreate() {

        Logger.d(TAG, "onCreate Notification Service");

        if (getStartMode() == 1) {
            saveStartMode(0);

            stopSelf();
            Runtime.getRuntime().exit(1);
        }

        // Acquires the wake lock once and stops the service when background data is off.
        handleIntent(null);

        dagger.ObjectGraph.create(new Object[]{new DaggerDependencyModule(this)}).inject(this);
        loadFfmpegBinary();

        lock = new Object();

        probing = false;

    }

    /**
     * Sets probing, starts FileProcessingThread for the file, then runs the probe command
     * built for it.
     */
    public void probeFile(File file) {
        currentFile = file;
        String cmd = AppDirs.buildProbeCommand(file);

        probing = true;

        // The thread is started before the probe command is executed, and both use the same file.
        new FileProcessingThread(this, file).start();

        runProbe(cmd);
    }

    /**
     * Requires currentFile and activity to be set; a null activity fails at setTarget after the
     * new activity has already been started.
     */
    public void launchFfmpegActivity() {

        Intent ffmpegIntent = new Intent(this, FfmpegActivity.class);
        ffmpegIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        ffmpegIntent.putExtra(getResources().getString(R.string.video_path_extra_string), currentFile.getAbsolutePath());
        ffmpegIntent.putExtra(getResources().getString(R.string.ffmpeg_arg_video_duration), videoDuration);

        ffmpegIntent.putExtra("force", true);

        startActivity(ffmpegIntent);

        Message message = Message.obtain();
        message.setTarget(activity.messageHandler);
        // Message 6 is sent to the handler of the activity set on the service, not the one just
        // started.
        message.what = 6;
        message.sendToTarget();


        // Segmenting restarts for the same file with keep files off.
        startSegment(currentFile, false);

    }

    private void runProbe(String cmd) {

        // Splitting on tabs keeps paths that contain spaces as single arguments.
        String[] command = cmd.split("\t");

        try {

            // Only the already running exception is caught, so the probe is skipped while another
            // ffmpeg command is active.
            ffmpeg.execute(command, new FFmpegProbeHandler(this));

        } catch (FFmpegCommandAlreadyRunningException ex) {
            ex.printStackTrace();
        }
    }

    private boolean extractAudioTo(String cmd, File outputFile) {

        String[] command = cmd.split("\t");

        try {

            // Success means only that execution started; AudioCheckHandler receives the result
            // later, so the output file may not exist yet when the path is returned.
            ffmpeg.execute(command, new AudioCheckHandler(this, outputFile));

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private void transcodeSegment(String cmd, File playlist) {

        Logger.d(TAG, "start : " + playlist.getAbsolutePath());

        String[] command = cmd.split("\t");

        try {

            // CommonCheckHandler receives the playlist file and the result of this run.
            ffmpeg.execute(command, new CommonCheckHandler(this, playlist));

        } catch (Exception e) {
            e.printStackTrace();
            // No segmenting runs, so the marks startSegment set are taken back.
            isProcessing = false;
            saveStartMode(0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Logger.d(TAG, "onDestroy");
        killFfmpeg();
        stopSelf();

        try {
            // If the wake lock was never created, the resulting exception is caught and printed.
            wakeLock.release();
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    void saveStartMode(int startMode) {
        SharedPreferences sharedPref = getSharedPreferences("serviceStart", MODE_MULTI_PROCESS);
        SharedPreferences.Editor edtr = sharedPref.edit();
        // clear removes every other key in serviceStart before the mode is written.
        edtr.clear();
        edtr.putInt("normalStart", startMode);
        edtr.commit();
    }

    int getStartMode() {
        Context context =  getApplicationContext();
        SharedPreferences sharedPref = context.getSharedPreferences("serviceStart", MODE_MULTI_PROCESS);

        // Defaults to 0: only a segmenting run that never finished leaves 1.
        int startMode = sharedPref.getInt("normalStart", 0);
        return startMode;
    }

    private void handleIntent(Intent intent) {

        Logger.d(TAG, "handleIntent");

        // Get an instance of the WakeLock
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // A partial wake lock keeps the CPU running with the screen off. It is created and
        // acquired once, so the one release in onDestroy frees it.
        if (wakeLock == null) {
            // Partial wake locks keep the CPU on with the screen off.
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "NotificationsService");
            wakeLock.acquire();
        }

        ConnectivityManager cm =
                (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        // When the background data setting is off, the service stops itself.
        if (!cm.getBackgroundDataSetting()) {
            stopSelf();
        }

    }

}
