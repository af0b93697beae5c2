// Stand-in for the Facebook SDK's ShareDialog: show() starts the "com.facebook.SHARE" activity
// for result SHARE_REQUEST_CODE with extras "link", "title", "description", "quote"; its result
// goes to the callback registered in the CallbackManager (OK -> onSuccess, cancel -> onCancel).
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    public static final int SHARE_REQUEST_CODE = 64207;

    public enum Mode {
        AUTOMATIC
    }

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        callbackManager.register(SHARE_REQUEST_CODE, callback, data -> new Sharer.Result());
    }

    /**
     * The mode is ignored; the Facebook SDK uses it to pick how the dialog shows.
     */
    public void show(ShareLinkContent content, Mode mode) {
        activity.startActivityForResult(new Intent("com.facebook.SHARE")
                .putExtra("link", String.valueOf(content.getContentUrl()))
                .putExtra("title", content.getContentTitle())
                .putExtra("description", content.getContentDescription())
                .putExtra("quote", content.getQuote()), SHARE_REQUEST_CODE);
    }
}
