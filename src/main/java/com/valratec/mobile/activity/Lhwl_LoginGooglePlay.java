/*
 * Wraps Google Sign-In for one host Activity kept in static fields. The constructor stores the
 * Activity, builds a sign-in client that also requests the email address, and checks Play services
 * once, clearing googleserviceFlag when they are unavailable. login opens the sign-in screen with
 * request code RC_SIGN_IN, so the host Activity's onActivityResult must handle that code to get
 * the result. Without Play services, login shows a localized toast instead. The static signOut
 * method works through the client stored during init.
 */
package com.valratec.mobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.valratec.mobile.statistics.util.ToastUtils;
import com.valratec.mobile.utils.UtilCom;

public class Lhwl_LoginGooglePlay {

    /**
     * Shared instance. init also assigns it, so every construction replaces the previous one.
     */
    public static Lhwl_LoginGooglePlay instent;
    public static Activity mActivity;
    private String TAG="Lhwl_LoginGooglePlay";
    private static GoogleSignInClient mGoogleSignInClient;
    private static GoogleApiClient mgoogleApiClient;
    /**
     * Request code that the host Activity must match in onActivityResult to pick up the sign-in
     * result.
     */
    public static final int RC_SIGN_IN = 9001;
    /**
     * Starts true and is only ever set to false. Once services are found missing, it stays false
     * for the rest of the process, even for instances created later.
     */
    public static boolean googleserviceFlag = true;
    private GoogleApiAvailability googleApiAvailability;

    public Lhwl_LoginGooglePlay(Activity activity) {
        super();
        mActivity = activity;
        init();
        initgoogleAvailability();
    }

    /**
     * Creates the instance lazily, preferring the last stored Activity and otherwise falling back
     * to the one from UtilCom.getInfo().
     */
    public static Lhwl_LoginGooglePlay getInstent() {
        if (instent == null) {
            if (mActivity != null) {
                instent = new Lhwl_LoginGooglePlay(mActivity);
            } else {
                instent = new Lhwl_LoginGooglePlay(UtilCom.getInfo().getActivity());
            }
        }
        return instent;
    }

    public void init() {
        Log.v(TAG,"init");
        instent = this;
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        // Build a GoogleSignInClient with the options specified by gso.
        mGoogleSignInClient = GoogleSignIn.getClient(mActivity, gso);

    }


    public void initgoogleAvailability() {
        googleApiAvailability = GoogleApiAvailability.getInstance();
        if (googleApiAvailability.isGooglePlayServicesAvailable(mActivity)
                != ConnectionResult.SUCCESS) {
            googleserviceFlag = false;

        }
    }

    //登陆
    public void login() {

        // The flag comes from the availability check made in the constructor, not a fresh check at
        // login time.
        if (googleserviceFlag) {
            Intent signInIntent = mGoogleSignInClient.getSignInIntent();
            mActivity.startActivityForResult(signInIntent, RC_SIGN_IN);
        } else {
            String no_server = mActivity.getString(UtilCom.getIdByName("string", "tw_google_no_server"));
            ToastUtils.toastShow(mActivity, no_server);
        }

    }

    public static void signIn() {
    }

    /**
     * Does nothing when services are unavailable or no client was ever built. The completion
     * callback only logs and is bound to UtilCom's current Activity.
     */
    public static void signOut() {
        Log.v("Lhwl_LoginGooglePlay", "signOut0");
        if (googleserviceFlag) {
            if (mGoogleSignInClient != null) {
                mGoogleSignInClient.signOut()
                        .addOnCompleteListener(UtilCom.getInfo().getActivity(), new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                                Log.v("Lhwl_LoginGooglePlay", "signOut");
                            }
                        });
            }

        }
    }

}
