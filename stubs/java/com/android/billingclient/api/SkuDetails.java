// Stand-in for the Play Billing library's SkuDetails (see BillingClient): the product asked for.
package com.android.billingclient.api;

public class SkuDetails {
    final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }
}
