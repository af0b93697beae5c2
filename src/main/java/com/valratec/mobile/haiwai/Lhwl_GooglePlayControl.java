/*
 * Turns a Google sign-in result into an SDK login and caches the advertising ID. On success it
 * keeps the account, saves its id and a fixed token string to shared preferences, and posts them
 * to the server as a type "4" third-party login. A successful reply fills Lhwl_UserInfo, stores
 * the login type, starts the floating view, notifies the login listener, then sends AppsFlyer and
 * Adjust tracking. Failures at each stage end in a toast or a log line.
 */
package com.valratec.mobile.haiwai;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.valratec.mobile.HttpRequestCallBack;
import com.valratec.mobile.Lhwl_ControlCenter;
import com.valratec.mobile.Lhwl_HttpRequestCenter;
import com.valratec.mobile.Lhwl_Platform;
import com.valratec.mobile.floatView.Lhwl_FloatView;
import com.valratec.mobile.net.service.BaseService;
import com.valratec.mobile.net.status.Lhwl_UserInfo;
import com.valratec.mobile.statistics.util.ToastUtils;
import com.valratec.mobile.utils.ImageUtils;
import com.valratec.mobile.utils.UtilCom;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明:控制google play这块模块的登录业务逻辑
 *
 */
public class Lhwl_GooglePlayControl {
    String  TAG="Lhwl_GooglePlayControl";
    private Lhwl_GooglePlayControl() {
    }
    private static Lhwl_GooglePlayControl mInstance;
    /**
     * Counts every non-null sign-in result, success or failure, and is never reset here.
     */
    public int loginCount=0;
    /**
     * An empty value means the advertising ID has not been fetched yet.
     */
    private String GAID="";
    public String getGAid() {
        if (!TextUtils.isEmpty(GAID)){
            return GAID;
        }
        // If the fetch returns empty, the next call tries again instead of caching the empty
        // value.
        GAID = Lhwl_AdvertisingIdClient.doGoogleAdId();
        return GAID;
    }
    public static Lhwl_GooglePlayControl getInstance() {
        if (mInstance == null) {
            mInstance = new Lhwl_GooglePlayControl();
        }
        return mInstance;
    }
    private ProgressDialog loadingDialog = null;
    /**
     * 说明:handleSignInResult 登录返回
     *
     */
    public void handleSignInResult(GoogleSignInResult result) {
            if (result!=null){
                loginCount++;
                if (result.isSuccess()) {
                    account = result.getSignInAccount();
                    updateUI();
                } else {
                    /* 0 ==> SUCCESS
                     * 7 ==> NETWORK_ERROR
                     * 8 ==> INTERNAL_ERROR
                     * 10 ==> DEVELOPER_ERROR
                     * 12500 ==> SIGN_IN_FAILED
                     * 12501 ==> SIGN_IN_CANCELLED
                     * 12502 ==> SIGN_IN_CURRENTLY_IN_PROGRESS
                      */
                    if (result.getStatus().getStatusCode()==8){
                        // Only a code-8 failure that is the very first result calls
                        // fhwf_googlelogin(false). A later code 8 is only logged.
                        if (loginCount == 1){
                            Lhwl_Platform.getInstance().fhwf_googlelogin(false);
                        }

                    }else {
                        // Other codes show the login-failure text with the code appended, for
                        // example "...code=12501" for a cancelled sign-in.
                        String show_txt = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string","tw_loginfail"))+"code="+result.getStatus().getStatusCode();
                        ToastUtils.toastShow( UtilCom.getInfo().getActivity(),show_txt);
                    }
                    Log.w(TAG,"handleSignInResult result= faile loginCount="+loginCount+result.getStatus().getStatusMessage()+" "+result.getStatus().getStatusCode());

                }
            }else {
                // A null result changes nothing, loginCount included.
                Log.w(TAG,"handleSignInResult result= null ");
            }

    }


    /**
     * 说明:updateUI 保存google账号信息并登录
     *
     */
    public static GoogleSignInAccount account = null;
    /**
     * account must be non-null here; only a successful handleSignInResult sets it before calling
     * this.
     */
    public void updateUI() {
        String openid = account.getId();
        // The stored and sent token is this literal string, not a value taken from the account.
        String access_token = "token";
        ImageUtils.setSharePreferences(UtilCom.getInfo().getActivity(), "overssdk_google_uid", openid);
        ImageUtils.setSharePreferences(UtilCom.getInfo().getActivity(), "overssdk_google_token", access_token);
        autoLogin(openid, access_token);
    }


    /**
     * 说明: 自动登录
     *
     */
    public void autoLogin(final String openID, final String token) {
        // The body is the JSON from getOversLoginParam with the encrypted UDID, and "4" is the
        // same login type stored on success.
        Lhwl_HttpRequestCenter.getInstance().doThirdLogin(getOversLoginParam(openID, token, BaseService.encryptUDID()), "4", new HttpRequestCallBack() {
            @Override
            public void httpRequestCallBackListener(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Any ret other than 1 shows the server's msg. A missing key makes getString
                    // throw, which ends in the network-error toast below.
                    if (jsonObject.getInt("ret") == 1) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // An empty username stops the login before any user info is stored.
                        if (TextUtils.isEmpty(data.getString("username"))){
                            String show_txt = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string","tw_network_error"));
                            ToastUtils.toastShow( UtilCom.getInfo().getCtx(),show_txt);
                            return;
                        }
                        // sdkUserID is stored as both the uid and the third-party uid.
                        Lhwl_UserInfo.getInstance().setUid(data.getString("sdkUserID"));
                        Lhwl_UserInfo.getInstance().setUserName(data.getString("username"));
                        Lhwl_UserInfo.getInstance().setToken(data.getString("token"));
                        Lhwl_UserInfo.getInstance().setThirdUid(data.getString("sdkUserID"));//绑定账号用到第三方uid
                        Lhwl_UserInfo.getInstance().setType(data.getString("type"));
                        Lhwl_Platform.getInstance().setLoginType(UtilCom.getInfo().getActivity(), "4");
                        startFloatViewService(UtilCom.getInfo().getActivity());
                        // The user info is filled in first, so the listener receives a fully
                        // populated Lhwl_UserInfo.
                        Lhwl_CallBack.getInstance().getCallBackListener().onLoginResult(Lhwl_UserInfo.getInstance());
                        Lhwl_ControlCenter.getInstance().showLoginSuccessTip();
                          //打点appsFlyer [登录成功事件]
                        Lhwl_AppsFlyerControl.getInstance().onTrackLoginEvent(UtilCom.getInfo().getActivity());
                        Lhwl_ControlCenter.getInstance().upAdjustInfo(2);
                    } else {
                        ToastUtils.toastShow( UtilCom.getInfo().getCtx(), jsonObject.getString("msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    String show_txt = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string","tw_network_error"));
                    ToastUtils.toastShow( UtilCom.getInfo().getCtx(),show_txt);
                }
            }

        });
    }


    /**
     * 说明: 显示浮动窗口
     *
     */
    private void startFloatViewService(final Activity activity) {
        // Runs on the activity's UI thread, whatever thread the HTTP callback arrives on.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Lhwl_FloatView.getInstance().startFloatView(activity);
            }
        });
    }

    /**
     * 说明: 获取服务已登录的参数
     *
     */
    private String getOversLoginParam(String openId, String token, String uuid) {
        JSONObject jsonObject = new JSONObject();
        try {
            // A null openId makes org.json drop the key instead of storing null.
            jsonObject.put("openid", openId);
            jsonObject.put("access_token", token);
            jsonObject.put("uuid", uuid);
            // token_for_business is always sent as an empty string.
            jsonObject.put("token_for_business", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
    private void showProgressDialog(Activity context, String message) {
        // Keeps at most one dialog; a call made while one exists is ignored.
        if (loadingDialog != null){
            return;
        }
        loadingDialog = new ProgressDialog(context);
        loadingDialog.setIndeterminate(true);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setMessage(message);
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        loadingDialog.show();
    }
    private void hideProgressDialog(Activity context) {
        if(loadingDialog == null){
            return;
        }
        loadingDialog.dismiss();
        // Clearing the field lets the next show call create a fresh dialog.
        loadingDialog = null;
    }
}
