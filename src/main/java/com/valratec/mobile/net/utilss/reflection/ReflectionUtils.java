/*
 * Turns a Class into the Gson Type form that type-driven parsers such as JsonUtility take.
 */
package com.valratec.mobile.net.utilss.reflection;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ReflectionUtils {
    public static Type discoverType(Class<?> clazz) {
        return TypeToken.get(clazz).getType();
    }
}
