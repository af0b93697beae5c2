/*
 * A singleton facade through which a host game drives SDK setup, login, payment, role reporting
 * and activity-result routing, mostly by delegating to other singletons such as the control
 * center, the callback hub, the Facebook and Google controllers, billing and the float view.
 * Static and instance fields carry state across calls. CTRL_TYPE decides which handler receives
 * onActivityResult, GETORDER_STATU blocks a second order, isAPPinit gates login and account
 * switching, and iAutoLogincount caps automatic logins. fhwf_InitSDK has to come first: it
 * registers the host listener, creates the Google login helper and schedules the control center's
 * init. fhwf_OnDestroy clears isAPPinit, so later login calls trigger init again.
 */
package com.valratec.mobile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.valratec.mobile.activity.Lhwl_LoginGooglePlay;
import com.valratec.mobile.base.Lhwl_AppInfo;
import com.valratec.mobile.base.Lhwl_CommonFunctionUtils;
import com.valratec.mobile.billing.GooglePlay;
import com.valratec.mobile.camearAndphoto.CamearPhotoControl;
import com.valratec.mobile.floatView.Lhwl_FloatView;
import com.valratec.mobile.haiwai.Lhwl_CallBack;
import com.valratec.mobile.haiwai.Lhwl_FaceBookControl;
import com.valratec.mobile.haiwai.Lhwl_FaceBookGameRequestDialog;
import com.valratec.mobile.haiwai.Lhwl_FaceBookShareControl;
import com.valratec.mobile.haiwai.Lhwl_FirebaseControl;
import com.valratec.mobile.haiwai.Lhwl_GooglePlayControl;
import com.valratec.mobile.log.Log;
import com.valratec.mobile.net.model.Lhwl_PayParams;
import com.valratec.mobile.net.model.Lhwl_UserExtraData;
import com.valratec.mobile.net.status.Lhwl_BaseInfo;
import com.valratec.mobile.net.status.Lhwl_UserInfo;
import com.valratec.mobile.orderSyn.Budan;
import com.valratec.mobile.permission.PermissionApply;
import com.valratec.mobile.service.AdvanceLoadX5Service;
import com.valratec.mobile.statistics.util.Util;
import com.valratec.mobile.utils.ImageUtils;
import com.valratec.mobile.utils.IsFastClickUtils;
import com.valratec.mobile.utils.TwSPUtils;
import com.valratec.mobile.utils.UtilCom;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;

/**
 * Public entry point of the SDK; every host call passes through the one instance returned by
 * getInstance, except the static constants and flags that other code reads directly.
 */
public class Lhwl_Platform {

    /**
     * Orientation codes; this class passes the int given to fhwf_SetScreenOrientation on to the
     * control center unchanged.
     */
    final public static int SCREEN_ORIENTATION_PORTRAIT = 0;
    final public static int SCREEN_ORIENTATION_LANDSCAPE = 1;
    final public static int SCREEN_ORIENTATION_AUTO = 2;
    public final static int SCREEN_CAPTURE = 99;

    /**
     * Created by the first getInstance call and kept for the life of the process.
     */
    private static Lhwl_Platform commplatform = null;

    /**
     * Only read and written through isFaceBook and setFaceBook in this class.
     */
    private boolean isFaceBook = false;
    private Dialog mDialog = null;
    private String version = "this SDK version is V1.0.0";

    /**
     * Replaced on every fhwf_SubmitExtendData call, even when no user is logged in, because the
     * assignment comes before the uid check.
     */
    public Lhwl_UserExtraData mExtraData = new Lhwl_UserExtraData();

    public boolean isOpenFloatView = false;

    public static int sdkType = 1;
    public static int tongJiType = 1;

    private String TAG = "Twplatform";

    public boolean isAPPinit = false;
    public boolean isEventTrack = true;

    /**
     * Static selector for fhwf_OnActivityResult; -1 matches none of the routed kinds, and
     * fhwf_googlelogin sets it to CTRL_GOOGLELOGIN.
     */
    public static int CTRL_TYPE = -1;
    public static final int CTRL_PAY = 1;
    public static final int CTRL_LOGIN = 2;

    public static final int CTRL_FACEBOOK = 10;
    public static final int CTRL_GOOGLELOGIN = 11;
    public static final int CTRL_FACEBOOK_GAMEREQUEST = 30;


    /**
     * These codes are compared with CTRL_TYPE, not with the requestCode, when results are routed.
     */
    public static final int CODE_CAMERA_REQUEST = 21;
    public static final int CODE_GALLERY_REQUEST = 22;
    public static final int CODE_RESULT_REQUEST = 23;
    public int giftLevel = 1;

    public boolean isOpenAppsFLyer = true;
    // 防止重复下单
    public static int GETORDER_STATU;
    /**
     * fhwf_Pay places an order only while GETORDER_STATU differs from GETORDER_BEGIN, starting
     * from the default 0, and sets it to GETORDER_BEGIN before calling doPay; this class never
     * sets it back.
     */
    final public static int GETORDER_BEGIN = 3;
    final public static int GETORDER_END = 4;
    public static int PAY_STUTE = -2;
    final public static int PAY_BEGIN = 5;
    final public static int PAY_END = 6;
    /**
     * Created by fhwf_InitSDK; fhwf_googlelogin goes through Lhwl_LoginGooglePlay.getInstent()
     * rather than this field.
     */
    Lhwl_LoginGooglePlay loginGooglePlay;

    /**
     * Private so that the only way to get an instance is getInstance.
     */
    private Lhwl_Platform() {

    }


    /**
     * Lazy creation: the first call builds the instance and later calls return the same object.
     */
    public static Lhwl_Platform getInstance() {
        if (commplatform == null) {
            commplatform = new Lhwl_Platform();
        }
        return commplatform;
    }

    public void twInitFacebook(Activity activity) {
        Lhwl_FaceBookControl.getInstance().initFaceBook(activity);
    }

    public boolean isFaceBook() {
        return isFaceBook;
    }

    public void setFaceBook(boolean facebook) {
        isFaceBook = facebook;
    }


    /**
     * SDK接入 声明1：
     * 初始化SDK
     *
     * @param activity 必须是Activity或者Activity子类
     */
    public void fhwf_InitSDK(final Activity activity, Lhwl_CallBack.TwCallBackListener callBackListener) {
        // Device id and login control are set up before any event tracking or app info is sent.
        UtilCom.setIMEI(activity);
        Lhwl_LoginControl.getInstance().init(activity);

        // The install event fires unless the stored "overssdk_install" value is exactly "1"; an
        // empty value or any other value, such as "0", tracks it again.
        String overssdk_install = ImageUtils.getStringKeyForValue(activity, "overssdk_install");
        if (TextUtils.isEmpty(overssdk_install) || !overssdk_install.equals("1")) {
            Lhwl_ControlCenter.getInstance().eventTrack(activity, "install");
        }


        // App id, key and version reach the control center before the host listener is registered.
        initAppInfo(activity);


        loginGooglePlay = new Lhwl_LoginGooglePlay(activity);


        // Registers the host listener; onInitResult further down reports to it right away, before
        // the delayed doInit has run.
        Lhwl_CallBack.getInstance().setOversCallback(activity, callBackListener);
        // The X5 core is pre-initialised only when it is not yet initialised, and the service then
        // preloads it.
        if (!QbSdk.isTbsCoreInited()) {
            QbSdk.preInit(activity, null);// 预初始化X5内核，不设回调
        }
        activity.startService(new Intent(activity, AdvanceLoadX5Service.class));    //预加载x5内核
        UtilCom.setIsOpenBuglyLog(false);

        // Google billing is set up during init, so payment and the purchase consumption in
        // fhwf_SubmitExtendData depend on fhwf_InitSDK having run.
        GooglePlay.getInstance().initGoogle(activity);
        Lhwl_CallBack.getInstance().onInitResult();

        Lhwl_BaseInfo.paramOut();

        // new Handler() binds to the calling thread's Looper, so this method needs a thread that
        // has one, such as the main thread; doInit runs 500 ms later.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Lhwl_ControlCenter.getInstance().doInit(activity);
                Log.i(TAG, "init success");
            }
        }, 500);
    }


    /**
     * Stores the login type that fhwf_chooselogin reads back: "1" or "2" uses stored account and
     * password, "3" Facebook, "4" Google, and anything else shows the login flow.
     */
    public void setLoginType(Activity activity, String type) {
        ImageUtils.setSharePreferences(activity, "overssdk_type", type);

    }

    public void setLijihaopingType(Activity activity, String type) {
        ImageUtils.setSharePreferences(activity, "share_liji_haoping", type);

    }

    /**
     * Builds app info from manifest meta-data; the id is read as an int and turned into text, and
     * if a lookup returns null, appending "" yields the text "null" rather than null.
     */
    public void initAppInfo(Activity activity) {
        Lhwl_AppInfo appInfo = new Lhwl_AppInfo();
        appInfo.setActivity(activity);
        appInfo.setCtx(activity);
        appInfo.setAppId(Util.getIntFromMateData(activity, "FF_APP_ID") + "");
        appInfo.setAppKey(Util.getStringFromMateData(activity, "FF_APP_KEY") + "");
        appInfo.setSdkVersion(Util.getStringFromMateData(activity, "BUGLY_APP_VERSION") + "");

        Lhwl_ControlCenter.getInstance().inital(appInfo);
    }

    public void fhwf_SetScreenOrientation(int orientation) {
        Lhwl_ControlCenter.getInstance().setScreenOrientation(orientation);
    }

    /**
     * Rejects calls that come within 500 ms of the previous one, then needs a logged-in uid; it
     * fills in user name, game id and the "Android" platform before the order guard.
     */
    public void fhwf_Pay(Activity activity, Lhwl_PayParams twPayParams) {
        if (IsFastClickUtils.isFastClick(500L)) {
            android.util.Log.e(TAG, "twPay多次点击，返回...................");
            return;
        }

        if (!TextUtils.isEmpty(Lhwl_UserInfo.getInstance().getUid())) {
            twPayParams.setUserName(Lhwl_UserInfo.getInstance().getUserName());
            twPayParams.setGameId(Lhwl_BaseInfo.gAppId);
            twPayParams.setPlat("Android");

            // First call: status 0 differs from GETORDER_BEGIN (3), so it becomes 3 and doPay
            // runs; a second call while it is still 3 only shows the "tw_donot_order" toast.
            if (GETORDER_STATU != GETORDER_BEGIN) {
                GETORDER_STATU = GETORDER_BEGIN;
                Lhwl_CallBack.getInstance().doPay(activity, twPayParams);
            } else {

                Toast.makeText(activity, activity.getString(UtilCom.getIdByName(activity, "string", "tw_donot_order")), Toast.LENGTH_SHORT).show();

            }
            // Logged whether or not the order guard let the payment through.
            android.util.Log.i(TAG, "params.getPruductId()  :  " + twPayParams.getPruductId());
        } else {
            Toast.makeText(activity, activity.getString(UtilCom.getIdByName(activity, "string", "tw_please_login")), Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Logout through the callback hub; fhwf_chooselogin passes an Activity, so Java overload
     * resolution picks this overload over the Context one.
     */
    public void fhwf_Logout(Activity activity) {
        android.util.Log.v("twplatform", "fhwf_Logout  1");
        Lhwl_CallBack.getInstance().logout(activity);
    }

    /**
     * Writes the float view's type field directly, with no validation of the value.
     */
    public void setsmallFloatType(int floatViewType) {
        android.util.Log.v("twplatform", "fhwf_Logout  1");
        Lhwl_FloatView.getInstance().smillFloatType = floatViewType;
    }

    /**
     * Logout through the control center, with a listener for the result.
     */
    public void fhwf_Logout(Context activity, OversCallBackListener.OnCallbackListener callbackListener) {


        Lhwl_ControlCenter.getInstance().logout(activity, callbackListener);
    }

    public void fhwf_Register(Context activity) {


        Lhwl_ControlCenter.getInstance().register(activity);

    }

    /**
     * Counts automatic login attempts made through fhwf_chooselogin; this class never resets it,
     * so from the third automatic call on, the login flow is shown instead.
     */
    public int iAutoLogincount = 0;

    public boolean fhwf_IsAutoLogin(Context activity) {

        return Lhwl_ControlCenter.getInstance().isAutoLogin(activity);

    }

    /**
     * The 300 ms debounce returns only when isAutoLogin is true; a manual call always gets past
     * it.
     */
    public void fhwf_chooselogin(final Activity context, final boolean isAutoLogin) {
        if (IsFastClickUtils.isFastClick(300L) && isAutoLogin) {
            android.util.Log.e(TAG, "多次点击，返回...................");
            return;
        }
        // Before init completes, the call shows a tip, starts doInit and returns, so the host has
        // to call again afterwards.
        if (!isAPPinit) {
            Toast.makeText(context, (context.getString(UtilCom.getIdByName(context, "string", "tw_init_tip"))), Toast.LENGTH_SHORT).show();
            Lhwl_ControlCenter.getInstance().doInit(context);
            return;
        }


        if (context != null) {
            // The rest runs on the UI thread because it shows toasts and dialogs and updates the
            // shared activity.
            context.runOnUiThread(new Runnable() {
                public void run() {

                    // Points the shared app info and the control center at the current activity,
                    // since later steps use UtilCom.getInfo().getActivity().
                    UtilCom.getInfo().setActivity(context);
                    UtilCom.getInfo().setCtx(context);
                    Lhwl_ControlCenter.getInstance().setContext(context);

                    //申请权限
                    if (!PermissionApply.getInstance().checkSDkMustP(context)) {
                        // When required permissions are missing, they are requested and login
                        // stops; it is not resumed here.
                        PermissionApply.getInstance().checkAll(context);

                        return;
                    }
                    if (UtilCom.getInfo() != null) {

                        // The event is tracked before the double-click and network checks, so it
                        // is recorded even for attempts that stop there.
                        Lhwl_ControlCenter.getInstance().eventTrack(context, "page_plat_success");
                        if (Util.isFastDoubleClick(context)) {
                            return;
                        }

                        /*检测网络连接状况*/
                        if (!Lhwl_CommonFunctionUtils.isNetWorkAvailable(context)) {
                            // With no network the call returns without any message from this
                            // method.
                            return;
                        }

                        // 将以前的账号注销
                        fhwf_Logout(context);

                        // 自动登录次数未超限时按上次的登录方式登录，否则弹出登录界面
                        if (isAutoLogin && (iAutoLogincount < 2)) {
                            // The counter goes up before the attempt, whatever its outcome; for
                            // example, calls 1 and 2 try auto login and call 3 shows the login
                            // flow.
                            iAutoLogincount++;
                            String login_type = ImageUtils.getStringKeyForValue(context, "overssdk_type");
                            if (login_type.equals("1") || login_type.equals("2")) {
                                String user = Lhwl_ControlCenter.getInstance().getAccount(context);
                                String password = ImageUtils.getStringKeyForValue(context, "overssdk_password");
                                try {
                                    // If either stored account or password is empty, the login
                                    // flow is shown instead of auto login.
                                    if (TextUtils.isEmpty(user) || TextUtils.isEmpty(password)) {
                                        fhwf_showChooseLoginDialog(context);
                                    } else {
                                        Lhwl_ControlCenter.getInstance().userAutologin(context, user, password, true);
                                    }
                                } catch (Throwable e) {
                                    // Errors are only printed; no fallback login flow is shown.
                                    e.printStackTrace();
                                }
                            } else if (login_type.equals("3")) {

                                // Type "3": Facebook login with auto-login set to true.
                                Lhwl_FaceBookControl.getInstance().loginFacebook(true);
                            } else if (login_type.equals("4")) {

                                // Google's login counter is reset before each automatic Google
                                // login.
                                Lhwl_GooglePlayControl.getInstance().loginCount = 0;
                                fhwf_googlelogin(true);
                            } else {
                                // Unknown or empty type falls back to the login flow on the shared
                                // activity.
                                fhwf_showChooseLoginDialog(UtilCom.getInfo().getActivity());
                            }
                        } else {
                            // Reached for manual calls, or once two automatic attempts have been
                            // used.
                            fhwf_showChooseLoginDialog(UtilCom.getInfo().getActivity());
                        }


                    }
                }
            });
        } else {
            // Logged when the activity is null and nothing else happens.
            Log.i(TAG, "fhwf_chooselogin content null");
        }
    }

    /**
     * 渠道登录界面
     */
    public void fhwf_showChooseLoginDialog(Activity context) {

        // Null activity returns silently; otherwise it hands off to fhwf_Login, which checks the
        // network and starts the callback hub's login.
        if (context == null) {
            return;
        }

        getInstance().fhwf_Login(context);

    }


    /**
     * Sets CTRL_TYPE so that fhwf_OnActivityResult sends the sign-in result to the Google handler,
     * and removes the float view first.
     */
    public void fhwf_googlelogin(boolean isAutoLogin) {


        CTRL_TYPE = CTRL_GOOGLELOGIN;

        if (Lhwl_FloatView.getInstance() != null) {
            Lhwl_FloatView.getInstance().onDestroyFloatView();
        }

        // Automatic mode reuses the stored Google uid and token when both are present; if either
        // is empty, interactive sign-in starts instead.
        if (isAutoLogin) {
            String  _uid = ImageUtils.getStringKeyForValue(UtilCom.getInfo().getActivity(), "overssdk_google_uid");
            String  _token = ImageUtils.getStringKeyForValue(UtilCom.getInfo().getActivity(), "overssdk_google_token");
            if (TextUtils.isEmpty(_uid) || TextUtils.isEmpty(_token)) {
                Lhwl_LoginGooglePlay.getInstent().login();

            } else {
                Lhwl_GooglePlayControl.getInstance().autoLogin(_uid, _token);
            }

        } else {
            Lhwl_LoginGooglePlay.getInstent().login();
        }
    }


    /**
     * Same debounce and init gate as fhwf_chooselogin, then the switch is handed to the callback
     * hub.
     */
    public void fhwf_switchAccount(Activity activity) {
        if (IsFastClickUtils.isFastClick(300L)) {
            android.util.Log.e(TAG, "多次点击，返回...................");
            return;
        }

        if (!isAPPinit) {
            Toast.makeText(activity, (activity.getString(UtilCom.getIdByName(activity, "string", "tw_init_tip"))), Toast.LENGTH_SHORT).show();
            Lhwl_ControlCenter.getInstance().doInit(activity);
            return;
        }

        Lhwl_CallBack.getInstance().onSwitchAccountResult(activity);
    }


    /**
     * Returns silently when there is no network; the null check runs only after the network check.
     */
    public void fhwf_Login(Activity activity) {
        //检测网络连接状况
        if (!Lhwl_CommonFunctionUtils.isNetWorkAvailable(activity)) {
            return;
        }

        if (activity == null) {
            android.util.Log.e(TAG, "activity. null");
            return;
        }

        Lhwl_CallBack.getInstance().oversLogin(activity);

    }


    /**
     * Passes url, title and message to the Facebook share controller unchanged.
     */
    public void fhwf_FBsharelink(Activity activity, String url, String title, String message) {
        Lhwl_FaceBookShareControl.getInstance().sharelink(activity, url, title, message);
    }

    public void fhwf_showFacebookGroup() {
        Lhwl_ControlCenter.getInstance().requestFacebookGroup();
    }

    public void fhwf_EnterForgetPwdCenter(Context activity) {
        Lhwl_ControlCenter.getInstance().enterForgetPwAccountCenter(activity);
    }

    /**
     * Records role data for the logged-in user: it persists role and server fields, uploads them,
     * consumes pending in-app purchases, sets crash-report and analytics user data, and starts
     * order sync.
     */
    public void fhwf_SubmitExtendData(Lhwl_UserExtraData userExtraData) {
        mExtraData = userExtraData;

        if (!TextUtils.isEmpty(Lhwl_UserInfo.getInstance().getUid())) {
            Log.i(TAG, "dataType : " + userExtraData.getDataType());

            // 储存角色信息
            if (userExtraData.getRoleId() != null) {
                // A null role id or name removes the stored key instead of keeping an old value.
                TwSPUtils.put(Lhwl_BaseInfo.gContext.getApplicationContext(), "roleId", userExtraData.getRoleId());
            } else {
                TwSPUtils.remove(Lhwl_BaseInfo.gContext.getApplicationContext(), "roleId");
            }

            if (userExtraData.getRoleName() != null) {
                TwSPUtils.put(Lhwl_BaseInfo.gContext.getApplicationContext(), "roleName", userExtraData.getRoleName());
            } else {
                TwSPUtils.remove(Lhwl_BaseInfo.gContext.getApplicationContext(), "roleName");
            }

            // Server id 0 counts as absent and removes "serverId".
            if (userExtraData.getServerId() != 0) {
                TwSPUtils.put(Lhwl_BaseInfo.gContext.getApplicationContext(), "serverId", userExtraData.getServerId());
            } else {
                TwSPUtils.remove(Lhwl_BaseInfo.gContext.getApplicationContext(), "serverId");
            }


            if (userExtraData.getServerName() != null) {
                TwSPUtils.put(Lhwl_BaseInfo.gContext.getApplicationContext(), "serverName", userExtraData.getServerName());
            } else {
                TwSPUtils.remove(Lhwl_BaseInfo.gContext.getApplicationContext(), "serverName");
            }

            // Upload uses the data type from the host, with the literal "1" as the third argument.
            Lhwl_ControlCenter.getInstance().
                    upDataToServer(userExtraData.getDataType(),
                            Lhwl_BaseInfo.gAppId,
                            "1",
                            userExtraData.getServerId(),
                            userExtraData.getServerName(),
                            Lhwl_UserInfo.getInstance().getUid(),
                            userExtraData.getRoleId(),
                            userExtraData.getRoleName(),
                            userExtraData.getRoleLevel(),
                            userExtraData.getMoneyNum());
            // Pending Google in-app purchases are consumed each time role data is submitted.
            GooglePlay.getInstance().consumeAsyncInApp();
            // "1".equals keeps this check false when isopen_bugly is null.
            if ("1".equals(Lhwl_BaseInfo.isopen_bugly)) {
                CrashReport.setUserId("uid=" + Lhwl_UserInfo.getInstance().getUid() + " roleid=" + userExtraData.getRoleId() + " rolename= " + userExtraData.getRoleName());
            }

            android.util.Log.i(TAG, "1ISOPENBUG=" + Lhwl_BaseInfo.isopen_bugly);

            // Starts order sync with argument 1 after role data is in place.
            Budan.getInstance().startSynOrder(1);

            Lhwl_FirebaseControl.getInstance().setUserId(Lhwl_UserInfo.getInstance().getUid());
            Lhwl_FirebaseControl.getInstance().setUserProperty("roleid", userExtraData.getRoleId());
            Lhwl_FirebaseControl.getInstance().setUserProperty("rolename", userExtraData.getRoleName());
            // Role level is sent to Firebase as text, so level 12 becomes "12".
            Lhwl_FirebaseControl.getInstance().setUserProperty("rolelevel", userExtraData.getRoleLevel() + "");
        }
    }

    /**
     * Debounced by 300 ms, null-checked, then run on the UI thread; it shows the user center only
     * when a uid exists, and otherwise a login toast.
     */
    public void fhwf_showUserCenter(final Activity context) {
        if (IsFastClickUtils.isFastClick(300L)) {
            android.util.Log.e(TAG, "多次点击，返回...................");
            return;
        }

        if (context == null) {
            android.util.Log.e(TAG, "context. null");
            return;
        }

        context.runOnUiThread(new Runnable() {
            public void run() {
                if (!TextUtils.isEmpty(Lhwl_UserInfo.getInstance().getUid())) {
                    Lhwl_ControlCenter.getInstance().showUserCenter(context);
                } else {
                    String msg = context.getString(UtilCom.getIdByName(context, "string", "tw_please_login"));
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Same guard pattern as fhwf_showUserCenter, but it opens customer service through showKF.
     */
    public void fhwf_showCustomerService(final Activity context) {
        if (IsFastClickUtils.isFastClick(300L)) {
            android.util.Log.e(TAG, "多次点击，返回...................");
            return;
        }

        if (context == null) {
            android.util.Log.e(TAG, "context. null");
            return;
        }

        context.runOnUiThread(new Runnable() {
            public void run() {
                if (!TextUtils.isEmpty(Lhwl_UserInfo.getInstance().getUid())) {
                    Lhwl_ControlCenter.getInstance().showKF(context);
                } else {
                    String msg = context.getString(UtilCom.getIdByName(context, "string", "tw_please_login"));
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Starts the float view on the UI thread; context is not null-checked.
     */
    public void fhwf_startFloatViewService(final Activity context) {
        context.runOnUiThread(new Runnable() {
            public void run() {
                Lhwl_FloatView.getInstance().startFloatView(context);
            }
        });
    }

    /**
     * Configuration changes are accepted and ignored.
     */
    public void fhwf_OnConfigurationChanged(Configuration newConfig) {

    }

    /**
     * Clearing isAPPinit makes the next login or account switch show the init tip and run doInit
     * again.
     */
    public void fhwf_OnDestroy(Activity activity) {
        Lhwl_FloatView.getInstance().onDestroyFloatView();
        GooglePlay.getInstance().onDestroy(activity);
        getInstance().isAPPinit = false;
    }

    /**
     * This hook, like the pause, restart, resume, save-state and stop hooks below, does nothing,
     * so calling them has no effect.
     */
    public void fhwf_OnNewIntent(Intent intent) {
    }

    public void fhwf_OnPause(Activity activity) {

    }

    public void fhwf_OnRestart() {

    }

    /**
     * Routing: CTRL_PAY drops the result; otherwise CTRL_GOOGLELOGIN or a requestCode equal to
     * RC_SIGN_IN goes to Google sign-in. For example, CTRL_TYPE 10 with another requestCode goes
     * to Facebook, and 21, 22 or 23 go to the camera/photo controller.
     */
    public void fhwf_OnActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "fhwf_OnActivityResult");
        Log.i(TAG, "CTRL_TYPE : " + CTRL_TYPE);
        if (CTRL_TYPE != CTRL_PAY) {

            // A Google sign-in request code wins over any other CTRL_TYPE except CTRL_PAY, which
            // has already been excluded.
            if (!(CTRL_TYPE == CTRL_GOOGLELOGIN || requestCode == Lhwl_LoginGooglePlay.RC_SIGN_IN)) {

                if (CTRL_TYPE == CTRL_FACEBOOK) {
                    Lhwl_FaceBookControl.getInstance().setFacebookCallBack(requestCode, resultCode, data);
                } else if (CTRL_TYPE == CODE_CAMERA_REQUEST || CTRL_TYPE == CODE_GALLERY_REQUEST || CTRL_TYPE == CODE_RESULT_REQUEST) {
                    // Camera, gallery and crop results share one handler, which receives the raw
                    // requestCode.
                    CamearPhotoControl.getInstance().onActivityResult(requestCode, resultCode, data);
                } else if (CTRL_TYPE == CTRL_FACEBOOK_GAMEREQUEST) {
                    // The game-request result is forwarded only when the dialog has a callback
                    // manager.
                    if (Lhwl_FaceBookGameRequestDialog.getInstance().callbackManager != null) {
                        Lhwl_FaceBookGameRequestDialog.getInstance().callbackManager.onActivityResult(requestCode, resultCode, data);
                    }
                }
            } else {
                // Turns the returned intent into a sign-in result for the Google controller.
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                Lhwl_GooglePlayControl.getInstance().handleSignInResult(result);
            }

        }
    }

    public void fhwf_OnResume(Activity activity) {
    }

    public void fhwf_OnSaveInstanceState(Bundle outState) {

    }

    public void fhwf_OnStop() {
    }

    /**
     * Logs the fixed version text under the "version" tag.
     */
    public void fhwf_PrintVersion() {
        Log.i("version", version);
    }


}
