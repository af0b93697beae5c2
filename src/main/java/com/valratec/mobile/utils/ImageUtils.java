/*
 * Wraps the private preferences file overssdk, which TwSPUtils and Budan also use, with string and
 * boolean getters and setters. It also reads or writes a whole accounts file in one go. Getters
 * return "" or false for a missing key. Setters use commit, so the write has finished when they
 * return.
 */
package com.valratec.mobile.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.valratec.mobile.Lhwl_ControlCenter;
import com.valratec.mobile.log.Log;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/** The SDK's preferences, and the saved-accounts JSON kept in the app's files folder. */
public class ImageUtils {
    private static final String TAG = "ImageUtils";

    static SharedPreferences sp(Context ctx) {
        return ctx.getSharedPreferences("overssdk", Context.MODE_PRIVATE);
    }

    public static String getStringKeyForValue(Context ctx, String key) {
        return sp(ctx).getString(key, "");
    }

    public static boolean getStringKeyForBoolValue(Context ctx, String key) {
        return sp(ctx).getBoolean(key, false);
    }

    public static void setSharePreferences(Context ctx, String key, String value) {
        sp(ctx).edit().putString(key, value).commit();
    }

    public static void setSharePreferences(Context ctx, String key, boolean value) {
        sp(ctx).edit().putBoolean(key, value).commit();
    }

    /**
     * Needs Lhwl_ControlCenter's mAppContext to be set before either account method runs.
     */
    private static File accountFile() {
        // The saved accounts hold passwords, so they stay in the app's own files folder.
        return new File(Lhwl_ControlCenter.getInstance().mAppContext.getFilesDir(), "oversAccount.ini");
    }

    public static String readAccount() {
        File f = accountFile();
        // A missing file reads as "", the same as an unreadable one, so callers cannot tell the
        // two apart.
        if (!f.exists()) {
            return "";
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(f))) {
            // The buffer is sized from the file length. If fewer bytes arrive, readFully throws an
            // IOException and the method returns "".
            byte[] tmp = new byte[(int) f.length()];
            in.readFully(tmp);
            return new String(tmp, "UTF-8");
        } catch (IOException e) {
            Log.i(TAG, "readAccount error.", e);
            return "";
        }
    }

    public static void writeAccount(String json) {
        // FileOutputStream truncates the file, so each write replaces all saved accounts. Failures
        // are only logged.
        try (FileOutputStream out = new FileOutputStream(accountFile())) {
            out.write(json.getBytes("UTF-8"));
        } catch (IOException e) {
            Log.i(TAG, "writeAccount error.", e);
        }
    }
}
