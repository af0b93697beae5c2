/*
 * Tracks login state. It recovers saved credentials, records a successful login in the user
 * singleton and in preferences, then starts the floating view and notifies the login callback and
 * AppsFlyer tracking. Instance methods go through a lazily built singleton, while the dialog and
 * Handler are static fields shared by all callers.
 */
package com.valratec.mobile;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.valratec.mobile.dialog.Lhwl_LoginDialog;
import com.valratec.mobile.floatView.Lhwl_FloatView;
import com.valratec.mobile.haiwai.Lhwl_AppsFlyerControl;
import com.valratec.mobile.haiwai.Lhwl_CallBack;
import com.valratec.mobile.log.Log;
import com.valratec.mobile.net.context.Lhwl_ApplicationContext;
import com.valratec.mobile.net.model.LoginInfo;
import com.valratec.mobile.net.status.Lhwl_UserInfo;
import com.valratec.mobile.utils.ImageUtils;

import java.util.List;

public class Lhwl_LoginControl {
	private static final String TAG = "Lhwl_LoginControl";

	private static Lhwl_LoginDialog mLoginDialog;

	private static Lhwl_LoginControl mLoginControl;

	private static Handler mHandler;

	public static Lhwl_LoginControl getInstance() {
		if (mLoginControl == null) {
			mLoginControl = new Lhwl_LoginControl();
		}
		return mLoginControl;
	}

	private Lhwl_LoginControl() {
	}

	public static Handler getmHandler() {
		return mHandler;
	}

	public static void setmHandler(Handler mHandler) {
		Lhwl_LoginControl.mHandler = mHandler;
	}

	/**
	 * A saved account wins and returns a new LoginInfo with that account and password. Otherwise
	 * the last list element is returned, or an empty LoginInfo if the list is null or empty.
	 */
	public static LoginInfo getLastLoginInfo(Context context, List<LoginInfo> loginInfoList) {
		LoginInfo info = new LoginInfo();

		String account = ImageUtils.getStringKeyForValue(context, "overssdk_account");
		String password = ImageUtils.getStringKeyForValue(context, "overssdk_password");

		if (TextUtils.isEmpty(account)) {
			if (loginInfoList != null && loginInfoList.size() > 0) {
				info = loginInfoList.get(loginInfoList.size() - 1);
				Log.i(TAG, "u:" + info.getU() + ", ");
			}

		} else {
			info.setU(account);
			info.setP(password);
		}

		return info;
	}

	private void startFloatViewService(final Activity context) {
		// Runs on the activity's UI thread whatever thread calls loginSuccess.
		context.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Lhwl_FloatView.getInstance().startFloatView(context);
			}
		});

	}

	public void loginSuccess(Context context, String uid, String userName, String password, String token,
			String type) {

		Lhwl_UserInfo.getInstance().setUid(uid);
		Lhwl_UserInfo.getInstance().setUserName(userName);
		Lhwl_UserInfo.getInstance().setToken(token);
		Lhwl_UserInfo.getInstance().setType(type);
		ImageUtils.setSharePreferences(context, "overssdk_account", userName);
		ImageUtils.setSharePreferences(context,
				"overssdk_password",
				password);
		// Auto-login is copied from the temporary checkbox preference, and only once a login
		// succeeds.
		ImageUtils.setSharePreferences(context, "overssdk_is_auto_login", ImageUtils.getStringKeyForBoolValue(context,
				"overssdk_checkbox_stute_temp"));

		// Context must be an Activity or this cast throws, after the user fields and preferences
		// above are already written.
		startFloatViewService((Activity) context);

		Lhwl_CallBack.getInstance().onLoginResult();
		Lhwl_AppsFlyerControl.getInstance().onTrackLoginEvent(context);
	}

	public void init(Context context) {

		// Any Throwable from storing the UDID is swallowed.
		try {
			Lhwl_ApplicationContext.shareContext().setUdid(context);
		} catch (Throwable e) {
		}
	}

	// 关闭所有的dialog
	public static void clearAllDialog() {
		// Nulling the field after dismiss means a second call does nothing.
		if (mLoginDialog != null) {
			mLoginDialog.dismiss();
			mLoginDialog = null;
		}
	}

}
