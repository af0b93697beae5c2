/*
 * A single shared hub for the SDK's account screens, saved logins and server calls. It holds the
 * current Activity, a progress dialog and a cached list of saved accounts, which it reads and
 * writes as one JSON string through ImageUtils. Each screen opens as a fragment under a fixed tag,
 * and if that tag is already present the existing fragment is shown instead. Requests for init,
 * login, event tracking and game data go through Lhwl_HttpRequestCenter with callbacks. inital
 * stores the app info that toastNewWork, showLoginSuccessTip, autoLogin and upAdjustInfo later
 * read through UtilCom.getInfo(), so it has to run before them. For login, userAutologin builds a
 * progress dialog and passes it to setmDialog, and then autoLogin shows it and sends the
 * credentials.
 */
package com.valratec.mobile;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.valratec.mobile.base.Lhwl_AppInfo;
import com.valratec.mobile.base.Lhwl_CommonFunctionUtils;
import com.valratec.mobile.custom.CustProgressDialog;
import com.valratec.mobile.dialog.Lhwl_AccountUpgradeDialog;
import com.valratec.mobile.dialog.Lhwl_AppUpdateDialog;
import com.valratec.mobile.dialog.Lhwl_BigTextDialog;
import com.valratec.mobile.dialog.Lhwl_ChangePsdDia;
import com.valratec.mobile.dialog.Lhwl_ChooseRechargeDialog;
import com.valratec.mobile.dialog.Lhwl_EmailConfirmDialog;
import com.valratec.mobile.dialog.Lhwl_ForgetpwAccountDialog;
import com.valratec.mobile.dialog.Lhwl_ForgetpwchooseDialog;
import com.valratec.mobile.dialog.Lhwl_ForgetpwcodeDialog;
import com.valratec.mobile.dialog.Lhwl_GiftCenterDialog;
import com.valratec.mobile.dialog.Lhwl_LoginDialog;
import com.valratec.mobile.dialog.Lhwl_LoginSuccessTip;
import com.valratec.mobile.dialog.Lhwl_MobileConfirmDialog;
import com.valratec.mobile.dialog.Lhwl_NoticeDialog;
import com.valratec.mobile.dialog.Lhwl_RegisterDialog;
import com.valratec.mobile.dialog.Lhwl_ResetPasswordDialog;
import com.valratec.mobile.dialog.Lhwl_ShouquanDialog;
import com.valratec.mobile.dialog.Lhwl_UserCenterDialog;
import com.valratec.mobile.dialog.Lhwl_WebDialog;
import com.valratec.mobile.dialog.kefu.Lhwl_KFChooseDialog;
import com.valratec.mobile.dialog.kefu.Lhwl_KFDiaChatDialog;
import com.valratec.mobile.dialog.kefu.Lhwl_KFEmailDialog;
import com.valratec.mobile.dialog.kefu.Lhwl_KFOKDialog;
import com.valratec.mobile.dialog.kefu.Lhwl_KFOnlineCICreateDialog;
import com.valratec.mobile.dialog.kefu.Lhwl_KFOnlineCenterDialog;
import com.valratec.mobile.dialog.kefu.Lhwl_KFPingFenDialog;
import com.valratec.mobile.dialog.kefu.Lhwl_KFShowBitMapDialog;
import com.valratec.mobile.dialog.kefu.Lhwl_KFShowImageDialog;
import com.valratec.mobile.floatView.Lhwl_FloatView;
import com.valratec.mobile.haiwai.Lhwl_AppsFlyerControl;
import com.valratec.mobile.haiwai.Lhwl_FirebaseControl;
import com.valratec.mobile.haiwai.Lhwl_GooglePlayControl;
import com.valratec.mobile.log.Log;
import com.valratec.mobile.net.model.InitInfo;
import com.valratec.mobile.net.model.LoginInfo;
import com.valratec.mobile.net.service.BaseService;
import com.valratec.mobile.net.status.Lhwl_BaseInfo;
import com.valratec.mobile.net.status.Lhwl_UserInfo;
import com.valratec.mobile.net.utilss.json.JsonUtility;
import com.valratec.mobile.net.utilss.reflection.ReflectionUtils;
import com.valratec.mobile.utils.ImageUtils;
import com.valratec.mobile.utils.UtilCom;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every caller reaches the same object through getInstance, so the stored Activity, dialog,
 * account cache and one-shot event flag are shared by every screen and callback that uses it.
 */
public class Lhwl_ControlCenter {

    private static final String TAG = "Lhwl_ControlCenter";

    /**
     * Created on the first getInstance call and kept for the life of the process, so every field
     * below outlives any single Activity.
     */
    private static Lhwl_ControlCenter instance = null;
    private int delayTime = 2000;

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private Lhwl_ControlCenter() {}

    /**
     * Starts true, and cancelDialog sets it to false so that code reading isContinue() can tell
     * that the dialog was closed. It stays false until setContinue(true) is called.
     */
    private boolean isContinue = true;

    public boolean isContinue() {
        return isContinue;
    }

    public void setContinue(boolean isContinue) {
        this.isContinue = isContinue;
    }

    private Dialog mDialog;
    private CustProgressDialog custProgressDialog;
    private Handler handler;

    /**
     * The dialog passed in goes to cancelDialog before it is stored, so it is not visible when
     * stored. It appears only when showDialog is called later, as autoLogin does after
     * userAutologin sets it.
     */
    public void setmDialog(Dialog dialog) {
        Lhwl_CommonFunctionUtils.cancelDialog(dialog);
        mDialog = dialog;
    }

    //关闭dialog
    public synchronized void cancelDialog() {
        Lhwl_CommonFunctionUtils.cancelDialog(mDialog);
        isContinue = false;
    }

    /**
     * The isShowing check keeps repeated login attempts from calling show() again on a dialog that
     * is already on screen. If no dialog was ever set, nothing happens.
     */
    public void showDialog() {
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /**
     * Lazy creation: the first call builds the instance and later calls return that same one.
     */
    public static Lhwl_ControlCenter getInstance() {
        if (instance == null) {
            instance = new Lhwl_ControlCenter();
        }

        return instance;
    }

    /**
     * Posts to the UI thread so that network callbacks running on other threads can call it. It
     * does nothing if inital has not stored app info with an Activity. The message text is looked
     * up at runtime by the resource name "tw_net_error".
     */
    public void toastNewWork() {
        if (UtilCom.getInfo() != null && UtilCom.getInfo().getActivity() != null) {
            UtilCom.getInfo().getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    String string = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_net_error"));
                    Toast.makeText(UtilCom.getInfo().getActivity(), string, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Same toast, but it uses the given Activity for the resource lookup and the UI thread, so it
     * works without the Activity stored in UtilCom. A null Activity makes it do nothing.
     */
    public void toastNewWork(final Activity activity) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    String string = activity.getString(UtilCom.getIdByName(activity, "string", "tw_net_error"));
                    Toast.makeText(activity, string, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    //账号相关
    public boolean isRestartSwitchAccount() {
        // Reads a static flag in Lhwl_BaseInfo, so the value is global and not tied to this
        // instance.
        return Lhwl_BaseInfo.gIsRestartWhenSwitchAccount;
    }

    public void setRestartSwitchAccount(boolean isRestartSwitchAccount) {
        Lhwl_BaseInfo.gIsRestartWhenSwitchAccount = isRestartSwitchAccount;
    }

    /**
     * Logged in means the stored "overssdk_account" value is anything other than the empty string.
     * For example, "abc" gives true and "" gives false.
     */
    public boolean isLogin(Context ctx) {
        if (ImageUtils.getStringKeyForValue(ctx, "overssdk_account").equals("")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns the same preference value that isLogin tests.
     */
    public String getAccount(Context ctx) {
        return ImageUtils.getStringKeyForValue(ctx, "overssdk_account");
    }

    /**
     * A null listener keeps the previously registered one. Only a non-null listener replaces it in
     * the static field.
     */
    public void setOnExitPlatform(OversCallBackListener.OnExitPlatformListener listener) {
        if (listener != null) {
            OversCallBackListener.mExitPlatformListener = listener;
        }
    }

    //初始化
    public int inital(Lhwl_AppInfo appInfo) {

        if (appInfo != null && appInfo.getCtx() != null && appInfo.getAppId() != null && appInfo.getAppKey() != null) {

        } else {
            return -4;
        }
        // Stored first so that UtilCom.getInfo() returns this appInfo to every later call that
        // depends on it.
        UtilCom.setInfo(appInfo);
        Lhwl_BaseInfo.gAppId = appInfo.getAppId();
        Lhwl_BaseInfo.gAppKey = appInfo.getAppKey();
        Lhwl_BaseInfo.gsdkVersion = appInfo.getSdkVersion();
        Lhwl_BaseInfo.gContext = appInfo.getCtx();
        // gContext above takes the app info's context, while mContext takes its Activity. The
        // Activity is the one that the fragment helpers using mContext need.
        mContext = appInfo.getActivity();

        // Logs the fixed string from getVersion, "1.0".
        Log.i(TAG, "sdk version:" + Lhwl_ControlCenter.getInstance().getVersion());
        return 0;

    }

    //设置游戏方向
    public void setScreenOrientation(int screenDirection) {
        // Converts the platform's own orientation constants into ActivityInfo values. Portrait and
        // landscape map directly, and any other input, including an unknown number, falls back to
        // SCREEN_ORIENTATION_SENSOR.
        switch (screenDirection) {
            case Lhwl_Platform.SCREEN_ORIENTATION_PORTRAIT:
                screenDirection = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                break;
            case Lhwl_Platform.SCREEN_ORIENTATION_LANDSCAPE:
                screenDirection = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                break;
            default:
                screenDirection = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
                break;
        }
        // Saved globally in Lhwl_BaseInfo, where other classes can read it. Nothing here applies
        // it to an Activity.
        Lhwl_BaseInfo.screenOrientation = screenDirection;
    }

    //用户登陆
    private Activity mContext;

    /**
     * Removes the floating view, records this Activity as the current one and dismisses any stored
     * dialog before opening the login fragment, so the login screen does not sit under an old
     * dialog.
     */
    public void login(Activity ctx) {
        if (Lhwl_FloatView.getInstance() != null) {
            Lhwl_FloatView.getInstance().onDestroyFloatView();
        }
        this.mContext = ctx;
        Lhwl_CommonFunctionUtils.cancelDialog(mDialog);
        Lhwl_ControlCenter.getInstance().showLogin(ctx);
    }

    /**
     * Fallback context, used only by eventTrack when mContext is null.
     */
    public Context mAppContext;

    public void setContext(Activity mContext) {
        this.mContext = mContext;
    }

    public void setAppContext(Context appContext) {
        this.mAppContext = appContext;
    }

    private List<LoginInfo> loginInfos = null;

    /**
     * The cache reloads from storage whenever it is null or empty, so an empty list is read from
     * disk again on every call. If storage is empty or holds no list, a new empty list is cached
     * and returned, so callers never receive null.
     */
    public List<LoginInfo> getLoginInfos() {
        if (loginInfos == null || loginInfos.size() == 0) {
            String models = ImageUtils.readAccount();
            if (!TextUtils.isEmpty(models)) {
                Gson gson = new Gson();
                // The TypeToken subclass keeps the generic element type, so Gson builds LoginInfo
                // objects rather than generic maps.
                loginInfos = gson.fromJson(models, new TypeToken<List<LoginInfo>>() {
                }.getType());
            }
        }
        if (loginInfos == null) {
            loginInfos = new ArrayList<LoginInfo>();
        }
        return loginInfos;
    }

    /**
     * Replaces the cache and writes the whole list back as a single JSON string. Passing null
     * stores Gson's "null", which getLoginInfos later turns into an empty list.
     */
    public void setLoginInfos(List<LoginInfo> loginInfos) {
        this.loginInfos = loginInfos;
        String json = new Gson().toJson(this.loginInfos);
        ImageUtils.writeAccount(json);
    }

    //添加账号
    public void addLoginInfos(LoginInfo loginInfo) {
        // The new account goes to the front, making it the first saved entry. The saved list is
        // loaded first, so writing it back keeps the accounts already stored.
        getLoginInfos();
        if (loginInfos != null) {
            // Nothing checks for an existing entry with the same account, so adding one account
            // twice leaves two copies, newest first.
            loginInfos.add(0, loginInfo);
        }
        String json = new Gson().toJson(loginInfos);
        ImageUtils.writeAccount(json); // 调用IO 传参数
    }

    //更新列表密码
    public void updataLoginInfos(LoginInfo loginInfo) {
        // Every entry with the same account gets the new password, so duplicates stay consistent.
        // An unknown account is inserted at the front; into an empty list it is simply appended.
        // The saved list is loaded first, so writing it back keeps the accounts already stored.
        getLoginInfos();
        if (loginInfos != null) {
            if (loginInfos.size() > 0) {
                boolean isAdd = false;
                for (int i = 0; i < loginInfos.size(); i++) {
                    // The comparison uses equals on the stored entry's account. For a list [a, b],
                    // updating b changes b's password in place, while updating c gives [c, a, b].
                    if (loginInfos.get(i).getU().equals(loginInfo.getU())) {
                        loginInfos.get(i).setP(loginInfo.getP());
                        isAdd = true;
                    }
                }
                if (!isAdd) {
                    loginInfos.add(0, loginInfo);
                }
            } else {
                loginInfos.add(loginInfo);
            }
        }
        String json = new Gson().toJson(loginInfos);
        ImageUtils.writeAccount(json);
    }

    //修改列表项账号和密码
    public void updataLoginInfosAccountAndPwd(String oldAccount, LoginInfo info) {
        getLoginInfos();
        if (loginInfos != null) {
            boolean isAccount = false;
            for (int i = 0; i < loginInfos.size(); i++) {
                if (loginInfos.get(i).getU().equals(oldAccount)) {
                    loginInfos.get(i).setU(info.getU());
                    loginInfos.get(i).setP(info.getP());
                    isAccount = true;
                    break;
                }
            }
            if (!isAccount) {
                // 是新账号 直接保存
                updataLoginInfos(info);
            }
        }
        String json = new Gson().toJson(loginInfos);
        ImageUtils.writeAccount(json);
    }

    /**
     * Acts only when the edited account equals the stored visitor account. It then writes the
     * account back and stores the new password. Any other account, or an empty visitor value,
     * leaves the preferences unchanged. It uses mContext, so the current Activity must have been
     * set.
     */
    public void isVisitorAccountModify(LoginInfo info) {
        // 修改正在登录的游客账号或密码
        String visitorAccount = ImageUtils.getStringKeyForValue(mContext, "overssdk_visitor_account");
        if (info != null && !TextUtils.isEmpty(visitorAccount) && info.getU().equals(visitorAccount)) {
            ImageUtils.setSharePreferences(mContext, "overssdk_visitor_account", info.getU());
            ImageUtils.setSharePreferences(mContext, "overssdk_visitor_password", info.getP());
        }
    }

    /**
     * Only the auto-login flag is cleared. "overssdk_account" stays in place, so isLogin still
     * returns what it returned before.
     */
    public void logout(Context ctx, OversCallBackListener.OnCallbackListener listener) {
        ImageUtils.setSharePreferences(ctx, "overssdk_is_auto_login", false);
        if (listener != null) {
            OversCallBackListener.mLogoutListener = listener;
        }
    }

    /**
     * This is the pattern shared by the screen helpers: look up the tag, show the fragment that
     * already has it, or else add a new one under that tag. commitAllowingStateLoss lets the
     * commit go through even after the Activity has saved its state. A context that is not an
     * Activity fails the cast and is caught and printed.
     */
    public void register(Context ctx) {
        try {
            Activity activity = (Activity) ctx;
            android.app.FragmentManager fm = activity.getFragmentManager();
            Fragment prev = fm.findFragmentByTag("register");
            FragmentTransaction ft = fm.beginTransaction();
            if (prev != null) {
                ft.show(prev);
                ft.commitAllowingStateLoss();
            } else {
                ft.add(new Lhwl_RegisterDialog(), "register");
                ft.commitAllowingStateLoss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    ////显示当次游戏活动
    public void showNotice(Context ctx, String title, String content) {
        try {
            Activity activity = (Activity) ctx;
            android.app.FragmentManager fm = activity.getFragmentManager();
            Fragment prev = fm.findFragmentByTag("showNotice");
            FragmentTransaction ft = fm.beginTransaction();
            if (prev != null) {
                ft.show(prev);
                ft.commitAllowingStateLoss();
            } else {
                Lhwl_NoticeDialog dialog = new Lhwl_NoticeDialog();
                Bundle bundle = new Bundle();
                bundle.putString("title", title);
                bundle.putString("content", content);
                dialog.setArguments(bundle);
                ft.add(dialog, "showNotice");
                ft.commitAllowingStateLoss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //显示一个通用的网页   支付方式
    public void showWebCommon(String url) {
        Lhwl_WebDialog webCommonDiaFragment = new Lhwl_WebDialog();
        FragmentTransaction fragmentTransaction = mContext.getFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("type", "pay");
        webCommonDiaFragment.setArguments(bundle);
        fragmentTransaction.add(webCommonDiaFragment, "twwebcommon");
        fragmentTransaction.commitAllowingStateLoss();
    }

    //显示权限
    public void showShouquan(Activity activity) {
        Lhwl_ShouquanDialog shouquanDiafragment = new Lhwl_ShouquanDialog();
        FragmentTransaction fragmentTransaction = activity.getFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        shouquanDiafragment.setArguments(bundle);
        fragmentTransaction.add(shouquanDiafragment, "twShouquanDialog");
        fragmentTransaction.commitAllowingStateLoss();
    }

    //显示客服
    public void showKF(Activity activity) {
        getInstance().enterKFChooseCenter(activity);
    }

    //显示大段文本
    public void showBigTextCommon(String type) {
        try {
            Activity activity = (Activity) mContext;
            android.app.FragmentManager fm = activity.getFragmentManager();
            Fragment prev = fm.findFragmentByTag("twbigtext");
            FragmentTransaction ft = fm.beginTransaction();
            if (prev != null) {
                ft.show(prev);
                ft.commitAllowingStateLoss();
            } else {
                Lhwl_BigTextDialog dialog = new Lhwl_BigTextDialog();
                Bundle bundle = new Bundle();
                bundle.putString("type", type);
                dialog.setArguments(bundle);
                ft.add(dialog, "twbigtext");
                ft.commitAllowingStateLoss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //用户中心
    public void showUserCenter(Activity activity) {
        try {
            android.app.FragmentManager fm = activity.getFragmentManager();
            Fragment prev = fm.findFragmentByTag("twUserCenterDialog");
            FragmentTransaction ft = fm.beginTransaction();
            if (prev != null) {
                ft.show(prev);
                ft.commitAllowingStateLoss();
            } else {
                ft.add(new Lhwl_UserCenterDialog(), "twUserCenterDialog");
                ft.commitAllowingStateLoss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //登录界面
    public void showLogin(Activity ctx) {
        try {
            android.app.FragmentManager fm = ctx.getFragmentManager();
            Fragment prev = fm.findFragmentByTag("twLoginDialog");
            FragmentTransaction ft = fm.beginTransaction();
            if (prev != null) {
                ft.show(prev);
                ft.commitAllowingStateLoss();
            } else {
                ft.add(new Lhwl_LoginDialog(), "twLoginDialog");
                ft.commitAllowingStateLoss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //显示礼包中心
    public void showGiftCenter() {
        try {
            Activity activity = (Activity) mContext;
            android.app.FragmentManager fm = activity.getFragmentManager();
            Fragment prev = fm.findFragmentByTag("twgiftCenterDialog");
            FragmentTransaction ft = fm.beginTransaction();
            if (prev != null) {
                ft.show(prev);
                ft.commitAllowingStateLoss();
            } else {
                ft.add(new Lhwl_GiftCenterDialog(), "twgiftCenterDialog");
                ft.commitAllowingStateLoss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //是否自动登陆控制
    public boolean isAutoLogin(Context ctx) {
        if (ImageUtils.getStringKeyForBoolValue(ctx, "overssdk_is_auto_login")) {// 自动登录
            return true;
        } else {
            return false;
        }
    }

    //忘记密码账号
    public void enterForgetPwAccountCenter(Context ctx) {
        try {
            Activity activity = (Activity) ctx;
            android.app.FragmentManager fm = activity.getFragmentManager();
            Fragment prev = fm.findFragmentByTag("forgetpwaccountDialog");
            FragmentTransaction ft = fm.beginTransaction();
            if (prev != null) {
                ft.show(prev);
                ft.commitAllowingStateLoss();
            } else {
                ft.add(new Lhwl_ForgetpwAccountDialog(), "forgetpwaccountDialog");
                ft.commitAllowingStateLoss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //忘记密码
    public void enterForgetPwChooseCenter(Context ctx, String uname, String email, String mobile) {
        try {
            Activity activity = (Activity) ctx;
            android.app.FragmentManager fm = activity.getFragmentManager();
            Fragment prev = fm.findFragmentByTag("forgetpwchooseDialog");
            FragmentTransaction ft = fm.beginTransaction();
            if (prev != null) {
                ft.show(prev);
                ft.commitAllowingStateLoss();
            } else {
                Lhwl_ForgetpwchooseDialog dialog = new Lhwl_ForgetpwchooseDialog();
                Bundle bundle = new Bundle();
                bundle.putString("mobile", mobile);
                bundle.putString("email", email);
                bundle.putString("uname", uname);
                dialog.setArguments(bundle);
                ft.add(dialog, "forgetpwchooseDialog");
                ft.commitAllowingStateLoss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //忘记密码验证
    public void enterForgetPwcodeCenter(Context ctx, Bundle bundle) {
        try {
            Activity activity = (Activity) ctx;
            android.app.FragmentManager fm = activity.getFragmentManager();
            Fragment prev = fm.findFragmentByTag("forgetpwcodeDialog");
            FragmentTransaction ft = fm.beginTransaction();
            if (prev != null) {
                ft.show(prev);
                ft.commitAllowingStateLoss();
            } else {
                Lhwl_ForgetpwcodeDialog dialog = new Lhwl_ForgetpwcodeDialog();
                ft.add(dialog, "forgetpwcodeDialog");
                dialog.setArguments(bundle);
                ft.commitAllowingStateLoss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //密码重置
    public void enterResetPasswordCenter(Context ctx, Bundle bundle) {
        try {
            Activity activity = (Activity) ctx;
            android.app.FragmentManager fm = activity.getFragmentManager();
            Fragment prev = fm.findFragmentByTag("Lhwl_ResetPasswordDialog");
            FragmentTransaction ft = fm.beginTransaction();
            if (prev != null) {
                ft.show(prev);
                ft.commitAllowingStateLoss();
            } else {
                Lhwl_ResetPasswordDialog dialog = new Lhwl_ResetPasswordDialog();
                dialog.setArguments(bundle);
                ft.add(dialog, "Lhwl_ResetPasswordDialog");
                ft.commitAllowingStateLoss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //修改密码
    public void enterChangePsdCenter(Context ctx) {
        try {
            Activity activity = (Activity) ctx;
            android.app.FragmentManager fm = activity.getFragmentManager();
            Fragment prev = fm.findFragmentByTag("changepsddialog");
            FragmentTransaction ft = fm.beginTransaction();
            if (prev != null) {
                ft.show(prev);
                ft.commitAllowingStateLoss();
            } else {
                ft.add(new Lhwl_ChangePsdDia(), "changepsddialog");
                ft.commitAllowingStateLoss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //绑定手机号
    public void enterBindMobileCenter(Context ctx) {
        try {
            Activity activity = (Activity) ctx;
            android.app.FragmentManager fm = activity.getFragmentManager();
            Fragment prev = fm.findFragmentByTag("bindmobile");
            FragmentTransaction ft = fm.beginTransaction();
            if (prev != null) {
                ft.show(prev);
                ft.commitAllowingStateLoss();
            } else {
                ft.add(new Lhwl_MobileConfirmDialog(), "bindmobile");
                ft.commitAllowingStateLoss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //绑定邮箱
    public void enterBindEmailCenter(Context ctx) {
        try {
            Activity activity = (Activity) ctx;
            android.app.FragmentManager fm = activity.getFragmentManager();
            Fragment prev = fm.findFragmentByTag("bindemail");
            FragmentTransaction ft = fm.beginTransaction();
            if (prev != null) {
                ft.show(prev);
                ft.commitAllowingStateLoss();
            } else {
                ft.add(new Lhwl_EmailConfirmDialog(), "bindemail");
                ft.commitAllowingStateLoss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //升级账号
    public void enterAccountUpgrade(Context ctx) {
        try {
            Activity activity = (Activity) ctx;
            android.app.FragmentManager fm = activity.getFragmentManager();
            Fragment prev = fm.findFragmentByTag("accountupgrade");
            FragmentTransaction ft = fm.beginTransaction();
            if (prev != null) {
                ft.show(prev);
                ft.commitAllowingStateLoss();
            } else {
                ft.add(new Lhwl_AccountUpgradeDialog(), "accountupgrade");
                ft.commitAllowingStateLoss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //更新APP
    public void enterAppUpdateCenter(Context ctx) {
        try {
            Activity activity = (Activity) ctx;
            android.app.FragmentManager fm = activity.getFragmentManager();
            Fragment prev = fm.findFragmentByTag("appupdate");
            FragmentTransaction ft = fm.beginTransaction();
            if (prev != null) {
                ft.show(prev);
                ft.commitAllowingStateLoss();
            } else {
                ft.add(new Lhwl_AppUpdateDialog(), "appupdate");
                ft.commitAllowingStateLoss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

  //去充值
    public void enterChooseRechargeCenter(Context ctx) {
        try {
            Activity activity = (Activity) ctx;
            android.app.FragmentManager fm = activity.getFragmentManager();
            Fragment prev = fm.findFragmentByTag("chooserecharge");
            FragmentTransaction ft = fm.beginTransaction();
            if (prev != null) {
                ft.show(prev);
                ft.commitAllowingStateLoss();
            } else {
                ft.add(new Lhwl_ChooseRechargeDialog(), "chooserecharge");
                ft.commitAllowingStateLoss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

// 客服界面---------------start
  	//客服列表
    public void enterKFChooseCenter(Context ctx) {
        try {
            Activity activity = (Activity) ctx;
            android.app.FragmentManager fm = activity.getFragmentManager();
            Fragment prev = fm.findFragmentByTag("enterKFChooseCenter");
            FragmentTransaction ft = fm.beginTransaction();
            if (prev != null) {
                ft.show(prev);
                ft.commitAllowingStateLoss();
            } else {
                Lhwl_KFChooseDialog dialog = new Lhwl_KFChooseDialog();
                dialog.setArguments(new Bundle());
                ft.add(dialog, "enterKFChooseCenter");
                ft.commitAllowingStateLoss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //客服邮件
    public void enterKFEmailDialog(Context ctx, Bundle bundle) {
        try {
            Activity activity = (Activity) ctx;
            android.app.FragmentManager fm = activity.getFragmentManager();
            Fragment prev = fm.findFragmentByTag("enterKFEmailDialog");
            FragmentTransaction ft = fm.beginTransaction();
            if (prev != null) {
                ft.show(prev);
                ft.commitAllowingStateLoss();
            } else {
                Lhwl_KFEmailDialog dialog = new Lhwl_KFEmailDialog();
                dialog.setArguments(bundle);
                ft.add(dialog, "enterKFEmailDialog");
                ft.commitAllowingStateLoss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //客服
    public void enterKFOnlineCenter(Context ctx) {
        try {
            Activity activity = (Activity) ctx;
            android.app.FragmentManager fm = activity.getFragmentManager();
            Fragment prev = fm.findFragmentByTag("enterKFOnlineCenter");
            FragmentTransaction ft = fm.beginTransaction();
            if (prev != null) {
                ft.show(prev);
                ft.commitAllowingStateLoss();
            } else {
                Lhwl_KFOnlineCenterDialog dialog = new Lhwl_KFOnlineCenterDialog();
                dialog.setArguments(new Bundle());
                ft.add(dialog, "enterKFOnlineCenter");
                ft.commitAllowingStateLoss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //客服创建票据
    public void enterKFOnlineCICreate(Context ctx) {
        try {
            Activity activity = (Activity) ctx;
            android.app.FragmentManager fm = activity.getFragmentManager();
            Fragment prev = fm.findFragmentByTag("enterKFOnlineCICreate");
            FragmentTransaction ft = fm.beginTransaction();
            if (prev != null) {
                ft.show(prev);
                ft.commitAllowingStateLoss();
            } else {
                Lhwl_KFOnlineCICreateDialog dialog = new Lhwl_KFOnlineCICreateDialog();
                dialog.setArguments(new Bundle());
                ft.add(dialog, "enterKFOnlineCICreate");
                ft.commitAllowingStateLoss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

 	//客服图片
    public void enterKFShowImageDialog(Context ctx, Bundle bundle) {
        try {
            Activity activity = (Activity) ctx;
            android.app.FragmentManager fm = activity.getFragmentManager();
            Fragment prev = fm.findFragmentByTag("enterKFShowImageDialog");
            FragmentTransaction ft = fm.beginTransaction();
            if (prev != null) {
                ft.show(prev);
                ft.commitAllowingStateLoss();
            } else {
                Lhwl_KFShowImageDialog dialog = new Lhwl_KFShowImageDialog();
                dialog.setArguments(bundle);
                ft.add(dialog, "enterKFShowImageDialog");
                ft.commitAllowingStateLoss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //客服聊天
    public void enterKFDiaChatDialog(Context ctx, Bundle bundle) {
        try {
            Activity activity = (Activity) ctx;
            android.app.FragmentManager fm = activity.getFragmentManager();
            Fragment prev = fm.findFragmentByTag("enterKFDiaChatDialog");
            FragmentTransaction ft = fm.beginTransaction();
            if (prev != null) {
                ft.show(prev);
                ft.commitAllowingStateLoss();
            } else {
                Lhwl_KFDiaChatDialog dialog = new Lhwl_KFDiaChatDialog();
                dialog.setArguments(bundle);
                ft.add(dialog, "enterKFDiaChatDialog");
                ft.commitAllowingStateLoss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //客服提示
    public void enterKFOKDialog(Context ctx, Bundle bundle) {
        try {
            Activity activity = (Activity) ctx;
            android.app.FragmentManager fm = activity.getFragmentManager();
            Fragment prev = fm.findFragmentByTag("Lhwl_KFOKDialog");
            FragmentTransaction ft = fm.beginTransaction();
            if (prev != null) {
                ft.show(prev);
                ft.commitAllowingStateLoss();
            } else {
                Lhwl_KFOKDialog dialog = new Lhwl_KFOKDialog();
                dialog.setArguments(bundle);
                ft.add(dialog, "Lhwl_KFOKDialog");
                ft.commitAllowingStateLoss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //客服评分
    public void enterKFPingFenDialog(Context ctx, Bundle bundle) {
        try {
            Activity activity = (Activity) ctx;
            android.app.FragmentManager fm = activity.getFragmentManager();
            Fragment prev = fm.findFragmentByTag("enterKFPingFenDialog");
            FragmentTransaction ft = fm.beginTransaction();
            if (prev != null) {
                ft.show(prev);
                ft.commitAllowingStateLoss();
            } else {
                Lhwl_KFPingFenDialog dialog = new Lhwl_KFPingFenDialog();
                dialog.setArguments(bundle);
                ft.add(dialog, "enterKFPingFenDialog");
                ft.commitAllowingStateLoss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //客服照片
    public void enterKFShowBitMapDialog(Context ctx, Bundle bundle) {
        try {
            Activity activity = (Activity) ctx;
            android.app.FragmentManager fm = activity.getFragmentManager();
            Fragment prev = fm.findFragmentByTag("Lhwl_KFShowBitMapDialog");
            FragmentTransaction ft = fm.beginTransaction();
            if (prev != null) {
                ft.show(prev);
                ft.commitAllowingStateLoss();
            } else {
                Lhwl_KFShowBitMapDialog dialog = new Lhwl_KFShowBitMapDialog();
                dialog.setArguments(bundle);
                ft.add(dialog, "Lhwl_KFShowBitMapDialog");
                ft.commitAllowingStateLoss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    // 客服界面---------------end

    public void removeFragment(Context ctx, String tag) {
        try {
            Activity activity = (Activity) ctx;
            android.app.FragmentManager fm = activity.getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            Fragment fragment = fm.findFragmentByTag(tag);
            if (fragment != null) {
                ft.remove(fragment);
                ft.commitAllowingStateLoss();
            }
        } catch (Throwable e) {
        }
    }

    //进入登录欢迎语
    Lhwl_LoginSuccessTip twLoginSuccessTip = null;

    /**
     * Builds the tip from the Activity stored by inital, so it needs app info set first.
     */
    public void showLoginSuccessTip() {
        twLoginSuccessTip = new Lhwl_LoginSuccessTip(UtilCom.getInfo().getActivity());
    }

    public void removeLoginSuccessTip() {
        if (twLoginSuccessTip != null) {
            twLoginSuccessTip.removeTip();
        }
    }

    /**
     * Sends a VIEW intent with the parsed URL. startActivity throws if no app on the device can
     * handle it.
     */
    public void jumpSysBrowser(Context ctx, String urlString) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri uri = Uri.parse(urlString);
        intent.setData(uri);
        ctx.startActivity(intent);
    }

    private static boolean progressStart = false;

    // 调用登录接口
    public void autoLogin(final Activity ctx, final String username, final String password, final boolean autoReg, int type) {
        progressStart = true;
        getInstance().showDialog();
        Lhwl_HttpRequestCenter.getInstance().doLogin(username, password, new HttpRequestCallBack() {

            @Override
            public void httpRequestCallBackListener(String result) {
                try {
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject jsonObject = new JSONObject(result);// 解析登录结果
                        if (!jsonObject.isNull("ret")) {
                            if ("1".equals(jsonObject.getString("ret"))) {
                                JSONObject json = new JSONObject(jsonObject.getString("data"));

                                // The login type "1" is recorded against the Activity from
                                // UtilCom, not ctx, before loginSuccess runs.
                                Lhwl_Platform.getInstance().setLoginType(UtilCom.getInfo().getActivity(), "1");
                                Lhwl_LoginControl.getInstance().loginSuccess(ctx, json.getString("uid"), json.getString("uname"), password, json.getString("sessionid"), json.getString("type"));

                            } else {
                                if (!jsonObject.isNull("msg")) {
                                    // The server's msg is shown using mContext, and when msg is
                                    // null no toast appears. An empty result skips all handling,
                                    // so nothing is reported.
                                    Toast.makeText(mContext, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Sends the "init" parameters to BASE_URL. On ret "1" it marks the app as initialized, fills
     * the InitInfo singleton from "data", may open the update screen, stores the session id as the
     * token and sets the float-view switch. Any other ret shows msg in a long toast and logs the
     * raw result.
     */
    public void doInit(final Activity ctx) {
        HttpParamsCommon httpParamsCommon = new HttpParamsCommon();
        httpParamsCommon.createCommonParams("init");
        Lhwl_HttpRequestCenter.getInstance().doRequestCommon(httpParamsCommon, BaseService.BASE_URL, new HttpRequestCallBack() {

            @Override
            public void httpRequestCallBackListener(String result) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    if (!jsonObject.isNull("ret")) {
                        if ("1".equals(jsonObject.getString("ret"))) {
                            Lhwl_Platform.getInstance().isAPPinit = true;
                            // The reflection-based JSON helper builds the DataBean from the "data"
                            // string, and the result replaces any earlier data in the InitInfo
                            // singleton.
                            InitInfo.getInstance().data = (InitInfo.DataBean) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(InitInfo.DataBean.class), jsonObject.getString("data"));

                            if (InitInfo.getInstance().data != null) {
                                // Both conditions must hold: is_update equal to 1 and a non-empty
                                // update URL. An update flag with no URL opens nothing.
                                if (InitInfo.getInstance().data.getIs_update() == 1) {
                                    if (!TextUtils.isEmpty(InitInfo.getInstance().data.getUpdate_url())) {
                                        Lhwl_ControlCenter.getInstance().enterAppUpdateCenter(ctx);
                                    }
                                }
                            }

                            if (!TextUtils.isEmpty(InitInfo.getInstance().data.getSessionid())) {
                                Lhwl_UserInfo.getInstance().setToken(InitInfo.getInstance().data.getSessionid());
                            }

                            if (!TextUtils.isEmpty(InitInfo.getInstance().data.getSessionid())) {
                                Lhwl_UserInfo.getInstance().setToken(InitInfo.getInstance().data.getSessionid());
                            }

                            // "1" turns the float view on and any other non-empty value turns it
                            // off. For example, "0" gives false, while an empty or missing value
                            // leaves the earlier setting unchanged.
                            if (!TextUtils.isEmpty(InitInfo.getInstance().data.getAndroid_float())) {
                                if (InitInfo.getInstance().data.getAndroid_float().equals("1")) {
                                    Lhwl_Platform.getInstance().isOpenFloatView = true;
                                } else {
                                    Lhwl_Platform.getInstance().isOpenFloatView = false;
                                }
                            }
                        } else {
                            Toast.makeText(ctx, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                            Log.i("doInit", " result= " + result);
                        }
                    }
                } catch (JSONException e) {
                    // Parse errors and any other Throwable are printed, so a failed init leaves
                    // isAPPinit at its earlier value.
                    e.printStackTrace();
                } catch (Throwable e) {
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * Records whether "page_plat_success" was already sent. Since the instance lives for the
     * process, that event is sent at most once per process.
     */
    boolean isPage_plat_success = false;

    /**
     * The first "page_plat_success" call sets the flag and continues. A second one returns here
     * with no request and no Firebase event. Other types are sent on every call, and a null type
     * throws at the first equals.
     */
    public void eventTrack(Context context, final String type) {
        if (type.equals("page_plat_success") && isPage_plat_success) {
            return;
        } else if (type.equals("page_plat_success") && isPage_plat_success == false) {
            isPage_plat_success = true;
        }
        android.util.Log.v("tptwLog", "eventTrack type=" + type);
        // 统计接口
        HttpParamsCommon httpParamsCommon = new HttpParamsCommon();
        httpParamsCommon.createCommonParams("firebase");
        httpParamsCommon.addParam("event_type", type);
        httpParamsCommon.addParam("appsflyer_id", Lhwl_AppsFlyerControl.getInstance().getTrack_appsflyerId());
        // The response is handled only to store the install marker. Other event types ignore what
        // the server returns.
        Lhwl_HttpRequestCenter.getInstance().doRequestCommon(httpParamsCommon, BaseService.EVENT_TRACK_URL, new HttpRequestCallBack() {

            @Override
            public void httpRequestCallBackListener(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (!jsonObject.isNull("ret")) {
                        if (jsonObject.getString("ret").equals("1")) {
                            // The install marker is stored only after the server answers ret "1".
                            // mContext is preferred and mAppContext is the fallback; with neither
                            // set, the marker is lost and only logged.
                            if (type.equals("install")) {
                                if (mContext != null) {
                                    ImageUtils.setSharePreferences(mContext, "overssdk_install", "1");
                                } else if (mAppContext != null) {
                                    ImageUtils.setSharePreferences(mAppContext, "overssdk_install", "1");
                                } else {
                                    android.util.Log.v("tptwLog", "eventTrack install=  content null");
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // The Firebase event is logged right after the request is dispatched, whatever the server
        // later answers. Its Bundle uses the event type as both key and value, plus the device id
        // under "imei".
        String imei = UtilCom.getOnlyDevice(context);
        Bundle bundle = new Bundle();
        bundle.putString(type, type);
        bundle.putString("imei", imei);
        Lhwl_FirebaseControl.getInstance().setLogEvent(type, bundle);
    }

    //上传角色信息
    public void upDataToServer(int dataType, String serviceAreaId, String userName, int serverId, String serverName, String userId, String roleId, String roleName, int roleLevel, int moneyNum) {
        // 统计接口
        HttpParamsCommon httpParamsCommon = new HttpParamsCommon();
        httpParamsCommon.createCommonParams("gamedata");
        httpParamsCommon.addParam("dataType", "" + dataType);
        httpParamsCommon.addParam("serverID", "" + serverId);
        httpParamsCommon.addParam("serverName", serverName);
        httpParamsCommon.addParam("userid", userId);
        httpParamsCommon.addParam("roleID", roleId);
        httpParamsCommon.addParam("roleName", roleName);
        httpParamsCommon.addParam("roleLevel", "" + roleLevel);
        httpParamsCommon.addParam("moneyNum", "" + moneyNum);
        Lhwl_HttpRequestCenter.getInstance().doRequestCommon(httpParamsCommon, BaseService.EVENT_TRACK_URL, new HttpRequestCallBack() {

            @Override
            public void httpRequestCallBackListener(String result) {

            }
        });
    }

    /**
     * track_type is always "2". The uid is concatenated with "", so a null uid is sent as the text
     * "null". The response is only logged.
     */
    public void upAdjustInfo(int type) {
        String gpsAdid = Lhwl_GooglePlayControl.getInstance().getGAid();
        // Reads the Activity from UtilCom, so app info must have been set by inital.
        String androidId = UtilCom.getAndroidID(UtilCom.getInfo().getActivity());
        HttpParamsCommon httpParamsCommon = new HttpParamsCommon();
        httpParamsCommon.createCommonParams("adjust");
        httpParamsCommon.addParam("uid", "" + Lhwl_UserInfo.getInstance().getUid());
        httpParamsCommon.addParam("track_type", "2");
        httpParamsCommon.addParam("adid", "" + Lhwl_AppsFlyerControl.getInstance().getTrack_appsflyerId());
        httpParamsCommon.addParam("gps_adid", gpsAdid);
        httpParamsCommon.addParam("android_id", androidId);
        Lhwl_HttpRequestCenter.getInstance().doRequestCommon(httpParamsCommon, BaseService.EVENT_TRACK_URL, new HttpRequestCallBack() {

            @Override
            public void httpRequestCallBackListener(String result) {
                UtilCom.tptwLog("upAdjustInfo result=" + result);
            }
        });
    }

    /**
     * Clears the floating view and builds a progress dialog from resources looked up by name. The
     * dialog is stored through setmDialog, and autoLogin then shows it while the request runs.
     */
    public void userAutologin(Activity ctx, String username, String password, boolean autoReg) {
        if (Lhwl_FloatView.getInstance() != null) {
            Lhwl_FloatView.getInstance().onDestroyFloatView();
        }
        custProgressDialog = new CustProgressDialog(ctx, UtilCom.getIdByName("style", "tw_LoginDialog"), ctx.getString(UtilCom.getIdByName("string", "tw_progress_wait")));
        getInstance().setmDialog(custProgressDialog);
        autoLogin(ctx, username, password, autoReg, 1);
    }


    /**
     * As with the other setters, a null listener keeps the one already registered.
     */
    public void setRegisterListener(OversCallBackListener.OnCallbackListener listener) {

        if (listener != null) {
            OversCallBackListener.mRegisterListener = listener;
        }
    }

    /**
     * 用浏览器打开更新地址
     */
    public void checkUpdata(Activity ctx, String data) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(data));
        ctx.startActivity(intent);
    }


    /**
     * Fixed version string, which inital writes to the log.
     */
    public String getVersion() {
        return "1.0";
    }


    String mLatestVersionName = "";

    public void requestFacebookGroup() {
    }

    public void uploadLog(String context) {
    }

    public void getXubao(String json) {
    }



}
