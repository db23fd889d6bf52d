/*
 * Static bridge that Lua scripts call into: every method forwards to the InterfaceSDKCom given to
 * init, so init must run before any other call. Maps cross the boundary as JSON objects of string
 * values, parsed by toMap on the way in and written with fastjson on the way out. Pay results go
 * back to the specific Lua function whose id came with the request.
 */
package com.douzi.common;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

import java.util.HashMap;

/**
 * 脚本与游戏之间的桥: 脚本只传int和String, 表以JSON文本传递
 */
public class SDKCom {

	/**
	 * Public and settable from anywhere; getChannelId returns null until something assigns it.
	 */
	public static String mChannelId;

	private static InterfaceSDKCom sdk;

	public static void init(InterfaceSDKCom sdkCom) {
		sdk = sdkCom;
	}

	/**
	 * 通知脚本的onSDKNotice
	 */
	public static void postNotice(String notice) {
		Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("onSDKNotice", notice);
	}

	public static String getChannelId() {
		return mChannelId;
	}

	public static void userLogin(int entry) {
		sdk.userLogin(entry);
	}

	public static int isLogined() {
		return sdk.isLogined();
	}

	public static String getUserinfo() {
		return JSON.toJSONString(sdk.getUserinfo());
	}

	public static String parseOrder(String payInfo) {
		return JSON.toJSONString(sdk.parseOrder(toMap(payInfo)));
	}

	public static void asynPay(String payInfo, int luaFuncId) {
		// The activity argument is ignored; only the function id and the result text reach Lua.
		sdk.asynPay(toMap(payInfo), luaFuncId, new ILuaCallback() {
			@Override
			public void callback(Activity activity, int funcId, String result) {
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(funcId, result);
			}
		});
	}

	public static void submitExtData(String dataInfo) {
		sdk.submitExtData(toMap(dataInfo));
	}

	public static void enterPlatform() {
		sdk.enterPlatform();
	}

	public static void onLogout() {
		sdk.onLogout();
	}

	public static void onGamePause(int nHaoGames) {
		sdk.onGamePause(nHaoGames);
	}

	public static void onGameExit(int nHaoGames) {
		sdk.onGameExit(nHaoGames);
	}

	public static void showToolBar() {
		sdk.showToolBar();
	}

	public static void hideToolBar() {
		sdk.hideToolBar();
	}

	public static void userFeedback() {
		sdk.userFeedback();
	}

	public static void enterBBS() {
		sdk.enterBBS();
	}

	/**
	 * Expects a flat JSON object: {"orderId":"O1","price":"6"} becomes a map with those two
	 * entries.
	 */
	private static HashMap<String, String> toMap(String json) {
		return JSON.parseObject(json, new TypeReference<HashMap<String, String>>() {
		});
	}
}
