package com.pribenia.cast.billing;

/**
 * Hears the items the user owns.
 */
public interface OnInventoryQueryListener {
    void onQueryInventoryFinished(BillingResult result, Inventory inventory);
}
