package com.qualerio.app;

import android.app.Activity;

public class MXJni {
    // read by the native side, which calls Java APIs through it
    public static Activity activity;

    /**
     * Call this before any native code reads activity; until then the field is null.
     */
    public static void init(Activity act) {
        activity = act;
    }
}
