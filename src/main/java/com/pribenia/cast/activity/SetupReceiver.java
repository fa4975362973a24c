/*
 * On a broadcast, prepares the activity's BillingClient and starts billing setup, handing the
 * outcome to a ReceiverSetupListener that wraps this receiver.
 */
package com.pribenia.cast.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pribenia.cast.billing.BillingClient;
import com.pribenia.cast.utils.Logger;

class SetupReceiver extends BroadcastReceiver {

    final VideoChooserActivity activity;

    SetupReceiver(VideoChooserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (this.activity.iapHelper != null) {
            // An existing helper is replaced by a new BillingClient built from the broadcast's
            // context and the activity's base64PublicKey, with debug logging turned off.
            this.activity.iapHelper = new BillingClient(context, this.activity.base64PublicKey);
            this.activity.iapHelper.setDebugLogging(false);
        }

        Logger.d(VideoChooserActivity.TAG, "Starting setup.");

        this.activity.iapHelper.startSetup(new ReceiverSetupListener(this));
    }
}
