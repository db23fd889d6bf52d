package com.belrevex.open.fastaccess.channel;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.belrevex.open.fastaccess.channel.impl.hoolaipay.HOOLAIPAYChannelInterfaceImpl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * SDK入口: 读取assets中的fastaccess.json, 创建渠道接口
 */
public class FastSdk {

	private static ChannelInterface channelInterface;

	public static void init(Activity activity) {
		try {
			InputStream in = activity.getAssets().open("fastaccess.json");
			ByteArrayOutputStream json = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				json.write(buffer, 0, n);
			}
			in.close();
			BuildPackageInfo info = JSON.parseObject(json.toString("UTF-8"),
					BuildPackageInfo.class);
			channelInterface = new HOOLAIPAYChannelInterfaceImpl(info);
		} catch (IOException e) {
			throw new IllegalStateException("fastaccess.json", e);
		}
	}

	public static ChannelInterface getChannelInterface() {
		return channelInterface;
	}
}
