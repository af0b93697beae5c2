/*
 * Builds the login screen from the saved account list and routes every button through one click
 * listener keyed by the view's resource entry name. The last-used account fills both fields, and
 * picking an entry from the toggled account list does the same. Account login, register and guest
 * quick start all end in loginAnswer. It checks ret, stores the account in the saved list, sets
 * login type 1 and hands the session to Lhwl_LoginControl.loginSuccess. The remember-box state is
 * written to a temp preference when the screen opens and on every change.
 */
package com.valratec.mobile.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;

import com.valratec.mobile.HttpRequestCallBack;
import com.valratec.mobile.Lhwl_ControlCenter;
import com.valratec.mobile.Lhwl_HttpRequestCenter;
import com.valratec.mobile.Lhwl_LoginControl;
import com.valratec.mobile.Lhwl_Platform;
import com.valratec.mobile.haiwai.Lhwl_FaceBookControl;
import com.valratec.mobile.net.model.LoginInfo;
import com.valratec.mobile.statistics.util.ToastUtils;
import com.valratec.mobile.utils.ImageUtils;
import com.valratec.mobile.utils.UtilCom;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The login screen: account login, saved accounts, the remember (auto-login) box, register,
 * forgotten password, guest quick start, Facebook and Google.
 */
public class Lhwl_LoginDialog extends BaseDialogFragment {

    /**
     * Read by login(); filled from the last saved account at open, or from the one picked in the
     * list.
     */
    private EditText accountEt, passwordEt;
    /**
     * Drop-down of saved account names; the more button toggles it, and a pick hides it.
     */
    private ListView accountLv;

    @Override
    public String getLayoutId() {
        return "layhwl_login_dialog";
    }

    @Override
    public void initView(View view) {
        final Activity act = getActivity();
        accountEt = (EditText) view.findViewById(UtilCom.getIdByName(act, "id", "tw_login_account_et"));
        passwordEt = (EditText) view.findViewById(UtilCom.getIdByName(act, "id", "tw_login_password_et"));
        // The same list feeds both the adapter names and the item click handler by position, so
        // the two stay in the same order.
        final List<LoginInfo> infos = Lhwl_ControlCenter.getInstance().getLoginInfos();
        // The returned entry's getters are called at once, so getLastLoginInfo must give a
        // non-null entry even when infos is empty.
        LoginInfo last = Lhwl_LoginControl.getLastLoginInfo(act, infos);
        accountEt.setText(last.getU());
        passwordEt.setText(last.getP());

        // loginSuccess copies this flag to overssdk_is_auto_login.
        CheckBox rememberCb = (CheckBox) view.findViewById(UtilCom.getIdByName(act, "id", "tw_login_remember_cb"));
        // Written at open as well as on change, so the preference matches the box even if the user
        // never touches it.
        ImageUtils.setSharePreferences(act, "overssdk_checkbox_stute_temp", rememberCb.isChecked());
        rememberCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ImageUtils.setSharePreferences(act, "overssdk_checkbox_stute_temp", isChecked);
            }
        });

        // Names are copied in list order, so adapter position i is infos.get(i).
        List<String> names = new ArrayList<String>();
        for (LoginInfo info : infos) {
            names.add(info.getU());
        }
        accountLv = (ListView) view.findViewById(UtilCom.getIdByName(act, "id", "tw_login_account_lv"));
        // The item layout is looked up by name; with this ArrayAdapter constructor its root must
        // be a TextView.
        accountLv.setAdapter(new ArrayAdapter<String>(act, UtilCom.getIdByName(act, "layout", "layhwl_account_item"), names));
        accountLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Both user and password come from the saved entry at the clicked position, then
                // the list closes.
                accountEt.setText(infos.get(position).getU());
                passwordEt.setText(infos.get(position).getP());
                accountLv.setVisibility(View.GONE);
            }
        });

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ids are resolved by name at runtime, so the cases match on the entry names
                // listed in the loop below rather than on fixed ids.
                switch (v.getResources().getResourceEntryName(v.getId())) {
                    case "tw_login_more_btn":
                        // Toggles: a visible list becomes gone, and any other state becomes
                        // visible.
                        accountLv.setVisibility(accountLv.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                        break;
                    case "tw_login_btn":
                        login(act);
                        break;
                    case "tw_login_register_btn":
                        Lhwl_Platform.getInstance().fhwf_Register(act);
                        break;
                    // The reset ends with showLogin, which then opens a new login screen filled
                    // with the new password.
                    case "tw_login_forget_tv":
                        dismiss();
                        Lhwl_Platform.getInstance().fhwf_EnterForgetPwdCenter(act);
                        break;
                    case "tw_login_guest_btn":
                        // Guest quick start passes null as the password, so loginAnswer takes the
                        // password from the answer and saves the guest pair.
                        Lhwl_HttpRequestCenter.getInstance().doFastreg(new HttpRequestCallBack() {
                            @Override
                            public void httpRequestCallBackListener(String result) {
                                // The dialog closes only on a successful answer; otherwise the
                                // toast from loginAnswer is shown and the screen stays.
                                if (loginAnswer(act, result, null)) {
                                    dismiss();
                                }
                            }
                        });
                        break;
                    // Facebook and Google report the login through their own flow.
                    case "tw_login_facebook_btn":
                        dismiss();
                        Lhwl_FaceBookControl.getInstance().loginFacebook(false);
                        break;
                    case "tw_login_google_btn":
                        dismiss();
                        Lhwl_Platform.getInstance().fhwf_googlelogin(false);
                        break;
                }
            }
        };
        // Each name needs a matching case above and a view with that id in the layout, since the
        // result of findViewById is used without a check.
        for (String name : new String[]{"tw_login_more_btn", "tw_login_btn", "tw_login_register_btn", "tw_login_forget_tv",
                "tw_login_guest_btn", "tw_login_facebook_btn", "tw_login_google_btn"}) {
            view.findViewById(UtilCom.getIdByName(act, "id", name)).setOnClickListener(listener);
        }
    }

    /**
     * Stops with a toast if either field is empty, otherwise sends doLogin. The typed password is
     * kept final because loginAnswer stores it, and the login answer is not read for a password.
     */
    private void login(final Activity act) {
        String u = accountEt.getText().toString();
        final String p = passwordEt.getText().toString();
        if (TextUtils.isEmpty(u) || TextUtils.isEmpty(p)) {
            ToastUtils.toastShow(act, act.getString(UtilCom.getIdByName(act, "string", "tw_login_empty")));
            return;
        }
        Lhwl_HttpRequestCenter.getInstance().doLogin(u, p, new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String result) {
                // On failure the dialog stays open so the user can correct the fields and retry.
                if (loginAnswer(act, result, p)) {
                    dismiss();
                }
            }
        });
    }

    /**
     * Handles a login, reg or fastreg answer (data is JSON text): on ret 1 the account is saved in
     * the list and logged in; otherwise the server's msg is shown. A null pwd means a guest quick
     * start, whose answer carries the new guest's password.
     */
    static boolean loginAnswer(Activity act, String result, String pwd) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // ret is read with optString, so both a numeric 1 and the text "1" pass; a missing ret
            // gives an empty string and counts as failure.
            if (!"1".equals(jsonObject.optString("ret"))) {
                ToastUtils.toastShow(act, jsonObject.optString("msg"));
                return false;
            }
            // data is JSON text rather than a nested object, so it is parsed a second time; a
            // missing data key throws and ends in the catch, returning false.
            JSONObject json = new JSONObject(jsonObject.getString("data"));
            String uname = json.getString("uname");
            // Guest path: for an answer with uname g123 and pwd abc, g123/abc is stored as the
            // visitor pair and then added to the saved list below.
            if (pwd == null) {
                pwd = json.getString("pwd");
                ImageUtils.setSharePreferences(act, "overssdk_visitor_account", uname);
                ImageUtils.setSharePreferences(act, "overssdk_visitor_password", pwd);
            }
            Lhwl_ControlCenter.getInstance().updataLoginInfos(new LoginInfo(uname, pwd));
            // Login type "1" is set for all three account-based ways that use this method.
            Lhwl_Platform.getInstance().setLoginType(act, "1");
            Lhwl_LoginControl.getInstance().loginSuccess(act, json.getString("uid"), uname, pwd, json.getString("sessionid"), json.getString("type"));
            return true;
        } catch (JSONException e) {
            // A parse failure returns false with no toast, so the caller leaves its dialog open.
            e.printStackTrace();
            return false;
        }
    }
}
