package com.pribenia.cast.billing;

/**
 * Hears how a purchase ended; purchase is null unless it succeeded.
 */
public interface OnPurchaseFinishedListener {
    void onPurchaseFinished(BillingResult result, Purchase purchase);
}
