/*
 * On OK, the typed name and password go to doAccountUpgrade along with the current uid.
 * checkResult shows the server's msg and stops unless ret is 1. On success the dialog keeps any
 * new session id and moves the saved login entry from the old user name to the new name and
 * password. It then renames the user, saves both values to preferences, shows a toast, tells the
 * game through onAccountUpgradeResult and closes.
 */
package com.valratec.mobile.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.valratec.mobile.HttpRequestCallBack;
import com.valratec.mobile.Lhwl_ControlCenter;
import com.valratec.mobile.Lhwl_HttpRequestCenter;
import com.valratec.mobile.haiwai.Lhwl_CallBack;
import com.valratec.mobile.net.model.LoginInfo;
import com.valratec.mobile.net.status.Lhwl_UserInfo;
import com.valratec.mobile.utils.ImageUtils;
import com.valratec.mobile.utils.UtilCom;

import org.json.JSONObject;

/** Turns the logged-in guest into an account with the name and password chosen here. */
public class Lhwl_AccountUpgradeDialog extends BaseDialogFragment {
    /**
     * Bound in initView and read only when OK is clicked.
     */
    private EditText tw_account_et, tw_pwd_et;

    @Override
    public String getLayoutId() {
        return "layhwl_account_upgrade";
    }

    @Override
    public void initView(View view) {
        tw_account_et = (EditText) view.findViewById(UtilCom.getIdByName(getActivity(), "id", "tw_account_et"));
        tw_pwd_et = (EditText) view.findViewById(UtilCom.getIdByName(getActivity(), "id", "tw_pwd_et"));
        view.findViewById(UtilCom.getIdByName(getActivity(), "id", "tw_ok_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String name = tw_account_et.getText().toString();
                final String pwd = tw_pwd_et.getText().toString();
                // The fields are not checked here; an empty name or password reaches the server,
                // whose msg is then shown.
                Lhwl_HttpRequestCenter.getInstance().doAccountUpgrade(name, pwd, Lhwl_UserInfo.getInstance().getUid(), new HttpRequestCallBack() {
                    @Override
                    public void httpRequestCallBackListener(String result) {
                        JSONObject json = Lhwl_ChangePsdDia.checkResult(mContext, result);
                        if (json == null) {
                            return;
                        }
                        JSONObject data = json.optJSONObject("data");
                        // Without a sessionid in data, the current token stays.
                        if (data != null && !TextUtils.isEmpty(data.optString("sessionid"))) {
                            Lhwl_UserInfo.getInstance().setToken(data.optString("sessionid"));
                        }
                        LoginInfo info = new LoginInfo(name, pwd);
                        // Must run before setUserName below, because it finds the saved entry by
                        // the old user name, which the rename replaces.
                        Lhwl_ControlCenter.getInstance().updataLoginInfosAccountAndPwd(Lhwl_UserInfo.getInstance().getUserName(), info);
                        // Only refreshes a visitor still saved under this name; the old guest name stays the visitor.
                        Lhwl_ControlCenter.getInstance().isVisitorAccountModify(info);
                        Lhwl_UserInfo.getInstance().setUserName(name);
                        // From here on, the preferences hold the new name and password.
                        ImageUtils.setSharePreferences(mContext, "overssdk_account", name);
                        ImageUtils.setSharePreferences(mContext, "overssdk_password", pwd);
                        Lhwl_ChangePsdDia.toastRes(mContext, "tw_mg_upgraded");
                        Lhwl_CallBack.getInstance().onAccountUpgradeResult();
                        dismiss();
                    }
                });
            }
        });
    }
}
