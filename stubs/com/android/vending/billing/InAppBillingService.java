package com.android.vending.billing;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the store's in-app billing service, which is not on this machine. It answers as
 * for a user who has paid for nothing: nothing is owned and a purchase is not paid. Only a test's
 * own call to markOwned makes an item owned.
 */
public class InAppBillingService {
    public static final int RESULT_OK = 0;
    public static final int RESULT_USER_CANCELED = 1;

    private static final Set<String> owned = new LinkedHashSet<String>();

    public static int isBillingSupported(String packageName) {
        return RESULT_OK;
    }

    public static synchronized List<String> getPurchases(String packageName) {
        return new ArrayList<String>(owned);
    }

    /**
     * The purchase goes through only for an item already marked owned.
     */
    public static synchronized int buy(String packageName, String sku, String payload) {
        return owned.contains(sku) ? RESULT_OK : RESULT_USER_CANCELED;
    }

    public static synchronized void markOwned(String sku) {
        owned.add(sku);
    }
}
