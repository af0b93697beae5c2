package com.valratec.mobile.dialog.fb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.CallbackManager;

/**
 * Hosts Facebook sharing: Lhwl_FaceBookShareControl registers its share callback in
 * mCallbackManager, and this activity's results go to it.
 */
public class Lhwl_FacebookFragmentA extends Activity {
    public CallbackManager mCallbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, so it exists before any result arrives and before a share callback
        // is registered.
        mCallbackManager = CallbackManager.Factory.create();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on, so the registered share callback sees it.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
