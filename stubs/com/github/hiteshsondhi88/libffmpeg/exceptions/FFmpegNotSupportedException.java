package com.github.hiteshsondhi88.libffmpeg.exceptions;

/**
 * Stand-in for libffmpeg's error when this machine has no ffmpeg to run.
 */
public class FFmpegNotSupportedException extends Exception {
    public FFmpegNotSupportedException(String message) {
        super(message);
    }
}
