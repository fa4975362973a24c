/*
 * Runs this machine's ffmpeg process in place of the library's bundled binary, which changes which
 * load callbacks fire and on which thread they arrive, as noted below.
 */
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for libffmpeg, whose served build carries Android binaries only: it runs this
 * machine's ffmpeg (the "ffmpeg.binary" property, else ffmpeg on the PATH) on a thread of its own
 * and hands each output line to the handler, one command at a time.
 */
public class FFmpeg {
    private static FFmpeg instance;
    private final String binary = System.getProperty("ffmpeg.binary", "ffmpeg");
    private Process process;

    public static synchronized FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    public void loadBinary(LoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
        try {
            Process check = new ProcessBuilder(binary, "-version").redirectErrorStream(true)
                    .redirectOutput(new File("/dev/null")).start();
            // A binary that runs gives no callback at all here, whereas the library's loader calls
            // onStart, onSuccess and onFinish on the handler.
            if (check.waitFor() != 0) {
                handler.onFailure();
            }
        } catch (IOException e) {
            throw new FFmpegNotSupportedException("No ffmpeg here: " + e.getMessage());
        } catch (InterruptedException e) {
            handler.onFailure();
        }
    }

    public synchronized void execute(String[] cmd, final FFmpegExecuteResponseHandler handler) throws FFmpegCommandAlreadyRunningException {
        if (process != null) {
            throw new FFmpegCommandAlreadyRunningException("FFmpeg command is already running");
        }
        List<String> command = new ArrayList<String>();
        command.add(binary);
        command.addAll(Arrays.asList(cmd));
        final Process started;
        try {
            started = new ProcessBuilder(command).redirectErrorStream(true).redirectInput(new File("/dev/null")).start();
        } catch (IOException e) {
            handler.onStart();
            handler.onFailure(e.getMessage());
            handler.onFinish();
            return;
        }
        process = started;
        // Every callback, onStart included, runs on this plain thread; the library delivers
        // onStart, onProgress and the final result on the main thread through an AsyncTask.
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.onStart();
                StringBuilder output = new StringBuilder();
                int exit = -1;
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(started.getInputStream()));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        output.append(line).append('\n');
                        handler.onProgress(line);
                    }
                    exit = started.waitFor();
                } catch (Exception e) {
                    output.append(e.getMessage());
                }
                synchronized (FFmpeg.this) {
                    if (process == started) {
                        process = null;
                    }
                }
                if (exit == 0) {
                    handler.onSuccess(output.toString());
                } else {
                    handler.onFailure(output.toString());
                }
                handler.onFinish();
            }
        }, "ffmpeg").start();
    }

    public synchronized boolean killRunningProcesses() {
        if (process == null) {
            return false;
        }
        process.destroy();
        process = null;
        return true;
    }
}
