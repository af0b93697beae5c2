/*
 * Receives a request's result as one string; the dialogs here parse it as JSON.
 */
package com.valratec.mobile;

public interface HttpRequestCallBack {
    void httpRequestCallBackListener(String result);
}
