/*
 * Shows a payment screen that lists only the pay channels the charge server reports as open, then
 * runs the chosen channel's payment. onCreate requests the open channels; the reply replaces
 * controller, and the callback then calls initParameters, processOpenOrClose and processOnClick in
 * that order. initParameters reads the launching intent's extras and fills the header.
 * processOpenOrClose removes or hides each absent channel digit and sets up each present one under
 * its digit key in three shared maps. processOnClick walks those maps to show one channel panel at
 * a time. A payment ends through the AliPay SDK on a worker thread, a POST of prepaid card
 * details, or a URL opened in CfgActivity; request failures only show a toast and leave the screen
 * open.
 */
package com.belrevex.sdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.app.sdk.AliPay;
import com.belrevex.open.fastaccess.channel.AccessHttpService;
import com.belrevex.open.fastaccess.channel.HttpService;
import com.belrevex.open.fastaccess.channel.impl.hoolaipay.BELREVEXChannelInfo;
import com.belrevex.open.fastaccess.channel.impl.hoolaipay.HOOLAIPAYChannelInterfaceImpl;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class PayActivity extends Activity {
	/**
	 * Holds the digits of the open channels, '1' to '5'. onCreate's callback replaces it with the
	 * server reply before anything reads it, so channel checks never see this default.
	 */
	private String controller = "12345";// 默认所有支付渠道都为开启状态

	/**
	 * initParameters fills these from the intent extras, and every pay button reads them, so they
	 * hold valid data only after that call has run.
	 */
	private String itemName;
	private int amount;
	private String callBackInfo;
	private String chargeOpenApiUrl;
	private Long uid;
	private String notLoginUid;
	private int channelId;
	
	/**
	 * Read once, when the object is built, from the shared hcii instance. It supplies the channel
	 * names for getNotifyUrl and the merchant id for the card flow.
	 */
	private BELREVEXChannelInfo channelInfo = HOOLAIPAYChannelInterfaceImpl.hcii.getBELREVEXChannelInfo();
	
	/**
	 * The three maps share keys (the channel digit), so processOnClick can switch a channel's tab
	 * button, divider image and panel together. Only keys 1, 2, 4 and 5 ever get entries.
	 */
	private Map<String,Button> buttonMap = new HashMap<String, Button>();
	private Map<String,ImageView> imageViewMap = new HashMap<String, ImageView>();
	private Map<String,View> viewMap = new HashMap<String, View>();
	
	/**
	 * initParameters sets this color resource id. processOnClick relies on it, which holds because
	 * processOnClick is reached only after initParameters returns true.
	 */
	private int chengse;
	
	/**
	 * Builds the fixed parts of the screen at once. Everything that depends on which channels are
	 * open waits for the controller request's callback, so no channel is set up before that reply
	 * arrives.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		//设置内容布局
		setContentView(getResources().getIdentifier("hl_pay_main", "layout", getPackageName()));
		
		//支付详单
		Button btn01 = (Button) findViewById(Util.getResID(this, "hl_detail_btn01", "id"));
		btn01.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The detail screen gets a copy of this activity's own extras, so it shows the
				// same item, amount and ids.
				Intent intent = new Intent(PayActivity.this, TradDetailActivity.class);
				Bundle bundle = getIntent().getExtras();
				intent.putExtras(new Bundle(bundle));
				startActivity(intent);
			}
		});
		
		//关闭按钮
		Button return_btn = (Button) findViewById(Util.getResID(this, "hl_return_btn01", "id"));
		return_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		//初始化参数: 开启的支付渠道在后台线程请求, 返回后在界面线程显示
		Bundle extras = getIntent().getExtras();
		// With base B and channelId 7 this gives B/getOpenOrCloseController.hl?channelId=7&type=2.
		// The reply body is used directly as the controller string.
		String url = extras.getString("chargeOpenApiUrl") + "/getOpenOrCloseController.hl?channelId=" + extras.getInt("channelId") + "&type=2";
		AccessHttpService.doGet(this, url, null, new HttpService.Callback() {
			@Override
			public void onResponse(String response) {
				controller = response;
				// The order matters: initParameters checks the reply and sets chengse,
				// processOpenOrClose fills the maps, and only then can processOnClick highlight a
				// tab.
				if(initParameters()){
					//元素隐藏显示判断
					processOpenOrClose();
					// An empty reply that still passes the check sets up no tab and only shows a
					// toast.
					if(controller.length()>0){
						// The first character of the reply picks the tab shown first, so "4135"
						// selects key 4.
						processOnClick(controller.substring(0,1));
					}else{
						Toast.makeText(PayActivity.this, "没有选择支付渠道", Toast.LENGTH_LONG).show();
					}
				}
			}
		});
	}

	/**
	 * Tests each digit with contains, so a reply of "15" sets up keys 1 and 5 and removes the
	 * separator views and hides the panels of the others. Key 3 has no set-up method: when it is
	 * open, its panel is simply left as laid out.
	 */
	private void processOpenOrClose() {
		LinearLayout abc_all = (LinearLayout) findViewById(Util.getResID(this, "abc_all", "id"));
		
		String ALI = "1";
		String YEE = "2";
		String WX = "3";
		String CFT = "4";
		String YJ = "5";
		if (controller.contains(ALI)) {
			processAli(ALI);
		} else {
			abc_all.removeView(findViewById(Util.getResID(this, "aaa", "id")));
			findViewById(Util.getResID(this, "RelativeLayout_ali", "id"))
					.setVisibility(View.GONE);
		}
		if (controller.contains(YEE)) {
			processYee(YEE);
		} else {
			abc_all.removeView(findViewById(Util.getResID(this, "bbb", "id")));
			findViewById(Util.getResID(this, "RelativeLayout_yee", "id"))
					.setVisibility(View.GONE);
		}
		if (!controller.contains(WX)) {
			abc_all.removeView(findViewById(Util.getResID(this, "ccc", "id")));
			findViewById(Util.getResID(this, "RelativeLayout_weixin", "id"))
					.setVisibility(View.GONE);
		}
		if (controller.contains(CFT)) {
			processCft(CFT);
		} else {
			abc_all.removeView(findViewById(Util.getResID(this, "ddd", "id")));
			findViewById(Util.getResID(this, "RelativeLayout_cft", "id"))
					.setVisibility(View.GONE);
		}
		if (controller.contains(YJ)) {
			processYj(YJ);
		} else {
			abc_all.removeView(findViewById(Util.getResID(this, "eee", "id")));
			findViewById(Util.getResID(this, "RelativeLayout_yj", "id"))
					.setVisibility(View.GONE);
		}
	}

	/**
	 * Copies the extras into fields before it checks the reply, so the fields are set even when it
	 * returns false. On a failed check it shows a toast, finishes the activity and returns false,
	 * which stops the callback from setting up any channel.
	 */
	private boolean initParameters() {
		boolean isSucess = true;
		Bundle bundle = getIntent().getExtras(); // 获取值
		itemName = bundle.getString("itemName"); // 获取值
		amount = bundle.getInt("amount"); // 获取值
		callBackInfo = bundle.getString("callBackInfo"); // 获取值
		chargeOpenApiUrl = bundle.getString("chargeOpenApiUrl"); // 获取值
		uid = bundle.getLong("uid"); // 获取值
		notLoginUid = bundle.getString("notLoginUid"); // 获取值
		channelId = bundle.getInt("channelId"); // 获取值
		
		
		if (!Util.checkHttpResponse(controller)) {
			Toast.makeText(PayActivity.this,
					"请求超时，请稍后再试！", Toast.LENGTH_LONG)
					.show();
			finish();
			
			isSucess = false;
			
			return isSucess;
		}
		
		Log.d("fastaccess", "开启支付渠道：" + controller);
		
		String tt = "支付金额\n\n商品信息";
		// amount is divided by 100 for display, so 1999 shows as 19.99元.
		String ss = amount / 100f + "元\n\n" + itemName;
		
		TextView t1 = (TextView) findViewById(Util.getResID(this, "hl_TextView_ali", "id"));
		TextView t2 = (TextView) findViewById(Util.getResID(this, "hl_TextView_ali02", "id"));
		
		t1.setText(tt);
		t2.setText(ss);
		
		chengse = Util.getResID(this, "chengse", "color");
		
		return isSucess;
	}
	
	/**
	 * Registers this key's tab parts and wires the pay button. The order request and the SDK pay
	 * call both run only when that button is clicked.
	 */
	private void processAli(final String key){
		// button的事件
		Button button_pay_alipay = (Button) findViewById(Util.getResID(this, "hl_pay_btn_ali", "id"));
		buttonMap.put(key, button_pay_alipay);
		imageViewMap.put(key, (ImageView) findViewById(Util.getResID(this, "hl_fgx_ali", "id")));
		viewMap.put(key, findViewById(Util.getResID(this, "RelativeLayout_ali", "id")));
		button_pay_alipay.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				processOnClick(key);
			}
		});
		//支付宝支付按钮事件处理
		Button btn_alipay = (Button) findViewById(Util.getResID(this, "btn_alipay", "id"));
        btn_alipay.setOnClickListener(new OnClickListener() {
        	public void onClick(View v) {
        		// The query carries the notify URL for the channel name, the amount, the item name
        		// and the pipe-joined callback info. Text values are UTF-8 URL-encoded.
        		String nUrl = getNotifyUrl(channelInfo.getAli_Channel());
        		
				String cbInfo = getCallBackInfo(uid, channelId, callBackInfo, notLoginUid);
        		
        		String url = null;
				try {
					//充值获取订单信息URL
					url = chargeOpenApiUrl + "/getOrderInfo.hl?notifyUrl=" 
							+ URLEncoder.encode(nUrl, "utf-8") +
							"&amount=" + amount + 
							"&itemName=" + URLEncoder.encode(itemName, "utf-8") +
							"&callBackInfo=" + URLEncoder.encode(cbInfo, "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
        		
        		Log.d("fastaccess", "充值获取订单信息URL：" + url);
        		
	        	//获取http请求返回的值(后台线程), 返回后在界面线程处理
	        	AccessHttpService.doGet(PayActivity.this, url, null, new HttpService.Callback() {
	        		@Override
	        		public void onResponse(String info) {
	        	
			        	//业务处理
						if (!Util.checkHttpResponse(info)) {
							Toast.makeText(PayActivity.this,
									"请求超时，请稍后再试！", Toast.LENGTH_LONG)
									.show();
					
							return;
						}
				
						final String orderInfo = info;
						//支付宝快速支付
						Thread payThread = new Thread(){
							public void run(){
								AliPay alipay = new AliPay(PayActivity.this, mHandler);
								String result = alipay.pay(orderInfo);
								Log.d("fastaccess", "result = "+result);
								// The result is read as ';'-separated key=value pairs. The first
								// pair named resultStatus has the first and last characters of its
								// value dropped, so resultStatus={9000} yields 9000. If no such
								// pair exists, no pay callback fires, but finish still runs.
								String []res = result.split(";");
								for(String msg:res){
									String []a = msg.split("=");
									String msg_value = a[0];
							
									if(msg_value.equals("resultStatus")){
										createMsg_Ali(a[1].substring(1, a[1].length()-1));
								
										break;
									}
								}
								finish();
							}
						};
						payThread.start();
	        		}
	        	});
			}
		});
	}
    /**
     * Only status 9000 reports onSuccess. 4000, 8000, 6002, 6001 and any other number report
     * onFail, each with its own message; unknown codes keep the default text. The value must parse
     * as an integer. This runs on the pay thread, so the shared callback is called off the UI
     * thread.
     */
    private String createMsg_Ali(String ch){
		String msg = "网络连接出错";
		Integer res = Integer.valueOf(ch);
		
		switch (res) {
			case 9000:
				msg = "订单支付成功";
				
				HOOLAIPAYChannelInterfaceImpl.hcii.getPayCallback().onSuccess(msg);
				
				break;
			case 4000:
				msg = "订单支付失败";
				
				HOOLAIPAYChannelInterfaceImpl.hcii.getPayCallback().onFail(msg);
				
				break;
			case 8000:
				msg = "正在处理中";
				
				HOOLAIPAYChannelInterfaceImpl.hcii.getPayCallback().onFail(msg);
				
				break;
			case 6002:
				msg = "订单号重复";
				
				HOOLAIPAYChannelInterfaceImpl.hcii.getPayCallback().onFail(msg);
				
				break;
			case 6001:
				msg = "用户中途取消";
				
				HOOLAIPAYChannelInterfaceImpl.hcii.getPayCallback().onFail(msg);
				
				break;
	
			default:
				HOOLAIPAYChannelInterfaceImpl.hcii.getPayCallback().onFail(msg);
				
				break;
		}
		
		
		return msg;
	}
	//支付宝支付所用Handler
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	//易宝支付按钮事件处理
	private void processYee(final String key){
		// Fills both spinners from array resources, registers this key's tab parts, and wires a
		// submit button that checks the card input on the device before posting it.
		final Spinner s1 = (Spinner) findViewById(Util.getResID(this, "Spinner01", "id"));
        ArrayAdapter<CharSequence> adapter1 = ArrayAdapter.createFromResource(this,
        		Util.getResID(this, "plantes1", "array"), android.R.layout.simple_spinner_item);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        s1.setAdapter(adapter1);
        s1.setOnItemSelectedListener(new SpinnerSelectedListener());
        s1.setVisibility(View.VISIBLE);
        
        final Spinner s2 =(Spinner) findViewById(Util.getResID(this, "Spinner02", "id"));
        ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(this,
        		Util.getResID(this, "plantes2", "array"), android.R.layout.simple_spinner_item);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        s2.setAdapter(adapter2);
        s2.setOnItemSelectedListener(new SpinnerSelectedListener());
        s2.setVisibility(View.VISIBLE);
        
        // button的事件
		Button button_pay_yee = (Button) findViewById(Util.getResID(this, "hl_pay_btn_yee", "id"));
		buttonMap.put(key, button_pay_yee);
		imageViewMap.put(key, (ImageView) findViewById(Util.getResID(this, "hl_fgx_yee", "id")));
		viewMap.put(key, findViewById(Util.getResID(this, "RelativeLayout_yee", "id")));
		button_pay_yee.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				processOnClick(key);
			}
		});
		
		Button btn = (Button) findViewById(Util.getResID(this, "btn_yeepay", "id"));
		
		//业务处理
		btn.setOnClickListener(new OnClickListener() {
        	public void onClick(View v) {
        		Activity context = PayActivity.this;
        		TextView t3 = (TextView) findViewById(getResources().getIdentifier("hl_pay_account", "id", getPackageName()));
        		TextView t4 = (TextView) findViewById(getResources().getIdentifier("hl_pay_pwd", "id", getPackageName()));
        		
        		String p1_MerId = channelInfo.getYeepay_p1_MerId();//易宝商户编号
        		String pa8_cardNo = t3.getText().toString();
        		String pa9_cardPwd = t4.getText().toString();
        		String pd_FrpId = null;
        		String pa7_cardAmt = null;
        		int number = 0;
        		int pwdNumber = 0;
        		
        		
        		//获取spinner1 中的选择项目位置
        		int s1_num = s1.getSelectedItemPosition();
        		// The card-type position sets the provider code and the exact lengths required:
        		// position 1 gives UNICOM, a 15-character number and a 19-character password. A
        		// position outside 0 to 2 leaves the code null and both lengths 0.
        		switch (s1_num){
        		case 0:
        			pd_FrpId = "SZX";//神州行代码
        			number=17;
        			pwdNumber=18;
        			break;
        		case 1:
        			pd_FrpId = "UNICOM";//联通卡代码
        			number=15;
        			pwdNumber=19;
        			break;
        		case 2:
        			pd_FrpId = "TELECOM";//电信卡代码
        			number=19;
        			pwdNumber=18;
        			break;		
        		}
        		//获取spinner2 中的选择项目位置
        		int s2_num = s2.getSelectedItemPosition();
        		// The amount position maps 0 to 3 onto 10, 20, 30 and 100. Any other position
        		// leaves pa7_cardAmt null.
        		switch (s2_num){
        		case 0:
        			pa7_cardAmt = "10";
        			break;
        		case 1:
        			pa7_cardAmt = "20";
        			break;
        		case 2:
        			pa7_cardAmt = "30";
        			break;	
        		case 3:
        			pa7_cardAmt = "100";
        			break;
        		}
        		
        		//判断用户输入的卡号和密码的正确性
                if(pa8_cardNo.length()!=number){
                	Toast.makeText(context, "卡号输入错误！", Toast.LENGTH_LONG).show();
                	return;
                }
        		if(pa9_cardPwd.length()!=pwdNumber){
        			Toast.makeText(context, "密码输入错误！", Toast.LENGTH_LONG).show();
        			return;
        		}
        		
        		String nUrl = getNotifyUrl(channelInfo.getYeepay_Channel());
        		
        		// The merchant id, callback info, card fields, provider code and notify URL all go
        		// into the POST body as form parameters.
        		Map<String,String> params = new HashMap<String, String>();
        		params.put("p1_MerId", p1_MerId);
        		params.put("pa_MP", getCallBackInfo(uid, channelId, callBackInfo, notLoginUid));
        		params.put("pa7_cardAmt", pa7_cardAmt);
        		params.put("pa8_cardNo", pa8_cardNo);
        		params.put("pa9_cardPwd", pa9_cardPwd);
        		params.put("pd_FrpId", pd_FrpId);
        		params.put("notifyUrl", nUrl);
        		
	        	String url = chargeOpenApiUrl + "/yeepay.hl";
	        	
	        	//卡号和卡密放在POST请求体中, 后台线程请求, 返回后在界面线程处理
	        	AccessHttpService.doPost(context, url, params, new HttpService.Callback() {
	        		@Override
	        		public void onResponse(String info) {
	        	
			        	//业务处理
						if (!Util.checkHttpResponse(info)) {
							Toast.makeText(PayActivity.this,
									"请求超时，请稍后再试！", Toast.LENGTH_LONG)
									.show();
							return;
						}
						Log.d("fastaccess", info);
						// The reply must be a JSON object. Its msg field is shown as it is, and
						// the activity closes whatever the message says.
						JSONObject json = JSON.parseObject(info);
						String msg = json.getString("msg");
						Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
				
						context.finish();
	        		}
	        	});
			}
		});
	}
	
	//财付通支付按钮事件处理
    private void processCft(final String key) {
		// Registers this key's tab parts and wires a button that asks the server for a payment
		// page URL and opens it in CfgActivity.
		Button button_pay_cft = (Button) findViewById(Util.getResID(this, "hl_pay_btn_cft", "id"));
		buttonMap.put(key, button_pay_cft);
		imageViewMap.put(key, (ImageView) findViewById(Util.getResID(this, "hl_fgx_cft", "id")));
		viewMap.put(key, findViewById(Util.getResID(this, "RelativeLayout_cft", "id")));
		button_pay_cft.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				processOnClick(key);
			}
		});
		
		Button btn_cft = (Button) findViewById(Util.getResID(this, "btn_cftpay","id"));
        btn_cft.setOnClickListener(new OnClickListener() {
        	public void onClick(View v) {
        		//获取充值接口地址
        		String chargeOpenApiUrl = HOOLAIPAYChannelInterfaceImpl.hcii.getBuildPackageInfo().getChargeOpenApiUrl();
        		
        		// Inside this handler, chargeOpenApiUrl is a local taken from the build package
        		// info and hides the field. It feeds cUrl and the request, while getNotifyUrl
        		// still reads the field set from the extras.
        		String attach = getCallBackInfo(uid, channelId, callBackInfo, notLoginUid);
        		
        		String nUrl = getNotifyUrl(channelInfo.getCft_Channel());
        		String cUrl = chargeOpenApiUrl + "/callback_url.hl";
        		
        		Log.d("fastaccess", "财付通");
        		
        		String url = null;
					try {
						// Each text value is UTF-8 URL-encoded. The query begins with ?& so the
						// first real pair follows an empty one.
						url = chargeOpenApiUrl + 
								"/getPayUrl.hl?&callBackInfo=" + URLEncoder.encode(attach, "utf-8") + "&amount=" + amount + "&notifyUrl=" + URLEncoder.encode(nUrl, "utf-8") + "&callback_url=" + URLEncoder.encode(cUrl, "utf-8") + "&itemName=" + URLEncoder.encode(itemName, "utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
        		
	        	//获取http请求返回的值(后台线程), 返回后在界面线程处理
	        	AccessHttpService.doGet(PayActivity.this, url, null, new HttpService.Callback() {
	        		@Override
	        		public void onResponse(String info) {
	        	
			        	//业务处理
						if (!Util.checkHttpResponse(info)) {
							Toast.makeText(PayActivity.this,
									"请求超时，请稍后再试！", Toast.LENGTH_LONG)
									.show();
					
							return;
						}
				
		                // The reply body itself is used as the page URL and is passed to
		                // CfgActivity under the key url.
		                Bundle bundle = new Bundle();
		                bundle.putString("url", info);//传递一个url

		                Intent intent = new Intent(PayActivity.this, CfgActivity.class);
		                intent.putExtras(bundle);
		                startActivity(intent);
                
		                finish();
	        		}
	        	});
			}
		});
	}
    
  //一键支付按钮事件处理
  private void processYj(final String key) {
		// Unlike the other channels this one sends no request here. It builds the mobile_pay URL
		// on the device and opens CfgActivity at once.
		Button button_pay_yj = (Button) findViewById(Util.getResID(this, "hl_pay_btn_yj", "id"));
		buttonMap.put(key, button_pay_yj);
		imageViewMap.put(key, (ImageView) findViewById(Util.getResID(this, "hl_fgx_yj", "id")));
		viewMap.put(key, findViewById(Util.getResID(this, "RelativeLayout_yj", "id")));
		button_pay_yj.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				processOnClick(key);
			}
		});
		
		Button btn_yj = (Button) findViewById(Util.getResID(this, "btn_yjpay","id"));
        btn_yj.setOnClickListener(new OnClickListener() {
        	public void onClick(View v) {
        		//获取充值接口地址
        		String chargeOpenApiUrl = HOOLAIPAYChannelInterfaceImpl.hcii.getBuildPackageInfo().getChargeOpenApiUrl();
        		
        		String attach = getCallBackInfo(uid, channelId, callBackInfo, notLoginUid);
        		
        		Log.d("fastaccess", "一键支付");
        		
        		// terminalid comes from getMac. When no Wi-Fi info is available getMac returns
        		// null, and StringBuilder appends the text null.
        		String pay_terminalid = getMac();
        		// With base B and channelId 7 this gives B/pay/callback/7.hl, which is then
        		// URL-encoded into callbackurl.
        		String pay_callbackurl = chargeOpenApiUrl + "/pay/callback/" + channelId + ".hl";
        		String pay_fcallbackurl = "http://mobiletest.yeepay.com/demo/pay/callback";
        		
        		StringBuilder url = new StringBuilder();
					try {
						url.append(chargeOpenApiUrl).append("/pay/mobile_pay.hl?");
						
						url.append("amount=").append(amount);
						url.append("&terminalid=").append(pay_terminalid);
						url.append("&productname=").append(URLEncoder.encode(itemName, "utf-8"));
						url.append("&callbackurl=").append(URLEncoder.encode(pay_callbackurl, "utf-8"));
						url.append("&fcallbackurl=").append(URLEncoder.encode(pay_fcallbackurl, "utf-8"));
						url.append("&attach=").append(URLEncoder.encode(attach, "utf-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
        		
                Bundle bundle = new Bundle();
                bundle.putString("url", url.toString());//传递一个url

                Intent intent = new Intent(PayActivity.this, CfgActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                
                finish();
			}
		});
	}
    
    /**
     * Reads the connection info from the Wi-Fi service. The IP is computed only for the log line;
     * the MAC string is the result.
     */
    private String getMac(){
    	String mac = null;
    	String ip = null;
    	WifiManager wifiMgr = (WifiManager) getSystemService(Context.WIFI_SERVICE);
    	WifiInfo info = (null == wifiMgr ? null : wifiMgr.getConnectionInfo());
    	if (null != info) {
    		mac = info.getMacAddress();
    		ip = int2ip(info.getIpAddress()); 
        }
    	
    	Log.d("fastaccess", "mac:" + mac + ",ip:" + ip);
    	return mac;
    }
    
    /**
     * Reads the lowest byte first, so 0x0101A8C0 gives 192.168.1.1. A negative int is
     * sign-extended when widened to long, but masking each shift with 0xFF still yields the right
     * byte.
     */
    private String int2ip(long ipInt) {   
        StringBuilder sb = new StringBuilder();   
        sb.append(ipInt & 0xFF).append(".");   
        sb.append((ipInt >> 8) & 0xFF).append(".");   
        sb.append((ipInt >> 16) & 0xFF).append(".");   
        sb.append((ipInt >> 24) & 0xFF);   
        return sb.toString();   
   }   
    
	//spinner选中事件监听器
	class SpinnerSelectedListener implements OnItemSelectedListener{
		/**
		 * When no item view is given and position 0 is reported, the listener moves the selection
		 * to position 1. Otherwise it turns the selected text black, which relies on the item view
		 * being a TextView.
		 */
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			Log.w("fastaccess", " position= " + position + " id= "+id + " view="+view);
			if(view == null){
				if(position == 0){parent.setSelection(1);}
			}else{
				((TextView)view).setTextColor(Color.BLACK);
			}
		}
		public void onNothingSelected(AdapterView<?> arg0) {
			
		}
	}
	
	/**
	 * Makes the entry under key the only highlighted one in all three maps. Its button gets the
	 * chengse color and its divider and panel are shown; the others turn black, INVISIBLE (the
	 * divider keeps its space) and GONE. A key with no entries, such as 3, leaves every registered
	 * panel hidden.
	 */
	private void processOnClick(String key){
		Iterator<Entry<String, Button>> it = buttonMap.entrySet().iterator();
		while(it.hasNext()){
			Entry<String, Button> entry = it.next();
			if(entry.getKey().equals(key)){
				entry.getValue().setTextColor(getResources().getColor(chengse));
			}else{
				entry.getValue().setTextColor(Color.BLACK);
			}
		}
		
		Iterator<Entry<String, ImageView>> it2 = imageViewMap.entrySet().iterator();
		while(it2.hasNext()){
			Entry<String, ImageView> entry = it2.next();
			if(entry.getKey().equals(key)){
				entry.getValue().setVisibility(View.VISIBLE);
			}else{
				entry.getValue().setVisibility(View.INVISIBLE);
			}
		}
		
		Iterator<Entry<String, View>> it3 = viewMap.entrySet().iterator();
		while(it3.hasNext()){
			Entry<String, View> entry = it3.next();
			if(entry.getKey().equals(key)){
				entry.getValue().setVisibility(View.VISIBLE);
			}else{
				entry.getValue().setVisibility(View.GONE);
			}
		}
	}
	
	//构建callBackInfo参数
	private String getCallBackInfo(Long uid, int channelId, String callBackInfo, String notLoginUid){
		// Joins the fields with pipes: uid 42, channelId 7, notLoginUid abc and callBackInfo x
		// give 42|7|abc|||x. A null notLoginUid, or the literal text null, drops that field and
		// gives 42|7|||x.
		if(notLoginUid!=null && !notLoginUid.equals("null")){
			return uid + "|" + channelId + "|" + notLoginUid + "|||" + callBackInfo;
		}else{
			return uid + "|" + channelId + "|||" + callBackInfo;
		}
	}
	
	//构建notify_url字段
	private String getNotifyUrl(String channel){
		// Puts the channel name into the path: with base B, channel c1 gives B/validate_c1.hl. The
		// base is the field read from the extras.
		return chargeOpenApiUrl + String.format("/validate_%s.hl", channel);
	}
}
