/*
 * Starts initialising the X5 web core with the application context each time the service is
 * created. Both completion callbacks only log, the second with its boolean result.
 */
package com.valratec.mobile.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tencent.smtt.sdk.QbSdk;
import com.valratec.mobile.log.Log;

/** Preloads the X5 web core. */
public class AdvanceLoadX5Service extends Service {
    private static final String TAG = "AdvanceLoadX5Service";

    @Override
    public void onCreate() {
        super.onCreate();
        QbSdk.initX5Environment(getApplicationContext(), new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                Log.i(TAG, "onCoreInitFinished");
            }

            @Override
            public void onViewInitFinished(boolean x5) {
                Log.i(TAG, "onViewInitFinished " + x5);
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service start-only: a client that binds to it gets no
        // interface.
        return null;
    }
}
