/*
 * Uppercases the lowercase hex digest from MD5.getMD5String.
 */
package com.valratec.mobile.net.utilss;

public class Lhwl_EncryptUtils {
    /** 32 uppercase hex digits. */
    public static String md5(String s) {
        return MD5.getMD5String(s).toUpperCase();
    }
}
