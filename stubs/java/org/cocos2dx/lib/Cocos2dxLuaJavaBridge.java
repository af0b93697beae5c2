// Stand-in for the Cocos2d-x Lua bridge: logs each call with its function id and string instead of running Lua.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
    private static final String TAG = "Cocos2dxLuaJavaBridge";

    /**
     * Returns the log call's result, not a Lua result.
     */
    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        return Log.d(TAG, "callLuaFunctionWithString " + luaFunctionId + " " + value);
    }

    public static int releaseLuaFunction(int luaFunctionId) {
        return Log.d(TAG, "releaseLuaFunction " + luaFunctionId);
    }
}
