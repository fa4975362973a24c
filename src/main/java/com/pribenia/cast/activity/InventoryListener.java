/*
 * Receives the result of the inventory query started after billing setup and turns it into
 * VideoChooserActivity's premium state. The flag is stored on the activity and copied to the
 * ChromecastApplication singleton. A premium user also gets the cast application id set, and the
 * drawer items are rebuilt to match.
 */
package com.pribenia.cast.activity;

import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.pribenia.cast.billing.BillingResult;
import com.pribenia.cast.billing.Inventory;
import com.pribenia.cast.billing.OnInventoryQueryListener;
import com.pribenia.cast.billing.Purchase;
import com.pribenia.cast.utils.ChromecastApplication;
import com.pribenia.cast.utils.Logger;

class InventoryListener implements OnInventoryQueryListener {

    final VideoChooserActivity activity;

    InventoryListener(VideoChooserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
        Logger.d(VideoChooserActivity.TAG, "Query inventory finished.");

        // Nothing is done once the activity's billing helper is null, even when the query
        // succeeded.
        if (this.activity.iapHelper == null)
            return;

        // Is it a failure?
        if (result.isFailure()) {
            this.activity.showInAppError("Failed to query inventory: " + result);
            return;
        }

        Logger.d(VideoChooserActivity.TAG, "Query inventory was successful.");

        // Do we have the premium upgrade?
        Purchase premiumPurchase = inventory.getPurchase("premium");
        // Premium is true only when the inventory holds a purchase with sku "premium"; a missing
        // purchase sets it back to false.
        this.activity.purchased = (premiumPurchase != null);
        Logger.d(VideoChooserActivity.TAG, "User is " + (this.activity.purchased ? "PREMIUM" : "NOT PREMIUM"));

        ChromecastApplication.getInstance().setPremium(this.activity.purchased);

        if (this.activity.purchased) {
            VideoCastManager.getInstance().setApplicationId("YOUR_CAST_APP_ID");
        }

        this.activity.refreshDrawerItems();
        Logger.d(VideoChooserActivity.TAG, "Initial inventory query finished; enabling main UI.");

    }
}
