/*
 * The Google Play button hands the activity to showGoogleRecharge and closes at once. The web pay
 * button asks doGetOrderId for an order id for the same params. On ret 1 it opens PAY_WEB_URL with
 * that id in the web screen and closes; otherwise the server's msg shows and the dialog stays
 * open.
 */
package com.valratec.mobile.dialog;

import android.view.View;

import com.valratec.mobile.HttpRequestCallBack;
import com.valratec.mobile.Lhwl_ControlCenter;
import com.valratec.mobile.Lhwl_HttpRequestCenter;
import com.valratec.mobile.haiwai.Lhwl_CallBack;
import com.valratec.mobile.net.service.BaseService;
import com.valratec.mobile.statistics.util.ToastUtils;
import com.valratec.mobile.utils.UtilCom;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets the player pay the pending order (Lhwl_CallBack.twPayParams) through Google Play or the
 * server's web pay page.
 */
public class Lhwl_ChooseRechargeDialog extends BaseDialogFragment {

    @Override
    public String getLayoutId() {
        return "layhwl_choose_recharge_dialog";
    }

    @Override
    public void initView(View view) {
        view.findViewById(UtilCom.getIdByName(getActivity(), "id", "tw_google_pay_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Lhwl_CallBack.getInstance().showGoogleRecharge(getActivity());
                // Closes without waiting for the Google Play result.
                dismiss();
            }
        });
        view.findViewById(UtilCom.getIdByName(getActivity(), "id", "tw_web_pay_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Lhwl_HttpRequestCenter.getInstance().doGetOrderId(Lhwl_CallBack.getInstance().twPayParams, new HttpRequestCallBack() {
                    @Override
                    public void httpRequestCallBackListener(String result) {
                        try {
                            JSONObject json = new JSONObject(result);
                            if (json.optInt("ret") == 1) {
                                // data is read as text and parsed a second time to get orderID.
                                String orderID = new JSONObject(json.getString("data")).optString("orderID");
                                // For orderID 123, the page opened is PAY_WEB_URL?orderID=123.
                                Lhwl_ControlCenter.getInstance().showWebCommon(BaseService.PAY_WEB_URL + "?orderID=" + orderID);
                                dismiss();
                            } else {
                                ToastUtils.toastShow(mContext, json.optString("msg"));
                            }
                        } catch (JSONException e) {
                            // Text that is not JSON, or an answer with no data field, is only
                            // logged; no toast shows and the dialog stays open.
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }
}
