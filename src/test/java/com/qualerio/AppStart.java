package com.qualerio;

import com.valratec.mobile.Lhwl_Platform;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** The start (see README): not a test; prints what the app logged while it started. */
public class AppStart extends AppTestBase {
    @Before
    @Override
    public void startApp() throws Exception {
        // Set before super.startApp, so the logs of the start itself are printed too.
        ShadowLog.stream = System.out;
        super.startApp();
    }

    @Test
    public void run() {
        System.out.println("isAPPinit=" + Lhwl_Platform.getInstance().isAPPinit);
    }
}
