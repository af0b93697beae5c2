// Stand-in for the Facebook SDK's FacebookSdk: remembers that the SDK was initialised.
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class FacebookSdk {
    private static boolean initialized;

    public static void sdkInitialize(Context context) {
        initialized = true;
        Log.i("FacebookSdk", "sdkInitialize " + context.getPackageName());
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
