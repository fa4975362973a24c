package com.google.android.libraries.cast.companionlibrary.cast.callbacks;

import android.support.v7.media.MediaRouter;

import com.google.android.gms.cast.ApplicationMetadata;

/**
 * Stand-in for the cast companion library's consumer base class: every callback is optional, so
 * each does nothing until a subclass overrides it.
 */
public abstract class VideoCastConsumerImpl {
    /** An action failed. */
    public void onFailed(int errorCode, int statusCode) {
    }

    /** The receiver application is connected. */
    public void onApplicationConnected(ApplicationMetadata appMetadata, String sessionId, boolean wasLaunched) {
    }

    /** Disconnected. */
    public void onDisconnected() {
    }

    /** The connection is suspended. */
    public void onConnectionSuspended(int cause) {
    }

    /** The connection came back. */
    public void onConnectivityRecovered() {
    }

    /** A cast device was found. */
    public void onCastDeviceDetected(MediaRouter.RouteInfo route) {
    }
}
