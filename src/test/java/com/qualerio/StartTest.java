/*
 * Checks two parts of the app's start: that the SDK init reached the server and that the session
 * the server returned became the user's token, and that a stored version code differing from the
 * app's clears the Cocos2d-x writable path on the next start. Restarts go through destroying the
 * controller and calling start again.
 */
package com.qualerio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valratec.mobile.Lhwl_Platform;
import com.valratec.mobile.net.status.Lhwl_UserInfo;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;

/** The start (issue 2): AppActivity started as Android does, its SDK init answered by the server. */
public class StartTest extends AppTestBase {
    @Test
    public void initAnsweredByServer() throws Exception {
        assertTrue(Lhwl_Platform.getInstance().isAPPinit);
        assertTrue(Lhwl_Platform.getInstance().isOpenFloatView);
        // The loop keeps the last match, so when the log holds several init calls from earlier
        // starts, the most recent session is compared.
        Matcher m = Pattern.compile("do=init .*\"sessionid\":\"(\\w+)\"").matcher(serverLog());
        String session = null;
        while (m.find()) {
            session = m.group(1);
        }
        assertEquals(session, Lhwl_UserInfo.getInstance().getToken());
    }

    @Test
    public void versionChangeWipesWritablePath() throws Exception {
        File f = new File(Cocos2dxHelper.getCocos2dxWritablePath(), "old.lua");
        f.createNewFile();
        // A restart with the stored version unchanged must leave the file in place.
        controller.pause().stop().destroy();
        start();
        assertTrue("same version keeps the files", f.exists());
        // Storing 0 as versionCode makes the stored version differ from the app's; commit writes
        // it before the activity is destroyed.
        activity.getSharedPreferences("qualerioSetting", 0).edit().putInt("versionCode", 0).commit();
        controller.pause().stop().destroy();
        start();
        assertFalse(f.exists());
        // Waits for init after the second restart so the test ends with the SDK initialised.
        waitFor("init", () -> Lhwl_Platform.getInstance().isAPPinit);
    }
}
