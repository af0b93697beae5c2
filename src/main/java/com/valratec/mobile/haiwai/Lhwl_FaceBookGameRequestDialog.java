package com.valratec.mobile.haiwai;

import com.facebook.CallbackManager;

public class Lhwl_FaceBookGameRequestDialog {
    private static Lhwl_FaceBookGameRequestDialog mInstance;
    /** Set by a game-request dialog; fhwf_OnActivityResult forwards its results here. */
    public CallbackManager callbackManager;

    /**
     * Created on first call; callbackManager stays null until a dialog sets it.
     */
    public static Lhwl_FaceBookGameRequestDialog getInstance() {
        if (mInstance == null) {
            mInstance = new Lhwl_FaceBookGameRequestDialog();
        }
        return mInstance;
    }
}
