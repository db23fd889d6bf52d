/*
 * Routes account and charge requests through one shared HttpService, so all of them get 5000 ms to
 * connect, 5000 ms per read and up to 3 tries on I/O failure.
 */
package com.belrevex.open.fastaccess.channel;

import android.app.Activity;

import java.util.Map;

/**
 * 账号和充值接口共用的HttpService
 */
public class AccessHttpService {

	private static final HttpService httpService = new HttpService(5000, 5000, 3);

	public static void doGet(Activity activity, String url, Map<String, String> params,
			HttpService.Callback callback) {
		httpService.doGet(activity, url, params, callback);
	}

	public static void doPost(Activity activity, String url, Map<String, String> params,
			HttpService.Callback callback) {
		httpService.doPost(activity, url, params, callback);
	}
}
