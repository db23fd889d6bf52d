/*
 * Passes a result string back to the Lua function whose id is given, as SDKCom's pay bridge does.
 */
package com.douzi.common;

import android.app.Activity;

/**
 * 把结果交给脚本的lua函数
 */
public interface ILuaCallback {

	void callback(Activity activity, int luaFuncId, String result);
}
