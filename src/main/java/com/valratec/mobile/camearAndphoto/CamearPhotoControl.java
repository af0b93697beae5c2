/*
 * Each entry point checks its permission and calls start only when the permission is granted.
 * start saves the activity and listener, records the request code in Lhwl_Platform.CTRL_TYPE, then
 * launches the camera or the picker. The same request code serves both the permission request and
 * the activity request. onActivityResult decodes the returned image and passes it to the saved
 * listener, so start must have run first.
 */
package com.valratec.mobile.camearAndphoto;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import com.valratec.mobile.Lhwl_Platform;
import com.valratec.mobile.log.Log;

import java.io.InputStream;

/**
 * Takes a picture with the camera or picks one from the gallery; Lhwl_Platform.fhwf_OnActivityResult
 * hands the result back here (by CTRL_TYPE) and the listener gets the Bitmap.
 */
public class CamearPhotoControl {
    private static final String TAG = "CamearPhotoControl";
    private static CamearPhotoControl mInstance;
    private Activity mActivity;
    private CamearCallBack.CamearCallBackListener mListener;

    private CamearPhotoControl() {
    }

    /**
     * Double-checked locking: once the instance exists, the outer test skips the lock.
     */
    public static CamearPhotoControl getInstance() {
        if (mInstance == null) {
            synchronized (CamearPhotoControl.class) {
                if (mInstance == null)
                    mInstance = new CamearPhotoControl();
            }
        }
        return mInstance;
    }

    public void autoObtainCameraPermission(Activity activity, CamearCallBack.CamearCallBackListener listener) {
        if (activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Without the permission, this asks for it and returns. Nothing is launched and the
            // listener is not kept, so the caller must call again once the permission is granted.
            activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, Lhwl_Platform.CODE_CAMERA_REQUEST);
            return;
        }
        start(activity, listener, Lhwl_Platform.CODE_CAMERA_REQUEST, new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
    }

    public void autoObtainStoragePermission(Activity activity, CamearCallBack.CamearCallBackListener listener) {
        if (activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, Lhwl_Platform.CODE_GALLERY_REQUEST);
            return;
        }
        start(activity, listener, Lhwl_Platform.CODE_GALLERY_REQUEST, new Intent(Intent.ACTION_PICK).setType("image/*"));
    }

    private void start(Activity activity, CamearCallBack.CamearCallBackListener listener, int code, Intent intent) {
        mActivity = activity;
        mListener = listener;
        Lhwl_Platform.CTRL_TYPE = code;
        activity.startActivityForResult(intent, code);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed capture or pick returns here, and the listener is not called.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        Bitmap bitmap = null;
        try {
            if (requestCode == Lhwl_Platform.CODE_CAMERA_REQUEST) {
                // The capture intent carries no output uri, so the camera returns only its small
                // thumbnail in the data extra.
                bitmap = data.getParcelableExtra("data");
            } else if (requestCode == Lhwl_Platform.CODE_GALLERY_REQUEST) {
                // For the gallery, the picked content uri is opened through the saved activity and
                // decoded.
                InputStream in = mActivity.getContentResolver().openInputStream(data.getData());
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            }
        } catch (Exception e) {
            // Any failure, such as a missing intent or an unreadable stream, is logged and leaves
            // bitmap null, so the listener is not called.
            Log.e(TAG, "no picture", e);
        }
        if (bitmap != null) {
            mListener.onCCBResult(bitmap);
        }
    }
}
