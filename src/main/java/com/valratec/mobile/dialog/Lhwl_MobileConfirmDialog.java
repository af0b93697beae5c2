/*
 * Binds a phone number in two requests. The send button asks for an SMS code using the current
 * user name, the typed number and the typed country code. The OK button sends only the typed code.
 * Success is judged by Lhwl_ChangePsdDia.checkResult, after which the bound message is shown and
 * the dialog closes; a failed answer leaves it open.
 */
package com.valratec.mobile.dialog;

import android.view.View;
import android.widget.EditText;

import com.valratec.mobile.HttpRequestCallBack;
import com.valratec.mobile.Lhwl_HttpRequestCenter;
import com.valratec.mobile.net.status.Lhwl_UserInfo;
import com.valratec.mobile.utils.UtilCom;

/** Binds a mobile number (with its country code) to the logged-in account with an SMS code. */
public class Lhwl_MobileConfirmDialog extends BaseDialogFragment {
    /**
     * Read at click time; none of the fields is checked for empty before sending.
     */
    private EditText tw_country_et, tw_mobile_et, tw_code_et;

    @Override
    public String getLayoutId() {
        return "layhwl_mobile_confirm";
    }

    @Override
    public void initView(View view) {
        tw_country_et = (EditText) view.findViewById(UtilCom.getIdByName(getActivity(), "id", "tw_country_et"));
        tw_mobile_et = (EditText) view.findViewById(UtilCom.getIdByName(getActivity(), "id", "tw_mobile_et"));
        tw_code_et = (EditText) view.findViewById(UtilCom.getIdByName(getActivity(), "id", "tw_code_et"));
        view.findViewById(UtilCom.getIdByName(getActivity(), "id", "tw_send_code_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arguments are the user name, mobile, country and then the shared code-sent
                // callback.
                Lhwl_HttpRequestCenter.getInstance().doBindMobileCode(Lhwl_UserInfo.getInstance().getUserName(), tw_mobile_et.getText().toString(), tw_country_et.getText().toString(), Lhwl_ChangePsdDia.codeSent(mContext));
            }
        });
        view.findViewById(UtilCom.getIdByName(getActivity(), "id", "tw_ok_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Lhwl_HttpRequestCenter.getInstance().doBindMobile(tw_code_et.getText().toString(), new HttpRequestCallBack() {
                    @Override
                    public void httpRequestCallBackListener(String result) {
                        // A non-null result from checkResult is the only sign of success used
                        // here.
                        if (Lhwl_ChangePsdDia.checkResult(mContext, result) != null) {
                            Lhwl_ChangePsdDia.toastRes(mContext, "tw_mg_bound");
                            dismiss();
                        }
                    }
                });
            }
        });
    }
}
