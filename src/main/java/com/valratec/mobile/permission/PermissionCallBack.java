/*
 * Carries one yes-or-no permission result back to the caller that asked.
 */
package com.valratec.mobile.permission;

public interface PermissionCallBack {
    interface PermissionCallBackListener {
        void onPCBResult(boolean result);
    }
}
