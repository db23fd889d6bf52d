/*
 * Implements the channel interface by handing login and payment to the SDK's LoginActivity and
 * PayActivity and turning their results into callbacks. The constructor binds the channel settings
 * from the package's extend JSON and publishes the instance in hcii. applicationInit must run
 * first: it stores the callbacks, opens the "userInfo" preferences that the clear step needs, and
 * reports init success or failure from a network check. login starts LoginActivity with request
 * code 1. onActivityResult parses the returned JSON, keeps userLoginResponse for pay and calls
 * loginCallback. Logout and failed logins clear the stored preferences.
 */
package com.belrevex.open.fastaccess.channel.impl.hoolaipay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrevex.open.fastaccess.channel.AbstractChannelInterfaceImpl;
import com.belrevex.open.fastaccess.channel.BuildPackageInfo;
import com.belrevex.open.fastaccess.channel.ChannelInterface;
import com.belrevex.open.fastaccess.channel.ExitCallback;
import com.belrevex.open.fastaccess.channel.InitCallback;
import com.belrevex.open.fastaccess.channel.LoginCallback;
import com.belrevex.open.fastaccess.channel.PayCallback;
import com.belrevex.open.fastaccess.channel.ReturnValue;
import com.belrevex.open.fastaccess.channel.UserLoginResponse;
import com.belrevex.open.fastaccess.channel.util.APNUtil;
import com.belrevex.sdk.activity.LoginActivity;
import com.belrevex.sdk.activity.PayActivity;
import com.belrevex.sdk.activity.Util;

/**
 * hoolai的内容商的渠道接口实现
 */
public class HOOLAIPAYChannelInterfaceImpl extends
		AbstractChannelInterfaceImpl implements ChannelInterface {

	/**
	 * Bound once in the constructor. Any field missing from the JSON stays null.
	 */
	private BELREVEXChannelInfo channelInfo;

	/**
	 * Each newly constructed instance overwrites this, so it holds the latest one. Code without a
	 * reference can reach the callbacks, preferences and login data through it and the getters
	 * below.
	 */
	public static HOOLAIPAYChannelInterfaceImpl hcii = null;

	/**
	 * Prints each message it receives to standard output and does nothing else.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			System.out.println(msg);

		}
	};

	/**
	 * 解析渠道拓展信息
	 *
	 * @param buildPackageInfo
	 */
	public HOOLAIPAYChannelInterfaceImpl(BuildPackageInfo buildPackageInfo) {
		super(buildPackageInfo);
		String channelExtend = buildPackageInfo.getChannelInfo()
				.getExtendInfo();

		// fastjson matches the JSON keys to the BELREVEXChannelInfo setters. Fields with no
		// matching key stay null.
		channelInfo = JSON.parseObject(channelExtend, BELREVEXChannelInfo.class);

        hcii = this;
	}

	private SharedPreferences sp;

	/**
	 * 初始化操作
	 *
	 * @param context
	 * @param initCallback
	 * @param loginCallback
	 * @param payCallback
	 */
	@Override
	public void applicationInit(Context context, InitCallback initCallback,
			LoginCallback loginCallback, PayCallback payCallback) {
		/**
		 * 重置登录和支付回调实例
		 */
		this.loginCallback = loginCallback;
		this.payCallback = payCallback;

		// Opened in private mode. processSharedPreferencesClear depends on it, so logout or a
		// login result must not arrive before applicationInit has run.
		sp = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		sdkInit(context,initCallback);
	}

	@Override
	public void applicationInit(Context context, InitCallback initCallback,
			PayCallback payCallback) {
        // This overload leaves loginCallback null: logout and login results then call no login callback.
        applicationInit(context,initCallback,null,payCallback);
	}

	/**
	 * Reports success with a null payload when a network is available. Otherwise checkNetwork has
	 * already shown its dialog, and init fails with the same message.
	 */
	private void sdkInit(Context context,InitCallback initCallback) {


        // Without a network the dialog is shown and the init fails.
        if(this.checkNetwork(context)){
            initCallback.onInitSuccess(null);
        }else{
            initCallback.onInitFail("网络未连接,请设置网络");
        }


	}

    /**
     * Returns true with no side effect when APNUtil reports a network. Otherwise it shows a dialog
     * and returns false at once, without waiting for the user. The context must be an Activity,
     * because the settings button casts it to one.
     */
    public boolean checkNetwork(final  Context context) {
        if (!APNUtil.isNetworkAvailable(context)) {
            AlertDialog.Builder ab = new AlertDialog.Builder(context);
            ab.setMessage("网络未连接,请设置网络");
            ab.setPositiveButton("设置",
                    new android.content.DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Launched with request code 0, which onActivityResult does not act
                            // on, since it only handles 1.
                            Intent intent = new Intent(
                                    android.provider.Settings.ACTION_SETTINGS);
                            ((Activity) context).startActivityForResult(intent, 0);
                        }
                    });
            ab.setNegativeButton("退出",
                    new android.content.DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Ends the whole process at once, and no exit callback runs.
                            System.exit(0); // 退出软件
                        }
                    });
            ab.show();
            return false;
        }else {
            return true;
        }

    }

	/**
	 * 登陆
	 *
	 * @param context
	 * @param customParam
	 */
	@Override
	public void login(Context context, Object customParam) {
		// LoginActivity receives the open-API url and the product id as extras. The product id is
		// turned into a string by concatenation.
		Bundle bundle = new Bundle();
		bundle.putString("url", buildPackageInfo.getAccessOpenApiUrl());
		bundle.putString("productId",
				buildPackageInfo.getChannelInfo().getProductId() + "");
		// Request code 1 is the one onActivityResult checks for. The context must be an Activity
		// for the cast.
		Intent intent = new Intent(context, LoginActivity.class);
		intent.putExtras(bundle);
		((Activity) context).startActivityForResult(intent, 1);
	}

	/**
	 * 支付
	 *
	 * @param context
	 * @param itemName
	 * @param amount
	 * @param callBackInfo
	 */

	@Override
	public void pay(Context context, String itemName, Integer amount,
			String callBackInfo) {
        // A null userId makes the other overload take the uid from the logged-in user.
        pay(context,null,itemName,amount,callBackInfo);
	}

	@Override
	public void pay(Context context, String userId, String itemName,
			Integer amount, String callBackInfo) {

		Bundle bundle = new Bundle();
		bundle.putString("itemName", itemName);

		// amount is unboxed here, so a null amount throws NullPointerException.
		bundle.putInt("amount", amount);
		bundle.putString("callBackInfo", callBackInfo);

		bundle.putString("chargeOpenApiUrl",
				buildPackageInfo.getChargeOpenApiUrl());
		bundle.putInt("channelId", buildPackageInfo.getChannelInfo().getId());


        // With no userId, the uid comes from userLoginResponse, which must already be set by a
        // successful login or by setUserLoginResponse, and notLoginUid is the text "null". With a
        // userId, uid is 0 and the id is sent as notLoginUid. For example, pay(ctx, "u42", item,
        // 100, info) sends uid 0 and notLoginUid "u42".
        if(userId == null){
            bundle.putLong("uid",  userLoginResponse.getUid());
            bundle.putString("notLoginUid",  "null");
        }else{
            bundle.putLong("uid", 0);

            bundle.putString("notLoginUid", userId);
        }




		// Started without a request code, so payment results never come back through
		// onActivityResult.
		Intent intent = new Intent(context, PayActivity.class);
		intent.putExtras(bundle);
		((Activity) context).startActivity(intent);
	}

	/**
	 * 登出
	 */
	@Override
	public void logout(Context context, Object customParam) {
		// 清空SharedPreference数据
		processSharedPreferencesClear();
		// loginCallback is null when the three-argument applicationInit was used.
		if (loginCallback != null) {
			loginCallback.onLogout("登出SDK");
		}
	}

	/**
	 * 退出SDK
	 * 
	 * @param context
	 * @param customParam
	 */
    @Override
	public void exit(Context context, Object customParam, ExitCallback exitCallback) {
		Log.i("fastaccess", "退出SDK");
		// Reports success immediately, and nothing is released here.
		exitCallback.onExitSuccess("退出SDK");
	}

    @Override
	public void onActivityResult(Context context, int requestCode,
			int resultCode, Intent data) {
		// The base class handles the result first. Only request code 1 from login gets further
		// processing below; every code is logged.
		super.onActivityResult(context, requestCode, resultCode, data);
		Log.d("fastaccess", "requestCode=" + requestCode);
		// SDK实现部分
		if (requestCode == 1) {
			// A login result other than RESULT_OK produces no callback and no toast.
			if (resultCode == Activity.RESULT_OK) {
				String returnValueString = data.getStringExtra("value");
				// Util.checkHttpResponse decides whether the returned string can be used. A
				// rejected string is reported as a timeout.
				if(!Util.checkHttpResponse(returnValueString)){
					// A failed response check clears stored user data and fails the login.
					processSharedPreferencesClear();
					ReturnValue<UserLoginResponse> timeout = new ReturnValue<UserLoginResponse>();
					timeout.setDesc("请求超时，请稍后再试！");
					if (loginCallback != null) {
						loginCallback.onLoginFailed(timeout, null);
					}
					Toast.makeText(context, "请求超时，请稍后再试！", Toast.LENGTH_LONG)
							.show();
				}else{
					// Parsed against the raw ReturnValue class only to read the success flag and
					// desc. The typed value is read separately below.
					final ReturnValue<UserLoginResponse> returnValue = JSON
							.parseObject(returnValueString, ReturnValue.class);
					if (returnValue.isSuccess()) {
						// Parsing the string again and reading "value" as UserLoginResponse yields
						// a typed object, which the raw parse above does not provide.
						JSONObject jsonObject = JSON
								.parseObject(returnValueString);
						UserLoginResponse userLoginResponse = jsonObject
								.getObject("value", UserLoginResponse.class);

                        // Kept on the instance so that pay can read the uid when no userId is
                        // given.
                        this.userLoginResponse = userLoginResponse;

						if (loginCallback != null) {
							loginCallback.onLoginSuccess(userLoginResponse , null);
						}
					} else {
						// Stored user data is wiped when a login is rejected, just as it is when
						// the response check fails.
						processSharedPreferencesClear();
						// 将json串填入最终失败代码
						if (loginCallback != null) {
							loginCallback.onLoginFailed(returnValue, null);
						}
						Toast.makeText(context, returnValue.getDesc(),
								Toast.LENGTH_LONG).show();
					}
				}
				
			}
		}
		
	}

	/**
	 * 处理在登陆前的数据，清空SharedPreferences
	 */
	private void processSharedPreferencesClear() {
		// commit writes synchronously, so the data is already cleared before any callback after
		// this call runs.
		Editor editor = sp.edit();
		editor.clear();
		editor.commit();
	}
	

	/**
	 * Lets other code install a login result, which pay then uses for the uid.
	 */
	public void setUserLoginResponse(UserLoginResponse userLoginResponse) {
		this.userLoginResponse = userLoginResponse;
	}

	public UserLoginResponse getUserLoginResponse() {
		return userLoginResponse;
	}

	public BuildPackageInfo getBuildPackageInfo() {
		return buildPackageInfo;
	}

	public LoginCallback getLoginCallback() {
		return loginCallback;
	}

    public BELREVEXChannelInfo getBELREVEXChannelInfo() {
        return channelInfo;
    }

	public PayCallback getPayCallback() {
		return payCallback;
	}

	/**
	 * Stays null until applicationInit has run.
	 */
	public SharedPreferences getSharedPreferences() {
		return sp;
	}

}
