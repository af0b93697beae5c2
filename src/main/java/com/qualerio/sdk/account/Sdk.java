/*
 * Bridges Lua requests to the Lhwl_Platform SDK and exposes fixed configuration flags to Lua.
 * onCreate must run first, because every platform call passes the stored activity, which stays
 * null until then. Most entry points only post a Runnable to the UI thread and return at once, so
 * they report nothing to the caller. Lua result handles are registered through CommonTask. pay and
 * notifyEnterGame convert a JSON string from Lua into the SDK's parameter objects.
 */
package com.qualerio.sdk.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.valratec.mobile.Lhwl_Platform;
import com.valratec.mobile.net.model.Lhwl_PayParams;
import com.valratec.mobile.net.model.Lhwl_UserExtraData;
import com.qualerio.AppActivity;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class Sdk {
	private static final String TAG = "Sdk";
	private static Activity activity;
	//是否使用自己的退出提示框
	private static final boolean isCustomQuit = false;
	/**
	 * These flags, spid and p5gwUrl are read only by getInfo, which passes them to Lua. No Java
	 * code here branches on them.
	 */
	private static final boolean isNotifyCreateRole = false;
	private static final boolean isNotifyEnterGame = false;
	//是否使用sdk的支付
	private static final boolean isSdkPay = true;
	//SPCODE
	private static final String spid = "";
	
	private static final String p5gwUrl = "http://update.game.example";
	
	/**
	 * Stores the activity used by every platform call. saveInstanceState is ignored.
	 */
	public static void onCreate(final AppActivity activity, Bundle saveInstanceState) {
		Sdk.activity = activity;
	}
	
	public static void registerLuaFunc(int loginId, int switchId, int payId, int logoutId)
	{
		CommonTask.registerLuaFunc(loginId, switchId, payId, logoutId);
	}
	
	/**
	 * 由lua调用这个函数，把必要的sdk信息通过该接口返回
	 */	
	public static String getInfo() {
		// Returns the constants below as one JSON string. On JSONException it prints the trace and
		// returns null, so Lua must handle a missing result.
		JSONObject obj = new JSONObject();
		try {
			obj.put("spid", spid);
			obj.put("p5gwUrl", p5gwUrl);
			obj.put("isSdkPay", isSdkPay);
			obj.put("isCustomQuit",isCustomQuit);
			obj.put("isNotifyEnterGame", isNotifyEnterGame);
			obj.put("isNotifyCreateRole", isNotifyCreateRole);
			
			return obj.toString();
		} catch(JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static void login() {
		// The task runs on the UI thread of Cocos2dxHelper's activity, but the activity stored by
		// onCreate is the one passed to the SDK.
		Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.i(TAG,"XYJtest login");
				 Lhwl_Platform.getInstance().fhwf_chooselogin(activity,true);
			}    		
    	});	
	}
	
	/**
	 * 切换账号
	 */
	public static void switchAccount() {
		Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				 Lhwl_Platform.getInstance().fhwf_switchAccount(activity);
			}
		});
	}
	
	public static void logout() {
		Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Lhwl_Platform.getInstance().fhwf_Logout(activity);
			} 
		});
	}
	
	public static void customerService() {
		Cocos2dxHelper.getActivity().runOnUiThread(new Runnable(){
			@Override
			public void run(){
				Lhwl_Platform.getInstance().fhwf_showCustomerService(activity);
			}
		});
	}
	
	public static void showShare() {
		Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				
			}			
		});
	}
	
	public static void showDashBoard() {
		Cocos2dxHelper.getActivity().runOnUiThread(new Runnable(){
			@Override
			public void run() {
			}			
		});
	}
	
	public static void showFunVip() {
		Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
			}			
		});
	}
	
	/**
	 * 开始下载的时候
	 */
	public static void startDownload() {
		// Only writes a log line from the UI thread, and finishDownload does the same.
		Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Log.i(TAG,"xyjTest startDownload");
			}
			
		});
	}
	
	/**
	 * 下载完成之后
	 */
	public static void finishDownload() {
		Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Log.i(TAG,"xyjTest endDownload");
			}
			
		});
	}
	
	
	@SuppressLint("ShowToast")
	public static void pay(String info) {
		// Null or empty input returns silently, and Lua receives no pay callback.
		if(TextUtils.isEmpty(info)) {
			return;
		}

		// Every key read below is required. A missing key makes getString or getInt throw
		// JSONException, which is printed and ends the call before any payment starts.
		try {
			JSONObject object = new JSONObject(info);
			String sdkUserId = object.getString("userId");
			String orderid = object.getString("orderid");
			String ext = object.getString("ext");
			
			int amount = object.getInt("amount");
			String productId = object.getString("productId");
			String productName = object.getString("productName");
			String productDesc = object.getString("productDesc");
			
			String roleId = object.getString("roleId");
			String roleLv = object.getString("roleLv");
			String roleName = object.getString("roleName");
			String serverId = object.getString("serverId");
			String serverName = object.getString("serverName");
			int vip = object.getInt("vip");
			
			Log.d(TAG,"pay: sdkUserId="+sdkUserId+",orderid="+orderid+",amount="+amount+",productId="+productId
					+",productName="+productName+",productDesc="+productDesc+",roleId="+roleId+",roleLv="+roleLv+",roleName="
					+roleName+",serverId="+serverId+",serverName="+serverName+",vip="+vip+",ext="+ext);
			
			// Built on the calling thread and declared final so the UI-thread task can capture it.
			// Only server, role, product id, order id and ext values are copied into it.
			final Lhwl_PayParams mPayParams = new Lhwl_PayParams();

	        mPayParams.setServerId(serverId);// 必
	        mPayParams.setServerName(serverName);// 必
	        mPayParams.setRoleId(roleId);// 必
	        mPayParams.setRoleName(roleName);// 必
	        mPayParams.setRoleLevel(roleLv);// 必
	        mPayParams.setPruductId(productId);// 必
	        mPayParams.setCpOrderId(orderid);
	        mPayParams.setExt1(ext);
			
			Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Lhwl_Platform.getInstance().fhwf_Pay(activity, mPayParams);
				} 
			});
		}catch(JSONException e) {
			e.printStackTrace();
		}		
	}
	
	public static void quit() {
		// Ends the process at once through Cocos2dxHelper, with no SDK call first.
		Cocos2dxHelper.terminateProcess();
	}
	
	
	public static void notifyEnterGame(final String info) {
		Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Parsing happens inside the UI-thread task, so a missing key is printed there and
				// the caller never learns of it. serverId is read as an int here but as a string
				// in pay.
				try {
					JSONObject jsObj = new JSONObject(info);
					
					int type = jsObj.getInt("subType");
					int level = jsObj.getInt("roleLevel");
					String roleId = jsObj.getString("roleId");
					int serverId = jsObj.getInt("serverId");
					String serverName = jsObj.getString("serverName");
					String roleName = jsObj.getString("roleName");
					int moneyNum = jsObj.getInt("moneyNum");
					System.out.println("notifyEnterGame: " + type);
					// subType becomes the data type. For example, subType 3 with roleLevel 20
					// submits type 3 and level 20 for the given role and server.
					Lhwl_UserExtraData mUserExtraData = new Lhwl_UserExtraData();
					//公共数据
					mUserExtraData.setDataType(type);
					mUserExtraData.setServerId(serverId);//必
					mUserExtraData.setServerName(serverName);//必
					mUserExtraData.setRoleId(roleId);//必
					mUserExtraData.setRoleName(roleName);//必
					mUserExtraData.setRoleLevel(level);//必
					mUserExtraData.setMoneyNum(moneyNum);
					
					Lhwl_Platform.getInstance().fhwf_SubmitExtendData(mUserExtraData);
					
					// Prints a label for subType 1 to 5. Any other value prints nothing after
					// submission.
					if(1==type) {
						System.out.println("notifyEnterGame: TYPE_SELECT_SERVER");
					}else if(2==type) {
						mUserExtraData.setDataType(2);
						System.out.println("notifyEnterGame: TYPE_CREATE_ROLE");
					}else if(3==type) {
						mUserExtraData.setDataType(3);
						System.out.println("notifyEnterGame: TYPE_ENTER_GAME");
					}else if(4==type) {
						mUserExtraData.setDataType(4);
						System.out.println("notifyEnterGame: TYPE_LEVEL_UP");
					}else if(5==type) {
						mUserExtraData.setDataType(5);	
						System.out.println("notifyEnterGame: TYPE_EXIT_GAME");
					}	
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
		});
	}
	
	public static void commonNotify(String info, final int functionId) {
		// Parses the same role fields as notifyEnterGame, but on the calling thread. A missing key
		// prints a JSONException, and then nothing is posted to the UI thread.
		try{
			JSONObject jsObj = new JSONObject(info);
			int serverId = jsObj.getInt("serverId");
			final String serverName = jsObj.getString("serverName");
			final String roleName = jsObj.getString("roleName");
			final int level = jsObj.getInt("roleLevel");
			final String roleId = jsObj.getString("roleId");
			int moneyNum = jsObj.getInt("moneyNum");
			
			Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
				}
			});
			
		} catch(JSONException e) {
			e.printStackTrace();
		}
	}
}
