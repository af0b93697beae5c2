/*
 * Drives the account-management dialogs, which are reached from the user centre or the login
 * screen and found by fragment tag, with their views looked up by resource-id name. Verification
 * codes come from what the server sent to an address; sendCode waits for a new one so a stale code
 * is never typed. Each change is then checked by logging in again or by reading the masked
 * contacts on the forgotten-password screen.
 */
package com.valratec.mobile.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.qualerio.AppTestBase;
import com.qualerio.sdk.account.Sdk;
import com.valratec.mobile.Lhwl_Platform;
import com.valratec.mobile.net.status.Lhwl_UserInfo;

import java.util.Objects;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Issue 5: change password, bind email and mobile, upgrade a guest, forgotten password. */
public class AccountManageTest extends AppTestBase {

    @Test
    public void changedPasswordReplacesTheOld() throws Exception {
        String name = loginNewAccount();
        Fragment s = fromUserCentre("tw_uc_changepsd_btn", "changepsddialog");
        type(s, "tw_old_pwd_et", "secret1");
        type(s, "tw_new_pwd_et", "secret2");
        tap(s, "tw_ok_btn");
        // The dialog being removed is the sign that the server accepted the change.
        waitFor("change answered", () -> !s.isAdded());
        Fragment login = loginScreen();
        // The old password must now be refused with the server's message.
        logIn(login, name, "secret1");
        toast("Wrong password");
        logIn(login, name, "secret2");
        assertTrue(nextLua(11).contains("\"status\":0"));
    }

    @Test
    public void boundEmailAndMobileAreKept() throws Exception {
        String name = loginNewAccount();
        // The phone number is 555 followed by the account name after its first character, so each
        // test account gets its own number.
        String email = name + "@mail.test", phone = "555" + name.substring(1);
        Fragment s = fromUserCentre("tw_uc_email_btn", "bindemail");
        type(s, "tw_email_et", email);
        // Prefixing 1 gives a code that differs from the one sent, so the dialog must stay open.
        type(s, "tw_code_et", "1" + sendCode(s, email));
        tap(s, "tw_ok_btn");
        toast("Wrong code");
        assertTrue(s.isAdded());
        type(s, "tw_code_et", sentCode(email));
        tap(s, "tw_ok_btn");
        waitFor("email bound", () -> !s.isAdded());
        Fragment m = fromUserCentre("tw_uc_mobile_btn", "bindmobile");
        type(m, "tw_country_et", "86");
        type(m, "tw_mobile_et", phone);
        type(m, "tw_code_et", sendCode(m, "+86 " + phone));
        tap(m, "tw_ok_btn");
        waitFor("mobile bound", () -> !m.isAdded());
        Fragment choose = forgotten(name);
        // The email shows only the first two characters of its local part; for example, name ab12
        // gives ab***@mail.test. The mobile shows only its last four digits.
        assertEquals("Email " + name.substring(0, 2) + "***@mail.test", text(choose, "tw_email_btn"));
        assertEquals("Mobile ***" + phone.substring(phone.length() - 4), text(choose, "tw_mobile_btn"));
    }

    @Test
    public void upgradedGuestLogsInUnderTheNewName() throws Exception {
        // Lua function ids 11 to 14 are registered here so nextLua(11) has calls to read.
        Sdk.registerLuaFunc(11, 12, 13, 14);
        sdkLogin();
        tap(screen("twLoginDialog"), "tw_login_guest_btn");
        String uid = new JSONObject(nextLua(11)).getString("userId");
        Fragment s = fromUserCentre("tw_uc_upgrade_btn", "accountupgrade");
        // The name is g followed by up to eight digits taken from nanoTime, which keeps names
        // apart across runs.
        String name = "g" + System.nanoTime() % 100000000;
        type(s, "tw_account_et", name);
        type(s, "tw_pwd_et", "upgrade1");
        tap(s, "tw_ok_btn");
        // The upgrade has finished when AppActivity logs its onAccountUpgrade line.
        waitFor("the game's onAccountUpgrade", () -> ShadowLog.getLogsForTag("AppActivity").stream()
                .anyMatch(l -> l.msg.equals("XYJtest onAccountUpgrade")));
        logIn(loginScreen(), name, "upgrade1");
        // The same userId shows the upgrade kept the guest's account and changed only its name.
        assertEquals(uid, new JSONObject(nextLua(11)).getString("userId"));
        assertEquals(name, Lhwl_UserInfo.getInstance().getUserName());
    }

    @Test
    public void forgottenPasswordEndsWithANewPassword() throws Exception {
        String name = loginNewAccount();
        String email = name + "@mail.test";
        Fragment b = fromUserCentre("tw_uc_email_btn", "bindemail");
        type(b, "tw_email_et", email);
        type(b, "tw_code_et", sendCode(b, email));
        tap(b, "tw_ok_btn");
        waitFor("email bound", () -> !b.isAdded());
        // For an unknown account, the account screen stays and the choice screen never opens.
        Fragment account = forgottenAccount("nosuch" + name);
        toast("Account does not exist");
        assertTrue(account.isAdded());
        assertEquals(null, screen("forgetpwchooseDialog"));
        Fragment choose = forgotten(name);
        // No mobile was bound, so only the email way is offered.
        assertFalse(view(choose, "tw_mobile_btn").getVisibility() == View.VISIBLE);
        tap(choose, "tw_email_btn");
        Fragment code = screen("forgetpwcodeDialog");
        type(code, "tw_code_et", sendCode(code, email));
        tap(code, "tw_ok_btn");
        waitFor("code checked", () -> screen("Lhwl_ResetPasswordDialog") != null);
        Fragment reset = screen("Lhwl_ResetPasswordDialog");
        type(reset, "tw_new_pwd_et", "newpass1");
        // Mismatched passwords are refused with a toast before anything is sent.
        type(reset, "tw_new_pwd2_et", "newpass2");
        tap(reset, "tw_ok_btn");
        assertEquals("The two passwords differ.", ShadowToast.getTextOfLatestToast());
        type(reset, "tw_new_pwd2_et", "newpass1");
        tap(reset, "tw_ok_btn");
        waitFor("the login screen", () -> screen("twLoginDialog") != null);
        Fragment login = screen("twLoginDialog");
        // The login screen comes back filled with the reset account.
        assertEquals(name, text(login, "tw_login_account_et"));
        logIn(login, name, "newpass1");
        assertTrue(nextLua(11).contains("\"status\":0"));
    }

    private Fragment fromUserCentre(String button, String tag) throws Exception {
        later();
        Lhwl_Platform.getInstance().fhwf_showUserCenter(activity);
        tap(screen("twUserCenterDialog"), button);
        return screen(tag);
    }

    private Fragment loginScreen() throws Exception {
        later();
        Sdk.switchAccount();
        return screen("twLoginDialog");
    }

    private void logIn(Fragment login, String name, String pwd) {
        type(login, "tw_login_account_et", name);
        type(login, "tw_login_password_et", pwd);
        tap(login, "tw_login_btn");
    }

    /** The forgotten password from the login screen, up to the answer on this account. */
    private Fragment forgottenAccount(String name) throws Exception {
        // Unlike forgotten, this does not wait for the choice screen, so a refused name can be
        // checked before anything else opens.
        tap(loginScreen(), "tw_login_forget_tv");
        Fragment s = screen("forgetpwaccountDialog");
        type(s, "tw_account_et", name);
        tap(s, "tw_ok_btn");
        return s;
    }

    private Fragment forgotten(String name) throws Exception {
        forgottenAccount(name);
        waitFor("the choice of ways", () -> screen("forgetpwchooseDialog") != null);
        return screen("forgetpwchooseDialog");
    }

    /** Taps send code and returns the new code that the server sent to the address. */
    private String sendCode(Fragment s, String address) throws Exception {
        // The old code is read before the tap so the wait can tell a new code from a stale one;
        // Objects.equals copes with null when no code was sent yet.
        String old = sentCode(address);
        tap(s, "tw_send_code_btn");
        waitFor("a code to " + address, () -> {
            try {
                return !Objects.equals(sentCode(address), old);
            } catch (Exception e) {
                // The lambda cannot throw checked exceptions, so a failure to read the code fails
                // the test as an AssertionError.
                throw new AssertionError(e);
            }
        });
        return sentCode(address);
    }

    private void toast(String msg) {
        // Only the latest toast is compared, so an earlier matching toast does not count.
        waitFor("toast " + msg, () -> msg.equals(ShadowToast.getTextOfLatestToast()));
    }

    private String text(Fragment s, String id) {
        return ((TextView) view(s, id)).getText().toString();
    }
}
