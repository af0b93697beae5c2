/*
 * Drives the gift centre for a fresh account and role. open() logs in, sends role data, waits
 * until the platform holds that role, then opens the gift dialog from the user centre and waits
 * for three gifts. The helpers re-find rows through the current adapter on every call, so each
 * check sees the list as it is after a reload rather than a stale view. The tests cover the three
 * gifts, a claim and its history key, copying that key, a repeated claim, and answers that arrive
 * after the dialog was closed.
 */
package com.valratec.mobile.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qualerio.AppTestBase;
import com.qualerio.sdk.account.Sdk;
import com.valratec.mobile.Lhwl_Platform;
import com.valratec.mobile.utils.UtilCom;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Gift centre (issue 9), opened from the user centre after login and role data. */
public class GiftCenterTest extends AppTestBase {
    /**
     * The gift centre fragment that row() and history() search; open() sets it, and a test that
     * reopens the dialog must set it again.
     */
    private Fragment gifts;

    /** Logs a new account in, enters a role on a new game server, opens the gift centre. */
    private void open() throws Exception {
        loginNewAccount();
        // A role id and a server id new to this run keep claims from earlier tests off this list;
        // the modulo keeps the server id to at most eight digits, e.g. 123456789012345 % 100000000
        // = 89012345.
        String role = "r" + System.nanoTime();
        Sdk.notifyEnterGame("{\"subType\":3,\"roleLevel\":5,\"roleId\":\"" + role + "\",\"serverId\":"
                + System.nanoTime() % 100000000 + ",\"serverName\":\"S1\",\"roleName\":\"Hero\",\"moneyNum\":10}");
        // Compares the role id as well, so role data left from an earlier login does not end the
        // wait.
        waitFor("role data", () -> Lhwl_Platform.getInstance().mExtraData != null
                && role.equals(Lhwl_Platform.getInstance().mExtraData.getRoleId()));
        later();
        Lhwl_Platform.getInstance().fhwf_showUserCenter(activity);
        tap(screen("twUserCenterDialog"), "tw_uc_gift_btn");
        gifts = screen("twgiftCenterDialog");
        // Waits for a third row, so every test starts with all three gifts listed.
        row("tw_gift_gv", 2);
    }

    /** Row i of that list once it has i + 1 rows. */
    private View row(String list, int i) {
        ListView lv = (ListView) view(gifts, list);
        // Polls until the adapter holds row i; populateItems then lays out the child views,
        // without which getChildAt has nothing to return.
        waitFor(list + " rows", () -> lv.getAdapter().getCount() > i);
        shadowOf(lv).populateItems();
        return lv.getChildAt(i);
    }

    private String text(View row, String id) {
        return ((TextView) row.findViewById(UtilCom.getIdByName(activity, "id", id))).getText().toString();
    }

    /**
     * The same id is the claim button in the gift list and the copy button in the history list.
     */
    private View button(View row) {
        return row.findViewById(UtilCom.getIdByName(activity, "id", "tw_gift_center_tv"));
    }

    /** Claims the first gift; waits for the list to show it claimed. */
    private void claim() {
        button(row("tw_gift_gv", 0)).performClick();
        // Fetches row 0 anew on each poll rather than holding one view, so the text checked is the
        // list's current row.
        waitFor("claimed", () -> text(row("tw_gift_gv", 0), "tw_gift_center_tv").equals("Claimed"));
    }

    /** The claim history's first row. */
    private View history() {
        // history_tv switches to the history list; the returned row waits for its first entry, a
        // claim made earlier.
        tap(gifts, "history_tv");
        return row("tw_history_gv", 0);
    }

    @Test
    public void listsGiftsWithRemainingPercentage() throws Exception {
        open();
        String[] names = {"Starter pack", "Daily pack", "VIP pack"};
        for (int i = 0; i < 3; i++) {
            View r = row("tw_gift_gv", i);
            assertEquals(names[i], text(r, "tw_tv_gift_name"));
            // Each gift starts at 100% on a new server, and the progress bar must match the label.
            assertEquals("Remaining: 100%", text(r, "shengyu_tv"));
            assertEquals(100, ((ProgressBar) r.findViewById(UtilCom.getIdByName(activity, "id", "progress"))).getProgress());
            assertEquals("Claim", text(r, "tw_gift_center_tv"));
        }
    }

    @Test
    public void claimTurnsButtonClaimedAndHistoryShowsKey() throws Exception {
        open();
        claim();
        // One claim lowers the first gift's remaining share from 100% to 90%.
        assertEquals("Remaining: 90%", text(row("tw_gift_gv", 0), "shengyu_tv"));
        ListView lv = (ListView) view(gifts, "tw_gift_gv");
        // the claimed row's view, reused for an unclaimed gift as the list scrolls
        assertEquals("Claim", text(lv.getAdapter().getView(1, row("tw_gift_gv", 0), lv), "tw_gift_center_tv"));
        View h = history();
        assertEquals("Starter pack", text(h, "tw_tv_gift_name"));
        // The key must be Code: followed by 12 capital letters or digits; the failure message
        // shows the text actually seen.
        assertTrue(text(h, "act_code_tv"), text(h, "act_code_tv").matches("Code:[A-Z0-9]{12}"));
    }

    @Test
    public void closedBeforeItsListsArriveThenOpenedAgainListsGifts() throws Exception {
        open();
        tap(gifts, "tw_close_dia_iv");
        FragmentManager fm = activity.getFragmentManager();
        // Opens the dialog by a direct click, so its fragment transaction is run by hand on the
        // next line.
        view(screen("twUserCenterDialog"), "tw_uc_gift_btn").performClick();
        fm.executePendingTransactions(); // the gift centre asks for its lists
        ((DialogFragment) fm.findFragmentByTag("twgiftCenterDialog")).dismiss();
        fm.executePendingTransactions(); // and is closed before they arrive
        // The second opening must list the gifts even though the first opening's requests are
        // still unanswered.
        tap(screen("twUserCenterDialog"), "tw_uc_gift_btn");
        gifts = screen("twgiftCenterDialog");
        assertEquals("Starter pack", text(row("tw_gift_gv", 0), "tw_tv_gift_name"));
        later(); // every late answer has come
        shadowOf(Looper.getMainLooper()).idle();
        // Any log line under the CommService tag fails here, so answers meant for the dismissed
        // dialog must be dropped quietly.
        assertTrue("late answers dropped", ShadowLog.getLogsForTag("CommService").isEmpty());
    }

    @Test
    public void copyPutsKeyOnClipboard() throws Exception {
        open();
        claim();
        View h = history();
        button(h).performClick();
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // substring(5) drops the five characters of Code:, leaving the twelve-character key that
        // must be on the clipboard.
        assertEquals(text(h, "act_code_tv").substring(5), cm.getText().toString());
        assertEquals("Copied to the clipboard.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void claimingAgainIsRefused() throws Exception {
        open();
        View b = button(row("tw_gift_gv", 0));
        b.performClick(); // a double tap: the second claim goes before the list shows the first
        b.performClick();
        waitFor("refusal", () -> "You have already claimed this gift".equals(ShadowToast.getTextOfLatestToast()));
        history();
        // Exactly one history row: the second click sent a claim that was refused and recorded
        // nothing.
        assertEquals(1, ((ListView) view(gifts, "tw_history_gv")).getAdapter().getCount());
    }
}
