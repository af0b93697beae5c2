// Stand-in for the Facebook SDK's AccessToken: the user id and token a login returned.
package com.facebook;

public final class AccessToken {
    /**
     * Kept only in memory, unlike the Facebook SDK, which persists the current token.
     */
    private static AccessToken current;
    private final String token, userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }
}
