/*
 * Purchases reach verify by two paths: buyInApp queries the product and launches the billing flow,
 * whose outcome arrives in onPurchasesUpdated, and consumeAsyncInApp re-checks purchases the user
 * still owns. initGoogle must run first, because it builds the BillingClient that every other
 * method uses and registers this object as the purchase listener. verify sends the purchase data
 * through Budan and consumes the purchase after a good answer or a failed request. payEnd reports
 * 0 or 1 to the game only for the pay in progress. mActivity, the last activity passed in, is
 * where toasts appear.
 */
package com.valratec.mobile.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.valratec.mobile.Lhwl_ControlCenter;
import com.valratec.mobile.Lhwl_Platform;
import com.valratec.mobile.haiwai.Lhwl_CallBack;
import com.valratec.mobile.log.Log;
import com.valratec.mobile.net.http.CommomCallBack;
import com.valratec.mobile.net.http.Lhwl_HttpRequest;
import com.valratec.mobile.net.model.Lhwl_PayParams;
import com.valratec.mobile.orderSyn.Budan;
import com.valratec.mobile.statistics.util.ToastUtils;
import com.valratec.mobile.utils.UtilCom;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Google Play in-app billing: buys the game's product for the platform server's order (kept in the
 * purchase as its obfuscated account id), has the server verify each paid purchase and consumes it.
 */
public class GooglePlay implements PurchasesUpdatedListener {
    private static final String TAG = "GooglePlay";
    private static GooglePlay instance;
    private BillingClient billingClient;
    private Activity mActivity;

    /**
     * Creates the single instance on the first call; every later call returns that same object.
     */
    public static GooglePlay getInstance() {
        if (instance == null) {
            instance = new GooglePlay();
        }
        return instance;
    }

    public void initGoogle(Activity activity) {
        mActivity = activity;
        // enablePendingPurchases lets pending purchases be delivered; onPurchasesUpdated treats
        // any purchase that is not yet PURCHASED as unpaid.
        billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.i(TAG, "billing setup " + billingResult.getResponseCode());
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.i(TAG, "billing disconnected");
            }
        });
    }

    public void buyInApp(final Activity activity, final String order, Lhwl_PayParams params) {
        mActivity = activity;
        Log.i(TAG, "buyInApp order=" + order + " product=" + params.getPruductId());
        List<String> skus = new ArrayList<String>();
        skus.add(params.getPruductId());
        // Queries a single INAPP product, the payment's product id; only the first detail returned
        // is used.
        SkuDetailsParams skuParams = SkuDetailsParams.newBuilder().setSkusList(skus).setType(BillingClient.SkuType.INAPP).build();
        billingClient.querySkuDetailsAsync(skuParams, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                // A failed query, a null list or an empty list ends the pay as unpaid with code 1,
                // and no billing flow starts.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || skuDetailsList == null || skuDetailsList.isEmpty()) {
                    unpaid();
                    return;
                }
                // the outcome comes to onPurchasesUpdated
                billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList.get(0)).setObfuscatedAccountId(order).build());
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        Log.i(TAG, "onPurchasesUpdated " + billingResult.getResponseCode());
        // A non-OK code, such as a user cancel, or a null list reports unpaid. With OK, each
        // PURCHASED purchase is verified as part of the pay in progress, and any other state, such
        // as pending, reports unpaid.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    verify(purchase, true);
                } else {
                    unpaid();
                }
            }
        } else {
            unpaid();
        }
    }

    /**
     * Verifies each purchase still owned (paid, not consumed) with the server and consumes it.
     */
    public void consumeAsyncInApp() {
        // Runs with inPay false, so the game gets no result. A purchase left unconsumed after the
        // server rejected it is still owned, so it comes back here on the next call.
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                for (Purchase purchase : purchases) {
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        verify(purchase, false);
                    }
                }
            }
        });
    }

    public void onDestroy(Activity activity) {
        // billing is set up by init, which a refused start permission never reaches
        if (billingClient != null) {
            billingClient.endConnection();
        }
    }

    /**
     * inPay: the purchase of the pay in progress, whose result the game hears. A purchase whose
     * verification does not reach the server is consumed and left to Budan to resend.
     */
    private void verify(final Purchase purchase, final boolean inPay) {
        final Map<String, String> order = new HashMap<String, String>();
        order.put("orderID", purchase.getAccountIdentifiers().getObfuscatedAccountId());
        order.put("productId", purchase.getSkus().get(0));
        order.put("purchaseToken", purchase.getPurchaseToken());
        order.put("purchaseData", purchase.getOriginalJson());
        order.put("signature", purchase.getSignature());
        Budan.getInstance().notifyServer(order, new CommomCallBack() {
            @Override
            public void onSucceed(String data, String externl, Lhwl_HttpRequest request) {
                JSONObject json = Budan.answer(data);
                // Only ret 1 consumes the purchase and reports 0. Any other ret shows the server's
                // msg, reports 1 and leaves the purchase unconsumed, where consumeAsyncInApp finds
                // it again.
                if (json.optInt("ret") == 1) {
                    consume(purchase);
                    payEnd(inPay, 0);
                } else {
                    ToastUtils.toastShow(mActivity, json.optString("msg"));
                    payEnd(inPay, 1);
                }
            }

            @Override
            public void onFailure(int ret, String msg) {
                // The order map is kept before the purchase is consumed, so the order stays on
                // record once Google Play no longer lists the purchase. The network toast then
                // shows, and the pay in progress reports 1.
                Budan.getInstance().keepOrder(order);
                consume(purchase);
                Lhwl_ControlCenter.getInstance().toastNewWork(mActivity);
                payEnd(inPay, 1);
            }
        });
    }

    /**
     * Consumes by purchase token so the same product can be bought again; the result is only
     * logged.
     */
    private void consume(Purchase purchase) {
        billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(), new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                Log.i(TAG, "consume " + purchaseToken + " " + billingResult.getResponseCode());
            }
        });
    }

    private void unpaid() {
        // Looks up the tw_pay_unpaid string by name, shows it and always reports 1 for the pay in
        // progress. mActivity must already be set by initGoogle or buyInApp.
        ToastUtils.toastShow(mActivity, mActivity.getString(UtilCom.getIdByName(mActivity, "string", "tw_pay_unpaid")));
        payEnd(true, 1);
    }

    private void payEnd(boolean inPay, int code) {
        // Only a pay in progress sets PAY_STUTE to PAY_END and calls onPayResult; 0 means the
        // server accepted the purchase and 1 means any failure.
        if (inPay) {
            Lhwl_Platform.PAY_STUTE = Lhwl_Platform.PAY_END;
            Lhwl_CallBack.getInstance().getCallBackListener().onPayResult(code);
        }
    }
}
