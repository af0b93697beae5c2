/*
 * Hosts a Cocos2d-x game and connects it to the account, permission and device-monitoring code
 * around it. onCreate hands the activity to MXJni and starts Sdk and MonitorPowerSignal. It then
 * wipes the Cocos2d-x writable directory if the installed version code has changed, and asks for
 * startup permissions. Once they are granted, it initialises Lhwl_Platform with a listener that
 * routes login, account-switch and payment results to CommonTask. The lifecycle callbacks forward
 * resume, pause, destroy, activity results and permission results to the same SDKs. Static login
 * fields, filled through the setters, let onWindowFocusChanged replay a login when the window
 * regains focus.
 */
package com.qualerio;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.valratec.mobile.Lhwl_Platform;
import com.valratec.mobile.haiwai.Lhwl_CallBack;
import com.valratec.mobile.net.status.Lhwl_UserInfo;
import com.valratec.mobile.permission.PermissionApply;
import com.valratec.mobile.permission.PermissionCallBack;
import com.valratec.mobile.utils.RechargeType;
import com.valratec.mobile.utils.UtilCom;
import com.qualerio.app.MXJni;
import com.qualerio.sdk.account.CommonTask;
import com.qualerio.sdk.account.Sdk;
import com.qualerio.userSdk.MonitorPowerSignal;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;

public class AppActivity extends Cocos2dxActivity{
	private static final String TAG = "AppActivity";
	private ContentResolver mContentResolver;
	private  long startSession = 0;
	/**
	 * Private preferences file and key under which checkVersion keeps the last version code it
	 * saw.
	 */
	private static final String appSettingFile = "qualerioSetting";
	private static final String versionCode = "versionCode";
	/**
	 * A new lock is created in every onResume and released in onPause, so each acquire has a
	 * matching release while the activity is in the foreground.
	 */
	private PowerManager.WakeLock mWakeLock = null;  


	/**
	 * These are static, so every activity instance shares them; onWindowFocusChanged reads isDelay
	 * and isLogin, and clears isLogin after replaying a login so the replay runs once.
	 */
	private static boolean isLogout;
	private static boolean isLogin;
	private static boolean isDelay;
	/**
	 * Token and account id for the delayed login in onWindowFocusChanged; both must be non-null
	 * for it to run.
	 */
	private static String accessToken;
	private static String accountID;
	public static String getAccountID() {
		return accountID;
	}

	public static void setAccountID(String accountID) {
		AppActivity.accountID = accountID;
	}

	public static String getAccessToken() {
		return accessToken;
	}

	public static void setAccessToken(String accessToken) {
		AppActivity.accessToken = accessToken;
	}

	public static void setIsLogout(boolean _isLogout){
		isLogout = _isLogout;
	}

	public static void setIsLogin(boolean _isLogin){
		isLogin = _isLogin;
	}


	/**
	 * The anonymous listeners below use this to pass the activity, not the listener object, into
	 * Lhwl_Platform.
	 */
	private AppActivity mainActivity;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "XYJtest onCreate");
		super.onCreate(savedInstanceState);

		mainActivity = this;

		// 传递一个activity到C++，C++就能使用java api
		MXJni.init(this);

		// MonitorPowerSignal is later driven by onResume, onPause and onDestroy, so it must be
		// created here first.
		Sdk.onCreate(this, savedInstanceState);
		MonitorPowerSignal.onCreate(savedInstanceState);

		// Runs before the platform SDK is initialised; see checkVersion for when the writable path
		// is wiped.
		checkVersion();

		// Keeps the screen on while this window is visible, alongside the wake lock taken in
		// onResume.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Must be set before setLockPatternEnabled, because setBoolean writes through this
		// resolver.
		mContentResolver = getContentResolver();
		// LOCK_PATTERN_ENABLED has moved to Settings.Secure, so Settings.System refuses this write
		// with a logged warning before any permission check, and nothing changes.
		setLockPatternEnabled(false);

		startSession = System.currentTimeMillis();

		Lhwl_Platform.getInstance().twInitFacebook(this);

		UtilCom.setIsDebug(true);

		RechargeType.setType(RechargeType.ALL_TYPE);
		// The result of any system permission dialog reaches PermissionApply through
		// onRequestPermissionsResult below.
		PermissionApply.getInstance().initPermission();
		PermissionApply.getInstance().checkStartMustPermission(this, new PermissionCallBack.PermissionCallBackListener() {
			@Override
			public void onPCBResult(boolean result) {

				// A refused permission leaves the platform SDK uninitialised; isAPPinit stops a
				// second initialisation if success is reported again.
				if(result){
					if(Lhwl_Platform.getInstance().isAPPinit)
					{
						return;
					}
				Lhwl_Platform.getInstance().fhwf_InitSDK(mainActivity, new Lhwl_CallBack.TwCallBackListener() {
					@Override
					public void onInitResult() {
						Log.i(TAG, "init success");
					}
					@Override
					public void onLoginResult(Lhwl_UserInfo resultInfo) {
						// The platform uid and token become the account id and token for
						// CommonTask.onLogin; the leading 0 and trailing null are the same on
						// every login.
						String currentUserId = resultInfo.getUid();
						String accessToken   = resultInfo.getToken();
						Log.d(TAG, "XYJtest onLoginResult " + "Uid: " + currentUserId);
						Log.i("MainActivity",resultInfo.getWhiteListFlag()+" uid="+resultInfo.getUid());
						//杀手锏登陆函数
						CommonTask.onLogin(0,currentUserId,accessToken,null);

					}
					@Override
					public void onLogoutResult() {
						Log.i(TAG, "XYJtest onLogoutResult");
					}
					@Override
					public void onAccountUpgrade(Lhwl_UserInfo resultInfo) {

						Log.i(TAG, "XYJtest onAccountUpgrade");
						Log.i("AppActivity",resultInfo.getWhiteListFlag()+" uid="+resultInfo.getUid());
					}

					@Override
					public void onSwitchAccount() {
						/**重新显示LoginView*/
						Lhwl_Platform.getInstance().fhwf_chooselogin(mainActivity,false);
						Log.d(TAG,"XYJtest onSwitchAccount ......");

						// No account data goes with the switch event, only the event itself.
						CommonTask.onSwitch(0,null,null,null);
					}

					@Override
					public void onPayResult(int code) {
						// The raw payment result code is passed straight through with no extra
						// data.
						CommonTask.onPay(code, null);
					}
				});
				}

			}
		});



	}

	/**
	 * Returns this process's total private dirty memory from Debug.MemoryInfo, in kilobytes; the
	 * one-element pid array makes index 0 this process. It is static, so it needs no activity
	 * instance.
	 */
	public static float doGetMemeryInfo() {
		Log.d(TAG, "XYJtest doGetMemeryInfo");
		ActivityManager activityManager = (ActivityManager) Cocos2dxActivity.getContext().getSystemService(Context.ACTIVITY_SERVICE);
		android.os.Debug.MemoryInfo[] processMemoryInfo = activityManager.getProcessMemoryInfo(new int[] {android.os.Process.myPid()});
		return processMemoryInfo[0].getTotalPrivateDirty();
	}

	/**
	 * Compares the installed version code with the stored one; the default of 0 makes a first
	 * launch count as a change. Example: stored 12, installed 13, so the writable path is deleted
	 * and 13 is saved. The new code is saved only after the deletion, so if the process dies
	 * mid-delete the next launch deletes again. A NameNotFoundException only logs and leaves files
	 * and preferences as they are.
	 */
	private void checkVersion() {
		Log.d(TAG, "XYJtest checkVersion");

		try {
			PackageInfo info = Cocos2dxHelper.getActivity().getPackageManager().getPackageInfo(getPackageName(), 0);
			SharedPreferences preferences = getSharedPreferences(appSettingFile, Activity.MODE_PRIVATE);
			int lastVersion = preferences.getInt(versionCode, 0);
			Log.d(TAG, "XYJtest checkVersion info.versionCode:" + info.versionCode);
			Log.d(TAG, "XYJtest checkVersion lastVersion:" + lastVersion);
			if (info.versionCode != lastVersion) {
				Log.d(TAG, "clear writable path." + lastVersion + "->" + info.versionCode);
				final String strDir = Cocos2dxHelper.getCocos2dxWritablePath();
				final File dir = new File(strDir);
				deleteDir(dir);
				
				preferences.edit().putInt(versionCode, info.versionCode).commit();
			}
		} catch (PackageManager.NameNotFoundException ex) {
			ex.printStackTrace();
		}

	}

	// 删除文件夹

	public static void deleteDir(final File dir) {
		Log.d(TAG, "XYJtest deleteDir");

		// Deletes depth-first, each child before its parent, because File.delete removes only
		// empty directories; the directory passed in is removed too, not just emptied.
		if (dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				deleteDir(new File(dir, children[i]));
			}
		}

		dir.delete();
	}

	public void setFullScreen() {
		Log.d(TAG, "XYJtest setFullScreen");
	}

	@Override
	protected void onStart() {
		Log.d(TAG, "XYJtest onStart");
		super.onStart();

	}

	@Override
	protected void onResume() {
		Log.d(TAG, "XYJtest onResume");
		super.onResume();
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);  
		// SCREEN_BRIGHT_WAKE_LOCK holds full brightness; ON_AFTER_RELEASE lets the screen stay on
		// briefly after the release in onPause instead of dimming at once.
		mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK|PowerManager.ON_AFTER_RELEASE, 
				"AppActivity");

		mWakeLock.acquire();  
		MonitorPowerSignal.onResume();
		Lhwl_Platform.getInstance().fhwf_OnResume(this);
	}

	@Override
	protected void onPause() {
		Log.d(TAG, "XYJtest onPause");
		super.onPause();
		// Releases the lock from the matching onResume, which runs before every onPause and so has
		// set the field.
		mWakeLock.release();  
		MonitorPowerSignal.onPause();
		Lhwl_Platform.getInstance().fhwf_OnPause(this);
	}

	@Override
	protected void onStop() {
		Log.d(TAG, "XYJtest onStop");
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		Log.d(TAG, "XYJtest onDestroy");
		super.onDestroy();
		MonitorPowerSignal.onDestroy();
		Lhwl_Platform.getInstance().fhwf_OnDestroy(this);
	}

	@Override
	protected void onRestart() {
		Log.d(TAG, "XYJtest onRestart");
		super.onRestart();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.d(TAG, "XYJtest onConfigurationChanged");
		super.onConfigurationChanged(newConfig);

		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
		}
		else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.d(TAG, "XYJtest onSaveInstanceState");
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		Log.d(TAG, "XYJtest onWindowFocusChanged");
		super.onWindowFocusChanged(hasFocus);
		// The system bars come back when the window loses focus, so immersive mode is reapplied
		// each time focus returns on KitKat and later.
		if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			hideSystemUI();
		}

		//用于多账号切换delay强登
		if(isDelay){
			final String	token	= AppActivity.getAccessToken();
			final String	id		= AppActivity.getAccountID();
			if(token != null && id != null && isLogin){
				CommonTask.onLogin(0,id,token,null);
				setIsLogin(false);
			}
		}

	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Log.d(TAG, "XYJtest onCreateView");
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);

		// RGB 5-6-5 colour with no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		// Hides the bars as soon as the view exists instead of waiting for the first focus change.
		hideSystemUI();

		return glSurfaceView;
	}

	private void hideSystemUI() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// The LAYOUT flags lay the view out as if the bars were absent, so it does not resize
			// when they appear; IMMERSIVE_STICKY lets a swipe show the bars briefly over the
			// content.
			Cocos2dxGLSurfaceView.getInstance().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
					View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
					View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
					View.SYSTEM_UI_FLAG_FULLSCREEN |
					View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		}
	}



	public void setLockPatternEnabled(boolean enabled) {
		setBoolean(Settings.System.LOCK_PATTERN_ENABLED, enabled);
	}

	private void setBoolean(String systemSettingKey, boolean enabled) {
		// Writes 1 for true and 0 for false, the integer form Settings uses for boolean keys.
		Settings.System.putInt(mContentResolver, systemSettingKey, enabled ? 1 : 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "XYJtest onActivityResult");
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded after the superclass so the platform SDK gets results from the activities it
		// started.
		Lhwl_Platform.getInstance().fhwf_OnActivityResult(requestCode,resultCode,data);
	}


	@Override
	protected void onNewIntent(Intent intent) {
		Log.d(TAG, "XYJtest onNewIntent");
		super.onNewIntent(intent);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Forwarded to PermissionApply, which owns the startup permission check begun in onCreate.
		PermissionApply.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
