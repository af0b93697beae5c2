// Stand-in for the AppsFlyer SDK's AppsFlyerLib: logs (tag "AppsFlyerLib") what it is given; the
// device's AppsFlyer id is made once and kept in the app's preferences.
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Map;
import java.util.Random;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyerLib";
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void setDebugLog(boolean debugLog) {
        Log.i(TAG, "setDebugLog " + debugLog);
    }

    /**
     * The listener is never called here; the AppsFlyer SDK reports attribution to it.
     */
    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        Log.i(TAG, "init devKey=" + devKey);
        return this;
    }

    public void enableUninstallTracking(String senderId) {
        Log.i(TAG, "enableUninstallTracking " + senderId);
    }

    public void startTracking(Application application, String devKey) {
        Log.i(TAG, "startTracking devKey=" + devKey + " uid=" + getAppsFlyerUID(application));
    }

    public synchronized String getAppsFlyerUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("appsflyer", Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = System.currentTimeMillis() + "-" + Math.abs(new Random().nextLong());
            prefs.edit().putString("uid", uid).apply();
        }
        return uid;
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        // Only logs here; the SDK sends the event to AppsFlyer.
        Log.i(TAG, "trackEvent " + eventName + " " + eventValues + " uid=" + getAppsFlyerUID(context));
    }
}
