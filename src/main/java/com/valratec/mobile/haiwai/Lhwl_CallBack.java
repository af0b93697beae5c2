/*
 * Acts as a single shared hub between the SDK and the host game: the game registers one activity
 * and one listener, and SDK events for init, login, logout, account switch and account upgrade are
 * passed to that listener only when it is set. Payment starts in doPay, which asks the server for
 * a recharge flag and then either opens the recharge chooser or calls showGoogleRecharge. That
 * method checks Play services, requests an order ID from the server, and starts the in-app billing
 * purchase on the UI thread. The activity given to setOversCallback is the one later used for the
 * chooser, the billing call and most toasts, so it must be registered before doPay.
 */
package com.valratec.mobile.haiwai;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.valratec.mobile.HttpRequestCallBack;
import com.valratec.mobile.Lhwl_ControlCenter;
import com.valratec.mobile.Lhwl_HttpRequestCenter;
import com.valratec.mobile.Lhwl_Platform;
import com.valratec.mobile.activity.Lhwl_LoginGooglePlay;
import com.valratec.mobile.billing.GooglePlay;
import com.valratec.mobile.floatView.Lhwl_FloatView;
import com.valratec.mobile.log.Log;
import com.valratec.mobile.net.model.Lhwl_PayParams;
import com.valratec.mobile.net.status.Lhwl_UserInfo;
import com.valratec.mobile.statistics.util.ToastUtils;
import com.valratec.mobile.utils.RechargeType;
import com.valratec.mobile.utils.UtilCom;

import org.json.JSONException;
import org.json.JSONObject;

public class Lhwl_CallBack {

    /**
     * Created lazily on the first getInstance call and then kept in this static field.
     */
    private static Lhwl_CallBack mInstance;

    /**
     * Activity from setOversCallback; doPay's routing, the purchase and checkPlayServices use this
     * rather than the activity they are given.
     */
    private Activity mActivity;

    private final String GOOGLE_PAY = "3";

    private AsyncTask<String, Integer, String> payTypeAsyncTask;
    /**
     * Host listener; every forwarding method here checks it for null, so events are dropped
     * silently until setOversCallback supplies one.
     */
    private TwCallBackListener mCallBack;

    private Lhwl_CallBack() {
    }

    public static Lhwl_CallBack getInstance() {
        if (mInstance == null) {
            mInstance = new Lhwl_CallBack();
        }
        return mInstance;
    }

    // 获取回调接口
    public TwCallBackListener getCallBackListener() {
        // Returns null when no listener has been registered, so callers must check the result.
        if (mCallBack != null) {
            return mCallBack;
        }
        return null;
    }

    // 注册回调
    public void setOversCallback(Activity activity, TwCallBackListener mCallBack) {
        // The activity is always replaced, but a null listener keeps the previously registered
        // one, so this call cannot unregister a listener.
        mActivity = activity;
        if (mCallBack != null) {
            this.mCallBack = mCallBack;
        }
    }

    public void oversLogin(Activity activity) {
       // Delegates to the control center; nothing here waits for or returns the outcome.
       Lhwl_ControlCenter.getInstance().login(activity);
    }

    /**
     * 切换账号
     * @param activity
     */
    public void onSwitchAccountResult(final Activity activity) {
        // Without an activity there is no main looper to post to, so the switch is only logged.
        if (activity == null) {
            Log.i(Lhwl_CallBack.class.getSimpleName(), "onSwitchAccountResult activity null");
            return;
        }

        // Posting to the activity's main looper runs the float view teardown and the listener call
        // on the UI thread, whatever thread reported the switch.
        Handler handler = new Handler(activity.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The float view is removed even when no listener is set; the Facebook logout and
                // onSwitchAccount run only when one is.
                Lhwl_FloatView.getInstance().onDestroyFloatView();
                //登出facebook
                if (mCallBack != null){
                    Lhwl_FaceBookControl.getInstance().facebookLogout();
                    mCallBack.onSwitchAccount();
                }
            }
        });
    }

    /**
     * 初始化回调
     */
    public void onInitResult() {
        if (mCallBack != null) {
            mCallBack.onInitResult();
        }
    }

    public void logout(Activity act) {

        // These steps run even with no listener: the Google sign-out, resetting the Google login
        // counter to zero, and removing the login tip.
        Lhwl_LoginGooglePlay.signOut();
        Lhwl_GooglePlayControl.getInstance().loginCount=0;
        Lhwl_ControlCenter.getInstance().removeLoginSuccessTip();

        // The user-info fields are nulled only inside this branch, so without a listener the
        // stored user stays set after logout.
        if (mCallBack != null) {
            //清空用户数据
            Lhwl_UserInfo.getInstance().setThirdUid(null);
            Lhwl_UserInfo.getInstance().setToken(null);
            Lhwl_UserInfo.getInstance().setUid(null);
            Lhwl_UserInfo.getInstance().setUserName(null);

            Lhwl_FloatView.getInstance().onDestroyFloatView();
            mCallBack.onLogoutResult();
        }
    }

    /**
     * 登录回调
     */
    public void onLoginResult() {
        // The login tip and the upAdjustInfo(2) call run only after a registered listener has been
        // notified.
        if (mCallBack != null) {
            mCallBack.onLoginResult(Lhwl_UserInfo.getInstance());
            //显示登录成功提示
            Lhwl_ControlCenter.getInstance().showLoginSuccessTip();
            Lhwl_ControlCenter.getInstance().upAdjustInfo(2);
        }
    }




    public void onAccountUpgradeResult() {
        if (mCallBack != null) {
            mCallBack.onAccountUpgrade(Lhwl_UserInfo.getInstance());
        }
    }

    /**
     * Set by the latest doPay call; showGoogleRecharge reads this field instead of taking the
     * params as an argument, so doPay must run first.
     */
    public Lhwl_PayParams twPayParams;

    /**
     * The server flag decides the route. A reply of "-1" shows the network error toast on the
     * given activity. Any other reply sets GETORDER_STATU to GETORDER_END, and a THIRD_TYPE
     * recharge type then opens the chooser whatever the flag is. Otherwise "0" or an empty reply
     * goes straight to the Google purchase, and any other value opens the chooser. Example: a
     * reply of "0" with a non-third type leads to showGoogleRecharge(mActivity).
     */
    public void doPay(final Activity activity, final Lhwl_PayParams twPayParams) {
        this.twPayParams = twPayParams;
         //查询充值方式标志
         Lhwl_HttpRequestCenter.getInstance().doChargePlatformFlag(new HttpRequestCallBack() {

                @Override
                public void httpRequestCallBackListener(String result) {
                    if (!result.equals("-1")) {
                        Lhwl_Platform.GETORDER_STATU = Lhwl_Platform.GETORDER_END;

                        if (RechargeType.getType() == RechargeType.THIRD_TYPE) {
                            Lhwl_ControlCenter.getInstance().enterChooseRechargeCenter(mActivity);
                            return;
                        }

                        if (result.equals("0") || result.equals("") || result == null) {
                            showGoogleRecharge(mActivity);
                        } else {
                            Lhwl_ControlCenter.getInstance().enterChooseRechargeCenter(mActivity);
                        }

                    } else {
                        Log.i(TAG, "result is null");
                        String strError = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_net_error"));
                        ToastUtils.toastShow(activity, strError);
                    }
                }
            
        });
    }


    private String TAG = "CallBack";



    /**
     * 调取谷歌支付
     *
     */
    String pkey = "";
    /**
     * Both are filled from the order response's data object, and optString leaves them empty when
     * a key is missing; only order is passed on to the purchase, while pkey is only logged.
     */
    String order = "";

    /**
     * The Play services check and its message run on the UI thread; if the check fails, no order
     * is requested.
     */
    public void showGoogleRecharge(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (checkPlayServices()) {
                    Lhwl_HttpRequestCenter.getInstance().doGetOrderId(twPayParams, new HttpRequestCallBack() {


                        @Override
                        public void httpRequestCallBackListener(String result) {
                            JSONObject jsonobject;
                            try {
                                jsonobject = new JSONObject(result);
                                // The reply must carry an int ret. A value of 1 means success, and
                                // any other value shows the server's msg as a toast. A missing ret
                                // or data key throws and ends in the network error toast.
                                int ret = jsonobject.getInt("ret");
                                if (ret == 1) {
                                    // data is read as a string and then parsed again into its own
                                    // object before orderID and pkey are taken from it.
                                    jsonobject = new JSONObject(jsonobject.getString("data"));
                                    order = jsonobject.optString("orderID");
                                    pkey = jsonobject.optString("pkey");
                                    Log.i(TAG, "order : " + order);
                                    Log.i(TAG, "pkey : " + pkey);

                                    // The purchase is posted back to the UI thread, and the
                                    // control type and pay state flags are set just before billing
                                    // starts.
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Lhwl_Platform.CTRL_TYPE = Lhwl_Platform.CTRL_PAY;
                                            Lhwl_Platform.PAY_STUTE = Lhwl_Platform.PAY_BEGIN;
                                            GooglePlay.getInstance().buyInApp(mActivity, order, twPayParams);
                                        }
                                    });

                                } else {
                                    Toast.makeText(mActivity, jsonobject.getString("msg"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                // Any parse failure, including a reply that is not JSON, is shown
                                // to the user as the generic network error.
                                e.printStackTrace();
                                String strError = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_net_error"));
                                Toast.makeText(mActivity, strError, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        });

    }

    /**
     * Returns true only when the SDK's Google service flag is set and Play services reports
     * SUCCESS for the registered activity; either failure shows the same tip message and returns
     * false.
     */
    public boolean checkPlayServices() {
        // Check that Google Play services is available

        if (!Lhwl_LoginGooglePlay.googleserviceFlag) {
            UtilCom.showMessage(
                    UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_tip_dis")),
                    UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_google_fail_tip")));
            return false;
        } else {
            int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(mActivity);
            if (resultCode != ConnectionResult.SUCCESS) {
                UtilCom.showMessage(
                        UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_tip_dis")),
                        UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_google_fail_tip")));
                return false;
            }
            return true;
        }
    }



    /**
     * SDK回调接口
     */
    public interface TwCallBackListener {
        /***
         * OverSeas初始化回调
         */
        void onInitResult();

        /***
         * OverSeas登录成功回调
         */
        void onLoginResult(Lhwl_UserInfo userInfo);

        /***
         * OverSeas登出回调
         */
        void onLogoutResult();

        /***
         * 账号升级回调
         */
        void onAccountUpgrade(Lhwl_UserInfo userInfo);

        /***
         * OverSeas支付回调
         */
        void onPayResult(int payState );

        /***
         * 账号切换回调
         */
        void onSwitchAccount();
    }

}
