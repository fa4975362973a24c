package com.google.android.libraries.cast.companionlibrary.cast;

/**
 * Stand-in for the cast companion library's hooks into the application: killFfmpeg when the cast
 * session ends, launchFfmpegActivity when a transcoded stream must be prepared again,
 * isDisableRewinding whether rewinding is refused.
 */
public interface CastApplicationHooks {
    void killFfmpeg();

    void launchFfmpegActivity();

    boolean isDisableRewinding();
}
