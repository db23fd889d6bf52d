/*
 * Registers an account by username and password. The register button checks minimum lengths and
 * then POSTs the account, password and "productId" to the "url" extra plus "/login/register.hl".
 * Both extras come from the launching intent. One checkbox switches the password field between
 * masked and visible text. Another checkbox enables or disables the register button and swaps its
 * background to match. A "SUCCESS" code in the JSON reply closes the screen, and any other code
 * shows the reply's "desc".
 */
package com.belrevex.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrevex.open.fastaccess.channel.AccessHttpService;
import com.belrevex.open.fastaccess.channel.HttpService;

import java.util.HashMap;
import java.util.Map;

public class Regist_UserNameActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(Util.getResID(Regist_UserNameActivity.this, "hl_regist_username", "layout"));
		
		Button backToLogin = (Button) findViewById(Util.getResID(Regist_UserNameActivity.this, "hl_pwd_btn01", "id"));
        backToLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
        // Declared final so the agreement checkbox listener below can enable, disable and restyle
        // it.
        final Button btnreg = (Button) findViewById(Util.getResID(Regist_UserNameActivity.this, "hl_ImageButton01", "id"));
        btnreg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {			  
			     final Context context = Regist_UserNameActivity.this;
			     final TextView edit_account = (TextView) ((Activity)context).findViewById(context.getResources().getIdentifier( "hl_login_edit_account", "id", context.getPackageName() ));        
			     final TextView edit_pwd = (TextView) ((Activity)context).findViewById(context.getResources().getIdentifier( "hl_login_edit_pwd", "id", context.getPackageName() ));     
			     final String account = edit_account.getText().toString();
			     final String pwd = edit_pwd.getText().toString();
			     // Both fields need at least 4 characters with no upper bound here: "abc" is
			     // rejected with a toast, while "abcd" is sent.
			     if (account.length() < 4){
			      	Toast.makeText(context, "账号长度最少为4位！", Toast.LENGTH_SHORT ).show(); 
			      	return;
			     }
			     if (pwd.length() < 4 ){
				      	Toast.makeText(context, "密码长度最少为4位！", Toast.LENGTH_SHORT ).show(); 
				      	return;
				 }
			     String str = "";
			    
			      Intent intent = ((Activity)context).getIntent();
			      Bundle extras = intent.getExtras();
			      String url = extras.getString("url");
			      String productId = extras.getString("productId");
			      // Like the phone flow, the endpoint is the "url" extra with a fixed path
			      // appended.
			      str = url+"/login/register.hl";
		       
				Map<String, String> params = new HashMap<String, String>();
				params.put("account", account );
				params.put("password", pwd );
				params.put("productId", productId );
			
				// 在后台线程注册, 密码放在POST请求体中
				AccessHttpService.doPost(Regist_UserNameActivity.this, str, params, new HttpService.Callback() {
					@Override
					public void onResponse(String result) {
						// Any result that Util.checkHttpResponse rejects is reported as a timeout,
						// and nothing is parsed.
						if(Util.checkHttpResponse(result)){
				     		Log.d("fastaccess", "登录请求结果："+result);
		      		
				      		JSONObject jsonObj = JSON.parseObject(result);
				      		String code = jsonObj.getString("code");
				      		Log.d("fastaccess", "登录结果code："+code);
		      		
				    		if (code.equals("SUCCESS")){
				    			Toast.makeText(context, "注册成功！", Toast.LENGTH_LONG).show();
				    			// Finishing returns to the activity beneath this one; the phone
				    			// registration screen stays open under it.
				    			Regist_UserNameActivity.this.finish();
				      	    }else{	      	    	 				    		
				    		 	 Toast.makeText(context, jsonObj.getString("desc") , Toast.LENGTH_LONG).show();
				      	    }	      
						}else{
							Toast.makeText(Regist_UserNameActivity.this, "请求超时，请稍后再试！", Toast.LENGTH_LONG).show();
							return;
						}				
					}
				});
			}
		});    
        
        CheckBox cbchecked = (CheckBox) findViewById(Util.getResID(Regist_UserNameActivity.this, "login_cb_visible", "id"));  
        cbchecked.setOnCheckedChangeListener(new OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				final Context context = Regist_UserNameActivity.this;
				// The password field is looked up again on every toggle rather than captured once.
				final TextView edit_pwd = (TextView) ((Activity)context).findViewById(context.getResources().getIdentifier( "hl_login_edit_pwd", "id", context.getPackageName() ));     
				
				// visible password vs. hidden text password
				if(isChecked){
					// The variation flag only takes effect when it is combined with
					// TYPE_CLASS_TEXT; VISIBLE_PASSWORD shows the characters and PASSWORD masks
					// them.
					edit_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				}else{
					edit_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
			}        	
        });  
        
        CheckBox cbprotocol  = (CheckBox) findViewById(Util.getResID(Regist_UserNameActivity.this, "login_cb_openvibra", "id"));      
        cbprotocol.setOnCheckedChangeListener(new OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				final Context context = Regist_UserNameActivity.this;
				// The button is usable only while this box is checked; before the first toggle its
				// state and background come from the layout.
				if(isChecked){
					btnreg.setEnabled(true);
					btnreg.setBackgroundResource(Util.getResID(context, "hl_reg_btn", "drawable"));
				}else{
					btnreg.setEnabled(false);
					btnreg.setBackgroundResource(Util.getResID(context, "hl_bg_gray", "drawable"));					
				}
			}        	
        });
	}
}
