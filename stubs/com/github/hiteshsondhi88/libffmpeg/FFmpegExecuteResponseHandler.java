package com.github.hiteshsondhi88.libffmpeg;

/**
 * Stand-in for libffmpeg's execute response handler: onStart, onProgress for each output line,
 * onSuccess or onFailure with the whole output, onFinish.
 */
public interface FFmpegExecuteResponseHandler {
    void onStart();

    void onProgress(String message);

    void onFailure(String message);

    void onSuccess(String message);

    void onFinish();
}
