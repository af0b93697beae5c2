// Stand-in for the Facebook SDK's LoginManager: login starts the "com.facebook.LOGIN" activity for
// result LOGIN_REQUEST_CODE; an OK result carrying extras "user_id" and "access_token" is a login.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {
    public static final int LOGIN_REQUEST_CODE = 64206;
    private static final LoginManager instance = new LoginManager();
    private LoginBehavior behavior;

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.register(LOGIN_REQUEST_CODE, callback, data -> {
            String id = data == null ? null : data.getStringExtra("user_id");
            String token = data == null ? null : data.getStringExtra("access_token");
            if (id == null || token == null) {
                return null;
            }
            AccessToken.setCurrentAccessToken(new AccessToken(token, id));
            return new LoginResult(AccessToken.getCurrentAccessToken());
        });
    }

    public void setLoginBehavior(LoginBehavior behavior) {
        this.behavior = behavior;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent("com.facebook.LOGIN")
                .putExtra("permissions", String.join(",", permissions))
                .putExtra("login_behavior", behavior), LOGIN_REQUEST_CODE);
    }

    public void logOut() {
        // Clears only the token; the SDK's logOut also clears the current profile.
        AccessToken.setCurrentAccessToken(null);
    }
}
