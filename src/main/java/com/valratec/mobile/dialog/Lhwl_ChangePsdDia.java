/*
 * On OK, the current user name and the old and new passwords go to doChangePsdPwd. After ret 1 the
 * new password is saved to preferences, the saved login list and any visitor entry are updated, a
 * toast shows and the dialog closes. checkResult, toastRes and codeSent are static helpers that
 * the other account screens call for server answers, resource toasts and code requests.
 */
package com.valratec.mobile.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.valratec.mobile.HttpRequestCallBack;
import com.valratec.mobile.Lhwl_ControlCenter;
import com.valratec.mobile.Lhwl_HttpRequestCenter;
import com.valratec.mobile.net.model.LoginInfo;
import com.valratec.mobile.net.status.Lhwl_UserInfo;
import com.valratec.mobile.statistics.util.ToastUtils;
import com.valratec.mobile.utils.ImageUtils;
import com.valratec.mobile.utils.UtilCom;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Changes the logged-in account's password; the saved password and saved-account list follow.
 * Also holds the answer check shared by the account management screens.
 */
public class Lhwl_ChangePsdDia extends BaseDialogFragment {
    private EditText tw_old_pwd_et, tw_new_pwd_et;

    @Override
    public String getLayoutId() {
        return "layhwl_change_psd";
    }

    @Override
    public void initView(View view) {
        tw_old_pwd_et = (EditText) view.findViewById(UtilCom.getIdByName(getActivity(), "id", "tw_old_pwd_et"));
        tw_new_pwd_et = (EditText) view.findViewById(UtilCom.getIdByName(getActivity(), "id", "tw_new_pwd_et"));
        view.findViewById(UtilCom.getIdByName(getActivity(), "id", "tw_ok_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is taken at click time and reused in the callback, so the saved entry
                // that gets updated is the one the change was sent for.
                final String user = Lhwl_UserInfo.getInstance().getUserName();
                final String newPwd = tw_new_pwd_et.getText().toString();
                Lhwl_HttpRequestCenter.getInstance().doChangePsdPwd(user, tw_old_pwd_et.getText().toString(), newPwd, new HttpRequestCallBack() {
                    @Override
                    public void httpRequestCallBackListener(String result) {
                        // A failed change writes nothing, since checkResult has already shown the
                        // server's msg.
                        if (checkResult(mContext, result) == null) {
                            return;
                        }
                        ImageUtils.setSharePreferences(mContext, "overssdk_password", newPwd);
                        LoginInfo info = new LoginInfo(user, newPwd);
                        Lhwl_ControlCenter.getInstance().updataLoginInfos(info);
                        Lhwl_ControlCenter.getInstance().isVisitorAccountModify(info);
                        toastRes(mContext, "tw_mg_pwd_changed");
                        dismiss();
                    }
                });
            }
        });
    }

    /** The answer when its ret is 1; otherwise its msg is shown and null returned. */
    static JSONObject checkResult(Context ctx, String result) {
        // Text that does not parse only prints a stack trace and returns null, with no toast.
        try {
            JSONObject json = new JSONObject(result);
            // ret is compared as text, so a numeric 1 and the string "1" both pass. For example,
            // {"ret":1} gives optString "1", while {"ret":0} shows its msg.
            if ("1".equals(json.optString("ret"))) {
                return json;
            }
            ToastUtils.toastShow(ctx, json.optString("msg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    static void toastRes(Context ctx, String name) {
        // Shows the string resource with the given name, looked up by name at call time.
        ToastUtils.toastShow(ctx, ctx.getString(UtilCom.getIdByName(ctx, "string", name)));
    }

    /** The answer to a request for a code: the code is on its way, or the server's msg. */
    static HttpRequestCallBack codeSent(final Context ctx) {
        return new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String result) {
                // On failure only checkResult's msg shows; on success tw_mg_code_sent is shown.
                if (checkResult(ctx, result) != null) {
                    toastRes(ctx, "tw_mg_code_sent");
                }
            }
        };
    }
}
