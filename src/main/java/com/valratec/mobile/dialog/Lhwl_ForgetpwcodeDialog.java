/*
 * Checks a password-reset code for the account passed in as uname. One button asks the server
 * (action getpwd_send_code) to send a code by the way argument, and the other sends the typed code
 * with getpwd_check_code. When the answer is accepted, data.sessionid is stored as the user token
 * before the reset screen opens, and this dialog then closes. uname is read once in initView,
 * while way is read again at each click.
 */
package com.valratec.mobile.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.valratec.mobile.HttpParamsCommon;
import com.valratec.mobile.HttpRequestCallBack;
import com.valratec.mobile.Lhwl_ControlCenter;
import com.valratec.mobile.Lhwl_HttpRequestCenter;
import com.valratec.mobile.net.service.BaseService;
import com.valratec.mobile.net.status.Lhwl_UserInfo;
import com.valratec.mobile.utils.UtilCom;

import org.json.JSONObject;

/**
 * Third step of the forgotten password: a code sent to the chosen way is checked; the reset
 * session it gives becomes the token that the password reset is sent with.
 */
public class Lhwl_ForgetpwcodeDialog extends BaseDialogFragment {
    /**
     * Holds the typed code; it is read only when the OK button is pressed.
     */
    private EditText tw_code_et;

    @Override
    public String getLayoutId() {
        return "layhwl_forgetpw_code";
    }

    @Override
    public void initView(View view) {
        // Captured final so both click handlers and the async callback use the same value; the
        // dialog must be opened with a Bundle holding uname, since getArguments is used without a
        // check.
        final String uname = getArguments().getString("uname");
        tw_code_et = (EditText) view.findViewById(UtilCom.getIdByName(getActivity(), "id", "tw_code_et"));
        view.findViewById(UtilCom.getIdByName(getActivity(), "id", "tw_send_code_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HttpParamsCommon params = new HttpParamsCommon();
                params.createCommonParams("getpwd_send_code");
                params.addParam("uname", uname);
                params.addParam("way", getArguments().getString("way"));
                // Each tap sends a new request, and the answer goes to the shared codeSent
                // callback rather than being handled here.
                Lhwl_HttpRequestCenter.getInstance().doRequestCommon(params, BaseService.BASE_URL, Lhwl_ChangePsdDia.codeSent(mContext));
            }
        });
        view.findViewById(UtilCom.getIdByName(getActivity(), "id", "tw_ok_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HttpParamsCommon params = new HttpParamsCommon();
                params.createCommonParams("getpwd_check_code");
                params.addParam("uname", uname);
                // The code is sent as typed, with no trimming or empty check; the server decides
                // whether it is valid.
                params.addParam("code", tw_code_et.getText().toString());
                Lhwl_HttpRequestCenter.getInstance().doRequestCommon(params, BaseService.BASE_URL, new HttpRequestCallBack() {
                    @Override
                    public void httpRequestCallBackListener(String result) {
                        // checkResult gives a JSONObject only for an answer it accepts; on null
                        // nothing else happens and the dialog stays open for another try.
                        JSONObject json = Lhwl_ChangePsdDia.checkResult(mContext, result);
                        if (json != null) {
                            // The token is set before the reset centre is entered, so the session
                            // from this answer is already in place when the reset step runs.
                            Lhwl_UserInfo.getInstance().setToken(json.optJSONObject("data").optString("sessionid"));
                            Bundle bundle = new Bundle();
                            // Only uname is passed on; the reset screen reads it to save the new
                            // login.
                            bundle.putString("uname", uname);
                            Lhwl_ControlCenter.getInstance().enterResetPasswordCenter(mContext, bundle);
                            dismiss();
                        }
                    }
                });
            }
        });
    }
}
