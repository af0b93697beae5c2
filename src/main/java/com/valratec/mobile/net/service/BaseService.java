/*
 * Builds the SDK's endpoint URLs from one host string resource and gives an MD5 digest of the
 * device id. The URL fields stay null until setUrl runs with "TYPE_ZHUYAO", which needs
 * Lhwl_ControlCenter's mAppContext already set.
 */
package com.valratec.mobile.net.service;

import android.content.Context;

import com.valratec.mobile.Lhwl_ControlCenter;
import com.valratec.mobile.net.context.Lhwl_ApplicationContext;
import com.valratec.mobile.net.utilss.MD5;
import com.valratec.mobile.utils.UtilCom;

public class BaseService {
    public static String BASE_URL, EVENT_TRACK_URL, URL_GETTOKEN, PAY_STATUE, PAY_GETORDER_URL, PAY_NOTIFY_URL,
            PAY_WEB_URL, GIFT_CENTER, ISSUE_URL;

    /** "TYPE_ZHUYAO" is the main server, the string resource tw_sdk_host. */
    public static void setUrl(String type) {
        if (!"TYPE_ZHUYAO".equals(type)) {
            return;
        }
        Context ctx = Lhwl_ControlCenter.getInstance().mAppContext;
        String host = ctx.getString(UtilCom.getIdByName(ctx, "string", "tw_sdk_host"));
        // Each endpoint is the host followed by a fixed path, so the resource should hold the host
        // with no trailing slash.
        BASE_URL = host + "/api";
        EVENT_TRACK_URL = host + "/event";
        URL_GETTOKEN = host + "/gettoken";
        PAY_STATUE = host + "/paystatus";
        PAY_GETORDER_URL = host + "/getorder";
        PAY_NOTIFY_URL = host + "/paynotify";
        PAY_WEB_URL = host + "/webpay";
        GIFT_CENTER = host + "/gift";
        ISSUE_URL = host + "/issue";
    }

    public static String encryptUDID() {
        // getUdid is null until setUdid has run, so call this only after that.
        return MD5.getMD5String(Lhwl_ApplicationContext.shareContext().getUdid());
    }
}
