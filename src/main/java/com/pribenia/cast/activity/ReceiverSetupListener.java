/*
 * Finishes billing setup started by SetupReceiver, reaching VideoChooserActivity through the
 * receiver's activity field. A failure shows an in-app error; a success starts the inventory
 * query.
 */
package com.pribenia.cast.activity;

import com.pribenia.cast.billing.BillingResult;
import com.pribenia.cast.billing.OnSetupFinishedListener;
import com.pribenia.cast.utils.Logger;

class ReceiverSetupListener implements OnSetupFinishedListener {

    final SetupReceiver receiver;

    ReceiverSetupListener(SetupReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onSetupFinished(BillingResult result) {
        Logger.d(VideoChooserActivity.TAG, "Setup finished.");

        if (!result.isSuccess()) {
            this.receiver.activity.showInAppError("Problem setting up in-app billing: " + result);
            return;
        }

        if (this.receiver.activity.iapHelper == null)
            return;

        // IAB is fully set up. Now, let's get an inventory of stuff we own.
        Logger.d(VideoChooserActivity.TAG, "Setup successful. Querying inventory.");
        // The query's result goes to the activity's inventoryListener; no try/catch surrounds this
        // call, so any exception it throws propagates.
        this.receiver.activity.iapHelper.queryInventoryAsync(this.receiver.activity.inventoryListener);

    }
}
