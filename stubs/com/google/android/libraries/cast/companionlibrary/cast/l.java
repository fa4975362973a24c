package com.google.android.libraries.cast.companionlibrary.cast;

import android.content.Context;
import android.support.v7.media.MediaRouter;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaTrack;
import com.google.android.gms.cast.bl;
import com.google.android.libraries.cast.companionlibrary.a.b_2;
import com.google.android.libraries.cast.companionlibrary.cast.a.d;
import com.google.android.libraries.cast.companionlibrary.cast.tracks.a_2;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the cast companion library's video cast manager, since a Cast receiver is a device
 * that is not here. It records and prints each media it is asked to load, keeps its consumers and
 * track listeners and calls the application's hooks. connect, detect, disconnect, selectTracks,
 * seek and stop stand for a user's choices on the cast dialog or the controller.
 */
public class l {
    private static l instance;

    /** The caption style. */
    public bl v;
    /** The path of the video being prepared. */
    public String x;
    /** Whether the receiver is to fix the audio of the stream. */
    public boolean y;

    private final Context context;
    private String applicationId;
    private final List<d> consumers = new ArrayList<d>();
    private final List<a_2> trackListeners = new ArrayList<a_2>();
    /** Every media handed to the receiver, in order. */
    public final List<MediaInfo> loaded = new ArrayList<MediaInfo>();
    /** The active track ids of the last load. */
    public long[] activeTracks;
    private boolean connected;
    private long position;
    private int uiCounter;

    private l(Context context, i config) {
        this.context = context;
        this.applicationId = config.applicationId;
    }

    public static synchronized l a(Context context, i config) {
        instance = new l(context, config);
        return instance;
    }

    public static synchronized l A() {
        return instance;
    }

    public String getApplicationId() {
        return applicationId;
    }

    /** Switches the receiver application. */
    public void c(String applicationId) {
        this.applicationId = applicationId;
    }

    /** A screen that shows cast controls became visible. */
    public void c() {
        uiCounter++;
    }

    /** A screen that shows cast controls went away. */
    public void d() {
        uiCounter--;
    }

    public void a(d consumer) {
        consumers.add(consumer);
    }

    public void a(a_2 listener) {
        trackListeners.add(listener);
    }

    /** Hands the media to the receiver and opens the controller. */
    public void a(Context from, MediaInfo info, int startPosition, boolean autoPlay) {
        load(info, null, startPosition);
    }

    /** Loads the media on the connected receiver. */
    public void a(MediaInfo info, long[] activeTracks, boolean autoPlay, int startPosition, JSONObject customData)
            throws com.google.android.libraries.cast.companionlibrary.cast.b.d,
            com.google.android.libraries.cast.companionlibrary.cast.b.b_2 {
        checkConnected();
        load(info, activeTracks, startPosition);
    }

    /** The playback position on the receiver, in ms. */
    public long N() throws com.google.android.libraries.cast.companionlibrary.cast.b.d,
            com.google.android.libraries.cast.companionlibrary.cast.b.b_2 {
        checkConnected();
        return position;
    }

    private void checkConnected() throws com.google.android.libraries.cast.companionlibrary.cast.b.d {
        if (!connected) {
            throw new com.google.android.libraries.cast.companionlibrary.cast.b.d("Not connected to a device");
        }
    }

    private synchronized void load(MediaInfo info, long[] activeTracks, int startPosition) {
        loaded.add(info);
        this.activeTracks = activeTracks;
        position = startPosition;
        System.out.println("Cast receiver " + applicationId + " loads " + info + " at " + startPosition + " ms"
                + (activeTracks != null ? ", active tracks " + java.util.Arrays.toString(activeTracks) : ""));
    }

    public MediaInfo getLoaded() {
        return loaded.isEmpty() ? null : loaded.get(loaded.size() - 1);
    }

    /** The user's dialog found a device. */
    public void detect(String deviceName) {
        for (d consumer : new ArrayList<d>(consumers)) {
            consumer.a(new MediaRouter.RouteInfo(deviceName));
        }
    }

    /** The user chose a device: the receiver application is launched on it. */
    public void connect(String deviceName) {
        connected = true;
        for (d consumer : new ArrayList<d>(consumers)) {
            consumer.a(new ApplicationMetadata(applicationId), deviceName + "-session", true);
        }
    }

    /** The user disconnected: the session ends and the application is told so. */
    public void disconnect() {
        connected = false;
        for (d consumer : new ArrayList<d>(consumers)) {
            consumer.b();
        }
        if (context instanceof b_2) {
            ((b_2) context).a();
        }
    }

    /** The user chose tracks on the controller's track dialog. */
    public void selectTracks(List<MediaTrack> tracks) {
        for (a_2 listener : new ArrayList<a_2>(trackListeners)) {
            listener.a(tracks);
        }
    }

    /**
     * The user moved the playback position. Rewinding is refused when the application says so; a
     * transcoded stream is prepared again by the application.
     */
    public boolean seek(long to) {
        b_2 hooks = context instanceof b_2 ? (b_2) context : null;
        if (to < position && hooks != null && hooks.c()) {
            return false;
        }
        position = to;
        MediaInfo current = getLoaded();
        if (hooks != null && current != null && "application/x-mpegURL".equals(current.getContentType())) {
            hooks.b();
        }
        return true;
    }

    /** Playback on the receiver stops. */
    public void stop() {
        position = 0;
        System.out.println("Cast receiver " + applicationId + " stops");
    }
}
