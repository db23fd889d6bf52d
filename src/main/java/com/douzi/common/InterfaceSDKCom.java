/*
 * Lists what the game's SDK layer must provide. SDKCom holds one implementation and forwards
 * script calls to it, turning its HashMap arguments and results into JSON text. Pay is
 * asynchronous: the result comes back later through the given ILuaCallback along with the Lua
 * function id passed in.
 */
package com.douzi.common;

import android.app.Activity;

import java.util.HashMap;

/**
 * 游戏实现的SDK接口, 由SDKCom转给脚本
 */
public interface InterfaceSDKCom {

	void sdkInit(InitInfo initInfo);

	int isLogined();

	HashMap<String, String> getUserinfo();

	void userLogin(int entry);

	void showToolBar();

	void hideToolBar();

	void userFeedback();

	void enterPlatform();

	void enterBBS();

	void onGamePause(int nHaoGames);

	void onGameExit(int nHaoGames);

	void asynPay(HashMap<String, String> payInfo, int luaFuncId, ILuaCallback callback);

	HashMap<String, String> parseOrder(HashMap<String, String> payInfo);

	void submitExtData(HashMap<String, String> dataInfo);

	Activity getActivity();

	void onLogout();

	int getIcon();
}
