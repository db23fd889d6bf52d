/*
 * Generic server reply bean with a success flag, a description text and an optional payload of
 * type T; the tests read desc as the message of a failed login.
 */
package com.belrevex.open.fastaccess.channel;

/**
 * 服务器返回值
 */
public class ReturnValue<T> {

	private boolean success;

	private String desc;

	private T value;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public T getValue() {
		return value;
	}

	public void setValue(T value) {
		this.value = value;
	}
}
