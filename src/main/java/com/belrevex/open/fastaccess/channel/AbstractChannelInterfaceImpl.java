/*
 * Holds what every channel implementation shares: the package info given at construction, the
 * login and pay callbacks and the last login result. Each Activity lifecycle hook and
 * onActivityResult gets an empty body, so a subclass overrides only the ones it needs, while init,
 * login, pay, logout and exit stay abstract.
 */
package com.belrevex.open.fastaccess.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 渠道接口的公共部分: 渠道包信息、回调实例和登录结果; 生命周期默认不做处理
 */
public abstract class AbstractChannelInterfaceImpl implements ChannelInterface {

	protected BuildPackageInfo buildPackageInfo;

	/**
	 * This class never sets the callbacks or the login result; only the package info is assigned
	 * here, by the constructor.
	 */
	protected LoginCallback loginCallback;

	protected PayCallback payCallback;

	protected UserLoginResponse userLoginResponse;

	public AbstractChannelInterfaceImpl(BuildPackageInfo buildPackageInfo) {
		this.buildPackageInfo = buildPackageInfo;
	}

	@Override
	public void onActivityResult(Context context, int requestCode,
			int resultCode, Intent data) {
	}

	@Override
	public void onCreate(Activity activity) {
	}

	@Override
	public void onStart(Activity activity) {
	}

	@Override
	public void onRestart(Activity activity) {
	}

	@Override
	public void onResume(Activity activity) {
	}

	@Override
	public void onPause(Activity activity) {
	}

	@Override
	public void onStop(Activity activity) {
	}

	@Override
	public void onDestroy(Activity activity) {
	}
}
