/*
 * Drives the customer-service dialogs for a fresh account: the choice screen, the email form, the
 * ticket form with a picked picture, the ticket list, the chat with reply and rating, and the two
 * picture viewers. The helpers chain in order: choice() opens the choice, form() goes from it to a
 * filled ticket form, pick() answers the gallery request, submit() waits for the OK screen and the
 * listed ticket, and chat() opens that ticket. What reached the server is checked through
 * serverLog().
 */
package com.valratec.mobile.dialog.kefu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.qualerio.AppTestBase;
import com.qualerio.sdk.account.Sdk;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class CustomerServiceTest extends AppTestBase {
    /**
     * The gallery answer's URI; pick() registers PNG bytes for it with the shadow content resolver
     * so the form can read them.
     */
    private static final Uri PIC = Uri.parse("content://media/external/images/media/7");

    /** Logged in, Sdk.customerService as Lua calls it. */
    private Fragment choice() throws Exception {
        loginNewAccount();
        later();
        Sdk.customerService();
        return screen("enterKFChooseCenter");
    }

    /**
     * Goes from the choice to online service, then a new ticket, and types the text into the
     * content field of the form returned.
     */
    private Fragment form(String text) throws Exception {
        tap(choice(), "tw_kf_online_btn");
        tap(screen("enterKFOnlineCenter"), "tw_kf_new_btn");
        Fragment f = screen("enterKFOnlineCICreate");
        type(f, "tw_kf_content_et", text);
        return f;
    }

    /** Picks a small PNG from the gallery on the ticket form. */
    private void pick(Fragment form) {
        tap(form, "tw_kf_add_pic_btn");
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(22, pick.requestCode);
        // A 6 by 4 red bitmap, compressed to PNG, gives real image bytes for the form to decode.
        Bitmap b = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(activity.getContentResolver()).registerInputStream(PIC, new ByteArrayInputStream(png.toByteArray()));
        // Answers the gallery request as if PIC were picked; the preview drawable checked next
        // shows the form read it.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(PIC));
        assertNotNull(((ImageView) view(form, "tw_kf_pic_iv")).getDrawable());
    }

    /** Submits the form: the OK screen, then the ticket in the list. */
    private ListView submit(Fragment form) {
        tap(form, "tw_kf_submit_btn");
        waitFor("the OK screen", () -> screen("Lhwl_KFOKDialog") != null);
        ListView list = (ListView) view(screen("enterKFOnlineCenter"), "tw_kf_list");
        // The list must hold exactly one ticket, the one just submitted.
        waitFor("the ticket listed", () -> list.getAdapter().getCount() == 1);
        return list;
    }

    private ListView chat(ListView tickets) {
        // A click on position 0 with no view opens the first ticket's chat.
        tickets.performItemClick(null, 0, 0);
        ListView list = (ListView) view(screen("enterKFDiaChatDialog"), "tw_kf_list");
        waitFor("the ticket's messages", () -> list.getAdapter().getCount() > 0);
        return list;
    }

    private static String row(ListView list, int i, String key) {
        // Adapter items are maps; toString throws a NullPointerException if the key is missing.
        return ((Map<?, ?>) list.getAdapter().getItem(i)).get(key).toString();
    }

    private static ImageView picOf(ListView list, int i) {
        // Builds a fresh row with no view to reuse, so the picture view reflects item i alone; the
        // id is looked up in the row's own package.
        View row = list.getAdapter().getView(i, null, list);
        return (ImageView) row.findViewById(row.getResources().getIdentifier("tw_kf_pic_iv", "id", row.getContext().getPackageName()));
    }

    @Test
    public void customerServiceOpensTheChoice() throws Exception {
        Fragment choice = choice();
        assertTrue(choice instanceof Lhwl_KFChooseDialog);
        assertNotNull(view(choice, "tw_kf_email_btn"));
    }

    @Test
    public void emailIsAcceptedAndOkShows() throws Exception {
        tap(choice(), "tw_kf_email_btn");
        Fragment email = screen("enterKFEmailDialog");
        type(email, "tw_kf_content_et", "I lost my sword");
        type(email, "tw_kf_contact_et", "me@example.com");
        tap(email, "tw_kf_send_btn");
        waitFor("the OK screen", () -> screen("Lhwl_KFOKDialog") != null);
        assertEquals("Thank you! We will answer you by email soon.", ((TextView) view(screen("Lhwl_KFOKDialog"), "tw_kf_msg_tv")).getText().toString());
        // The log must show the contact, content and do=email fields in that order, separated by
        // single spaces.
        assertTrue(serverLog().contains("contact=me@example.com content=I lost my sword do=email"));
    }

    @Test
    public void ticketWithPictureIsMadeAndListed() throws Exception {
        Fragment form = form("Payment missing");
        pick(form);
        ListView list = submit(form);
        assertEquals("Payment missing", row(list, 0, "content"));
        // The picked picture must go out in the same create request as the text.
        assertTrue(serverLog().contains("content=Payment missing do=create pic=/9j/"));
    }

    @Test
    public void chatShowsMessageAndPictureTakesReplyAndKeepsRating() throws Exception {
        Fragment form = form("Cannot log in");
        pick(form);
        ListView tickets = submit(form);
        ListView chat = chat(tickets);
        assertEquals("Cannot log in", row(chat, 0, "content"));
        ImageView pic = picOf(chat, 0);
        assertEquals(View.VISIBLE, pic.getVisibility());
        // The picture loads after the row is built, so the test polls for its drawable.
        waitFor("the picture loaded", () -> pic.getDrawable() != null);

        Fragment c = screen("enterKFDiaChatDialog");
        type(c, "tw_kf_reply_et", "Still broken");
        tap(c, "tw_kf_send_btn");
        waitFor("the reply shown", () -> chat.getAdapter().getCount() == 2);
        assertEquals("Still broken", row(chat, 1, "content"));

        tap(c, "tw_kf_rate_btn");
        Fragment rate = screen("enterKFPingFenDialog");
        ((RatingBar) view(rate, "tw_kf_rating")).setRating(4);
        tap(rate, "tw_kf_submit_btn");
        waitFor("the rating sent", () -> screen("enterKFPingFenDialog") == null);
        assertEquals("Thank you for your rating.", ShadowToast.getTextOfLatestToast());
        tap(c, "tw_close_dia_iv");
        chat(tickets);
        String log = serverLog();
        // Only the log after the last do=detail is searched, the detail of the reopened chat, so
        // score 4 must come back from the server after the rating.
        assertTrue(log.substring(log.lastIndexOf("do=detail")).contains("\"score\":\"4\""));
    }

    @Test
    public void ticketWithoutTextIsRefusedBeforeSending() throws Exception {
        Fragment form = form("");
        // Pieces from splitting on do=create; one more create request adds one piece, which the
        // count after submit checks.
        int before = serverLog().split("do=create").length;
        tap(form, "tw_kf_submit_btn");
        assertEquals("Please write your message first.", ShadowToast.getTextOfLatestToast());
        // The refused form stays open so the same form can be filled and sent.
        assertTrue(form.isAdded());
        type(form, "tw_kf_content_et", "Now with text");
        submit(form);
        String log = serverLog();
        assertEquals(before + 1, log.split("do=create").length);
        assertTrue(log.contains("content=Now with text do=create"));
    }

    @Test
    public void tapOnPictureShowsItLarge() throws Exception {
        Fragment form = form("Look at this");
        pick(form);
        // Before sending, a tap on the preview opens the bitmap viewer with the picked image.
        tap(form, "tw_kf_pic_iv");
        assertNotNull(((ImageView) view(screen("Lhwl_KFShowBitMapDialog"), "tw_kf_big_iv")).getDrawable());
        tap(screen("Lhwl_KFShowBitMapDialog"), "tw_close_dia_iv");
        // After sending, the picture in the chat's first message opens a second viewer, which the
        // test polls until it has an image.
        ImageView pic = picOf(chat(submit(form)), 0);
        pic.performClick();
        ImageView big = (ImageView) view(screen("enterKFShowImageDialog"), "tw_kf_big_iv");
        waitFor("the picture loaded large", () -> big.getDrawable() != null);
    }
}
