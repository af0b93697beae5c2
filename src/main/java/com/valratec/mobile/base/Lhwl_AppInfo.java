/*
 * Plain holder of an activity, a context, the app id, the app key and the SDK version. Every field
 * starts null, and each setter stores its value as given, with no check.
 */
package com.valratec.mobile.base;

import android.app.Activity;
import android.content.Context;

public class Lhwl_AppInfo {
    private Activity activity;
    private Context ctx;
    private String appId, appKey, sdkVersion;

    public Activity getActivity() { return activity; }
    public void setActivity(Activity activity) { this.activity = activity; }
    public Context getCtx() { return ctx; }
    public void setCtx(Context ctx) { this.ctx = ctx; }
    public String getAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }
    public String getAppKey() { return appKey; }
    public void setAppKey(String appKey) { this.appKey = appKey; }
    public String getSdkVersion() { return sdkVersion; }
    public void setSdkVersion(String sdkVersion) { this.sdkVersion = sdkVersion; }
}
