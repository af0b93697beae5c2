/*
 * The email and mobile arguments each show their button when present and hide it when empty.
 * Clicking one hands uname and the chosen way to enterForgetPwcodeCenter and closes this step.
 */
package com.valratec.mobile.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valratec.mobile.Lhwl_ControlCenter;
import com.valratec.mobile.utils.UtilCom;

/** Second step of the forgotten password: where the code goes, among the bound ways, masked. */
public class Lhwl_ForgetpwchooseDialog extends BaseDialogFragment {

    @Override
    public String getLayoutId() {
        return "layhwl_forgetpw_choose";
    }

    @Override
    public void initView(View view) {
        String email = getArguments().getString("email");
        String mobile = getArguments().getString("mobile");
        Button emailBtn = (Button) view.findViewById(UtilCom.getIdByName(getActivity(), "id", "tw_email_btn"));
        Button mobileBtn = (Button) view.findViewById(UtilCom.getIdByName(getActivity(), "id", "tw_mobile_btn"));
        if (TextUtils.isEmpty(email)) {
            emailBtn.setVisibility(View.GONE);
        } else {
            emailBtn.setText(getString(UtilCom.getIdByName(getActivity(), "string", "tw_mg_by_email"), email.replaceAll("^([^@]{0,2})[^@]*", "$1***")));
            choose(emailBtn, "email");
        }
        if (TextUtils.isEmpty(mobile)) {
            mobileBtn.setVisibility(View.GONE);
        } else {
            // Keeps the last four digits, so 13800001234 shows as ***1234; a number of four or
            // fewer digits shows whole after the ***.
            mobileBtn.setText(getString(UtilCom.getIdByName(getActivity(), "string", "tw_mg_by_mobile"), "***" + mobile.substring(Math.max(0, mobile.length() - 4))));
            choose(mobileBtn, "mobile");
        }
        // With neither way bound, both buttons are gone and the tip text becomes tw_mg_no_way.
        if (TextUtils.isEmpty(email) && TextUtils.isEmpty(mobile)) {
            ((TextView) view.findViewById(UtilCom.getIdByName(getActivity(), "id", "tw_tip_tv"))).setText(UtilCom.getIdByName(getActivity(), "string", "tw_mg_no_way"));
        }
    }

    /**
     * way is email or mobile; uname comes from this dialog's own arguments and is read at click
     * time.
     */
    private void choose(View button, final String way) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("uname", getArguments().getString("uname"));
                bundle.putString("way", way);
                Lhwl_ControlCenter.getInstance().enterForgetPwcodeCenter(mContext, bundle);
                dismiss();
            }
        });
    }
}
