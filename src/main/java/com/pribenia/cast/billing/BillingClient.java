/*
 * Wraps the static calls of InAppBillingService and passes each answer to its listener as a
 * BillingResult. startSetup and launchPurchaseFlow call the service on the caller's thread and
 * post only the callback. queryInventoryAsync runs its query on a new thread, builds an Inventory
 * with one Purchase per owned sku, and posts that back.
 */
package com.pribenia.cast.billing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.vending.billing.InAppBillingService;
import com.pribenia.cast.utils.Logger;

import java.util.List;

/**
 * In-app billing through the store's billing service. Each result reaches its listener on the
 * main thread. The store's answers come without signatures here, so the public key checks none.
 */
public class BillingClient {

    private static final String TAG = "BillingClient";

    private final Context context;
    /**
     * Built on the main looper rather than the caller's looper, so the inventory thread can post
     * back to the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean debugLogging;

    public BillingClient(Context context, String base64PublicKey) {
        // Only the application context is kept, so the client holds no reference to the Activity.
        this.context = context.getApplicationContext();
    }

    public void setDebugLogging(boolean debugLogging) {
        this.debugLogging = debugLogging;
    }

    private void debug(String message) {
        if (debugLogging) {
            Logger.d(TAG, message);
        }
    }

    public void startSetup(final OnSetupFinishedListener listener) {
        // Runs on the calling thread. Only the callback is deferred, so onSetupFinished never runs
        // inside startSetup itself.
        final int response = InAppBillingService.isBillingSupported(context.getPackageName());
        debug("Billing supported: " + response);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSetupFinished(new BillingResult(response,
                        response == InAppBillingService.RESULT_OK ? "Setup successful." : "Billing is unavailable."));
            }
        });
    }

    public void queryInventoryAsync(final OnInventoryQueryListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Inventory inventory = new Inventory();
                List<String> owned = InAppBillingService.getPurchases(context.getPackageName());
                // A sku that is listed twice gives one entry, because Inventory keys its purchases
                // by sku.
                for (String sku : owned) {
                    inventory.addPurchase(new Purchase(sku));
                }
                debug("Owned: " + owned);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The result is always reported with RESULT_OK here; an empty owned list
                        // gives an empty Inventory.
                        listener.onQueryInventoryFinished(new BillingResult(InAppBillingService.RESULT_OK,
                                "Inventory refresh successful."), inventory);
                    }
                });
            }
        }).start();
    }

    /**
     * Asks the store to sell sku; requestCode and payload are what the store's purchase screen
     * carries back.
     */
    public void launchPurchaseFlow(Activity activity, final String sku, int requestCode,
                                   final OnPurchaseFinishedListener listener, String payload) {
        // The sku and payload go to the service; requestCode is used only in the log line below.
        final int response = InAppBillingService.buy(context.getPackageName(), sku, payload);
        debug("Purchase of " + sku + " (request " + requestCode + "): " + response);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Any response other than RESULT_OK counts as not paid and passes a null purchase.
                boolean bought = response == InAppBillingService.RESULT_OK;
                listener.onPurchaseFinished(new BillingResult(response, bought ? "Success" : "Not paid"),
                        bought ? new Purchase(sku) : null);
            }
        });
    }
}
