/*
 * OK sends the typed account to doForgetPwAccount. On ret 1 the data's uname, email and mobile go
 * to the choose step and this dialog closes; otherwise the msg shows and the dialog stays open.
 */
package com.valratec.mobile.dialog;

import android.view.View;
import android.widget.EditText;

import com.valratec.mobile.HttpRequestCallBack;
import com.valratec.mobile.Lhwl_ControlCenter;
import com.valratec.mobile.Lhwl_HttpRequestCenter;
import com.valratec.mobile.utils.UtilCom;

import org.json.JSONObject;

/** First step of the forgotten password: the account, whose bound email and mobile are fetched. */
public class Lhwl_ForgetpwAccountDialog extends BaseDialogFragment {
    private EditText tw_account_et;

    @Override
    public String getLayoutId() {
        return "layhwl_forgetpw_account";
    }

    @Override
    public void initView(View view) {
        tw_account_et = (EditText) view.findViewById(UtilCom.getIdByName(getActivity(), "id", "tw_account_et"));
        view.findViewById(UtilCom.getIdByName(getActivity(), "id", "tw_ok_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Lhwl_HttpRequestCenter.getInstance().doForgetPwAccount(tw_account_et.getText().toString(), new HttpRequestCallBack() {
                    @Override
                    public void httpRequestCallBackListener(String result) {
                        JSONObject json = Lhwl_ChangePsdDia.checkResult(mContext, result);
                        if (json != null) {
                            // optString gives an empty string for a missing email or mobile, which
                            // the choose screen treats as absent and hides that button.
                            JSONObject data = json.optJSONObject("data");
                            // uname comes from the server's answer, not from the typed field, and
                            // it is what the choose step forwards.
                            Lhwl_ControlCenter.getInstance().enterForgetPwChooseCenter(mContext, data.optString("uname"), data.optString("email"), data.optString("mobile"));
                            dismiss();
                        }
                    }
                });
            }
        });
    }
}
