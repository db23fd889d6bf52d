/*
 * Holds the hoolaipay channel's payment settings as plain strings, in groups for WeChat, yj,
 * Yeepay, Alipay, QQ, cft and wb. HOOLAIPAYChannelInterfaceImpl fills an instance by having
 * fastjson bind the package's extend JSON through these setters, and then hands it out through
 * getBELREVEXChannelInfo. No field is checked or given a default. Any key missing from that JSON
 * leaves its field null, and its getter then returns null.
 */
package com.belrevex.open.fastaccess.channel.impl.hoolaipay;

/**
 * hoolai渠道拓展信息
 */
public class BELREVEXChannelInfo {

	/**
	 * 微信渠道配置
	 */
	private String wx_Channel;
	/**
	 * 微信appId
	 */
	private String wx_appId;

	/**
	 * 微信appSecret
	 */
	private String wx_appSecret;

	/**
	 * 微信appkey
	 */
	private String wx_appKey;

	/**
	 * 微信partner商户号
	 */
	private String wx_partner;

	/**
	 * 微信partnerkey商户私钥 当前字段敏感，输出为日志可能会导致安全问题
	 */
	private String wx_partnerKey;
	
	/**
	 * yj渠道配置
	 */
	private String yj_Channel;
	
	/**
	 * 易宝渠道配置
	 */
	private String yeepay_Channel;
	
	/**
	 * 易宝merId
	 */
	private String yeepay_p1_MerId;
	
	/**
	 * 易宝key
	 */
	private String yeepay_key;
	
	/**
	 * 支付宝渠道配置
	 */
	private String ali_Channel;
	
	/**
	 * 支付宝partner
	 */
	private String ali_partner;
	
	/**
	 * 支付宝私钥
	 */
	private String ali_privateKey;
	
	/**
	 * 支付宝公钥
	 */
	private String ali_publicKey;
	
	/**
	 * 支付宝seller
	 */
	private String ali_seller;
	
	/**
	 * QQ通道
	 * */
	private String qq_Channel;
	
	/**
	 * Qqappid
	 * */
	private String qq_AppId;
	
	/**
	 * cft通道
	 * */
	private String cft_Channel;
	
	/**
	 * wb通道
	 * */
	private String wb_Channel;
	
	/**
	 * wbappkey
	 * */
	private String wb_AppKey;

	/**
	 * Each getter returns the field as it was bound, with no trimming or default. Callers must
	 * handle null for any provider whose settings were not supplied.
	 */
	public String getWx_Channel() {
		return wx_Channel;
	}

	public void setWx_Channel(String wx_Channel) {
		this.wx_Channel = wx_Channel;
	}

	public String getWx_appId() {
		return wx_appId;
	}

	public void setWx_appId(String wx_appId) {
		this.wx_appId = wx_appId;
	}

	public String getWx_appSecret() {
		return wx_appSecret;
	}

	public void setWx_appSecret(String wx_appSecret) {
		this.wx_appSecret = wx_appSecret;
	}

	public String getWx_appKey() {
		return wx_appKey;
	}

	public void setWx_appKey(String wx_appKey) {
		this.wx_appKey = wx_appKey;
	}

	public String getWx_partner() {
		return wx_partner;
	}

	public void setWx_partner(String wx_partner) {
		this.wx_partner = wx_partner;
	}

	public String getWx_partnerKey() {
		return wx_partnerKey;
	}

	/**
	 * fastjson calls this during binding, as it does every setter here. Each setter simply
	 * replaces the field, so the last value set wins.
	 */
	public void setWx_partnerKey(String wx_partnerKey) {
		this.wx_partnerKey = wx_partnerKey;
	}

	public String getYeepay_Channel() {
		return yeepay_Channel;
	}

	public void setYeepay_Channel(String yeepay_Channel) {
		this.yeepay_Channel = yeepay_Channel;
	}

	public String getYeepay_p1_MerId() {
		return yeepay_p1_MerId;
	}

	public void setYeepay_p1_MerId(String yeepay_p1_MerId) {
		this.yeepay_p1_MerId = yeepay_p1_MerId;
	}

	public String getYeepay_key() {
		return yeepay_key;
	}

	public void setYeepay_key(String yeepay_key) {
		this.yeepay_key = yeepay_key;
	}

	public String getAli_Channel() {
		return ali_Channel;
	}

	public void setAli_Channel(String ali_Channel) {
		this.ali_Channel = ali_Channel;
	}

	public String getAli_partner() {
		return ali_partner;
	}

	public void setAli_partner(String ali_partner) {
		this.ali_partner = ali_partner;
	}

	/**
	 * Key material is kept as a plain String in whatever form the JSON supplied it. Nothing here
	 * parses or validates it.
	 */
	public String getAli_privateKey() {
		return ali_privateKey;
	}

	public void setAli_privateKey(String ali_privateKey) {
		this.ali_privateKey = ali_privateKey;
	}

	public String getAli_publicKey() {
		return ali_publicKey;
	}

	public void setAli_publicKey(String ali_publicKey) {
		this.ali_publicKey = ali_publicKey;
	}

	public String getAli_seller() {
		return ali_seller;
	}

	public void setAli_seller(String ali_seller) {
		this.ali_seller = ali_seller;
	}

	/**
	 * The QQ, cft, wb and yj accessors follow the same pattern. Their order here differs from the
	 * field order, which does not matter because binding goes by name.
	 */
	public String getQq_AppId() {
		return qq_AppId;
	}

	public void setQq_AppId(String qq_AppId) {
		this.qq_AppId = qq_AppId;
	}

	public String getQq_Channel() {
		return qq_Channel;
	}

	public void setQq_Channel(String qq_Channel) {
		this.qq_Channel = qq_Channel;
	}

	public String getCft_Channel() {
		return cft_Channel;
	}

	public void setCft_Channel(String cft_Channel) {
		this.cft_Channel = cft_Channel;
	}

	public String getWb_Channel() {
		return wb_Channel;
	}

	public void setWb_Channel(String wb_Channel) {
		this.wb_Channel = wb_Channel;
	}

	public String getWb_AppKey() {
		return wb_AppKey;
	}

	public void setWb_AppKey(String wb_AppKey) {
		this.wb_AppKey = wb_AppKey;
	}

	public String getYj_Channel() {
		return yj_Channel;
	}

	public void setYj_Channel(String yj_Channel) {
		this.yj_Channel = yj_Channel;
	}

	
}
