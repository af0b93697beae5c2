/*
 * Writes into the same preferences file as ImageUtils. Integer values are stored as ints and
 * anything else as its String.valueOf text, so true becomes "true" and must be read back with
 * getString.
 */
package com.valratec.mobile.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** Typed values in the SDK's preferences. */
public class TwSPUtils {
    public static void put(Context ctx, String key, Object value) {
        SharedPreferences.Editor editor = ImageUtils.sp(ctx).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.commit();
    }

    public static void remove(Context ctx, String key) {
        ImageUtils.sp(ctx).edit().remove(key).commit();
    }
}
