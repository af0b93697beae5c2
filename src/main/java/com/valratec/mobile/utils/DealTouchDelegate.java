package com.valratec.mobile.utils;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

public class DealTouchDelegate {
    /** Widens view's touch area by px on each side, once its parent is laid out. */
    public static void expandViewTouchDelegateCom(final View view, final int px) {
        // The view must already have a parent. The parent holds only one delegate, so a later call
        // for a sibling replaces this one.
        final View parent = (View) view.getParent();
        // Deferred until after the pending layout, so getHitRect returns real bounds.
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                view.getHitRect(bounds);
                // A negative inset grows the rect: with px 10, a 40x40 rect becomes 60x60.
                bounds.inset(-px, -px);
                parent.setTouchDelegate(new TouchDelegate(bounds, view));
            }
        });
    }
}
