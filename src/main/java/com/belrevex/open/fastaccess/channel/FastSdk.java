/*
 * Reads the fastaccess.json asset into a BuildPackageInfo and builds the channel implementation
 * from it, kept in one static field. init must run before getChannelInterface, which otherwise
 * returns null. A read failure surfaces as an unchecked IllegalStateException.
 */
package com.belrevex.open.fastaccess.channel;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.belrevex.open.fastaccess.channel.impl.hoolaipay.HOOLAIPAYChannelInterfaceImpl;

import java.io.IOException;

/**
 * SDK入口: 读取assets中的fastaccess.json, 创建渠道接口
 */
public class FastSdk {

	private static ChannelInterface channelInterface;

	public static void init(Activity activity) {
		try {
			String json = HttpService.read(activity.getAssets().open("fastaccess.json"));
			BuildPackageInfo info = JSON.parseObject(json, BuildPackageInfo.class);
			// Each init call replaces the stored channel with a new instance.
			channelInterface = new HOOLAIPAYChannelInterfaceImpl(info);
		} catch (IOException e) {
			throw new IllegalStateException("fastaccess.json", e);
		}
	}

	public static ChannelInterface getChannelInterface() {
		return channelInterface;
	}
}
