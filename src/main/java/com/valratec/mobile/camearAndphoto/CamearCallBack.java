/*
 * Holds the listener type that receives the captured or picked picture as a Bitmap.
 */
package com.valratec.mobile.camearAndphoto;

import android.graphics.Bitmap;

public class CamearCallBack {
    public interface CamearCallBackListener {
        void onCCBResult(Bitmap bitmap);
    }
}
