/*
 * Keeps one floating button view, added to an activity's content frame and taken out again by
 * onDestroyFloatView. startFloatView adds it only while floatView is null, so onDestroyFloatView
 * must run before the button can be shown again, in this or another activity.
 */
package com.valratec.mobile.floatView;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valratec.mobile.Lhwl_Platform;
import com.valratec.mobile.utils.UtilCom;

/**
 * The small button over the game that opens the user centre, shown after login when init turned
 * it on.
 */
public class Lhwl_FloatView {

    private static Lhwl_FloatView instance;

    public int smillFloatType;

    private View floatView;

    public static Lhwl_FloatView getInstance() {
        if (instance == null) {
            instance = new Lhwl_FloatView();
        }
        return instance;
    }

    public void startFloatView(final Activity activity) {
        // Nothing happens when the platform flag is off or a view already exists, so repeated
        // calls do not stack buttons.
        if (!Lhwl_Platform.getInstance().isOpenFloatView || floatView != null) {
            return;
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // Inflating with the parent but attachToRoot false gives the view the content frame's
        // layout params without adding it; addView does that once the listener is set.
        floatView = LayoutInflater.from(activity).inflate(UtilCom.getIdByName(activity, "layout", "layhwl_float_view"), content, false);
        floatView.findViewById(UtilCom.getIdByName(activity, "id", "tw_float_view")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Lhwl_Platform.getInstance().fhwf_showUserCenter(activity);
            }
        });
        content.addView(floatView);
    }

    public void onDestroyFloatView() {
        if (floatView != null && floatView.getParent() != null) {
            ((ViewGroup) floatView.getParent()).removeView(floatView);
        }
        floatView = null;
    }
}
