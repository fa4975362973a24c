package com.pribenia.cast.utils;

import android.content.Context;
import android.os.Environment;

import com.pribenia.cast.ui.Settings;

import java.io.File;

/**
 * The app's one working folder and the ffmpeg commands run in it. A command is its arguments
 * joined by tabs, so a path with spaces stays one argument.
 */
public class AppDirs {

    /**
     * Length of one HLS segment in seconds.
     */
    static final int SEGMENT_SECONDS = 10;

    /**
     * The app's external files folder when storage is mounted, else its internal one: the playlist,
     * the segments and track.aac are written, read and served here.
     */
    public static File getWorkingDir(Context context) {
        Context app = context.getApplicationContext();
        File dir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? app.getExternalFilesDir(null) : app.getFilesDir();
        dir.mkdirs();
        return dir;
    }

    /**
     * Where the servers find the stream: the working folder.
     */
    public static File getOutputDir(Context context) {
        return getWorkingDir(context);
    }

    /**
     * Where converted subtitles go: the working folder.
     */
    public static File getDirectory(Context context) {
        return getWorkingDir(context);
    }

    /**
     * Extracts the first audio stream as stereo AAC into output.
     */
    public static String buildAudioCommand(String inputPath, File output) {
        return String.join("\t", "-y", "-i", inputPath, "-vn", "-c:a", "aac", "-ac", "2", "-b:a", "192k", output.getAbsolutePath());
    }

    /**
     * Transcodes from start seconds on into H.264/AAC HLS segments named noExt_N.ts in dest, listed
     * in playlist. The x264 preset is the speed set for the video's resolution, read from its path
     * as the app's 720p and 1080p events are.
     */
    public static String buildSegmentCommand(String inputPath, File playlist, String dest, String noExt, int start) {
        String lower = inputPath.toLowerCase();
        String speed = lower.contains("1080") ? Settings.get1080pTranscodingSpeed()
                : lower.contains("720") ? Settings.get720pTranscodingSpeed() : Settings.getSdTranscodingSpeed();
        return String.join("\t", "-y", "-ss", String.valueOf(start), "-i", inputPath,
                "-c:v", "libx264", "-preset", speed.toLowerCase().replace(" ", ""), "-pix_fmt", "yuv420p",
                "-force_key_frames", "expr:gte(t,n_forced*" + SEGMENT_SECONDS + ")",
                "-c:a", "aac", "-ac", "2",
                "-f", "hls", "-hls_time", String.valueOf(SEGMENT_SECONDS), "-hls_list_size", "0",
                "-hls_flags", "temp_file",
                "-hls_segment_filename", new File(dest, noExt + "_%d.ts").getAbsolutePath(),
                playlist.getAbsolutePath());
    }

    /**
     * Only reads the input: ffmpeg prints its streams and stops, as no output is named.
     */
    public static String buildProbeCommand(File file) {
        return String.join("\t", "-i", file.getAbsolutePath());
    }
}
