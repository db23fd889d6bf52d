/*
 * Looks up resource ids by name at run time, giving 0 when none exists, and tells whether an HTTP
 * reply has content, treating the null that HttpService gives on failure like an empty reply.
 */
package com.belrevex.sdk.activity;

import android.content.Context;

public class Util {

	/**
	 * 按名称获取应用包中的资源id, 找不到时为0
	 */
	public static int getResID(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type,
				context.getPackageName());
	}

	/**
	 * 请求是否有返回内容
	 */
	public static boolean checkHttpResponse(String response) {
		return response != null && response.length() > 0;
	}
}
