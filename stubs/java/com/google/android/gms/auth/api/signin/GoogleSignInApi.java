// Stand-in for Google Play services' GoogleSignInApi: reads the sign-in activity's result data,
// extra "account_id" (signed in) or else "status_code" (default 12500, sign-in failed) and
// "status_message"; null when there is no data.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.Status;

public class GoogleSignInApi {
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null) {
            return null;
        }
        String id = data.getStringExtra("account_id");
        if (id != null) {
            return new GoogleSignInResult(new GoogleSignInAccount(id), new Status(0, null));
        }
        return new GoogleSignInResult(null, new Status(data.getIntExtra("status_code", 12500), data.getStringExtra("status_message")));
    }
}
