// Stand-in for the Facebook SDK's GraphRequest: answers "me" with the token's user id and a
// token_for_business made from the token; other paths with an empty data list.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken token;
    private final String path;
    private final Callback callback;
    private Bundle parameters;

    /**
     * The method is ignored; executeAsync answers locally with no network call.
     */
    public GraphRequest(AccessToken token, String graphPath, Bundle parameters, HttpMethod method, Callback callback) {
        this.token = token;
        this.path = graphPath;
        this.parameters = parameters;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken token, final GraphJSONObjectCallback callback) {
        return new GraphRequest(token, "me", null, HttpMethod.GET, r -> callback.onCompleted(r.getJSONObject(), r));
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /** Answers later on the main thread, as the real request does. */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONObject json = new JSONObject();
            try {
                if ("me".equals(path) && token != null) {
                    json.put("id", token.getUserId());
                    String fields = parameters == null ? null : parameters.getString("fields");
                    if (fields != null && fields.contains("token_for_business")) {
                        json.put("token_for_business", "tfb_" + token.getToken());
                    }
                } else {
                    json.put("data", new JSONArray());
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            callback.onCompleted(new GraphResponse(json));
        });
    }
}
