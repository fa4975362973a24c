/*
 * Handles the end of an in-app purchase for VideoChooserActivity. A failure shows an in-app error.
 * A successful purchase of the "premium" sku thanks the user, sets the premium flag on the
 * activity and on the ChromecastApplication singleton, sets the cast application id and rebuilds
 * the drawer items.
 */
package com.pribenia.cast.activity;

import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.pribenia.cast.billing.BillingResult;
import com.pribenia.cast.billing.OnPurchaseFinishedListener;
import com.pribenia.cast.billing.Purchase;
import com.pribenia.cast.utils.ChromecastApplication;
import com.pribenia.cast.utils.Logger;

class PurchaseListener implements OnPurchaseFinishedListener {

    final VideoChooserActivity activity;

    PurchaseListener(VideoChooserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPurchaseFinished(BillingResult result, Purchase purchase) {
        Logger.d(VideoChooserActivity.TAG, "Purchase finished: " + result + ", purchase: "
                + purchase);


        // Nothing is done once the billing helper is null, not even an error report for a failed
        // purchase.
        if (this.activity.iapHelper == null)
            return;

        if (result.isFailure()) {
            this.activity.showInAppError("Error purchasing: " + result);
            return;
        }


        Logger.d(VideoChooserActivity.TAG, "Purchase successful.");

        // A successful purchase of any other sku is only logged and changes no state.
        if (purchase.getSku().equals("premium")) {
            // bought the premium upgrade!
            Logger.d(VideoChooserActivity.TAG, "Purchase is premium upgrade. Congratulating user.");
            this.activity.showAlertDialog("Thank you for upgrading to premium!");
            this.activity.purchased = true;
            ChromecastApplication.getInstance().setPremium(this.activity.purchased);
            if (this.activity.purchased) {
                VideoCastManager.getInstance().setApplicationId("YOUR_CAST_APP_ID");

            }
            this.activity.refreshDrawerItems();
        }
    }
}
