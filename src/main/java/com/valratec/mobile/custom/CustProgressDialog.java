/*
 * Builds a themed dialog from the layhwl_progress_dialog layout and puts the message into its text
 * view.
 */
package com.valratec.mobile.custom;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.valratec.mobile.utils.UtilCom;

/**
 * The wait dialog: a spinner and a message.
 */
public class CustProgressDialog extends Dialog {

    /**
     * The layout and the text view are looked up by resource name, so both must exist under those
     * names.
     */
    public CustProgressDialog(Context context, int theme, String message) {
        super(context, theme);
        setContentView(UtilCom.getIdByName(context, "layout", "layhwl_progress_dialog"));
        ((TextView) findViewById(UtilCom.getIdByName(context, "id", "tw_progress_msg_tv"))).setText(message);
    }
}
