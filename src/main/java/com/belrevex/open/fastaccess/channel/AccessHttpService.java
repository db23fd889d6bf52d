package com.belrevex.open.fastaccess.channel;

import java.util.Map;

/**
 * 账号和充值接口共用的HttpService
 */
public class AccessHttpService {

	private static final HttpService httpService = new HttpService(5000, 5000, 3);

	public static String doGet(String url) {
		return httpService.doGet(url);
	}

	public static String doGet(String url, Map<String, String> params,
			Map<String, String> headers) {
		return httpService.doGet(url, params, headers);
	}
}
