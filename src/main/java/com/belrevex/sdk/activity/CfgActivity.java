/*
 * Shows a payment page in a full-screen WebView and turns the page's return redirect into a pay
 * callback. onCreate reads the "url" extra and passes it to initView, which loads the page with
 * JavaScript enabled and installs MyWebViewClient. That client checks each navigation against two
 * fixed return prefixes, reports success or failure through the callback held by
 * HOOLAIPAYChannelInterfaceImpl.hcii, and closes the activity. The back key closes it without
 * reporting anything.
 */
package com.belrevex.sdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belrevex.open.fastaccess.channel.impl.hoolaipay.HOOLAIPAYChannelInterfaceImpl;

/**
 * 支付回调页面<br/>
 * ClassName:CfgActivity
 */
@SuppressLint("SetJavaScriptEnabled")
public class CfgActivity extends Activity {
	private WebView mWebView;
	private static final String tag = "fastaccess";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature has to run before setContentView, or the platform throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏

		setContentView(this.getResources().getIdentifier("activity_cfg",
				"layout", getPackageName()));

		// 获取传来的页面url
		Bundle bundle = getIntent().getExtras();

		// Without extras no page is loaded and the screen stays empty.
		if (bundle != null) {
			// 支付页面地址
			String url = bundle.get("url").toString();
			initView(url);
		}
	}

	/**
	 * initView:初始化页面
	 * 
	 * @param url
	 */
	private void initView(final String url) {
		mWebView = (WebView) findViewById(Util.getResID(this, "webview", "id"));
		String URL = (url.startsWith("http://") || url.startsWith("https://")) ? url
				: "http://" + url;
		mWebView.loadUrl(URL);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new MyWebViewClient());

	}

	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			Log.d(tag, "onPageStarted: url=" + url);
			// The success prefix extends this general prefix, so any other address under the
			// general prefix is reported as a failure.
			if (url.startsWith("http://belrevex.tenpay.payback")) {// 财付通支付后返回的地址
				if (url.startsWith("http://belrevex.tenpay.payback.success")) {
					HOOLAIPAYChannelInterfaceImpl.hcii.getPayCallback().onSuccess(url);
				} else {
					HOOLAIPAYChannelInterfaceImpl.hcii.getPayCallback().onFail(url);
				}
				//关闭页面
				finish();
				// Returning true stops the WebView from loading the return address itself.
				return true;   
			} else if (url.startsWith("http://mobiletest.yeepay.com/demo/pay/callback")) {//易宝支付成功返回的地址
				HOOLAIPAYChannelInterfaceImpl.hcii.getPayCallback().onSuccess(url);
				//关闭页面
				finish();
				return true;   
			}
			return super.shouldOverrideUrlLoading(view, url);
		}
	}

	/**
	 * onKeyDown:响应返回按钮
	 * 
	 * @param keyCode
	 * @param event
	 * @return
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the page without calling onSuccess or onFail.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
