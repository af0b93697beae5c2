/*
 * Parses a JSON string into an object of the given reflective Type, using a new Gson for each
 * call.
 */
package com.valratec.mobile.net.utilss.json;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonUtility {
    public static Object createStrongObjectFromJSON(Type type, String json) {
        return new Gson().fromJson(json, type);
    }
}
