/*
 * Plain bean that FastSdk fills from the fastaccess.json asset with fastjson, which matches JSON
 * keys to these setters by name, so renaming a field or setter changes which key it reads. It
 * carries the account and charge API base addresses and the nested channel info.
 */
package com.belrevex.open.fastaccess.channel;

/**
 * 渠道包信息, 由fastaccess.json解析而来
 */
public class BuildPackageInfo {

	/**
	 * 账号接口地址
	 */
	private String accessOpenApiUrl;

	/**
	 * 充值接口地址
	 */
	private String chargeOpenApiUrl;

	/**
	 * 渠道信息
	 */
	private ChannelInfo channelInfo;

	public String getAccessOpenApiUrl() {
		return accessOpenApiUrl;
	}

	public void setAccessOpenApiUrl(String accessOpenApiUrl) {
		this.accessOpenApiUrl = accessOpenApiUrl;
	}

	public String getChargeOpenApiUrl() {
		return chargeOpenApiUrl;
	}

	public void setChargeOpenApiUrl(String chargeOpenApiUrl) {
		this.chargeOpenApiUrl = chargeOpenApiUrl;
	}

	public ChannelInfo getChannelInfo() {
		return channelInfo;
	}

	public void setChannelInfo(ChannelInfo channelInfo) {
		this.channelInfo = channelInfo;
	}
}
