/*
 * Stand-in for the Cocos2d-x Lua bridge. No Lua scripts run here: each call logs, under the tag
 * "Lua", what the scripts would get.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {

    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        Log.i("Lua", "function " + luaFunctionId + ": " + value);
        return 0;
    }

    public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        Log.i("Lua", luaFunctionName + ": " + value);
        return 0;
    }
}
