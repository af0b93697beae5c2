/*
 * Opens four info dialogs from their triggers: a notice, the terms from the register screen, the
 * update screen after a restart, and the explanation shown when the phone state permission is
 * refused. Each test reads the dialog's text through text() and ends with closes(), which taps a
 * button and requires the fragment under that tag to be gone.
 */
package com.valratec.mobile.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Fragment;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualerio.AppTestBase;
import com.qualerio.sdk.account.Sdk;
import com.valratec.mobile.Lhwl_ControlCenter;
import com.valratec.mobile.net.service.BaseService;
import com.valratec.mobile.utils.UtilCom;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class InfoScreensTest extends AppTestBase {

    private String text(Fragment screen, String idName) {
        return ((TextView) view(screen, idName)).getText().toString();
    }

    /**
     * Fails unless tapping closeId removes the screen under tag, so each dialog's own close button
     * is checked too.
     */
    private void closes(String tag, String closeId) {
        tap(screen(tag), closeId);
        assertNull(screen(tag));
    }

    @Test
    public void noticeShowsItsTitleAndTextAndCloses() {
        Lhwl_ControlCenter.getInstance().showNotice(activity, "Maintenance", "Servers restart at 10:00.");
        Fragment notice = screen("showNotice");
        assertEquals("Maintenance", text(notice, "tw_title_tv"));
        assertEquals("Servers restart at 10:00.", text(notice, "tw_content_tv"));
        closes("showNotice", "tw_close_dia_iv");
    }

    @Test
    public void registerScreenLinkShowsTheTermsAndCloses() throws Exception {
        sdkLogin();
        tap(screen("twLoginDialog"), "tw_login_register_btn");
        tap(screen("register"), "tw_reg_terms_tv");
        Fragment terms = screen("twbigtext");
        assertEquals("Terms of Service", text(terms, "tw_title_tv"));
        assertTrue(text(terms, "tw_content_tv").startsWith("1. Your account is for your own use."));
        closes("twbigtext", "tw_close_dia_iv");
    }

    @Test
    public void initWithIsUpdateOpensUpdateScreenWhoseButtonOpensUpdateUrl() throws Exception {
        assertNull(screen("appupdate"));
        server("--latest", "9.0.0");
        // Tears the activity down and starts it again so start-up runs after the server call
        // above.
        controller.pause().stop().destroy();
        start();
        waitFor("the update screen", () -> screen("appupdate") != null);
        tap(screen("appupdate"), "tw_update_btn");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The expected link is BASE_URL with /api replaced by /download, e.g. a base ending in
        // /api must end in /download instead.
        assertEquals(BaseService.BASE_URL.replace("/api", "/download"), view.getDataString());
        closes("appupdate", "tw_later_btn");
    }

    @Test
    public void refusedPermissionShowsExplanationWhoseButtonAsksAgain() throws Exception {
        later();
        Sdk.login();
        // Waits for the request whose first permission is READ_PHONE_STATE before refusing it.
        waitFor("the phone state permission asked", () -> Manifest.permission.READ_PHONE_STATE
                .equals(shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]));
        answerPermissions(false);
        Fragment shouquan = screen("twShouquanDialog");
        // The explanation's first child view must show the tw_shouquan_tip string resource.
        assertEquals(activity.getString(UtilCom.getIdByName(activity, "string", "tw_shouquan_tip")),
                ((TextView) ((ViewGroup) shouquan.getView()).getChildAt(0)).getText().toString());
        // Kept to compare by identity below: the button must issue a new request, not leave the
        // refused one as the last.
        ShadowActivity.PermissionsRequest refused = shadowOf(activity).getLastRequestedPermission();
        closes("twShouquanDialog", "tw_shouquan_btn");
        ShadowActivity.PermissionsRequest again = shadowOf(activity).getLastRequestedPermission();
        assertNotSame(refused, again);
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE), Arrays.asList(again.requestedPermissions));
    }
}
