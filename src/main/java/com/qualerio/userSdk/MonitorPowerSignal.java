/*
 * Tracks battery level and cellular signal strength in static fields that getPower and getSignal
 * read back. onCreate must run first: it creates the telephony listener and registers a battery
 * receiver on the Cocos2d-x activity, and the later lifecycle hooks reuse those fields. getSignal
 * chooses Wi-Fi or cellular strength from the active network type and maps either one to a level
 * from 0 to 2.
 */
package com.qualerio.userSdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxHelper;

public class MonitorPowerSignal {

	private static PhoneStateListener  phoneStateListener;
	private static BroadcastReceiver   batteryLevelRcvr;
	private static IntentFilter        batteryLevelFilter;
	private static TelephonyManager    telephoneManager;

	/**
	 * Battery percentage from the last battery broadcast, or -1 when that broadcast lacked a
	 * usable level or scale; it stays at the float default 0 until the first broadcast arrives.
	 */
	public static float 				       powerRate;
	/**
	 * Raw GSM value as last reported by the listener, not a level; getSignal converts it on each
	 * call.
	 */
	public static int                  signalStrength;


	//初始化参数
	public static void onCreate(Bundle savedInstanceState){
		monitorSignal();
		monitorPower();
	}

	private static void monitorSignal(){
		telephoneManager =(TelephonyManager) Cocos2dxHelper.getActivity().getSystemService(Context.TELEPHONY_SERVICE);
		phoneStateListener = new PhoneStateListener(){
			@Override
			public void onSignalStrengthsChanged(SignalStrength signalStrength) {
				super.onSignalStrengthsChanged(signalStrength);
				MonitorPowerSignal.signalStrength = signalStrength.getGsmSignalStrength();
			}
		};
		// 监听信号强度
		telephoneManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
	}

	private static void monitorPower(){
		Activity activity = Cocos2dxHelper.getActivity();
		batteryLevelRcvr = new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				int level = intent.getIntExtra("level", -1);
				int scale = intent.getIntExtra("scale", -1);
				// A non-negative level and a positive scale are both required, so a missing extra
				// (-1) or a zero scale never reaches the division. The division is integer before
				// widening: level 1, scale 3 gives 100 / 3 = 33, stored as 33.0.
				if (level>=0&&scale>0){
					powerRate = (level * 100) / scale;
				}else{
					powerRate = -1;
				}
			}
		};
		batteryLevelFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so registering also delivers the current
		// battery state without waiting for a change.
		activity.registerReceiver(batteryLevelRcvr, batteryLevelFilter);
	}

	//wifi网络状态监听
	private static boolean isWifi(){
		//判断是否连接wifi
		ConnectivityManager connectivityManager   =   (ConnectivityManager) Cocos2dxHelper.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);         
		NetworkInfo activeNetInfo   =   connectivityManager.getActiveNetworkInfo();   
		// Having no active network counts as not Wi-Fi, so getSignal then falls back to the
		// cellular value.
		if   (activeNetInfo   !=   null
				&& activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI)   {   
			return true;
		}   
		else{
			return false;
		}

	}

	//wifi信号强度监听
	private static int getWifiLevel(){
		WifiManager wifiManager = (WifiManager)Cocos2dxHelper.getActivity().getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		int wifiLevel = 0;
		// A null BSSID means no associated access point, so the level stays 0.
		if(wifiInfo.getBSSID() != null){
			// Buckets the RSSI into 3 levels, 0 to 2, which matches the range of the cellular
			// mapping in getSignal.
			int strength = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 3);
			Log.d("sysn", "-------------signalLevel: " + strength);
			wifiLevel = strength; 
		}
		return wifiLevel;
	}

	//获取信号强度
	public static int getSignal(){
		int signal = 0;
		if(isWifi()){
			signal = getWifiLevel();
			Log.d("sysn", "-------------WifiLevel: " + signal);
		}else{
			
			Log.d("sysn", "-------------signalStrength: " + signalStrength);
			// Thresholds on the raw GSM value: 24 and above gives 2, 12 to 23 gives 1, and below
			// 12 gives 0; for example, 18 maps to 1.
			if(signalStrength >= 24) signal = 2;
			else if(signalStrength >= 12) signal = 1;
			else signal = 0;
		}
		return signal;
	}

	//获取电量
	public static float getPower(){
		return powerRate;
	}
	
	//Activity 生命周期
	public static void onStart(){    
		
	}
	public static void onResume(){   
		// Re-registers the listener that onPause dropped; telephoneManager is set only in
		// onCreate, so this must come after it.
		telephoneManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
	}
	public static void onPause(){    
		// LISTEN_NONE stops updates while paused, so signalStrength keeps its last value until
		// onResume.
		telephoneManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);	
	}
	public static void onStop(){ 
		
	}
	public static void onDestroy(){ 
		// Unregisters the receiver from monitorPower; batteryLevelRcvr is null unless onCreate ran
		// first.
		Cocos2dxHelper.getActivity().unregisterReceiver(batteryLevelRcvr);	
	}
	public static void onRestart(){  
		
	}

}
