package com.valratec.mobile.net.model;

/** A saved account: u the account, p the password. */
public class LoginInfo {
    private String u, p;

    public LoginInfo() {
    }

    /**
     * Neither value is checked; either may be null.
     */
    public LoginInfo(String u, String p) {
        this.u = u;
        this.p = p;
    }

    public String getU() { return u; }
    public void setU(String u) { this.u = u; }
    public String getP() { return p; }
    public void setP(String p) { this.p = p; }
}
