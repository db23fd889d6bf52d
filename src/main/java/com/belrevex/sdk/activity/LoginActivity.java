/*
 * Shows the account login form with buttons to registration and password recovery. The starting
 * intent must carry url and productId. A click posts account, password and productId to the login
 * endpoint under url, and the reply body, or null when the request failed, goes back as the value
 * extra with RESULT_OK, so the caller's onActivityResult decides whether the login succeeded.
 */
package com.belrevex.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.belrevex.open.fastaccess.channel.AccessHttpService;
import com.belrevex.open.fastaccess.channel.HttpService;
import com.belrevex.open.fastaccess.channel.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录页面: 登录结果以value返回给渠道的onActivityResult
 */
public class LoginActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fastaccess_loginpage);

		Button btnLogin = (Button) findViewById(R.id.fastaccess_login_btn_login);
		btnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TextView account = (TextView) findViewById(R.id.fastaccess_login_edit_account);
				TextView pwd = (TextView) findViewById(R.id.fastaccess_login_edit_pwd);
				Bundle extras = getIntent().getExtras();

				Map<String, String> params = new HashMap<String, String>();
				params.put("account", account.getText().toString());
				params.put("password", pwd.getText().toString());
				params.put("productId", extras.getString("productId"));

				// POST keeps the password out of the URL and so out of server access logs. The
				// callback runs on the UI thread once the request ends, so the page stays open
				// until then.
				AccessHttpService.doPost(LoginActivity.this,
						extras.getString("url") + "/login/login.hl", params, new HttpService.Callback() {
					@Override
					public void onResponse(String result) {
						Intent data = new Intent();
						data.putExtra("value", result);
						// RESULT_OK is set even when result is null; telling success from failure
						// is left to whoever reads value.
						setResult(RESULT_OK, data);
						finish();
					}
				});
			}
		});

		Button btnRegist = (Button) findViewById(R.id.fastaccess_login_btn_regist);
		btnRegist.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open(Regist_AccountActivity.class);
			}
		});

		// Looked up by name at run time; getResID gives 0 if the layout has no such id.
		Button btnFindPwd = (Button) findViewById(Util.getResID(this,
				"fastaccess_login_btn_findpwd", "id"));
		btnFindPwd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open(FindPwd_PhoneActivity.class);
			}
		});
	}

	private void open(Class<? extends Activity> page) {
		Intent intent = new Intent(this, page);
		// Passes a copy of all incoming extras, so the next page also gets url and productId.
		intent.putExtras(new Bundle(getIntent().getExtras()));
		startActivity(intent);
	}
}
