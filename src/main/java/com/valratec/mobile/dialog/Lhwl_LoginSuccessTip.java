/*
 * Inflates a welcome text into the activity's content frame when constructed, and removes it three
 * seconds later on the main thread or earlier through removeTip. The constructor adds a view, so
 * it has to run on the UI thread.
 */
package com.valratec.mobile.dialog;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valratec.mobile.net.status.Lhwl_UserInfo;
import com.valratec.mobile.utils.UtilCom;

/**
 * A short welcome with the user's name over the game, removed after 3 s or at removeTip().
 */
public class Lhwl_LoginSuccessTip {

    /**
     * Kept so removeTip can find the view again; set once in the constructor.
     */
    private View tip;

    public Lhwl_LoginSuccessTip(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // Inflated with content as the parent but not attached, so its layout params come from
        // that frame; the layout root must be a TextView.
        TextView tv = (TextView) LayoutInflater.from(activity).inflate(UtilCom.getIdByName(activity, "layout", "layhwl_login_success_tip"), content, false);
        tv.setText(activity.getString(UtilCom.getIdByName(activity, "string", "tw_login_welcome"), Lhwl_UserInfo.getInstance().getUserName()));
        content.addView(tv);
        tip = tv;
        // The 3000 ms delay is posted to the main looper, so the removal runs on the UI thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                removeTip();
            }
        }, 3000);
    }

    public void removeTip() {
        // The parent check makes a second call do nothing, for example the timed call after an
        // early removeTip.
        if (tip.getParent() != null) {
            ((ViewGroup) tip.getParent()).removeView(tip);
        }
    }
}
