/*
 * Offers two ways into customer service and holds two helpers that the kefu screens share. help
 * builds common parameters for an action, adds key/value pairs and sends them through doHelp. It
 * calls the OnHelpOk only when ret is 1; otherwise it shows msg, and a parse failure is only
 * logged. str looks up a string resource by name.
 */
package com.valratec.mobile.dialog.kefu;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.valratec.mobile.HttpParamsCommon;
import com.valratec.mobile.HttpRequestCallBack;
import com.valratec.mobile.Lhwl_ControlCenter;
import com.valratec.mobile.Lhwl_HttpRequestCenter;
import com.valratec.mobile.dialog.BaseDialogFragment;
import com.valratec.mobile.log.Log;
import com.valratec.mobile.statistics.util.ToastUtils;
import com.valratec.mobile.utils.UtilCom;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Customer service entry: online tickets or an email message. Also holds the helpers the other
 * customer-service screens share.
 */
public class Lhwl_KFChooseDialog extends BaseDialogFragment {
    private static final String TAG = Lhwl_KFChooseDialog.class.getSimpleName();

    interface OnHelpOk {
        /**
         * May throw JSONException; help catches it and logs the whole answer, so a malformed data
         * part is not shown to the user.
         */
        void onOk(JSONObject json) throws JSONException;
    }

    /** Sends one /issue action with key/value pairs; ok gets the answer when ret is 1, else its msg is shown. */
    static void help(final Activity act, String action, final OnHelpOk ok, String... kv) {
        HttpParamsCommon params = new HttpParamsCommon();
        params.createCommonParams(action);
        // kv is read in pairs: ("id", "7", "content", "hi") adds id=7 and content=hi. kv must have
        // an even length, since kv[i + 1] is read for every key.
        for (int i = 0; i < kv.length; i += 2) {
            params.addParam(kv[i], kv[i + 1]);
        }
        Lhwl_HttpRequestCenter.getInstance().doHelp(params, new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // optInt accepts both 1 and "1"; a missing ret gives 0 and counts as failure.
                    if (json.optInt("ret") == 1) {
                        ok.onOk(json);
                    } else {
                        ToastUtils.toastShow(act, json.optString("msg"));
                    }
                } catch (JSONException e) {
                    // Both a non-JSON answer and a JSONException thrown by ok end here, with a log
                    // line and no toast.
                    Log.e(TAG, "bad answer: " + result);
                }
            }
        });
    }

    static String str(Context ctx, String name) {
        // The name must exist as a string resource, because the looked-up id goes straight to
        // getString.
        return ctx.getString(UtilCom.getIdByName(ctx, "string", name));
    }

    @Override
    public String getLayoutId() {
        return "layhwl_kf_choose_dialog";
    }

    @Override
    public void initView(View view) {
        view.findViewById(UtilCom.getIdByName(getActivity(), "id", "tw_kf_online_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Lhwl_ControlCenter.getInstance().enterKFOnlineCenter(getActivity());
            }
        });
        view.findViewById(UtilCom.getIdByName(getActivity(), "id", "tw_kf_email_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The email screen gets an empty Bundle, so it starts with no arguments set.
                Lhwl_ControlCenter.getInstance().enterKFEmailDialog(getActivity(), new Bundle());
            }
        });
    }
}
