/*
 * Holds one owned sku and never changes it; the package-private constructor keeps creation inside
 * the billing package.
 */
package com.pribenia.cast.billing;

/**
 * One owned item.
 */
public class Purchase {
    private final String sku;

    Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    @Override
    public String toString() {
        return "Purchase(" + sku + ")";
    }
}
