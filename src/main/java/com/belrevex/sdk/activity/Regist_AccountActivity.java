/*
 * Runs a phone-number registration screen with three actions. One button asks the server to send a
 * verification code to the typed number. A second button submits the number and the code to
 * register. A third opens the username/password registration screen instead. Both network calls
 * build their endpoint from the "url" extra and send the "productId" extra of the launching
 * intent, so whoever starts this screen must supply both. Each reply is parsed as JSON: a "code"
 * of "SUCCESS" counts as success, and any other code shows the server's "desc" text.
 */
package com.belrevex.sdk.activity;

import android.app.Activity;
import android.content.Context;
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
import com.belrevex.open.fastaccess.channel.AccessHttpService;
import com.belrevex.open.fastaccess.channel.HttpService;

import java.util.HashMap;
import java.util.Map;

public class Regist_AccountActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout and view IDs are looked up by name at runtime through Util.getResID rather
        // than through generated R constants, so these resource names must exist under exactly
        // these strings.
        setContentView(Util.getResID(Regist_AccountActivity.this, "hl_regist_account", "layout"));
        
        Button backToLogin = (Button) findViewById(Util.getResID(Regist_AccountActivity.this, "hl_pwd_btn01", "id"));
        backToLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing pops this screen and returns to the activity that started it.
				finish();
			}
		});
        
        Button btnGetCode = (Button) findViewById(Util.getResID(Regist_AccountActivity.this, "hl_yzm_btn", "id"));
        btnGetCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {			  
				 final Context context = Regist_AccountActivity.this;
			     // The field is looked up by name on every click, so the text is read as it stands
			     // at tap time.
			     final TextView edit_account = (TextView) ((Activity)context).findViewById(context.getResources().getIdentifier( "hl_login_edit_account", "id", context.getPackageName() ));        
			     final String account = edit_account.getText().toString();
			     
			     // Only the length is checked: any 11-character entry passes, digits or not, while
			     // a 10-character entry shows a toast and sends no request.
			     if (account.length() != 11){
			      	Toast.makeText(context, "请输入正确的手机号码！", Toast.LENGTH_SHORT ).show(); 
			      	return;
			     }
			     
			     String str = "";		     
			      Intent intent = ((Activity)context).getIntent();
			      Bundle extras = intent.getExtras();
			      String url = extras.getString("url");
			      String productId = extras.getString("productId");
			      // The endpoint is the "url" extra with "/login/getRegisterCode.hl" appended, so
			      // the extra must not already end with the path.
			      str = url+"/login/getRegisterCode.hl";
		       
				Map<String, String> params = new HashMap<String, String>();
				params.put("mobile", account );
				params.put("productId", productId );
			
				// 在后台线程请求, 返回后在界面线程处理
				AccessHttpService.doGet(Regist_AccountActivity.this, str, params, new HttpService.Callback() {
					@Override
					public void onResponse(String result) {
						// Parsing happens only after Util.checkHttpResponse accepts the result;
						// every rejected result is reported to the user as a timeout.
						if(Util.checkHttpResponse(result)){		  
				    		Log.d("fastaccess", "登录请求结果："+result);
		      		
				      		JSONObject jsonObj = JSON.parseObject(result);
				      		String code = jsonObj.getString("code");
				      		Log.d("fastaccess", "登录结果code："+code);
		      		
				    		// On success the screen stays open so the user can type the code that
				    		// was sent and then press the register button.
				    		if (code.equals("SUCCESS")){		    			
				    			Toast.makeText(context, "注册生成验证码成功", Toast.LENGTH_LONG).show();	    				    			
				      	    }else{	      	    	 				    		
				    		 	 Toast.makeText(context, jsonObj.getString("desc") , Toast.LENGTH_LONG).show();
				      	    }   
						}else{
							Toast.makeText(Regist_AccountActivity.this, "请求超时，请稍后再试！", Toast.LENGTH_LONG).show();
							return;
						}
					}
				});
			}
		});
        
        
        // Registers with the phone number and the code, reusing the same extras as the code
        // request.
        final Button btnreg = (Button) findViewById(Util.getResID(Regist_AccountActivity.this, "hl_ImageButton01", "id"));
        btnreg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {			  
				 final Context context = Regist_AccountActivity.this;
			     final TextView edit_account = (TextView) ((Activity)context).findViewById(context.getResources().getIdentifier( "hl_login_edit_account", "id", context.getPackageName() ));        
			     final TextView edit_yzm = (TextView) ((Activity)context).findViewById(context.getResources().getIdentifier( "hl_yzm_editText", "id", context.getPackageName() ));     
			     final String account = edit_account.getText().toString();
			     final String yzm = edit_yzm.getText().toString();
			     if (account.length() != 11){
			      	Toast.makeText(context, "请输入正确的手机号码！", Toast.LENGTH_SHORT ).show(); 
			      	return;
			     }
			     // The code must be exactly 4 or 6 characters, e.g. a 5-character entry is
			     // rejected locally and no request goes out.
			     if (yzm.length() != 6 && yzm.length() != 4 ){
				      	Toast.makeText(context, "验证码输入有误！", Toast.LENGTH_SHORT ).show(); 
				      	return;
				 }
			     String str = "";		     
			      Intent intent = ((Activity)context).getIntent();
			      Bundle extras = intent.getExtras();
			      String url = extras.getString("url");
			      String productId = extras.getString("productId");
			      str = url+"/login/registerByCode.hl";
		       
				Map<String, String> params = new HashMap<String, String>();
				params.put("mobile", account );
				// The "code" request parameter carries the user's code, while the "code" key read
				// from the reply is the server's status.
				params.put("code", yzm );
				params.put("productId", productId );
			
				// 在后台线程请求, 返回后在界面线程处理
				AccessHttpService.doGet(Regist_AccountActivity.this, str, params, new HttpService.Callback() {
					@Override
					public void onResponse(String result) {
						if(Util.checkHttpResponse(result)){
				    		Log.d("fastaccess", "登录请求结果："+result);
		      		
				      		JSONObject jsonObj = JSON.parseObject(result);
				      		String code = jsonObj.getString("code");
				      		Log.d("fastaccess", "登录结果code："+code);
		      		
				    		if (code.equals("SUCCESS")){
				    			Toast.makeText(context, "注册成功！", Toast.LENGTH_LONG).show();
				    			// A successful registration closes this screen, unlike the code
				    			// request, which leaves it open.
				    			Regist_AccountActivity.this.finish();
				      	    }else{	      	    	 				    		
				    		 	 Toast.makeText(context, jsonObj.getString("desc") , Toast.LENGTH_LONG).show();
				      	    }	      
						}else{
							Toast.makeText(Regist_AccountActivity.this, "请求超时，请稍后再试！", Toast.LENGTH_LONG).show();
							return;
						}
					}
				});
			}
		});
        
       
        // Switches to the username/password registration flow.
        Button btnnext = (Button) findViewById(Util.getResID(Regist_AccountActivity.this, "hl_pwd_btn010", "id"));
        btnnext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Context context = Regist_AccountActivity.this;
				Intent intent = ((Activity)context).getIntent();
				Bundle extras = intent.getExtras();			
				Intent intent1 = new Intent(Regist_AccountActivity.this,Regist_UserNameActivity.class);
				// Copies all the extras into the new intent, so Regist_UserNameActivity can read
				// "url" and "productId" the same way this screen does.
				intent1.putExtras(new Bundle(extras));
				context.startActivity(intent1);							
			}
		});
        
    }
}
