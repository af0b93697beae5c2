// Stand-in for Google Play services' GoogleSignInClient: the sign-in activity's intent
// ("com.google.android.gms.auth.GOOGLE_SIGN_IN", extra "request_email") and sign-out.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").putExtra("request_email", options.requestEmail);
    }

    /**
     * Only logs; Play services also clears the signed-in account.
     */
    public Task<Void> signOut() {
        Log.i("GoogleSignInClient", "signOut");
        return new Task<>();
    }
}
