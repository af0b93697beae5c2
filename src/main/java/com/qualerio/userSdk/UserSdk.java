/*
 * Holds the fixed channel configuration and the Lua-facing entry points for login, payment and
 * role notifications. getInfo reports the channel flags as a JSON string, and registerLuaFunc
 * passes Lua callback handles to UserSdkHelper, which later delivers results to them. Each pay and
 * notify method parses its JSON argument, reads every expected key and logs the values. quit ends
 * the process through Cocos2d-x.
 */
package com.qualerio.userSdk;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class UserSdk {
	
	/**
	 * Tag for every debug log in the pay and notify methods.
	 */
	private static final String TAG = "User";
	
	/**
	 * Constants that getInfo reports unchanged; each value is fixed at compile time.
	 */
	private static final String channel = "1";
	private static final boolean isCustomQuit = false;
	private static final boolean isDebugMode = false;
	private static final boolean isPayGoods = false;
	private static final boolean isPayGold = false;
	
	
	//配置相关字符串  "渠道号"  "是否测试模式"
	public static String getInfo(){
		// Builds a flat object with the channel id, two sub-channel keys sent as empty strings,
		// and the four boolean flags, here channel "1" with every flag false.
		JSONObject jsonInfo = new JSONObject();
		try {
			jsonInfo.put("channel", channel);
			jsonInfo.put("subChannel", "");
			jsonInfo.put("subChannel2", "");
			jsonInfo.put("isPayGoods", isPayGoods);
			jsonInfo.put("isPayGold", isPayGold);
			jsonInfo.put("isCustomQuit", isCustomQuit);
			jsonInfo.put("isDebugMode", isDebugMode);	
			return jsonInfo.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	/**
	 * Arguments come in login, switch, pay, logout order; the helper releases any earlier handles
	 * before it stores these.
	 */
	public static void registerLuaFunc(int _loginFuncId, int _switchFuncId, int _payFuncId, int _logoutFuncId){
		UserSdkHelper.registerLuaFunc(_loginFuncId, _switchFuncId, _payFuncId, _logoutFuncId);
	}
	
	public static void login(){
		
	}
	
	public static void switchAccount(){
		
	}
	
	 public static void payGoods(String json){
		 try {
			// The constructor throws JSONException for malformed text, and each get below throws
			// if its key is missing or cannot be converted. The first failure skips the remaining
			// reads and the log line.
			JSONObject payGoods 	= new JSONObject(json);
			String orderId 			= payGoods.getString("orderId");
			// price is read as a double, so whole and decimal amounts are both accepted.
			double price 			= payGoods.getDouble("price");
			String notifyUrl		= payGoods.getString("notifyUrl");
			String ext				= payGoods.getString("ext");
			String goodsId			= payGoods.getString("goodsId");
			String goodsName		= payGoods.getString("goodsName");
			String userId			= payGoods.getString("userId");
			// serverId and playerLevel must be numeric, because getInt throws for values it cannot
			// convert.
			int serverId			= payGoods.getInt("serverId");
			String serverName		= payGoods.getString("serverName");
			String playerId			= payGoods.getString("playerId");
			String playerName		= payGoods.getString("playerName");
			int playerLevel			= payGoods.getInt("playerLevel");
			// Writes every parsed field, including userId and playerName, to the debug log.
			Log.d(TAG, "payGoods: orderId="+orderId+",price="+price+",notifyUrl="+notifyUrl+",ext="+ext+",goodsId="+goodsId+",goodsName="+goodsName
					+",userId="+userId+",serverId="+serverId+",serverName="+serverName+",playerId="+playerId+",playerName="+playerName+",playerLevel="+playerLevel);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	 
	 public static void payGold(String json){
		 try {
		 	// Same contract as payGoods, except that the amount is a ratio and goldName replaces
		 	// goodsName.
		 	JSONObject payGold		= new JSONObject(json);
		    String orderId			= payGold.getString("orderId");
		    double ratio			= payGold.getDouble("ratio");
		    String notifyUrl		= payGold.getString("notifyUrl");
		    String ext				= payGold.getString("ext");
		    String goldName			= payGold.getString("goldName");
		    String goodsId			= payGold.getString("goodsId");
		    String userId			= payGold.getString("userId");
		    int serverId			= payGold.getInt("serverId");
			String serverName		= payGold.getString("serverName");
			String playerId			= payGold.getString("playerId");
			String playerName		= payGold.getString("playerName");
			int playerLevel			= payGold.getInt("playerLevel");
			Log.d(TAG, "payGold: orderId="+orderId+",ratio="+ratio+",notifyUrl="+notifyUrl+",ext="+ext+",goldName="+goldName+",goodsId="+goodsId
					+",userId="+userId+",serverId="+serverId+",serverName="+serverName+",playerId="+playerId+",playerName="+playerName+",playerLevel="+playerLevel);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	 
	 public static void notifyCreateRole(String json){
		 try {
			 	// All five keys are required; time is read as an int.
			 	JSONObject notifyCreateRole		= new JSONObject(json);
				int serverId					= notifyCreateRole.getInt("serverId");
				String serverName				= notifyCreateRole.getString("serverName");
				String playerId					= notifyCreateRole.getString("playerId");
				String playerName				= notifyCreateRole.getString("playerName");
				int time						= notifyCreateRole.getInt("time");
				Log.d(TAG, "notifyCreateRole:serverId="+serverId+",serverName="+serverName+",playerId="+playerId+",playerName="+playerName+",time="+time);
		 } catch (JSONException e) {
			 e.printStackTrace();
		 }
	 }
	 
	 public static void notifyEnterGame(String json){
		 try {
			 	// All twelve keys are required; guildName is read with getString, so the key must
			 	// be present even for a player with no guild.
			 	JSONObject notifyEnterGame		= new JSONObject(json);
				String userId					= notifyEnterGame.getString("userId");
				String account					= notifyEnterGame.getString("account");
				int serverId					= notifyEnterGame.getInt("serverId");
				String serverName				= notifyEnterGame.getString("serverName");
				String playerId					= notifyEnterGame.getString("playerId");
				String playerName				= notifyEnterGame.getString("playerName");
				int playerLevel					= notifyEnterGame.getInt("playerLevel");
				int playerVip					= notifyEnterGame.getInt("playerVip");
				int gold						= notifyEnterGame.getInt("gold");
				String guildName				= notifyEnterGame.getString("guildName");
				int playerCreateTime			= notifyEnterGame.getInt("playerCreateTime");
				int lastLevelUpTime				= notifyEnterGame.getInt("lastLevelUpTime");
				Log.d(TAG, "notifyEnterGame: userId="+userId+",account="+account+",serverId="+serverId+",serverName="+serverName+",playerId="+playerId
						+",playerName="+playerName+",playerLevel="+playerLevel+",playerVip="+playerVip+",gold="+gold+",guildName="+guildName
						+",playerCreateTime="+playerCreateTime+",lastLevelUpTime="+lastLevelUpTime);
		 } catch (JSONException e) {
			 e.printStackTrace();
		 }
	 }
	 
	 public static void notifyLevelChange(String json){
		 try {
			 	// Expects the same keys as notifyEnterGame, except that time replaces
			 	// lastLevelUpTime.
			 	JSONObject notifyLevelChange	= new JSONObject(json);
			 	//角色升级
				String userId					= notifyLevelChange.getString("userId");
				String account					= notifyLevelChange.getString("account");
				int serverId					= notifyLevelChange.getInt("serverId");
				String serverName				= notifyLevelChange.getString("serverName");
				String playerId					= notifyLevelChange.getString("playerId");
				String playerName				= notifyLevelChange.getString("playerName");
				int playerLevel					= notifyLevelChange.getInt("playerLevel");
				int playerVip					= notifyLevelChange.getInt("playerVip");
				int gold						= notifyLevelChange.getInt("gold");
				String guildName				= notifyLevelChange.getString("guildName");
				int playerCreateTime			= notifyLevelChange.getInt("playerCreateTime");
				int time						= notifyLevelChange.getInt("time");
				Log.d(TAG, "notifyLevelChange: userId="+userId+",account="+account+",serverId="+serverId+",serverName="+serverName+",playerId="+playerId
						+",playerName="+playerName+",playerLevel="+playerLevel+",playerVip="+playerVip+",gold="+gold+",guildName="+guildName
						+",playerCreateTime="+playerCreateTime+",time="+time);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	 }
	
	public static void quit(){	
		// Ends the whole process at once, so nothing after this call runs.
		Cocos2dxHelper.terminateProcess();
	}
	
	//Activity 生命周期
	public static void onCreate(Bundle savedInstanceState){

	}
	public static void onStart(){    
		
	}
	public static void onResume(){   
		
	}
	public static void onPause(){    
		
	}
	public static void onStop(){ 
		
	}
	public static void onDestroy(){ 
		
	}
	public static void onRestart(){  
		
	}
	public static void onNewIntent(Intent intent){    	
	    
	}
	
	public static void onActivityResult(int requestCode, int resultCode, Intent data){ 

	}

}
