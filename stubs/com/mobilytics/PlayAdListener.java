package com.mobilytics;

/**
 * Stand-in for the mobilytics ad player's listener.
 */
public interface PlayAdListener {
    void onStart();

    void onAdClick();

    void onAdClose();

    void onAdComplete();

    void onAdError(String s);
}
