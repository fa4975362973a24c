/*
 * Reacts to cast session events on behalf of VideoChooserActivity, writing into its fields and
 * into a shared flag on ChromecastApplication. A connection starts any media intent queued before
 * the device was connected and closes the activity's progress dialog. Device detection only raises
 * upgradeRequested, and failures and suspensions are only logged.
 */
package com.pribenia.cast.activity;

import android.content.Intent;
import android.support.v7.media.MediaRouter;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.libraries.cast.companionlibrary.cast.callbacks.VideoCastConsumerImpl;
import com.pribenia.cast.utils.ChromecastApplication;
import com.pribenia.cast.utils.Logger;

/**
 * Cast callbacks for VideoChooserActivity. Connecting and recovery set castConnected true and
 * disconnecting sets it false. Each of these rebuilds the options menu.
 */
class CastCallbacks extends VideoCastConsumerImpl {

    /**
     * Activity whose pendingIntent, progressDialog and upgradeRequested fields these callbacks
     * read and overwrite.
     */
    final VideoChooserActivity activity;

    CastCallbacks(VideoChooserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailed(int errorCode, int statusCode) {
        // A positive errorCode is looked up as a string resource id; zero or a negative code logs
        // "Not Available" with no lookup.
        String errorString = (errorCode > 0) ? this.activity.getString(errorCode) : "Not Available";
        Logger.e(VideoChooserActivity.TAG, "Action failed, reason:  " + errorString + ", status code: " + statusCode);
    }

    @Override
    public void onApplicationConnected(ApplicationMetadata appMetadata, String sessionId,
                  boolean wasLaunched) {
        Logger.d(VideoChooserActivity.TAG, "onApplicationConnected() was called! ");
        ChromecastApplication.getInstance().castConnected = true;
        this.activity.invalidateOptionsMenu();

        // start the media that was requested before the connection was up
        if (this.activity.pendingIntent != null) {
            Intent startMedia = this.activity.pendingIntent;
            // The queued intent is cleared before it is started, so a later connection callback
            // cannot launch the same media a second time.
            this.activity.pendingIntent = null;
            if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
                this.activity.progressDialog.dismiss();
                this.activity.progressDialog = null;
            }
            this.activity.startActivity(startMedia);

        }

        // Runs even when no intent was pending, so the dialog is closed on every connection; if
        // the branch above already dismissed it, the field is null and this is skipped.
        if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
            this.activity.progressDialog.dismiss();
            this.activity.progressDialog = null;
        }

    }

    @Override
    public void onDisconnected() {
        Logger.d(VideoChooserActivity.TAG, "onDisconnected() was called! ");
        ChromecastApplication.getInstance().castConnected = false;
        this.activity.invalidateOptionsMenu();
    }

    @Override
    public void onConnectionSuspended(int errorCode) {
        // Only logs; castConnected keeps its value until onDisconnected or onConnectivityRecovered
        // changes it.
        Logger.d(VideoChooserActivity.TAG, "onConnectionSuspended() was called with cause: " + errorCode);
    }


    @Override
    public void onConnectivityRecovered() {
        ChromecastApplication.getInstance().castConnected = true;
        this.activity.invalidateOptionsMenu();
        Logger.d(VideoChooserActivity.TAG, "onConnectivityRecovered() was called! ");
    }

    @Override
    public void onCastDeviceDetected(MediaRouter.RouteInfo route) {
        Logger.d(VideoChooserActivity.TAG, "onCastDeviceDetected() was called! ");
        // Detection does not touch castConnected; it only marks upgradeRequested on the activity.
        this.activity.upgradeRequested = true;
    }


}
