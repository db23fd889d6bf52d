/*
 * Reports a payment's success or failure to the game, each with an info text.
 */
package com.belrevex.open.fastaccess.channel;

/**
 * 支付回调
 */
public interface PayCallback {

	void onSuccess(String info);

	void onFail(String info);
}
