/*
 * Static slots for one exit listener and two code-and-response listeners, for logout and register;
 * each stays null until something assigns it.
 */
package com.valratec.mobile;

public class OversCallBackListener {
    public static OnExitPlatformListener mExitPlatformListener;
    public static OnCallbackListener mLogoutListener;
    public static OnCallbackListener mRegisterListener;

    public interface OnCallbackListener {
        void callback(int code, String response);
    }

    public interface OnExitPlatformListener {
        void onExitPlatform();
    }
}
