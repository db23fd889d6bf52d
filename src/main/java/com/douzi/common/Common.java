/*
 * Builds order serials from the current time to the millisecond plus six random digits padded with
 * zeros: 17 time characters then 6 digits, so random 42 adds "000042". java.util.Random is
 * thread-safe, so the one shared instance serves every caller.
 */
package com.douzi.common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class Common {

	private static final Random random = new Random();

	/**
	 * 生成订单号: 时间加随机数字
	 */
	public static String makeSerial() {
		String time = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
		return time + String.format(Locale.US, "%06d", random.nextInt(1000000));
	}
}
