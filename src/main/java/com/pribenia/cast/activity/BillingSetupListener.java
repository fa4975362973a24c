package com.pribenia.cast.activity;

import android.widget.Toast;

import com.pribenia.cast.billing.BillingResult;
import com.pribenia.cast.billing.OnSetupFinishedListener;
import com.pribenia.cast.utils.Logger;

/**
 * Runs after billing setup. On success it queries inventory, and inventoryListener receives the
 * result.
 */
class BillingSetupListener implements OnSetupFinishedListener {

    final VideoChooserActivity activity;

    BillingSetupListener(VideoChooserActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onSetupFinished(BillingResult result) {
        Logger.d(VideoChooserActivity.TAG, "Setup finished.");

        if (!result.isSuccess()) {
            this.activity.showInAppError("Problem setting up in-app billing: " + result);
            return;
        }

        // iapHelper may be cleared while setup runs; if so, nothing is queried.
        if (this.activity.iapHelper == null)
            return;

        // IAB is fully set up. Now, let's get an inventory of stuff we own.
        Logger.d(VideoChooserActivity.TAG, "Setup successful. Querying inventory.");
        try {
            this.activity.iapHelper.queryInventoryAsync(this.activity.inventoryListener);
        } catch (Exception e) {
            Toast.makeText(this.activity, "Error trying to query the in app inventory", Toast.LENGTH_LONG).show();

        }

    }
}
