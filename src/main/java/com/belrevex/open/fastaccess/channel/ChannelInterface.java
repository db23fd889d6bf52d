/*
 * Declares the channel operations the game drives, from init and login through pay, logout and
 * exit, plus onActivityResult and seven Activity lifecycle hooks. Every method returns void:
 * outcomes reach the caller only through the InitCallback, LoginCallback and PayCallback given to
 * applicationInit and the ExitCallback given to exit. The two applicationInit overloads differ
 * only in whether a LoginCallback is supplied.
 */
package com.belrevex.open.fastaccess.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 渠道接口
 */
public interface ChannelInterface {

	void applicationInit(Context context, InitCallback initCallback,
			LoginCallback loginCallback, PayCallback payCallback);

	void applicationInit(Context context, InitCallback initCallback,
			PayCallback payCallback);

	void login(Context context, Object customParam);

	void pay(Context context, String itemName, Integer amount,
			String callBackInfo);

	void pay(Context context, String userId, String itemName,
			Integer amount, String callBackInfo);

	void logout(Context context, Object customParam);

	void exit(Context context, Object customParam, ExitCallback exitCallback);

	void onActivityResult(Context context, int requestCode, int resultCode,
			Intent data);

	void onCreate(Activity activity);

	void onStart(Activity activity);

	void onRestart(Activity activity);

	void onResume(Activity activity);

	void onPause(Activity activity);

	void onStop(Activity activity);

	void onDestroy(Activity activity);
}
