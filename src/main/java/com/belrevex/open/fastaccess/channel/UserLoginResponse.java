/*
 * Holds the logged-in user's numeric uid, a long that is 0 until set.
 */
package com.belrevex.open.fastaccess.channel;

/**
 * 登录成功的用户信息
 */
public class UserLoginResponse {

	private long uid;

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}
}
