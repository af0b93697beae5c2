/*
 * Checks and requests two permission sets on an Activity. The storage permissions for the game
 * start report back through a listener. READ_PHONE_STATE for the SDK either opens the login
 * chooser or shows the authorisation prompt. initPermission must run before
 * checkStartMustPermission, which otherwise loops over a null array. The host activity must pass
 * its onRequestPermissionsResult here for either request to finish.
 */
package com.valratec.mobile.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.valratec.mobile.Lhwl_ControlCenter;
import com.valratec.mobile.Lhwl_Platform;

import java.util.ArrayList;
import java.util.List;

/** The game's start permissions, and the SDK's own ones. */
public class PermissionApply {
    private static final int CODE_START = 1101, CODE_SDK = 1102;
    private static final String[] SDK_PERMISSIONS = {Manifest.permission.READ_PHONE_STATE};
    private static PermissionApply instance;
    private String[] startPermissions;
    private PermissionCallBack.PermissionCallBackListener startListener;
    private Activity sdkActivity;

    public static PermissionApply getInstance() {
        if (instance == null) {
            instance = new PermissionApply();
        }
        return instance;
    }

    public void initPermission() {
        startPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    public void checkStartMustPermission(Activity activity, PermissionCallBack.PermissionCallBackListener listener) {
        // Only permissions not yet granted are asked for. When all are held, the listener gets
        // true at once and no listener is stored.
        String[] missing = missing(activity, startPermissions);
        if (missing.length == 0) {
            listener.onPCBResult(true);
            return;
        }
        startListener = listener;
        activity.requestPermissions(missing, CODE_START);
    }

    public boolean checkSDkMustP(Activity activity) {
        return missing(activity, SDK_PERMISSIONS).length == 0;
    }

    public void checkAll(Activity activity) {
        String[] missing = missing(activity, SDK_PERMISSIONS);
        if (missing.length > 0) {
            // Kept because the result callback gets no Activity, and it needs one to open login or
            // the prompt.
            sdkActivity = activity;
            activity.requestPermissions(missing, CODE_SDK);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // an empty result means the request was cancelled
        boolean granted = grantResults.length > 0;
        // Every result must be granted. For example, GRANTED then DENIED gives false.
        for (int r : grantResults) {
            granted &= r == PackageManager.PERMISSION_GRANTED;
        }
        // Request codes other than these two are ignored, and so is a start result when no
        // listener was stored.
        if (requestCode == CODE_START && startListener != null) {
            startListener.onPCBResult(granted);
        } else if (requestCode == CODE_SDK && granted) {
            Lhwl_Platform.getInstance().fhwf_chooselogin(sdkActivity, true);
        } else if (requestCode == CODE_SDK) {
            Lhwl_ControlCenter.getInstance().showShouquan(sdkActivity);
        }
    }

    /**
     * Returns, in their original order, the permissions that checkSelfPermission does not report
     * as granted. An empty array means all are held.
     */
    private static String[] missing(Activity activity, String[] permissions) {
        List<String> list = new ArrayList<String>();
        for (String p : permissions) {
            if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                list.add(p);
            }
        }
        return list.toArray(new String[0]);
    }
}
