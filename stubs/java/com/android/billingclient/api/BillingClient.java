// Stand-in for the Google Play Billing library (com.android.billingclient:billing, 4.x API): a
// store kept in this process. It answers unpaid: a purchase flow ends USER_CANCELED. TEST-ONLY:
// a test's own call to setTestPurchasesPaid(true) makes it pay; it then buys the product asked for,
// owned until consumed (buying an owned product again answers ITEM_ALREADY_OWNED).
// Every answer comes through the listener on the main thread, as the library's do.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class BillingClient {

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    private static boolean paid;
    // the account's purchases not consumed yet
    private static final List<Purchase> owned = new ArrayList<>();
    private static int orders;

    /** TEST-ONLY: true makes purchase flows pay. */
    public static void setTestPurchasesPaid(boolean isPaid) {
        paid = isPaid;
    }

    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Only returns the builder; the library's build() throws unless this was called.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public void startConnection(BillingClientStateListener l) {
        // Connects at once and always answers OK; the library's connection to Google Play can
        // fail, and this stub never calls onBillingServiceDisconnected.
        ready = true;
        main.post(() -> l.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    public void endConnection() {
        ready = false;
    }

    private int state() {
        return ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener l) {
        int code = state();
        List<SkuDetails> list = new ArrayList<>();
        for (String sku : params.skus) {
            list.add(new SkuDetails(sku));
        }
        main.post(() -> l.onSkuDetailsResponse(new BillingResult(code), code == BillingResponseCode.OK ? list : null));
    }

    /**
     * Shows no purchase screen and returns the purchase's own outcome; the library returns OK once
     * its screen opens and reports cancellation only to the listener.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String sku = params.skuDetails.sku;
        int code = !ready ? BillingResponseCode.SERVICE_DISCONNECTED : !paid ? BillingResponseCode.USER_CANCELED
                : owns(sku) ? BillingResponseCode.ITEM_ALREADY_OWNED : BillingResponseCode.OK;
        List<Purchase> bought = null;
        if (code == BillingResponseCode.OK) {
            Map<String, Object> m = new HashMap<>();
            m.put("orderId", "GPA.0000-" + (++orders));
            m.put("packageName", activity.getPackageName());
            m.put("productId", sku);
            m.put("purchaseTime", System.currentTimeMillis());
            m.put("purchaseState", Purchase.PurchaseState.PURCHASED);
            m.put("purchaseToken", UUID.randomUUID().toString());
            m.put("obfuscatedAccountId", params.accountId);
            String json = new JSONObject(m).toString();
            try {
                // A SHA-256 digest of the JSON, not an RSA signature from Google Play, so it does
                // not verify against the app's Play public key.
                byte[] sign = MessageDigest.getInstance("SHA-256").digest(json.getBytes("UTF-8"));
                bought = new ArrayList<>();
                bought.add(new Purchase(json, Base64.getEncoder().encodeToString(sign)));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            owned.addAll(bought);
        }
        BillingResult result = new BillingResult(code);
        List<Purchase> purchases = bought;
        main.post(() -> listener.onPurchasesUpdated(result, purchases));
        return result;
    }

    private boolean owns(String sku) {
        for (Purchase p : owned) {
            if (p.getSkus().contains(sku)) {
                return true;
            }
        }
        return false;
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener l) {
        String token = params.purchaseToken;
        int code = !ready ? BillingResponseCode.SERVICE_DISCONNECTED
                : owned.removeIf(p -> p.getPurchaseToken().equals(token)) ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        main.post(() -> l.onConsumeResponse(new BillingResult(code), token));
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener l) {
        int code = state();
        List<Purchase> list = new ArrayList<>();
        if (code == BillingResponseCode.OK && SkuType.INAPP.equals(skuType)) {
            list.addAll(owned);
        }
        main.post(() -> l.onQueryPurchasesResponse(new BillingResult(code), list));
    }
}
