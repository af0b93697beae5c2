/*
 * Static helpers that build JSON strings of device, version, signal and battery data, read and
 * write the clipboard, open links, report Wi-Fi state and delete directories. Calls that touch the
 * clipboard or start activities are posted to the UI thread of Cocos2dxHelper.getActivity(), while
 * the JSON builders and the Wi-Fi query run on the caller's thread.
 */
package com.qualerio;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.qualerio.userSdk.MonitorPowerSignal;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONObject;

public class Utils
{
	private static final String TAG = "[Utils]";
	/**
	 * Holds the text of the last clipboard read done on the UI thread; it starts empty and is
	 * never cleared, so an empty clipboard leaves the previous text in place.
	 */
	private static String clipboardTxt = "";

	/**
	 * 获取设备信息
	 * 
	 * @return String
	 */
	public static String getDeviceInfo()
	{
		// Any failure, including a missing package or service, returns null instead of partial
		// JSON.
		try
		{
			JSONObject json = new JSONObject();
			Activity curActivity = Cocos2dxHelper.getActivity();
			TelephonyManager tm = (TelephonyManager) curActivity.getSystemService(Context.TELEPHONY_SERVICE);
			String device_id;
			try
			{
				device_id = tm.getDeviceId();
			}
			catch (SecurityException e)
			{
				// No phone-state permission, or Android 10 and later: the fallbacks below are used.
				device_id = null;
			}
			// The id falls back from the telephony device id to the Wi-Fi MAC address and then to
			// ANDROID_ID, so the form of deviceId depends on which source was available.
			if (TextUtils.isEmpty(device_id))
			{
				WifiManager wifi = (WifiManager) curActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
				String mac = wifi.getConnectionInfo().getMacAddress();
				// Android 6 and later hide the MAC behind the same placeholder on every device.
				if (TextUtils.isEmpty(mac) || "02:00:00:00:00:00".equals(mac))
					device_id = Settings.Secure.getString(curActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
				else
					device_id = mac;
			}
			json.put("deviceId", device_id);
			json.put("versionRelease", android.os.Build.VERSION.RELEASE);
			json.put("model", android.os.Build.MODEL);

			// Version code and version name of the running package.
			PackageInfo version = curActivity.getPackageManager().getPackageInfo(curActivity.getPackageName(), 0);
			json.put("versionCode", version.versionCode);
			json.put("versionName", version.versionName);
			return json.toString();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	public static void setClipboard(final String text)
	{
		Log.d(TAG, "setClipboard:" + text);
		// Posted to the UI thread; the text is both the clip label and its content.
		Cocos2dxHelper.getActivity().runOnUiThread(new Runnable()
		{
			public void run()
			{
				ClipboardManager systemService = (ClipboardManager) Cocos2dxHelper.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
				systemService.setPrimaryClip(ClipData.newPlainText(text, text));
			}
		});
	}

	/**
	 * Reads the first clip item into clipboardTxt on the UI thread and returns that field. On the
	 * UI thread the read finishes before the return; from another thread it is only queued, so the
	 * value returned is whatever the last completed read stored.
	 */
	public static String getClipboard()
	{

		Cocos2dxHelper.getActivity().runOnUiThread(new Runnable()
		{
			public void run()
			{
				ClipboardManager systemService = (ClipboardManager) Cocos2dxHelper.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData primaryClip = systemService.getPrimaryClip();
				if (primaryClip != null)
				{
					// Only the first item is read, and only if it has text; clips without text
					// leave the cached text unchanged.
					ClipData.Item itemAt = primaryClip.getItemAt(0);
					if (itemAt != null && itemAt.getText() != null)
					{
						clipboardTxt = itemAt.getText().toString();
					}
				}
			}
		});
		return clipboardTxt;
	}

	/***
	 * 打开浏览器
	 */
	public static void openUrl(final String uri)
	{
		Log.d(TAG, "openUrl:" + uri);
		Cocos2dxHelper.getActivity().runOnUiThread(new Runnable()
		{
			public void run()
			{
				// ACTION_VIEW lets the system choose an app that handles the URI.
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(uri));
				Cocos2dxHelper.getActivity().startActivity(intent);
			}
		});
	}

	public static int getWifiState()
	{
		WifiManager wifiManager = (WifiManager) Cocos2dxActivity.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// Returns one of the WifiManager WIFI_STATE constants, or 0 when the service is
		// unavailable.
		if (wifiManager != null)
		{
			return wifiManager.getWifiState();
		}
		return 0;
	}

	public static String getOtherInfo()
	{
		String result = "";
		try
		{
			JSONObject json = new JSONObject();
			// Signal and battery readings come from MonitorPowerSignal, which AppActivity creates
			// and drives through its lifecycle; on failure the empty string is returned, not null
			// as in getDeviceInfo.
			Integer signal = MonitorPowerSignal.getSignal();
			json.put("signal", signal);
			Float power = MonitorPowerSignal.getPower();
			json.put("power", power);
			return json.toString();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}

	public static void deleteDir(final String path)
	{
		File file = new File(path);
		deleteDirWihtFile(file);
	}

	/**
	 * Does nothing for a null, missing or non-directory path, so a plain file passed in is not
	 * deleted; files go before the directory holding them, since File.delete removes only empty
	 * directories.
	 */
	public static void deleteDirWihtFile(File dir)
	{
		if (dir == null || !dir.exists() || !dir.isDirectory())
		{
			return;
		}
		for (File file : dir.listFiles())
		{
			if (file.isFile())
			{
				file.delete();
			}
			else if (file.isDirectory())
			{
				deleteDirWihtFile(file);
			}
		}
		dir.delete();
	}
}
