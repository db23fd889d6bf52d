/*
 * Carries login outcomes: the user on success, the server's ReturnValue on failure, and a notice
 * on logout.
 */
package com.belrevex.open.fastaccess.channel;

/**
 * 登录回调
 */
public interface LoginCallback {

	void onLoginSuccess(UserLoginResponse userLoginResponse, String callBackInfo);

	void onLoginFailed(ReturnValue returnValue, String callBackInfo);

	void onLogout(String callBackInfo);
}
