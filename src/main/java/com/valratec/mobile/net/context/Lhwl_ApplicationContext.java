/*
 * Holds one device id for the SDK, set by setUdid and read by getUdid, which returns null until
 * setUdid has run.
 */
package com.valratec.mobile.net.context;

import android.content.Context;
import android.text.TextUtils;

import com.valratec.mobile.utils.ImageUtils;
import com.valratec.mobile.utils.UtilCom;

import java.util.UUID;

public class Lhwl_ApplicationContext {
    private static Lhwl_ApplicationContext instance;
    private String udid;

    public static Lhwl_ApplicationContext shareContext() {
        if (instance == null) {
            instance = new Lhwl_ApplicationContext();
        }
        return instance;
    }

    /** The device id: ANDROID_ID, or else a UUID kept in the SDK's preferences. */
    public void setUdid(Context ctx) {
        udid = UtilCom.getAndroidID(ctx);
        // When ANDROID_ID is empty, the saved UUID is reused so the id stays the same across
        // launches; only the first such launch makes and saves a new one.
        if (TextUtils.isEmpty(udid)) {
            udid = ImageUtils.getStringKeyForValue(ctx, "overssdk_uuid");
            if (TextUtils.isEmpty(udid)) {
                udid = UUID.randomUUID().toString();
                ImageUtils.setSharePreferences(ctx, "overssdk_uuid", udid);
            }
        }
    }

    public String getUdid() {
        return udid;
    }
}
