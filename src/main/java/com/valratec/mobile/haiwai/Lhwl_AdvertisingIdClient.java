/*
 * The first call only starts the fetch and returns at once, so the id shows up for later callers.
 * A failed fetch is logged and never retried, because started stays true.
 */
package com.valratec.mobile.haiwai;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.valratec.mobile.Lhwl_ControlCenter;
import com.valratec.mobile.log.Log;

/**
 * The Google advertising id: fetched once off the main thread (Play services refuse it there) and
 * kept; "" until known.
 */
public class Lhwl_AdvertisingIdClient {
    /**
     * volatile makes the fetch thread's write visible to callers on other threads.
     */
    private static volatile String adId = "";
    private static boolean started;

    public static synchronized String doGoogleAdId() {
        if (!started) {
            started = true;
            final Context context = Lhwl_ControlCenter.getInstance().mAppContext;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        adId = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
                    } catch (Exception e) {
                        Log.e("Lhwl_AdvertisingIdClient", "doGoogleAdId", e);
                    }
                }
            }).start();
        }
        return adId;
    }
}
