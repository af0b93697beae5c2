/*
 * Holds the signed-in user's uid, name, token, type and related flags in one lazily created shared
 * instance. Callers read and replace fields through getters and setters, and every caller of
 * getInstance sees the same values.
 */
package com.valratec.mobile.net.status;

public class Lhwl_UserInfo {
    private static Lhwl_UserInfo instance;
    private String uid, userName, token, type, thirdUid, whiteListFlag;

    public static Lhwl_UserInfo getInstance() {
        if (instance == null) {
            instance = new Lhwl_UserInfo();
        }
        return instance;
    }

    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public void setThirdUid(String thirdUid) { this.thirdUid = thirdUid; }
    public String getWhiteListFlag() { return whiteListFlag; }
}
