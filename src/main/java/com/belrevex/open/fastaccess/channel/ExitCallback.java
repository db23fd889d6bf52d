/*
 * Receives the channel's confirmation, with an info text, once exit has been handled.
 */
package com.belrevex.open.fastaccess.channel;

/**
 * 退出回调
 */
public interface ExitCallback {

	void onExitSuccess(String info);
}
