/*
 * Builds the request parameter map sent to the server, holding app identity, a signature from the
 * app key and current time, device details and the session token. Both builders write into one map
 * owned by the instance and return it, so repeated calls on one instance accumulate keys. addParam
 * and getParams work on the same map.
 */
package com.valratec.mobile;

import android.text.TextUtils;

import com.valratec.mobile.base.Lhwl_CommonFunctionUtils;
import com.valratec.mobile.haiwai.Lhwl_AppsFlyerControl;
import com.valratec.mobile.net.service.BaseService;
import com.valratec.mobile.net.status.Lhwl_BaseInfo;
import com.valratec.mobile.net.status.Lhwl_UserInfo;
import com.valratec.mobile.net.utilss.MD5;
import com.valratec.mobile.utils.UtilCom;

import java.util.HashMap;
import java.util.Map;

public class HttpParamsCommon {
	/**
	 * Every put below changes this one map, and callers receive this object itself.
	 */
	Map<String, String> params = new HashMap<String, String>();

	public Map<String, String> createCommonParams(String method) {
		// Seconds since the epoch, e.g. 12345678 ms gives 12345. The same value goes into "time"
		// and into the signature, which is the MD5 of gAppKey followed by "12345".
		long time = System.currentTimeMillis() / 1000;
		String md5 = MD5.getMD5String(Lhwl_BaseInfo.gAppKey + time);

		params.put("do", method);
		params.put("os", "android");
		params.put("appid", Lhwl_BaseInfo.gAppId);
		params.put("uuid", BaseService.encryptUDID());
		params.put("time", time + "");
		params.put("sign", md5);
		params.put("lang", UtilCom.getSystemLang());

		// An empty or missing token still sets "phpsessid" to the empty string, so the key is
		// always present.
		if (TextUtils.isEmpty(Lhwl_UserInfo.getInstance().getToken())) {
			params.put("phpsessid", "");
		} else {
			params.put("phpsessid", Lhwl_UserInfo.getInstance().getToken());
		}

		params.put("model", UtilCom.getPhoneModel());
		params.put("imei", UtilCom.getIMEI());

		params.put("devicebrand", UtilCom.getPhoneMANUFACTURER());
		params.put("systemversion", UtilCom.getOSVersion());
		params.put("sdk_version_code", Lhwl_BaseInfo.gsdkVersion);
		return params;
	}

	public Map<String, String> createRegistParams(String method) {
		long time = System.currentTimeMillis() / 1000;
		String md5 = MD5.getMD5String(Lhwl_BaseInfo.gAppKey + time);

		params.put("do", method);
		params.put("os", "android");
		params.put("appid", Lhwl_BaseInfo.gAppId);
		params.put("uuid", BaseService.encryptUDID());
		params.put("time", time + "");
		params.put("sign", md5);
		params.put("lang", UtilCom.getSystemLang());
		if (TextUtils.isEmpty(Lhwl_UserInfo.getInstance().getToken())) {
			params.put("phpsessid", "");
		} else {
			params.put("phpsessid", Lhwl_UserInfo.getInstance().getToken());
		}
		params.put("model", UtilCom.getPhoneModel());
		params.put("imei", UtilCom.getIMEI());

		params.put("devicebrand", UtilCom.getPhoneMANUFACTURER());
		params.put("systemversion", UtilCom.getOSVersion());
		params.put("sdk_version_code", Lhwl_BaseInfo.gsdkVersion);

		// Registration adds attribution fields read through the activity held by UtilCom's info
		// object. "adid" is always sent empty.
		params.put("agent_id",
				Lhwl_CommonFunctionUtils.getAgentId(UtilCom.getInfo().getActivity()));
		params.put("placeid",
				Lhwl_CommonFunctionUtils.getPlaceId(UtilCom.getInfo().getActivity()));
		params.put("cplaceid",
				Lhwl_CommonFunctionUtils.getCorpsId(UtilCom.getInfo().getActivity()));
		params.put("adid","" );
		params.put("track_appsflyer", Lhwl_AppsFlyerControl.getInstance().getTrack_appsflyerId());

		return params;
	}

	public void addParam(String key, String value) {
		// params is assigned at construction and never reassigned in this class, so this check
		// always passes.
		if (params != null) {
			params.put(key, value);
		}
	}

	public Map<String, String> getParams() {
		return params;
	}
}
