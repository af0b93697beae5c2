/*
 * Sends the new password with doForgetPwMailReset once both fields match; the request carries only
 * the password. On an accepted answer it saves the account from the uname argument with the new
 * password, both as preferences and in the saved list. It then shows a done message, closes and
 * opens the login screen.
 */
package com.valratec.mobile.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.valratec.mobile.HttpRequestCallBack;
import com.valratec.mobile.Lhwl_ControlCenter;
import com.valratec.mobile.Lhwl_HttpRequestCenter;
import com.valratec.mobile.net.model.LoginInfo;
import com.valratec.mobile.utils.ImageUtils;
import com.valratec.mobile.utils.UtilCom;

/** Last step of the forgotten password: the new password twice, then the login screen with it. */
public class Lhwl_ResetPasswordDialog extends BaseDialogFragment {
    /**
     * The two entries are compared as plain text before anything is sent.
     */
    private EditText tw_new_pwd_et, tw_new_pwd2_et;

    @Override
    public String getLayoutId() {
        return "layhwl_reset_password";
    }

    @Override
    public void initView(View view) {
        tw_new_pwd_et = (EditText) view.findViewById(UtilCom.getIdByName(getActivity(), "id", "tw_new_pwd_et"));
        tw_new_pwd2_et = (EditText) view.findViewById(UtilCom.getIdByName(getActivity(), "id", "tw_new_pwd2_et"));
        view.findViewById(UtilCom.getIdByName(getActivity(), "id", "tw_ok_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String pwd = tw_new_pwd_et.getText().toString();
                // Equal text is the only check, so two identical entries of any length, empty
                // included, pass to the request.
                if (!pwd.equals(tw_new_pwd2_et.getText().toString())) {
                    Lhwl_ChangePsdDia.toastRes(mContext, "tw_mg_pwd_differ");
                    return;
                }
                Lhwl_HttpRequestCenter.getInstance().doForgetPwMailReset(pwd, new HttpRequestCallBack() {
                    @Override
                    public void httpRequestCallBackListener(String result) {
                        // On a rejected answer nothing is saved and the dialog stays open.
                        if (Lhwl_ChangePsdDia.checkResult(mContext, result) == null) {
                            return;
                        }
                        // uname comes from the Bundle the code step passed when it opened this
                        // screen.
                        String uname = getArguments().getString("uname");
                        // Saved before showLogin, which opens the login screen filled with this
                        // account.
                        ImageUtils.setSharePreferences(mContext, "overssdk_account", uname);
                        ImageUtils.setSharePreferences(mContext, "overssdk_password", pwd);
                        Lhwl_ControlCenter.getInstance().updataLoginInfos(new LoginInfo(uname, pwd));
                        Lhwl_ChangePsdDia.toastRes(mContext, "tw_mg_reset_done");
                        dismiss();
                        // mContext is cast to Activity, so this dialog must be hosted by an
                        // Activity.
                        Lhwl_ControlCenter.getInstance().showLogin((Activity) mContext);
                    }
                });
            }
        });
    }
}
