// Stand-in for Firebase Analytics: keeps and logs the user id, user properties and events it is given.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;
    public String userId;
    public final Map<String, String> userProperties = new LinkedHashMap<String, String>();
    public final Map<String, Bundle> events = new LinkedHashMap<String, Bundle>();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void setUserId(String id) {
        userId = id;
        Log.d(TAG, "setUserId " + id);
    }

    public void setUserProperty(String name, String value) {
        userProperties.put(name, value);
        Log.d(TAG, "setUserProperty " + name + "=" + value);
    }

    public void logEvent(String name, Bundle params) {
        events.put(name, params);
        Log.d(TAG, "logEvent " + name + " " + params);
    }
}
