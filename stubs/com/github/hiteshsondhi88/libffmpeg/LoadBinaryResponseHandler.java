package com.github.hiteshsondhi88.libffmpeg;

/**
 * Stand-in for libffmpeg's binary load response handler: onFailure when the binary cannot be run.
 */
public abstract class LoadBinaryResponseHandler {
    public abstract void onFailure();
}
