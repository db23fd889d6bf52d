/*
 * Holds the authorization redirect address and the comma-separated OAuth 2.0 scope list requested
 * at authorization.
 */
package com.belrevex.sdk.activity;

public interface Constants {
	/**
	 * 应用的授权回调页
	 */
	String REDIRECT_URL = "http://www.sina.com";

	/**
	 * OAuth2.0 授权时申请的 Scope 权限，用逗号分隔
	 */
	String SCOPE = "email,direct_messages_read,direct_messages_write,"
			+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
			+ "follow_app_official_microblog,invitation_write";
}
