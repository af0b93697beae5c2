/*
 * The three request methods all hand the same callback to Lhwl_HttpRequestCenter, so a subclass
 * supplies onNext and picks which request to start.
 */
package com.valratec.mobile.net.service;

import android.content.Context;

import com.google.gson.Gson;
import com.valratec.mobile.HttpRequestCallBack;
import com.valratec.mobile.Lhwl_HttpRequestCenter;
import com.valratec.mobile.log.Log;
import com.valratec.mobile.statistics.util.ToastUtils;

import org.json.JSONObject;

import java.util.Map;

/**
 * One gift-centre request: a ret 1 answer is parsed into T and handed to onNext; any other
 * answer's msg is shown as a toast.
 */
public abstract class CommService<T> {
    private final Context mContext;
    /**
     * Gson parses the whole answer into this class, so its fields must match the answer's keys.
     */
    private final Class<T> mClazz;

    public CommService(Context context, Class<T> clazz, boolean isShowDialog, Map<String, String> params) {
        mContext = context;
        mClazz = clazz;
    }

    protected abstract void onNext(T response);

    public void postGift() {
        Lhwl_HttpRequestCenter.getInstance().doGiftCenter(callBack);
    }

    public void dogetGiftRecord() {
        Lhwl_HttpRequestCenter.getInstance().dogetGiftRecord(callBack);
    }

    public void doGetGiftData(String id) {
        Lhwl_HttpRequestCenter.getInstance().dogetGiftItem(id, callBack);
    }

    private final HttpRequestCallBack callBack = new HttpRequestCallBack() {
        @Override
        public void httpRequestCallBackListener(String result) {
            try {
                JSONObject json = new JSONObject(result);
                // optString turns a numeric 1 into "1", so ret counts as success whether the JSON
                // holds it as a number or a string.
                if ("1".equals(json.optString("ret"))) {
                    onNext(new Gson().fromJson(result, mClazz));
                } else {
                    ToastUtils.toastShow(mContext, json.optString("msg"));
                }
            } catch (Exception e) {
                // Answers that are not JSON or that Gson cannot map are only logged, with no
                // onNext and no toast; an exception thrown inside onNext also ends here.
                Log.e("CommService", "bad answer: " + result, e);
            }
        }
    };
}
