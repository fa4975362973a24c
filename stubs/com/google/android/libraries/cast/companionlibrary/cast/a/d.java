package com.google.android.libraries.cast.companionlibrary.cast.a;

import android.support.v7.media.MediaRouter;

import com.google.android.gms.cast.ApplicationMetadata;

/**
 * Stand-in for the cast companion library's consumer base class: every callback is optional, so
 * each does nothing until a subclass overrides it.
 */
public abstract class d {
    /** An action failed. */
    public void a(int errorCode, int statusCode) {
    }

    /** The receiver application is connected. */
    public void a(ApplicationMetadata appMetadata, String sessionId, boolean wasLaunched) {
    }

    /** Disconnected. */
    public void b() {
    }

    /** The connection is suspended. */
    public void a(int cause) {
    }

    /** The connection came back. */
    public void c() {
    }

    /** A cast device was found. */
    public void a(MediaRouter.RouteInfo route) {
    }
}
