package com.valratec.mobile.utils;

public class IsFastClickUtils {
    /**
     * One time shared by the whole process, so a tap on any guarded button also blocks the others.
     */
    private static long lastClickTime;

    /** True when the last accepted call was less than interval ms ago; only accepted calls move the time. */
    public static boolean isFastClick(long interval) {
        long time = System.currentTimeMillis();
        // With interval 500 and the last accepted call at 1000, a call at 1400 is fast, and one at
        // 1500 is accepted.
        if (time - lastClickTime < interval) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
