/*
 * Delivers login, account-switch, logout and payment results from Java to Lua callbacks registered
 * by handle. registerLuaFunc keeps one handle per result type and releases any earlier one. Each
 * on* method packs a status and whichever strings are non-empty into a JSON string, then posts the
 * Lua call to the GL thread. Every on* method then calls setFullScreen on the current activity,
 * which must be an AppActivity, whether or not a handle exists or the JSON step failed.
 */
package com.qualerio.userSdk;

import android.annotation.SuppressLint;
import android.util.Log;

import com.qualerio.AppActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class UserSdkHelper {
	
	/**
	 * Each result type uses the same pair of codes: 0 for success and 1 for failure.
	 */
	final static int LOGIN_RESULT_SUCCESS = 0;
	final static int LOGIN_RESULT_FAIL	  = 1;
	final static int SWITCH_RESULT_SUCCESS= 0;
	final static int SWITCH_RESULT_FAIL	  = 1;
	final static int LOGOUT_RESULT_SUCCESS= 0;
	final static int LOGOUT_RESULT_FAIL	  = 1;
	final static int PAY_RESULT_SUCCESS   = 0;
	final static int PAY_RESULT_FAIL	  = 1;
	
	/**
	 * Lua function handles; 0 means none is registered, and each callback is skipped while its
	 * handle is 0.
	 */
	private static int loginFuncId 			= 0;
	private static int switchFuncId			= 0;
	private static int logoutFuncId			= 0;
	private static int payFuncId			= 0;
	
	public static void registerLuaFunc(int _loginFuncId, int _switchFuncId, int _payFuncId, int _logoutFuncId){
		// Releases the previous Lua reference before overwriting it, so the old function is not
		// held by the bridge.
		if(loginFuncId != 0) Cocos2dxLuaJavaBridge.releaseLuaFunction(loginFuncId);
		loginFuncId = _loginFuncId ;
		
		if(switchFuncId != 0) Cocos2dxLuaJavaBridge.releaseLuaFunction(switchFuncId);
		switchFuncId = _switchFuncId;
		
		if(logoutFuncId != 0) Cocos2dxLuaJavaBridge.releaseLuaFunction(logoutFuncId);
		logoutFuncId = _logoutFuncId;
		
		if(payFuncId != 0) Cocos2dxLuaJavaBridge.releaseLuaFunction(payFuncId);
		payFuncId = _payFuncId;
	}
	
	public static boolean checkString(String str){
		// True only for a non-null, non-empty string; whitespace such as " " still passes.
		return (str != null && !str.equals(""));
	}
	
	// Looks up a static method by name and invokes it
	public static void getMethodAndExcute(String className, String methodName, Class[] parameterTypes, final Object [] obj){
		try {
			Class clazz = Class.forName(className);
			Method method;
			try {
				// getDeclaredMethod finds only methods declared on that class, not inherited ones,
				// and parameterTypes must match exactly, for example int.class rather than
				// Integer.class.
				method = clazz.getDeclaredMethod(methodName, parameterTypes);
				try {
					Log.d("CommonTask", method.getName());
					// The null receiver works only for static methods. Every failure in this
					// method is printed or logged and swallowed, so the caller cannot tell whether
					// the call ran.
					method.invoke(null, obj);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			} catch (NoSuchMethodException e) {
				Log.d("CommonTask", className+"has no method "+methodName);
				
			}
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
		}
	}
	
	public static void onLogin(int status, String uid, String token, String errMsg){
		try {
			JSONObject jsonLogin = new JSONObject();
			jsonLogin.put("status", status);
			// Keys are added only for non-empty strings, so status is the one field Lua can count
			// on; a failed login with errMsg "timeout" yields {"status":1,"msg":"timeout"}.
			if (checkString(uid)) {
				jsonLogin.put("userId", uid);
			}
			if (checkString(token)) {
				jsonLogin.put("token", token);
			}
			if (checkString(errMsg)) {
				jsonLogin.put("msg", errMsg);
			}
			final String jsonStr = jsonLogin.toString();
			if (loginFuncId != 0) {
				// The Lua call is posted to the GL thread, where Cocos2d-x runs Lua. The runnable
				// reads loginFuncId when it runs, not when it is posted.
				Cocos2dxHelper.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(loginFuncId, jsonStr);
					}
				});
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// This runs even after a JSON failure; the cast throws ClassCastException if the activity
		// is not an AppActivity.
		AppActivity appCtx = (AppActivity)Cocos2dxHelper.getActivity();
		appCtx.setFullScreen();
	}
	
	public static void onLogin(int status, String uid, String token, String errMsg, JSONObject json){
		try {
			JSONObject jsonLogin = new JSONObject();
			jsonLogin.put("status", status);
			if (checkString(uid)) {
				jsonLogin.put("userId", uid);
			}
			if (checkString(token)) {
				jsonLogin.put("token", token);
			}
			if (checkString(errMsg)) {
				jsonLogin.put("msg", errMsg);
			}
			// json must be non-null, or the NullPointerException escapes the JSONException
			// handler. An empty object prints as "{}", so ext is added for any non-null json and
			// is nested as an object.
			if (checkString(json.toString())) {
				jsonLogin.put("ext", json);
			}
			final String jsonStr = jsonLogin.toString();
			if (loginFuncId != 0) {
				Cocos2dxHelper.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(loginFuncId, jsonStr);
					}
				});
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AppActivity appCtx = (AppActivity)Cocos2dxHelper.getActivity();
		appCtx.setFullScreen();
	}
	
	@SuppressLint("ShowToast")
	public  static void onSwitch(int res, String uid, String token, String errMsg){	
		try {
			JSONObject jsonSwitch = new JSONObject();
			jsonSwitch.put("status", res);
			if ( checkString(token)) {
				jsonSwitch.put("token", token);
			}
			if (checkString(uid)) {
				jsonSwitch.put("userId", uid);
			}
			if ( checkString(errMsg)) {
				jsonSwitch.put("msg", errMsg);
			}
			if (switchFuncId != 0) {
				// The string is built only when a handle exists; the other callbacks build it
				// first either way, which gives the same result.
				final String jsonStr = jsonSwitch.toString();
				Cocos2dxHelper.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(switchFuncId, jsonStr);
					}
				});
			} 
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AppActivity appCtx = (AppActivity)Cocos2dxHelper.getActivity();
		appCtx.setFullScreen();
	}
	
	public static void onSwitch(int status, String uid, String token, String errMsg, JSONObject json){
		try {
			JSONObject jsonSwitch = new JSONObject();
			jsonSwitch.put("status", status);
			if (checkString(uid)) {
				jsonSwitch.put("userId", uid);
			}
			if (checkString(token)) {
				jsonSwitch.put("token", token);
			}
			if (checkString(errMsg)) {
				jsonSwitch.put("msg", errMsg);
			}
			if (checkString(json.toString())) {
				// Unlike the login overload, this stores ext as a string, so Lua receives it
				// escaped and must decode it again.
				jsonSwitch.put("ext", json.toString());
			}
			final String jsonStr = jsonSwitch.toString();
			if (switchFuncId != 0) {
				Cocos2dxHelper.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(switchFuncId, jsonStr);
					}
				});
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AppActivity appCtx = (AppActivity)Cocos2dxHelper.getActivity();
		appCtx.setFullScreen();
	}
	
	public static void onLogout(int res, String errMsg){
		try {
			JSONObject jsonLogout = new JSONObject();
			jsonLogout.put("status", res);
			if (checkString(errMsg)) {
				jsonLogout.put("msg", errMsg);
			}
			final String jsonStr = jsonLogout.toString();
			// Logout sends only status and an optional msg.
			if (logoutFuncId != 0) {
				Cocos2dxHelper.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(logoutFuncId, jsonStr);
					}
				});
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AppActivity appCtx = (AppActivity)Cocos2dxHelper.getActivity();
		appCtx.setFullScreen();
	}
	
	@SuppressLint("ShowToast")
	public static void onPay(int res,  String errMsg){
		try {
			JSONObject jsonPay = new JSONObject();
			jsonPay.put("status", res);
			if (checkString(errMsg)) {
				jsonPay.put("msg", errMsg);
			}
			final String jsonStr = jsonPay.toString();
			// The pay callback likewise receives only status and msg; no order details are sent
			// back.
			if (payFuncId != 0) {
				Cocos2dxHelper.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(payFuncId, jsonStr);
					}
				});
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		AppActivity appCtx = (AppActivity)Cocos2dxHelper.getActivity();
		appCtx.setFullScreen();
	}
}
