/*
 * Callback for Lhwl_HttpRequest: onSucceed gets the body text and onFailure gets a code and a
 * message.
 */
package com.valratec.mobile.net.http;

public abstract class CommomCallBack {
    public abstract void onSucceed(String data, String externl, Lhwl_HttpRequest request);

    public abstract void onFailure(int ret, String msg);
}
