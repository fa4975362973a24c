package com.pribenia.cast.billing;

/**
 * Hears whether in-app billing could be set up.
 */
public interface OnSetupFinishedListener {
    void onSetupFinished(BillingResult result);
}
