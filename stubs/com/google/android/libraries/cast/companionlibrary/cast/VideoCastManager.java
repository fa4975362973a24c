package com.google.android.libraries.cast.companionlibrary.cast;

import android.content.Context;
import android.support.v7.media.MediaRouter;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaTrack;
import com.google.android.gms.cast.TextTrackStyle;
import com.google.android.libraries.cast.companionlibrary.cast.callbacks.VideoCastConsumerImpl;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.NoConnectionException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.TransientNetworkDisconnectionException;
import com.google.android.libraries.cast.companionlibrary.cast.tracks.OnTracksSelectedListener;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the cast companion library's video cast manager, since a Cast receiver is a device
 * that is not here. It records and prints each media it is asked to load, keeps its consumers and
 * track listeners and calls the application's hooks. connect, detect, disconnect, selectTracks,
 * seek and stop stand for a user's choices on the cast dialog or the controller.
 */
public class VideoCastManager {
    private static VideoCastManager instance;

    /** The caption style. */
    public TextTrackStyle captionStyle;
    /** The path of the video being prepared. */
    public String videoPath;
    /** Whether the receiver is to fix the audio of the stream. */
    public boolean y;

    private final Context context;
    private String applicationId;
    private final List<VideoCastConsumerImpl> consumers = new ArrayList<VideoCastConsumerImpl>();
    private final List<OnTracksSelectedListener> trackListeners = new ArrayList<OnTracksSelectedListener>();
    /** Every media handed to the receiver, in order. */
    public final List<MediaInfo> loaded = new ArrayList<MediaInfo>();
    /** The active track ids of the last load. */
    public long[] activeTracks;
    private boolean connected;
    private long position;
    private int uiCounter;

    private VideoCastManager(Context context, CastConfiguration config) {
        this.context = context;
        this.applicationId = config.applicationId;
    }

    public static synchronized VideoCastManager initialize(Context context, CastConfiguration config) {
        instance = new VideoCastManager(context, config);
        return instance;
    }

    public static synchronized VideoCastManager getInstance() {
        return instance;
    }

    public String getApplicationId() {
        return applicationId;
    }

    /** Switches the receiver application. */
    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    /** A screen that shows cast controls became visible. */
    public void incrementUiCounter() {
        uiCounter++;
    }

    /** A screen that shows cast controls went away. */
    public void decrementUiCounter() {
        uiCounter--;
    }

    public void addVideoCastConsumer(VideoCastConsumerImpl consumer) {
        consumers.add(consumer);
    }

    public void addTracksSelectedListener(OnTracksSelectedListener listener) {
        trackListeners.add(listener);
    }

    /** Hands the media to the receiver and opens the controller. */
    public void startVideoCastControllerActivity(Context from, MediaInfo info, int startPosition, boolean autoPlay) {
        load(info, null, startPosition);
    }

    /** Loads the media on the connected receiver. */
    public void loadMedia(MediaInfo info, long[] activeTracks, boolean autoPlay, int startPosition, JSONObject customData)
            throws NoConnectionException,
            TransientNetworkDisconnectionException {
        checkConnected();
        load(info, activeTracks, startPosition);
    }

    /** The playback position on the receiver, in ms. */
    public long getCurrentMediaPosition() throws NoConnectionException,
            TransientNetworkDisconnectionException {
        checkConnected();
        return position;
    }

    private void checkConnected() throws NoConnectionException {
        if (!connected) {
            throw new NoConnectionException("Not connected to a device");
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
        for (VideoCastConsumerImpl consumer : new ArrayList<VideoCastConsumerImpl>(consumers)) {
            consumer.onCastDeviceDetected(new MediaRouter.RouteInfo(deviceName));
        }
    }

    /** The user chose a device: the receiver application is launched on it. */
    public void connect(String deviceName) {
        connected = true;
        for (VideoCastConsumerImpl consumer : new ArrayList<VideoCastConsumerImpl>(consumers)) {
            consumer.onApplicationConnected(new ApplicationMetadata(applicationId), deviceName + "-session", true);
        }
    }

    /** The user disconnected: the session ends and the application is told so. */
    public void disconnect() {
        connected = false;
        for (VideoCastConsumerImpl consumer : new ArrayList<VideoCastConsumerImpl>(consumers)) {
            consumer.onDisconnected();
        }
        if (context instanceof CastApplicationHooks) {
            ((CastApplicationHooks) context).killFfmpeg();
        }
    }

    /** The user chose tracks on the controller's track dialog. */
    public void selectTracks(List<MediaTrack> tracks) {
        for (OnTracksSelectedListener listener : new ArrayList<OnTracksSelectedListener>(trackListeners)) {
            listener.onTracksSelected(tracks);
        }
    }

    /**
     * The user moved the playback position. Rewinding is refused when the application says so; a
     * transcoded stream is prepared again by the application.
     */
    public boolean seek(long to) {
        CastApplicationHooks hooks = context instanceof CastApplicationHooks ? (CastApplicationHooks) context : null;
        if (to < position && hooks != null && hooks.isDisableRewinding()) {
            return false;
        }
        position = to;
        MediaInfo current = getLoaded();
        if (hooks != null && current != null && "application/x-mpegURL".equals(current.getContentType())) {
            hooks.launchFfmpegActivity();
        }
        return true;
    }

    /** Playback on the receiver stops. */
    public void stop() {
        position = 0;
        System.out.println("Cast receiver " + applicationId + " stops");
    }
}
