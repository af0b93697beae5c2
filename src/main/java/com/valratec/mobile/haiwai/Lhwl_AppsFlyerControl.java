/*
 * Holds the AppsFlyer UID read from AppsFlyerLib and reports login events tagged with the current
 * user id.
 */
package com.valratec.mobile.haiwai;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.valratec.mobile.net.status.Lhwl_UserInfo;

import java.util.HashMap;
import java.util.Map;

public class Lhwl_AppsFlyerControl {
    private static Lhwl_AppsFlyerControl mInstance;
    /**
     * Stays empty until setTrack_appsflyerUid is called, and getTrack_appsflyerId returns that
     * empty string before then.
     */
    private String track_appsflyerId = "";

    public static Lhwl_AppsFlyerControl getInstance() {
        if (mInstance == null) {
            mInstance = new Lhwl_AppsFlyerControl();
        }
        return mInstance;
    }

    public void setTrack_appsflyerUid(Context context) {
        track_appsflyerId = AppsFlyerLib.getInstance().getAppsFlyerUID(context);
    }

    public String getTrack_appsflyerId() {
        return track_appsflyerId;
    }

    public void onTrackLoginEvent(Context context) {
        Map<String, Object> values = new HashMap<String, Object>();
        // The uid is read from Lhwl_UserInfo when the event is sent, so call this only after the
        // login has stored it.
        values.put("af_customer_user_id", Lhwl_UserInfo.getInstance().getUid());
        AppsFlyerLib.getInstance().trackEvent(context, "af_login", values);
    }
}
