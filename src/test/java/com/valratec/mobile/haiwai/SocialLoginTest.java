/*
 * Logs in through the Facebook and Google buttons, shares a link and checks login tracking. Each
 * social step is a started activity that the test answers with receiveResult; drain() and
 * nextStarted() make sure the intent read is the one the tap started. The outcome is read from Lua
 * function 11, registered by tapLogin, and from Lhwl_UserInfo, where Facebook users get the fb_
 * prefix and type 3 and Google users gg_ and type 4. Tracking is checked through the AppsFlyerLib
 * log tag and the server log.
 */
package com.valratec.mobile.haiwai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.qualerio.AppTestBase;
import com.qualerio.sdk.account.Sdk;
import com.valratec.mobile.Lhwl_Platform;
import com.valratec.mobile.dialog.fb.Lhwl_FacebookFragmentA;
import com.valratec.mobile.net.status.Lhwl_UserInfo;
import com.valratec.mobile.utils.UtilCom;


import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Facebook and Google login, Facebook share and the login tracking, with the stand-ins. */
public class SocialLoginTest extends AppTestBase {
    private static final String GOOGLE = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    /**
     * Takes the next started intent off the shadow's queue, or null when none is left.
     */
    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Empties that queue so intents started before a tap are not mistaken for the tap's own.
     */
    private void drain() {
        while (nextStarted() != null) {
        }
    }

    /** Opens the login screen, taps this button and returns the activity it started. */
    private Intent tapLogin(String button) throws InterruptedException {
        // Registers Lua function ids 11 to 14; login results are read back from 11 through
        // nextLua.
        Sdk.registerLuaFunc(11, 12, 13, 14);
        sdkLogin();
        drain();
        tap(screen("twLoginDialog"), button);
        return nextStarted();
    }

    private String facebookLogin(String fbId) throws Exception {
        Intent login = tapLogin("tw_login_facebook_btn");
        assertEquals("com.facebook.LOGIN", login.getAction());
        // A successful answer with a user id and token; the Lua callback then carries the new
        // account's userId.
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK,
                new Intent().putExtra("user_id", fbId).putExtra("access_token", "tok" + fbId));
        return new JSONObject(nextLua(11)).getString("userId");
    }

    @Test
    public void facebookLoginFromLoginScreenGivesLuaThatUser() throws Exception {
        String fbId = "" + System.nanoTime();
        String luaUser = facebookLogin(fbId);
        Lhwl_UserInfo user = Lhwl_UserInfo.getInstance();
        assertEquals("fb_" + fbId, user.getUserName());
        assertEquals("3", user.getType());
        assertEquals(user.getUid(), luaUser);
    }

    @Test
    public void nextLoginUsesFacebookByItself() throws Exception {
        String luaUser = facebookLogin("" + System.nanoTime());
        sdkLogin();
        assertEquals(luaUser, new JSONObject(nextLua(11)).getString("userId"));
        // The stored Facebook login is reused: no login dialog and no new Facebook activity.
        assertNull("no login screen", screen("twLoginDialog"));
        assertNull("no new Facebook login", nextStarted());
        assertEquals("3", Lhwl_UserInfo.getInstance().getType());
    }

    @Test
    public void cancelledFacebookLoginLogsNobodyIn() throws Exception {
        Intent login = tapLogin("tw_login_facebook_btn");
        // Ids in a cancelled result must be ignored.
        shadowOf(activity).receiveResult(login, Activity.RESULT_CANCELED,
                new Intent().putExtra("user_id", "c" + System.nanoTime()).putExtra("access_token", "t"));
        later();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TextUtils.isEmpty(Lhwl_UserInfo.getInstance().getUid()));
        // The trailing space in the prefix keeps calls to other functions, such as 110, from
        // matching 11.
        assertFalse(ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge").stream()
                .anyMatch(i -> i.msg.startsWith("callLuaFunctionWithString 11 ")));
    }

    @Test
    public void googleLoginFromLoginScreenLogsInAsType4() throws Exception {
        Intent signIn = tapLogin("tw_login_google_btn");
        assertEquals(GOOGLE, signIn.getAction());
        String gId = "" + System.nanoTime();
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("account_id", gId));
        String luaUser = new JSONObject(nextLua(11)).getString("userId");
        Lhwl_UserInfo user = Lhwl_UserInfo.getInstance();
        assertEquals("gg_" + gId, user.getUserName());
        assertEquals("4", user.getType());
        assertEquals(user.getUid(), luaUser);
    }

    @Test
    public void googleStatus8IsRetriedOnce() throws Exception {
        Intent status8 = new Intent().putExtra("status_code", 8);
        // Status code 8 in a successful result makes the client start the Google sign-in again,
        // but only once.
        shadowOf(activity).receiveResult(tapLogin("tw_login_google_btn"), Activity.RESULT_OK, status8);
        Intent retry = nextStarted();
        assertEquals(GOOGLE, retry.getAction());
        shadowOf(activity).receiveResult(retry, Activity.RESULT_OK, status8);
        assertNull("a second status 8 is not retried", nextStarted());
    }

    @Test
    public void shareLinkShowsShareDialogAndEmptyUrlSharesNothing() {
        Lhwl_FacebookFragmentA fb = Robolectric.buildActivity(Lhwl_FacebookFragmentA.class).setup().get();
        // Clears intents started while the Facebook activity was set up.
        drain();
        Lhwl_Platform.getInstance().fhwf_FBsharelink(fb, "", "Title", "Text");
        assertNull(nextStarted());
        String url = "https://game.example/invite";
        Lhwl_Platform.getInstance().fhwf_FBsharelink(fb, url, "Title", "Text");
        Intent share = nextStarted();
        assertEquals("com.facebook.SHARE", share.getAction());
        assertEquals(url, share.getStringExtra("link"));
        shadowOf(fb).receiveResult(share, Activity.RESULT_OK, new Intent());
        // A successful share result shows the tw_share_suc string as a toast.
        assertEquals(fb.getString(UtilCom.getIdByName(fb, "string", "tw_share_suc")), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginTracksAppsFlyerEventAndAdjustWithTheirIds() throws Exception {
        loginNewAccount();
        String uid = Lhwl_UserInfo.getInstance().getUid();
        String afId = AppsFlyerLib.getInstance().getAppsFlyerUID(activity);
        String gaid = Lhwl_GooglePlayControl.getInstance().getGAid();
        // The advertising id must be known before the request is checked for it.
        assertFalse(gaid.isEmpty());
        // The af_login event must name the account's uid as customer id and end with the AppsFlyer
        // id.
        assertTrue(ShadowLog.getLogsForTag("AppsFlyerLib").stream().anyMatch(i -> i.msg.startsWith("trackEvent af_login ")
                && i.msg.contains("af_customer_user_id=" + uid) && i.msg.endsWith(" uid=" + afId)));
        // Spaces on both sides of each field stop a shorter id from matching a longer one, e.g.
        // uid=12 inside uid=123; the AppsFlyer id is sent as adid.
        waitFor("the adjust request", () -> serverLog().lines().anyMatch(l -> l.contains(" do=adjust ")
                && l.contains(" adid=" + afId + " ") && l.contains(" gps_adid=" + gaid + " ") && l.contains(" uid=" + uid + " ")));
    }
}
