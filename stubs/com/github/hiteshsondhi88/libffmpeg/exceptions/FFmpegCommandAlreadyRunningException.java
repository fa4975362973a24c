package com.github.hiteshsondhi88.libffmpeg.exceptions;

/**
 * Stand-in for libffmpeg's error when a command is started while another runs.
 */
public class FFmpegCommandAlreadyRunningException extends Exception {
    public FFmpegCommandAlreadyRunningException(String message) {
        super(message);
    }
}
