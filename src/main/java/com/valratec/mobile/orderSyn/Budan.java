/*
 * Stores orders as one JSON map from orderID to the order's fields, under a single preference key.
 * keepOrder adds or replaces an entry. startSynOrder starts one pay-notify request per entry and
 * deletes an entry only when its answer carries ret 1. Every read and write goes through
 * ImageUtils' preferences on Lhwl_BaseInfo.gContext.
 */
package com.valratec.mobile.orderSyn;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratec.mobile.HttpParamsCommon;
import com.valratec.mobile.log.Log;
import com.valratec.mobile.net.http.CommomCallBack;
import com.valratec.mobile.net.http.Lhwl_HttpRequest;
import com.valratec.mobile.net.http.Lhwl_HttpUtils;
import com.valratec.mobile.net.service.BaseService;
import com.valratec.mobile.net.status.Lhwl_BaseInfo;
import com.valratec.mobile.utils.ImageUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the paid orders whose verification (pay notify) did not reach the platform server, by
 * order id in the SDK's preferences, and resends them at startSynOrder until the server accepts each.
 */
public class Budan {
    private static final String TAG = "Budan";
    private static final String KEY = "overssdk_budan";
    private static Budan instance;

    public static Budan getInstance() {
        if (instance == null) {
            instance = new Budan();
        }
        return instance;
    }

    /**
     * Sends a paid order (orderID, productId, purchaseToken, purchaseData, signature) to the server.
     */
    public void notifyServer(Map<String, String> order, CommomCallBack callBack) {
        HttpParamsCommon base = new HttpParamsCommon();
        base.createCommonParams("notify");
        // The order's fields go in after the common parameters, so an order key with the same name
        // as a common parameter replaces it.
        base.getParams().putAll(order);
        Lhwl_HttpUtils.getInstance().post().url(BaseService.PAY_NOTIFY_URL).addMapParams(base.getParams()).build().execute(callBack);
    }

    /**
     * Any parse failure gives an empty object, whose optInt("ret") is 0, so the order counts as
     * not accepted and stays stored.
     */
    public static JSONObject answer(String data) {
        try {
            return new JSONObject(data);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public void keepOrder(Map<String, String> order) {
        Map<String, Map<String, String>> orders = read();
        // Orders are keyed by orderID, so keeping the same order again overwrites the entry rather
        // than adding a second one.
        orders.put(order.get("orderID"), order);
        save(orders);
    }

    /**
     * type is only logged. Orders stay stored until a success answer with ret 1 arrives for each
     * one.
     */
    public void startSynOrder(int type) {
        Map<String, Map<String, String>> orders = read();
        Log.i(TAG, "startSynOrder " + type + " orders=" + orders.keySet());
        for (final Map<String, String> order : orders.values()) {
            notifyServer(order, new CommomCallBack() {
                @Override
                public void onSucceed(String data, String externl, Lhwl_HttpRequest request) {
                    if (answer(data).optInt("ret") == 1) {
                        // Storage is read again here instead of reusing the map read before the
                        // loop, so changes made since then by other callbacks are not written over
                        // with an older copy.
                        Map<String, Map<String, String>> left = read();
                        left.remove(order.get("orderID"));
                        save(left);
                    }
                }

                @Override
                public void onFailure(int ret, String msg) {
                    // A failed request leaves the order stored for the next startSynOrder.
                    Log.i(TAG, "order " + order.get("orderID") + " not synced: " + msg);
                }
            });
        }
    }

    private Map<String, Map<String, String>> read() {
        String json = ImageUtils.getStringKeyForValue(Lhwl_BaseInfo.gContext.getApplicationContext(), KEY);
        Map<String, Map<String, String>> orders = new Gson().fromJson(json, new TypeToken<Map<String, Map<String, String>>>() {
        }.getType());
        // When nothing usable is stored, fromJson yields null and a new empty HashMap is returned,
        // so callers can always add to the result.
        return orders == null ? new HashMap<String, Map<String, String>>() : orders;
    }

    private void save(Map<String, Map<String, String>> orders) {
        ImageUtils.setSharePreferences(Lhwl_BaseInfo.gContext.getApplicationContext(), KEY, new Gson().toJson(orders));
    }
}
