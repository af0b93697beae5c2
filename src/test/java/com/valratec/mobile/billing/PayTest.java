/*
 * Drives Sdk.pay as Lua does and checks the result through three sources: what Lua function 13
 * receives, the fake server's log and the GooglePlay log tag. Helpers pull order ids and
 * pay-notify answers out of serverLog() with regexes. BillingClient's static test switch decides
 * whether purchases count as paid. Tests use distinct product ids, gem60 to gem65, so purchases
 * from one test cannot stand in for another's.
 */
package com.valratec.mobile.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.android.billingclient.api.BillingClient;
import com.qualerio.AppTestBase;
import com.qualerio.sdk.account.Sdk;
import com.valratec.mobile.net.service.BaseService;
import com.valratec.mobile.utils.UtilCom;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Sdk.pay: the pay flag, the server's order, Google Play billing, resync of unsynced purchases, the chooser. */
public class PayTest extends AppTestBase {
    /**
     * Status 1 is the failure payload sent to Lua and status 0 is the paid one.
     */
    static final String FAILED = "{\"status\":1}", PAID = "{\"status\":0}";

    @After
    public void unpaid() {
        // The switch is static, so without this reset a paid setting would carry into the next
        // test.
        BillingClient.setTestPurchasesPaid(false);
    }

    /**
     * org.json accepts the unquoted keys and single quotes. For example, order("gem60") yields the
     * same fixed order with productId gem60.
     */
    static String order(String product) throws Exception {
        return new JSONObject("{userId:'1',orderid:'cp1',ext:'x',amount:99,productName:'Gems',productDesc:'d',roleId:'r1',"
                + "roleLv:'3',roleName:'Hero',serverId:'1',serverName:'S1',vip:0}").put("productId", product).toString();
    }

    /** Pays as Lua does, past the SDK's fast-click guard (which the last tap also moved). */
    void pay(String json) throws Exception {
        later();
        Sdk.pay(json);
    }

    /** The id of the last order the server made for this account. */
    static String orderOf(String name) {
        // The server's JSON answer appears escaped in the log, so the order id follows
        // orderID\":\", which is why the regex matches a literal backslash before each quote. The
        // loop keeps the last match, so after two pays it returns the second order's id, or null
        // if there is none.
        Matcher m = Pattern.compile("/getorder .*username=" + name + " -> .*orderID\\\\\":\\\\\"(\\d+)").matcher(serverLog());
        String id = null;
        while (m.find()) {
            id = m.group(1);
        }
        return id;
    }

    /** The server accepted a pay notify for this order after making it for this account. */
    static boolean accepted(String name, String id) {
        String log = serverLog();
        // The search starts at the first line naming this account, so notifies for other accounts
        // earlier in the log are ignored. A ret of 1 marks acceptance. The name must appear in the
        // log, otherwise indexOf gives -1 and substring throws.
        return Pattern.compile("/paynotify .*orderID=" + id + " .*-> \\{\"ret\":1").matcher(log.substring(log.indexOf("username=" + name + " "))).find();
    }

    @Test
    public void unpaidPayFailsAndTheNextPayRunsAgain() throws Exception {
        String name = loginNewAccount();
        pay(order("gem60"));
        // Without paid test purchases, Lua receives the failure payload.
        assertEquals(FAILED, nextLua(13));
        String id = orderOf(name);
        // Billing must be started with the server's order id and the requested product.
        assertTrue(ShadowLog.getLogsForTag("GooglePlay").stream().anyMatch(l -> l.msg.equals("buyInApp order=" + id + " product=gem60")));
        pay(order("gem60"));
        assertEquals(FAILED, nextLua(13));
        // A second pay after a failure gets a fresh order rather than being blocked.
        assertNotEquals(id, orderOf(name));
    }

    @Test
    public void paidPurchaseIsVerifiedForItsOrderAndConsumed() throws Exception {
        String name = loginNewAccount();
        BillingClient.setTestPurchasesPaid(true);
        pay(order("gem61"));
        assertEquals(PAID, nextLua(13));
        String id = orderOf(name);
        assertTrue(accepted(name, id));
        // consumed: the same product can be bought again
        pay(order("gem61"));
        assertEquals(PAID, nextLua(13));
        assertTrue(accepted(name, orderOf(name)));
    }

    @Test
    public void unsyncedPurchaseIsResentAtEnterGame() throws Exception {
        String name = loginNewAccount();
        BillingClient.setTestPurchasesPaid(true);
        // Rewriting the port to 1 makes the pay notify fail to reach the server, leaving a paid
        // purchase unsynced. The finally block restores the URL so the later resend and other
        // tests reach the server.
        String url = BaseService.PAY_NOTIFY_URL;
        BaseService.PAY_NOTIFY_URL = url.replaceFirst(":\\d+/", ":1/");
        try {
            pay(order("gem62"));
            assertEquals(FAILED, nextLua(13));
        } finally {
            BaseService.PAY_NOTIFY_URL = url;
        }
        String id = orderOf(name);
        assertFalse(accepted(name, id));
        // Entering the game is what triggers the resend that the next line waits for.
        Sdk.notifyEnterGame("{subType:2,roleLevel:3,roleId:'r1',serverId:1,serverName:'S1',roleName:'Hero',moneyNum:5}");
        waitFor("the purchase resent and accepted", () -> accepted(name, id));
    }

    /** Nothing goes to the server's pay flag or orders. */
    void assertNothingSent(String before) throws Exception {
        later();
        waitFor("idle", () -> true);
        // Each occurrence of /paystatus or /getorder adds one piece to the split, so equal lengths
        // mean neither was requested after the snapshot.
        assertEquals(before.split("/paystatus|/getorder").length, serverLog().split("/paystatus|/getorder").length);
    }

    @Test
    public void payBeforeLoginShowsTheLoginMessage() throws Exception {
        loginNewAccount();
        // After logout there is no user, so pay must stop at the login message.
        Sdk.logout();
        String before = serverLog();
        pay(order("gem63"));
        assertEquals(activity.getString(UtilCom.getIdByName(activity, "string", "tw_please_login")),
                ShadowToast.getTextOfLatestToast());
        assertNothingSent(before);
    }

    @Test
    public void orderLackingAKeyPaysNothing() throws Exception {
        loginNewAccount();
        String before = serverLog();
        JSONObject o = new JSONObject(order("gem64"));
        // Dropping one required key makes the order invalid.
        o.remove("serverId");
        pay(o.toString());
        assertNothingSent(before);
    }

    @Test
    public void payFlagOpensTheChooserAndItsWebPayShowsThePayPage() throws Exception {
        // Starts the server with pay flag 2, the setting under which this test expects the
        // chooser.
        server("--payflag", "2");
        String name = loginNewAccount();
        pay(order("gem65"));
        waitFor("the chooser", () -> screen("chooserecharge") != null);
        tap(screen("chooserecharge"), "tw_web_pay_btn");
        waitFor("the web pay page", () -> screen("twwebcommon") != null);
        WebView web = (WebView) view(screen("twwebcommon"), "tw_webview");
        assertNotNull(orderOf(name));
        // The web pay page is loaded with the server's order id as its query.
        assertEquals(BaseService.PAY_WEB_URL + "?orderID=" + orderOf(name), shadowOf(web).getLastLoadedUrl());
    }
}
