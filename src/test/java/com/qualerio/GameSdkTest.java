/*
 * Checks the SDK core on a running app, with the local platform server that AppTestBase starts
 * before each test. Tests call the static entry points Lua uses and read results back from four
 * places: the Lua bridge's log lines through nextLua, the server's request log, the overssdk
 * preferences, and Robolectric shadows of system services. Static SDK state survives between
 * tests, so each test builds the state it depends on.
 */
package com.qualerio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.telephony.*;

import com.qualerio.sdk.account.CommonTask;
import com.qualerio.sdk.account.Sdk;
import com.qualerio.userSdk.UserSdk;
import com.qualerio.userSdk.UserSdkHelper;
import com.valratec.mobile.Lhwl_Platform;
import com.valratec.mobile.billing.GooglePlay;
import com.valratec.mobile.net.status.Lhwl_UserInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.time.Duration;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

/** The SDK core's jobs (issue 3) as Lua and the start run them. */
public class GameSdkTest extends AppTestBase {
    static int installs() {
        // Counts install events in the server log. Splitting on the marker gives one more piece
        // than there are markers, so a log with two markers gives 3 pieces and a count of 2.
        return serverLog().split("event_type=install").length - 1;
    }

    SharedPreferences prefs() {
        // The same private preferences file that ImageUtils and TwSPUtils write.
        return activity.getSharedPreferences("overssdk", 0);
    }

    /**
     * Destroys the activity and starts a new one without resetting static state, then waits until
     * init is answered again.
     */
    void restart() {
        controller.pause().stop().destroy();
        start();
        waitFor("init", () -> Lhwl_Platform.getInstance().isAPPinit);
    }

    @Test
    public void installSentOnceThenRemembered() {
        waitFor("install remembered", () -> "1".equals(prefs().getString("overssdk_install", "")));
        // Removing the stored install marker makes the next start behave like a first install.
        prefs().edit().remove("overssdk_install").commit();
        int n = installs();
        restart();
        // Both conditions are awaited together, so this passes only once the install is logged and
        // the marker is stored again.
        waitFor("install sent again", () -> installs() == n + 1 && "1".equals(prefs().getString("overssdk_install", "")));
        restart();
        // With the marker present, a further start must not send another install, so the count
        // stays at n + 1.
        assertEquals(n + 1, installs());
    }

    @Test
    public void refusedStartPermissionLeavesSdkUninitialisedAndTheGameLeavesCleanly() throws Exception {
        // The start already done in AppTestBase is discarded, so a new activity can be created
        // with storage denied.
        controller.pause().stop().destroy();
        // a fresh process: billing not set up
        ReflectionHelpers.setStaticField(GooglePlay.class, "instance", null);
        // With storage denied, the start check requests it again, and answerPermissions(false)
        // below refuses that request.
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        controller = Robolectric.buildActivity(AppActivity.class).create().start().resume();
        activity = controller.get();
        answerPermissions(false);
        // One second of looper time and then 2.1 s of real time pass, so steps that are delayed or
        // fast-click guarded have run before init is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        later();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Lhwl_Platform.getInstance().isAPPinit);
        // Destroyed here, so stopApp, which skips an already destroyed activity, does nothing
        // more.
        controller.pause().stop().destroy();
    }

    @Test
    public void infoForLua() throws Exception {
        JSONObject sdk = new JSONObject(Sdk.getInfo()), user = new JSONObject(UserSdk.getInfo());
        assertTrue(sdk.getBoolean("isSdkPay"));
        assertEquals("http://update.game.example", sdk.getString("p5gwUrl"));
        assertEquals("1", user.getString("channel"));
        assertFalse(user.getBoolean("isDebugMode"));
    }

    @Test
    public void deviceInfoWithPhoneState() throws Exception {
        // The shadowed telephony service returns this id once READ_PHONE_STATE is granted on the
        // next line.
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("358240051111110");
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        JSONObject d = new JSONObject(Utils.getDeviceInfo());
        assertEquals("358240051111110", d.getString("deviceId"));
        assertEquals("1.0.0", d.getString("versionName"));
        assertEquals(1, d.getInt("versionCode"));
    }

    @Test
    public void deviceInfoWithoutPhoneStateIsTheAndroidIdNotTheMacPlaceholder() throws Exception {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // Without the phone-state permission, deviceId must equal the ANDROID_ID set on the line
        // above.
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        assertEquals("a1b2c3d4e5f60718", new JSONObject(Utils.getDeviceInfo()).getString("deviceId"));
    }

    @Test
    public void wifiState() {
        WifiManager w = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Each toggle must be read back as the matching WIFI_STATE constant.
        w.setWifiEnabled(false);
        assertEquals(WifiManager.WIFI_STATE_DISABLED, Utils.getWifiState());
        w.setWifiEnabled(true);
        assertEquals(WifiManager.WIFI_STATE_ENABLED, Utils.getWifiState());
    }

    @Test
    public void signalAndPower() throws Exception {
        // Level 37 on a scale of 50 is 74 percent, the power value expected below.
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 37).putExtra("scale", 50));
        // Only the GSM part carries a value, -63, and that reading is expected to come out as
        // signal 2.
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSignalStrength(new SignalStrength(
                new CellSignalStrengthCdma(), new CellSignalStrengthGsm(-63, 0, 0), new CellSignalStrengthWcdma(),
                new CellSignalStrengthTdscdma(), new CellSignalStrengthLte(), new CellSignalStrengthNr()));
        // Idling delivers the battery broadcast and the signal change on the main looper before
        // the values are read.
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject o = new JSONObject(Utils.getOtherInfo());
        assertEquals(74.0, o.getDouble("power"), 0);
        assertEquals(2, o.getInt("signal"));
    }

    @Test
    public void clipboardUrlAndFolders() throws Exception {
        Utils.setClipboard("GIFT-42");
        assertEquals("GIFT-42", Utils.getClipboard());
        Utils.openUrl("http://example.test/news");
        Intent i = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("http://example.test/news", i.getDataString());
        for (int k = 0; k < 2; k++) {
            // Each round builds a folder holding a subfolder and a file, so the delete has to
            // recurse.
            File top = new File(activity.getCacheDir(), "t" + k), f = new File(top, "a/b.txt");
            f.getParentFile().mkdirs();
            f.createNewFile();
            // Round 0 uses AppActivity.deleteDir with a File, and round 1 uses Utils.deleteDir
            // with a path string.
            if (k == 0) {
                AppActivity.deleteDir(top);
            } else {
                Utils.deleteDir(top.getPath());
            }
            assertFalse(top.exists());
        }
    }

    /**
     * Runs the same checks through reflection on any pair of registration and callback classes
     * with matching static methods. As the nextLua ids show, the four ids are the Lua functions
     * for login, switch, pay and logout, in that order.
     */
    void luaCallbacks(Class<?> reg, Class<?> cb, int id) throws Exception {
        Class<?> i = int.class, s = String.class;
        reg.getMethod("registerLuaFunc", i, i, i, i).invoke(null, id, id + 1, id + 2, id + 3);
        // Null arguments are left out of the JSON, so a null msg leaves only status, userId and
        // token.
        cb.getMethod("onLogin", i, s, s, s).invoke(null, 0, "u1", "t1", null);
        assertEquals("{\"status\":0,\"userId\":\"u1\",\"token\":\"t1\"}", nextLua(id));
        cb.getMethod("onSwitch", i, s, s, s).invoke(null, 0, "u2", null, "again");
        assertEquals("{\"status\":0,\"userId\":\"u2\",\"msg\":\"again\"}", nextLua(id + 1));
        // The extra JSONObject is sent as a string under ext, here "{}".
        cb.getMethod("onSwitch", i, s, s, s, JSONObject.class).invoke(null, 0, "u3", null, null, new JSONObject());
        assertEquals("{\"status\":0,\"userId\":\"u3\",\"ext\":\"{}\"}", nextLua(id + 1));
        cb.getMethod("onPay", i, s).invoke(null, 1, "declined");
        assertEquals("{\"status\":1,\"msg\":\"declined\"}", nextLua(id + 2));
        cb.getMethod("onLogout", i, s).invoke(null, 0, null);
        assertEquals("{\"status\":0}", nextLua(id + 3));
        // Registering zeros releases the four functions registered above, and the bridge logs each
        // one as releaseLuaFunction with its id.
        reg.getMethod("registerLuaFunc", i, i, i, i).invoke(null, 0, 0, 0, 0);
        for (int k = id; k < id + 4; k++) {
            final int f = k;
            assertTrue(ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge").stream().anyMatch(l -> l.msg.equals("releaseLuaFunction " + f)));
        }
    }

    @Test
    public void sdkLuaCallbacks() throws Exception {
        luaCallbacks(Sdk.class, CommonTask.class, 21);
    }

    @Test
    public void userSdkLuaCallbacks() throws Exception {
        luaCallbacks(UserSdk.class, UserSdkHelper.class, 41);
    }

    @Test
    public void enterGameSendsAndStoresRoleData() throws Exception {
        // A fresh account is logged in first, because the role data goes out with the signed-in
        // user's uid.
        loginNewAccount();
        // A role name unique to this run ensures the server-log match belongs to this request.
        String role = "hero" + System.nanoTime() % 100000;
        Sdk.notifyEnterGame("{\"subType\":3,\"roleLevel\":12,\"roleId\":\"r7\",\"serverId\":7,\"serverName\":\"S7\",\"roleName\":\""
                + role + "\",\"moneyNum\":99}");
        waitFor("gamedata", () -> serverLog().contains("roleName=" + role));
        // The fields must appear in this order, with .* allowing others between roleName and
        // serverID. subType 3 is expected as dataType=3.
        assertTrue(Pattern.compile("dataType=3 do=gamedata moneyNum=99 roleID=r7 roleLevel=12 roleName=" + role
                + " .*serverID=7 serverName=S7 userid=" + Lhwl_UserInfo.getInstance().getUid() + " ").matcher(serverLog()).find());
        // The role name and server id are also kept in preferences, the id as an int, so it is
        // read with getInt.
        assertEquals(role, prefs().getString("roleName", null));
        assertEquals(7, prefs().getInt("serverId", 0));
    }

    @Test
    public void userSdkCallsLogTheirFields() {
        String all = "{\"orderId\":\"o1\",\"price\":4.99,\"ratio\":10,\"notifyUrl\":\"n\",\"ext\":\"e\",\"goodsId\":\"g1\","
                + "\"goodsName\":\"Gems\",\"goldName\":\"Gold\",\"userId\":\"u9\",\"account\":\"acc\",\"serverId\":3,"
                + "\"serverName\":\"S3\",\"playerId\":\"p1\",\"playerName\":\"Ann\",\"playerLevel\":8,\"playerVip\":2,"
                + "\"gold\":50,\"guildName\":\"\",\"time\":1000,\"playerCreateTime\":900,\"lastLevelUpTime\":950}";
        // Each of these five calls must write one line under the User tag, checked below in call
        // order by its prefix.
        UserSdk.payGoods(all);
        UserSdk.payGold(all);
        UserSdk.notifyCreateRole(all);
        UserSdk.notifyEnterGame(all);
        UserSdk.notifyLevelChange(all);
        // ratio is given as 10 but expected in the log as 10.0.
        String[] want = {"payGoods: orderId=o1,price=4.99,", "payGold: orderId=o1,ratio=10.0,", "notifyCreateRole:serverId=3,",
                "notifyEnterGame: userId=u9,account=acc,", "notifyLevelChange: userId=u9,"};
        for (int k = 0; k < 5; k++) {
            assertTrue(want[k], ShadowLog.getLogsForTag("User").get(k).msg.startsWith(want[k]));
        }
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // System.err is captured so the parse error printed by payGoods can be checked. The
        // finally block restores it even if the call throws.
        System.setErr(new PrintStream(out, true));
        try {
            // Renaming price leaves the payment without a price field.
            UserSdk.payGoods(all.replace("\"price\"", "\"cost\""));
        } finally {
            System.setErr(err);
        }
        assertTrue(out.toString().contains("No value for price"));
        // Still five User lines, because the failing call must log nothing under that tag.
        assertEquals(5, ShadowLog.getLogsForTag("User").size());
    }

    @Test
    public void quitEndsTheProcess() {
        Sdk.quit();
        // Robolectric records a kill of the app's own pid instead of ending the test process.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
