/*
 * Nested bean read from the channelInfo object of the same JSON; the ids are ints, so a missing
 * key leaves 0, and the extension info stays raw JSON text for the channel to parse.
 */
package com.belrevex.open.fastaccess.channel;

/**
 * 渠道信息
 */
public class ChannelInfo {

	/**
	 * 渠道id
	 */
	private int id;

	/**
	 * 产品id
	 */
	private int productId;

	/**
	 * 渠道拓展信息(JSON)
	 */
	private String extendInfo;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getProductId() {
		return productId;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public String getExtendInfo() {
		return extendInfo;
	}

	public void setExtendInfo(String extendInfo) {
		this.extendInfo = extendInfo;
	}
}
