/*
 * Holds the recharge type for the whole process in a static field, ALL_TYPE by default;
 * AppActivity sets it to ALL_TYPE at startup.
 */
package com.valratec.mobile.utils;

public class RechargeType {
    public static int ALL_TYPE = 3;
    public static int GOOGLE_TYPE = 1;
    public static int THIRD_TYPE = 2;
    static int type = ALL_TYPE;

    public static void setType(int newType)
    {
        type = newType;
    }

    public static int getType()
    {
        return type;
    }
}
