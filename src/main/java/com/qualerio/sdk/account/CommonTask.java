/*
 * Holds the Lua callback handles shared by the platform bridges and turns account and payment
 * outcomes into JSON strings for Lua. registerLuaFunc stores one handle per flow in static fields.
 * Each on* method builds a JSON object holding the status and whichever text fields are non-empty,
 * serializes it, and queues a call to the matching handle on the Cocos2d-x GL thread. A handle of
 * zero means nothing is registered, so results reported before registration are dropped.
 */
package com.qualerio.sdk.account;

import android.annotation.SuppressLint;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所有平台共用的组件放在这里
 *
 */
public class CommonTask {
	/**
	 * Each flow uses 0 for success and 1 for failure. The on* methods copy whatever status they
	 * receive into the JSON without checking it against these values.
	 */
	static final int LOGIN_RESULT_SUCCESS  = 0;
	static final int LOGIN_RESULT_FAIL  = 1;
	static final int SWITCH_RESULT_SUCCESS = 0;
	static final int SWITCH_RESULT_FAIL = 1;
	static final int LOGOUT_RESULT_SUCCESS = 0;
	static final int LOGOUT_RESULT_FAIL = 1;
	static final int PAY_RESULT_SUCCESS = 0;
	static final int PAY_RESULT_FAIL = 1;
	
	/**
	 * Lua function handles from Cocos2dxLuaJavaBridge. Zero means none is registered, and every
	 * sender checks for that before queuing a call.
	 */
	private static int loginFuncId;
	private static int switchFuncId;
	private static int logoutFuncId;
	private static int payFuncId;
	
	/**
	 * Parameters arrive in login, switch, pay, logout order, which differs from the field order. A
	 * handle that is already set is released before it is overwritten, and passing 0 clears that
	 * slot.
	 */
	public static void registerLuaFunc(int loginId ,int switchId, int payId, int logoutId) {
		if(loginFuncId != 0){
			Cocos2dxLuaJavaBridge.releaseLuaFunction(loginFuncId);
		}
		loginFuncId = loginId;
		
		if(switchFuncId  != 0) {
			Cocos2dxLuaJavaBridge.releaseLuaFunction(switchFuncId);		
		}
		switchFuncId = switchId;
		
		if(logoutFuncId != 0){
			Cocos2dxLuaJavaBridge.releaseLuaFunction(logoutFuncId);
		}
		logoutFuncId = logoutId;
		
		if(payFuncId != 0) {
			Cocos2dxLuaJavaBridge.releaseLuaFunction(payFuncId);
		}
		payFuncId = payId;
	}
	
	/**
	 * True for any non-null, non-empty string, so whitespace-only text such as " " still counts as
	 * present.
	 */
	public static boolean checkString(String value) {
		return (value != null && !value.equals(""));
	}
	
	/**
	 * Looks up classPath by name and invokes methodName with a null receiver, so the target must
	 * be a static method declared on that class itself, not an inherited one. Lookup and
	 * invocation failures are logged or printed and swallowed, so the caller gets no signal.
	 */
	public static void getMethodAndExcute(String classPath, String methodName, Class[] methodParams, Object[] args) {
		Class clazz;
		try {
			clazz = Class.forName(classPath);
			Method method;
			try {
				method = clazz.getDeclaredMethod(methodName, methodParams);
				try {
					Log.d("CommonTask",method.getName());
					method.invoke(null, args);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			} catch (NoSuchMethodException e) {
				Log.d("CommonTask", classPath + "has no method " + methodName);
			}	
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 登录回调
	 */
	public static void onLogin(final int status, 
				String userId, String token, String msg) {
		// Example: onLogin(0, "42", "", null) omits token and msg and sends
		// {"status":0,"userId":"42"} to the login handle.
		try {
			JSONObject result = new JSONObject();
			result.put("status",status);
			if(checkString(userId)) {
				result.put("userId", userId);
			}
			if(checkString(token)) {
				result.put("token", token);
			}
			if(checkString(msg)) {
				result.put("msg", msg);
			}
			// The JSON is serialized here so the queued task captures a fixed string. The handle
			// itself is read again when the task runs, so a re-registration in between sends the
			// result to the new function.
			final String jsonString = result.toString();
			if(loginFuncId != 0){
				// Queues the Lua call on the Cocos2d-x GL thread and returns immediately, whatever
				// thread reported the result.
				Cocos2dxHelper.runOnGLThread(new Runnable(){

					@Override
					public void run() {
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(loginFuncId,
								 jsonString);						
					}
				});
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 登录回调
	 */
	public static void onLogin(final int status, 
				String userId, String token, String msg, JSONObject ext) {
		try {
			JSONObject result = new JSONObject();
			result.put("status",status);
			if(checkString(userId)) {
				result.put("userId", userId);
			}
			if(checkString(token)) {
				result.put("token", token);
			}
			if(checkString(msg)) {
				result.put("msg", msg);
			}
			// An empty JSONObject still prints as {}, so any non-null ext passes this check. It is
			// nested as an object, not as text.
			if(checkString(ext.toString())) {
				result.put("ext", ext);
			}
			final String jsonString = result.toString();
			if(loginFuncId != 0){
				Cocos2dxHelper.runOnGLThread(new Runnable(){

					@Override
					public void run() {
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(loginFuncId,
								 jsonString);						
					}
				});
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	
	@SuppressLint("ShowToast")
	/**
	 * 切换账号回调
	 */
	public static void onSwitch(int status, 
		String userId, String token, String msg) {
		// Same shape as the login result, but here the handle is checked before serializing, so no
		// string is built when nothing is registered.
		try {
			JSONObject result = new JSONObject();
			result.put("status",status);
			if(checkString(token)) {
				result.put("token", token);
			}
			if(checkString(userId)) {
				result.put("userId", userId);
			}
			if(checkString(msg)) {
				result.put("msg", msg);
			}
			
			if(switchFuncId  != 0) {
				final String jsonString = result.toString();
				Cocos2dxHelper.runOnGLThread(new Runnable(){

					@Override
					public void run() {
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(switchFuncId,
								 jsonString);						
					}
					
				});
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 切换账号回调
	 */
	public static void onSwitch(int status, 
		String userId, String token, String msg,JSONObject ext) {
		try {
			JSONObject result = new JSONObject();
			result.put("status",status);
			if(checkString(userId)) {
				result.put("userId", userId);
			}
			if(checkString(token)) {
				result.put("token", token);
			}
			if(checkString(msg)) {
				result.put("msg", msg);
			}
			// Unlike the login variant, ext is stored here as a string, so Lua receives it as
			// escaped text.
			if(checkString(ext.toString())) {
				result.put("ext", ext.toString());
			}
			
			final String jsonString = result.toString();
			if(switchFuncId != 0){
				Cocos2dxHelper.runOnGLThread(new Runnable(){

					@Override
					public void run() {
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(switchFuncId,
								 jsonString);						
					}
					
				});
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public static void onLogout(int status, String msg) {
		try {
			JSONObject result = new JSONObject();
			result.put("status",status);
			if(checkString(msg)) {
				result.put("msg", msg);
			}
			
			final String jsonString = result.toString();
			if(logoutFuncId != 0){
				Cocos2dxHelper.runOnGLThread(new Runnable(){

					@Override
					public void run() {
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(logoutFuncId,
								 jsonString);						
					}
					
				});
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	@SuppressLint("ShowToast")
	public static void onPay(int status, 
			String msg) {
		// Pay results carry only the status and an optional msg, with no order data sent back to
		// Lua.
		try {
			JSONObject result = new JSONObject();
			result.put("status",status);
			if(checkString(msg)) {
				result.put("msg",msg);
			}
			final String jsonString = result.toString();
			if(payFuncId != 0){
				Cocos2dxHelper.runOnGLThread(new Runnable(){

					@Override
					public void run() {
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(payFuncId,
								 jsonString);						
					}					
				});
			} 
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
