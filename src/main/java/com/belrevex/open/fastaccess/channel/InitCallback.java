/*
 * Reports whether the channel's init succeeded or failed, each with an info text.
 */
package com.belrevex.open.fastaccess.channel;

/**
 * 初始化回调
 */
public interface InitCallback {

	void onInitSuccess(String callBackInfo);

	void onInitFail(String callBackInfo);
}
