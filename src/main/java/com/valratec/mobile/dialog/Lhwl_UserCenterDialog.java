/*
 * Shows the logged-in name and routes six buttons through one listener, keyed by resource entry
 * name, to the control centre's screens. The upgrade button is shown only when the stored visitor
 * account equals the current user name, so a guest who later logs in with another account does not
 * see it. The name and button state are set once, when initView runs.
 */
package com.valratec.mobile.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valratec.mobile.Lhwl_ControlCenter;
import com.valratec.mobile.net.status.Lhwl_UserInfo;
import com.valratec.mobile.utils.ImageUtils;
import com.valratec.mobile.utils.UtilCom;

/**
 * The user centre: the account logged in and the way to the account, gift and help screens.
 */
public class Lhwl_UserCenterDialog extends BaseDialogFragment {

    @Override
    public String getLayoutId() {
        return "layhwl_user_center_dialog";
    }

    @Override
    public void initView(View view) {
        final Activity act = getActivity();
        String name = Lhwl_UserInfo.getInstance().getUserName();
        TextView accountTv = (TextView) view.findViewById(UtilCom.getIdByName(act, "id", "tw_uc_account_tv"));
        // The user name is formatted into the tw_uc_account string resource.
        accountTv.setText(act.getString(UtilCom.getIdByName(act, "string", "tw_uc_account"), name));
        // Only the guest account made by the quick start can be upgraded.
        String visitor = ImageUtils.getStringKeyForValue(act, "overssdk_visitor_account");
        // For example, a visitor g123 with name g123 shows the button; an empty or missing
        // visitor, or name u1, hides it.
        view.findViewById(UtilCom.getIdByName(act, "id", "tw_uc_upgrade_btn"))
                .setVisibility(!TextUtils.isEmpty(visitor) && visitor.equals(name) ? View.VISIBLE : View.GONE);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Lhwl_ControlCenter center = Lhwl_ControlCenter.getInstance();
                // The case names must match the ones in the loop below; the upgrade case can only
                // be hit while its button is visible.
                switch (v.getResources().getResourceEntryName(v.getId())) {
                    case "tw_uc_changepsd_btn":
                        center.enterChangePsdCenter(act);
                        break;
                    case "tw_uc_email_btn":
                        center.enterBindEmailCenter(act);
                        break;
                    case "tw_uc_mobile_btn":
                        center.enterBindMobileCenter(act);
                        break;
                    case "tw_uc_upgrade_btn":
                        center.enterAccountUpgrade(act);
                        break;
                    case "tw_uc_gift_btn":
                        center.showGiftCenter();
                        break;
                    case "tw_uc_kf_btn":
                        center.showKF(act);
                        break;
                }
            }
        };
        // A hidden upgrade button still gets the listener but cannot be clicked while gone.
        for (String id : new String[]{"tw_uc_changepsd_btn", "tw_uc_email_btn", "tw_uc_mobile_btn", "tw_uc_upgrade_btn",
                "tw_uc_gift_btn", "tw_uc_kf_btn"}) {
            view.findViewById(UtilCom.getIdByName(act, "id", id)).setOnClickListener(listener);
        }
    }
}
