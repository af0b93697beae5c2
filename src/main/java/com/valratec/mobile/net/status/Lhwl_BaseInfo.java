/*
 * Process-wide static settings of the SDK: app identifiers, SDK version, third-party ids, the
 * application Context and screen orientation. Other code sets and reads them. paramOut logs most
 * of them, but not gAppKey, appsf_dev_key, gContext or gIsRestartWhenSwitchAccount.
 */
package com.valratec.mobile.net.status;

import android.content.Context;

import com.valratec.mobile.log.Log;

public class Lhwl_BaseInfo {
    public static String gAppId, gAppKey, gsdkVersion, isopen_bugly, bugly_appid, fb_senderid, appsf_dev_key,
            facebook_app_id;
    /**
     * Budan reads its application context to reach the preferences, so it must be set before
     * orders are kept or synced.
     */
    public static Context gContext;
    public static boolean gIsRestartWhenSwitchAccount;
    public static int screenOrientation;

    public static void paramOut() {
        Log.i("Lhwl_BaseInfo", "appId=" + gAppId + " sdkVersion=" + gsdkVersion + " isopen_bugly=" + isopen_bugly
                + " bugly_appid=" + bugly_appid + " fb_senderid=" + fb_senderid + " facebook_app_id=" + facebook_app_id
                + " screenOrientation=" + screenOrientation);
    }
}
