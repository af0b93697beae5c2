/*
 * Sends the typed account and password to doRegister with the fixed third argument "1". The answer
 * runs through Lhwl_LoginDialog.loginAnswer with the typed password, so a new account is saved and
 * logged in the same way as a normal login. The terms link opens the shared big-text screen with
 * the key terms.
 */
package com.valratec.mobile.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.valratec.mobile.HttpRequestCallBack;
import com.valratec.mobile.Lhwl_ControlCenter;
import com.valratec.mobile.Lhwl_HttpRequestCenter;
import com.valratec.mobile.utils.UtilCom;

/**
 * Registers an account; the new account logs in and both this and the login screen close.
 */
public class Lhwl_RegisterDialog extends BaseDialogFragment {

    @Override
    public String getLayoutId() {
        return "layhwl_register_dialog";
    }

    @Override
    public void initView(View view) {
        final Activity act = getActivity();
        final EditText accountEt = (EditText) view.findViewById(UtilCom.getIdByName(act, "id", "tw_reg_account_et"));
        final EditText passwordEt = (EditText) view.findViewById(UtilCom.getIdByName(act, "id", "tw_reg_password_et"));
        view.findViewById(UtilCom.getIdByName(act, "id", "tw_reg_terms_tv")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Lhwl_ControlCenter.getInstance().showBigTextCommon("terms");
            }
        });
        view.findViewById(UtilCom.getIdByName(act, "id", "tw_reg_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captured before the request so loginAnswer saves what was typed, not what the
                // field holds when the answer arrives.
                final String p = passwordEt.getText().toString();
                Lhwl_HttpRequestCenter.getInstance().doRegister(accountEt.getText().toString(), p, "1", new HttpRequestCallBack() {
                    @Override
                    public void httpRequestCallBackListener(String result) {
                        // A non-null password keeps loginAnswer off the guest path, which would
                        // read pwd from the answer.
                        if (Lhwl_LoginDialog.loginAnswer(act, result, p)) {
                            dismiss();
                            // Removal by tag only finds the login screen if it was shown under
                            // twLoginDialog.
                            Lhwl_ControlCenter.getInstance().removeFragment(act, "twLoginDialog");
                        }
                    }
                });
            }
        });
    }
}
