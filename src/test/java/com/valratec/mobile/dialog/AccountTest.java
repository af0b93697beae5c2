/*
 * Tests login, registration, guest start, remembered login, account switch, logout and the float
 * view. Results are read from the Lua bridge log (function 11 for login, 12 for switch), the
 * server log, toasts and the SDK's user and platform singletons. Helpers find screens by fragment
 * tag and views by resource-id name.
 */
package com.valratec.mobile.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Fragment;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.qualerio.AppTestBase;
import com.qualerio.sdk.account.Sdk;
import com.valratec.mobile.Lhwl_Platform;
import com.valratec.mobile.custom.CustProgressDialog;
import com.valratec.mobile.net.status.Lhwl_UserInfo;
import com.valratec.mobile.utils.ImageUtils;
import com.valratec.mobile.utils.UtilCom;


import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTestBase {

    private String text(Fragment screen, String id) {
        return ((TextView) view(screen, id)).getText().toString();
    }

    private View floatView() {
        // The float view is looked up by resource-id name, which gives null once it is removed;
        // the logout test relies on that.
        return activity.findViewById(UtilCom.getIdByName(activity, "id", "tw_float_view"));
    }

    /** The last call Lua's function got (loginNewAccount already read it). */
    private JSONObject lastLua(int id) throws Exception {
        String last = null;
        for (ShadowLog.LogItem i : ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge")) {
            // The trailing space in the prefix keeps id 1 from matching calls to id 11. The loop
            // keeps the last call, so the newest login is returned.
            if (i.msg.startsWith("callLuaFunctionWithString " + id + " ")) {
                last = i.msg.substring(("callLuaFunctionWithString " + id + " ").length());
            }
        }
        return new JSONObject(last);
    }

    /** Logs in again from the login screen that Sdk.switchAccount shows (filled with the last account). */
    private Fragment switchToLogin() throws Exception {
        later();
        Sdk.switchAccount();
        waitFor("the login screen", () -> screen("twLoginDialog") != null);
        return screen("twLoginDialog");
    }

    @Test
    public void oneSdkLoginShowsLoginScreenOnceItsPermissionIsGranted() throws Exception {
        later();
        Sdk.login();
        // Login first asks for READ_PHONE_STATE; the login screen must not appear until that is
        // granted.
        waitFor("the phone state permission asked", () -> Manifest.permission.READ_PHONE_STATE
                .equals(shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]));
        assertNull(screen("twLoginDialog"));
        later();
        answerPermissions(true);
        assertNotNull(view(screen("twLoginDialog"), "tw_login_btn"));
    }

    @Test
    public void registeredAccountLogsInAndLuaGetsServerIds() throws Exception {
        String name = loginNewAccount();
        JSONObject lua = lastLua(11);
        String answer = null;
        for (String line : serverLog().split("\n")) {
            // The trailing space after the name keeps longer names that share its prefix from
            // matching. The answer starts 4 characters past the index, the length of " -> ".
            if (line.contains("do=reg") && line.contains("uname=" + name + " ")) {
                answer = line.substring(line.indexOf(" -> ") + 4);
            }
        }
        // The data field is itself a JSON string, so it is parsed a second time.
        JSONObject data = new JSONObject(new JSONObject(answer).getString("data"));
        assertEquals(0, lua.getInt("status"));
        assertEquals(data.getString("uid"), lua.getString("userId"));
        assertEquals(data.getString("sessionid"), lua.getString("token"));
        assertNull(screen("twLoginDialog"));
        assertNull(screen("register"));
    }

    @Test
    public void wrongPasswordIsRefusedWithServerMessage() throws Exception {
        loginNewAccount();
        Fragment login = switchToLogin();
        type(login, "tw_login_password_et", "wrong99");
        tap(login, "tw_login_btn");
        waitFor("the refusal", () -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(screen("twLoginDialog"));
        // After the refusal, no user is set.
        assertNull(Lhwl_UserInfo.getInstance().getUid());
    }

    @Test
    public void emptyFieldSendsNothing() throws Exception {
        sdkLogin();
        Fragment login = screen("twLoginDialog");
        String empty = activity.getString(UtilCom.getIdByName(activity, "string", "tw_login_empty"));
        // The two cases are an empty account and an empty password. The second name gets up to
        // five digits from nanoTime so the later log check can show it never reached the server.
        String[][] cases = {{"", "secret1"}, {"nobody" + System.nanoTime() % 100000, ""}};
        for (String[] c : cases) {
            // Reset so the toast checked is the one from this case.
            ShadowToast.reset();
            type(login, "tw_login_account_et", c[0]);
            type(login, "tw_login_password_et", c[1]);
            tap(login, "tw_login_btn");
            later();
            // Idling the main looper runs posted work, so the toast is shown before it is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(empty, ShadowToast.getTextOfLatestToast());
        }
        assertFalse(serverLog().contains("uname=" + cases[1][0]));
        assertNotNull(screen("twLoginDialog"));
    }

    @Test
    public void guestQuickStartLogsInNewGuestWhoMayUpgrade() throws Exception {
        Sdk.registerLuaFunc(11, 12, 13, 14);
        sdkLogin();
        tap(screen("twLoginDialog"), "tw_login_guest_btn");
        assertTrue(nextLua(11).contains("\"status\":0"));
        String guest = Lhwl_UserInfo.getInstance().getUserName();
        assertTrue(guest.startsWith("guest"));
        // The guest's name is also stored under the visitor-account key.
        assertEquals(guest, ImageUtils.getStringKeyForValue(activity, "overssdk_visitor_account"));
        assertNull(screen("twLoginDialog"));
        later();
        floatView().performClick();
        waitFor("the user centre", () -> screen("twUserCenterDialog") != null);
        // A guest sees the upgrade button, while a registered account does not.
        assertEquals(View.VISIBLE, view(screen("twUserCenterDialog"), "tw_uc_upgrade_btn").getVisibility());
    }

    @Test
    public void rememberedLoginLogsInByItselfNextTime() throws Exception {
        String name = loginNewAccount();
        Fragment login = switchToLogin();
        // The screen is already filled with the remembered account, so one tap logs in and turns
        // on auto-login.
        tap(login, "tw_login_btn");
        assertTrue(nextLua(11).contains("\"status\":0"));
        assertTrue(Lhwl_Platform.getInstance().fhwf_IsAutoLogin(activity));
        // This second login finishes without the login screen, using a progress dialog that is
        // already dismissed.
        sdkLogin();
        JSONObject lua = new JSONObject(nextLua(11));
        assertEquals(0, lua.getInt("status"));
        assertEquals(Lhwl_UserInfo.getInstance().getUid(), lua.getString("userId"));
        assertEquals(name, Lhwl_UserInfo.getInstance().getUserName());
        assertEquals("1", ImageUtils.getStringKeyForValue(activity, "overssdk_type"));
        assertNull(screen("twLoginDialog"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustProgressDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void switchAccountShowsLoginScreenAndCallsLua() throws Exception {
        String name = loginNewAccount();
        Fragment login = switchToLogin();
        // A switch reports to Lua function 12 before the user logs in again.
        assertTrue(nextLua(12).contains("\"status\":0"));
        assertEquals(name, text(login, "tw_login_account_et"));
        assertEquals("secret1", text(login, "tw_login_password_et"));
    }

    @Test
    public void logoutClearsUserAndFloatView() throws Exception {
        loginNewAccount();
        assertNotNull(floatView());
        Sdk.logout();
        // Idling runs the posted removal of the float view.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(Lhwl_UserInfo.getInstance().getUid());
        assertNull(floatView());
    }

    @Test
    public void floatViewOpensUserCentreOfTheAccount() throws Exception {
        String name = loginNewAccount();
        assertTrue(Lhwl_Platform.getInstance().isOpenFloatView);
        later();
        floatView().performClick();
        waitFor("the user centre", () -> screen("twUserCenterDialog") != null);
        Fragment uc = screen("twUserCenterDialog");
        assertTrue(text(uc, "tw_uc_account_tv").contains(name));
        assertEquals(View.GONE, view(uc, "tw_uc_upgrade_btn").getVisibility());
    }

    @Test
    public void savedAccountPickFillsBothFieldsAndUncheckedBoxTurnsAutoLoginOff() throws Exception {
        String name = loginNewAccount();
        Fragment login = switchToLogin();
        type(login, "tw_login_account_et", "x");
        type(login, "tw_login_password_et", "y");
        tap(login, "tw_login_more_btn");
        ListView lv = (ListView) view(login, "tw_login_account_lv");
        assertEquals(View.VISIBLE, lv.getVisibility());
        int pos = -1;
        // Finds the saved account's row; pos stays -1 if the name is not listed.
        for (int i = 0; i < lv.getCount(); i++) {
            if (name.equals(lv.getItemAtPosition(i))) {
                pos = i;
            }
        }
        lv.performItemClick(null, pos, pos);
        assertEquals(name, text(login, "tw_login_account_et"));
        assertEquals("secret1", text(login, "tw_login_password_et"));
        assertEquals(View.GONE, lv.getVisibility());
        // Clicking the remember box unchecks it, so this login must leave auto-login off.
        view(login, "tw_login_remember_cb").performClick();
        tap(login, "tw_login_btn");
        assertTrue(nextLua(11).contains("\"status\":0"));
        assertFalse(Lhwl_Platform.getInstance().fhwf_IsAutoLogin(activity));
        // Passwords must not be written to external storage.
        assertFalse("no passwords in shared storage", new File(Environment.getExternalStorageDirectory(), "oversAccount.ini").exists());
    }
}
