package com.valratec.mobile.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** Typed values in the SDK's preferences. */
public class TwSPUtils {
    public static void put(Context ctx, String key, Object value) {
        SharedPreferences.Editor editor = ImageUtils.sp(ctx).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.commit();
    }

    public static void remove(Context ctx, String key) {
        ImageUtils.sp(ctx).edit().remove(key).commit();
    }

    public static Object get(Context ctx, String key, Object defaultValue) {
        SharedPreferences sp = ImageUtils.sp(ctx);
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        }
        return sp.getString(key, (String) defaultValue);
    }
}
