/*
 * Recovers a password by phone in two steps against the login server. The code button reads the
 * number from hl_login_edit_account and asks the server for a recovery code. The confirm button
 * sends the number with the entered code, and closes the screen once the reset succeeds. Both
 * requests take "url" and "productId" from the launching intent's extras, go through the shared
 * HttpService, and show the server's "desc" text for any code other than "SUCCESS". The
 * other-method button is wired but hidden.
 */
package com.belrevex.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrevex.open.fastaccess.channel.HttpService;

import java.util.HashMap;
import java.util.Map;

/**
 * Description：找回密码(手机找回)
 */
public class FindPwd_PhoneActivity extends Activity {

	private HttpService httpService = new HttpService(5000, 3000, 3);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏

		// The layout is resolved by name at runtime through Util.getResID.
		setContentView(Util.getResID(this, "hl_find_pwd_phone", "layout"));

		// 返回按钮
		Button btn01 = (Button) this.findViewById(Util.getResID(this,
				"hl_pwd_btn01", "id"));
		btn01.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// 其他找回方式
		Button btn010 = (Button) this.findViewById(Util.getResID(this,
				"hl_pwd_btn010", "id"));
		btn010.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(FindPwd_PhoneActivity.this,
						FindPwd_OtherActivity.class);
				FindPwd_PhoneActivity.this.startActivity(intent);
			}
		});

		// 隐藏其他找回方式按钮
		btn010.setVisibility(View.INVISIBLE);

		// 验证码按钮
		final Button yzmBtn = (Button) this.findViewById(Util.getResID(this,
				"hl_yzm_btn", "id"));
		yzmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The field is looked up on every click, so the text is read at the time the
				// button is pressed.
				TextView telTextView = (TextView) FindPwd_PhoneActivity.this
						.findViewById(FindPwd_PhoneActivity.this
								.getResources().getIdentifier(
										"hl_login_edit_account", "id",
										FindPwd_PhoneActivity.this
								.getPackageName()));

				String tel = telTextView.getText().toString();

				// Only the length is checked, so any 11 characters pass, digits or not.
				if (tel.length() != 11) {
					Toast.makeText(FindPwd_PhoneActivity.this, "请输入正确的手机号码！",
							Toast.LENGTH_SHORT).show();
				} else {
					// 获取上个界面传递过来的参数
					Bundle bundle = getIntent().getExtras();
					// The launching intent must carry extras with "url". The request path is
					// appended directly and already starts with "/".
					String url = bundle.getString("url");
					String productId = bundle.getString("productId");

					// 构建请求参数
					Map<String, String> params = new HashMap<String, String>();
					params.put("mobile", tel);
					params.put("productId", productId);

					// 与服务器建立请求(后台线程), 返回后在界面线程处理
					httpService.doGet(FindPwd_PhoneActivity.this,
							url + "/login/getFindPasswordCode.hl", params,
							new HttpService.Callback() {
						@Override
						public void onResponse(String result) {
							// 检测请求结果
							if (!Util.checkHttpResponse(result)) {
								Toast.makeText(FindPwd_PhoneActivity.this,
										"请求超时，请稍后再试！", Toast.LENGTH_LONG).show();
								return;
							}
							Log.d("fastaccess", "登录请求结果：" + result);

							JSONObject jsonObject = JSON.parseObject(result);
							String returnCode = jsonObject.getString("code");
							Log.d("fastaccess", "登录结果code：" + returnCode);
							// The match is exact and case-sensitive, so "success" counts as a
							// failure and shows desc.
							if (returnCode.equals("SUCCESS")) {
								// The screen stays open on success so the user can type the code
								// that was sent.
								Toast.makeText(FindPwd_PhoneActivity.this, "找回密码生成验证码成功",
										Toast.LENGTH_LONG).show();

							} else {
								Toast.makeText(FindPwd_PhoneActivity.this,
										jsonObject.getString("desc"), Toast.LENGTH_LONG)
										.show();
							}
						}
					});
				}
			}
		});

		// 确认按钮
		Button okBtn = (Button) this.findViewById(Util.getResID(this,
				"hl_ImageButton01", "id"));
		okBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				TextView telTextView = (TextView) FindPwd_PhoneActivity.this
						.findViewById(FindPwd_PhoneActivity.this
								.getResources().getIdentifier(
										"hl_login_edit_account", "id",
										FindPwd_PhoneActivity.this
												.getPackageName()));
				
				
				
				TextView yzmTextView = (TextView) FindPwd_PhoneActivity.this
						.findViewById(FindPwd_PhoneActivity.this
								.getResources().getIdentifier(
										"hl_yzm_editText", "id",
										FindPwd_PhoneActivity.this
												.getPackageName()));

				String tel = telTextView.getText().toString();
				String yzm = yzmTextView.getText().toString();

				if (tel.length() != 11) {
					Toast.makeText(FindPwd_PhoneActivity.this, "请输入正确的手机号码！",
							Toast.LENGTH_SHORT).show();
				} else if (yzm.length() != 4 && yzm.length() != 6) {
					Toast.makeText(FindPwd_PhoneActivity.this, "验证码输入有误！",
							Toast.LENGTH_SHORT).show();
				} else {
					// 获取上个界面传递过来的参数
					Bundle bundle = getIntent().getExtras();
					String url = bundle.getString("url");
					String productId = bundle.getString("productId");
					// 构建请求参数
					Map<String, String> params = new HashMap<String, String>();

					params.put("mobile", tel);
					params.put("code", yzm);
					params.put("productId", productId);
					// 与服务器建立请求(后台线程), 返回后在界面线程处理
					httpService.doGet(FindPwd_PhoneActivity.this, url
							+ "/login/findPassword.hl", params, new HttpService.Callback() {
						@Override
						public void onResponse(String result) {
							// 检测请求结果
							if (!Util.checkHttpResponse(result)) {
								Toast.makeText(FindPwd_PhoneActivity.this,
										"请求超时，请稍后再试！", Toast.LENGTH_LONG).show();
								return;
							}
							Log.d("fastaccess", "登录请求结果：" + result);

							JSONObject jsonObject = JSON.parseObject(result);
							String returnCode = jsonObject.getString("code");

							Log.d("fastaccess", "登录结果code：" + returnCode);
							// Only a successful reset closes the screen. On failure the inputs
							// stay so the user can retry.
							if (returnCode.equals("SUCCESS")) {
								Toast.makeText(FindPwd_PhoneActivity.this, "找回密码成功！",
										Toast.LENGTH_LONG).show();
								// 关闭当前页面
								FindPwd_PhoneActivity.this.finish();

							} else {
								Toast.makeText(FindPwd_PhoneActivity.this,
										jsonObject.getString("desc"), Toast.LENGTH_LONG)
										.show();
							}
						}
					});
				}
			}
		});

	}

}
