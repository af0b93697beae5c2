/*
 * Keeps process-wide static state for the SDK: the app info, the device id, the system language
 * and debug flags. Each setter must run before its getter returns anything useful. getIdByName
 * without a Context, and showMessage, use the stored info and throw while it is null.
 */
package com.valratec.mobile.utils;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.valratec.mobile.base.Lhwl_AppInfo;
import com.valratec.mobile.log.Log;

public class UtilCom {
    private static Lhwl_AppInfo info;
    private static String imei, systemLang;
    private static boolean isDebug, isOpenBuglyLog;

    public static Lhwl_AppInfo getInfo() { return info; }

    public static void setInfo(Lhwl_AppInfo appInfo) { info = appInfo; }

    public static int getIdByName(Context context, String type, String name) {
        // getIdentifier returns 0 when the app's package has no resource with that name and type.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getIdByName(String type, String name) {
        return getIdByName(info.getCtx(), type, name);
    }

    public static String getAndroidID(Context ctx) {
        return Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getIMEI() { return imei; }

    /** The device id needs READ_PHONE_STATE, which the start does not ask for: "" without it. */
    public static void setIMEI(Context ctx) {
        imei = ctx.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                ? ((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId() : "";
    }

    /** The IMEI, or the ANDROID_ID when there is none. */
    public static String getOnlyDevice(Context ctx) {
        // isEmpty covers both null and "". Before setIMEI has run, or without the phone-state
        // permission, the ANDROID_ID is returned.
        return TextUtils.isEmpty(imei) ? getAndroidID(ctx) : imei;
    }

    public static String getOSVersion() { return Build.VERSION.RELEASE; }

    public static String getPhoneModel() { return Build.MODEL; }

    public static String getPhoneMANUFACTURER() { return Build.MANUFACTURER; }

    public static String getSystemLang() { return systemLang; }

    public static void setSystemLang(Context ctx) {
        // Only the language part of the locale is kept, for example "en" without any country.
        systemLang = ctx.getResources().getConfiguration().locale.getLanguage();
    }

    public static void setIsDebug(boolean debug) { isDebug = debug; }

    public static void setIsOpenBuglyLog(boolean open) { isOpenBuglyLog = open; }

    public static void tptwLog(String msg) {
        // Verbose lines go out only after setIsDebug(true).
        if (isDebug) {
            Log.v("tptwLog", msg);
        }
    }

    public static void showMessage(String title, String msg) {
        // Needs a live activity in the stored info, and must run on the main thread, as showing
        // any dialog does.
        new AlertDialog.Builder(info.getActivity()).setTitle(title).setMessage(msg)
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
