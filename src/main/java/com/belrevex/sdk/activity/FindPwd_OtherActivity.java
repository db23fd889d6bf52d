/*
 * Shows a password-recovery page with no input of its own. The button with ID hl_pwd_btn01 and the
 * button with ID hl_ImageButton01 both just finish the activity, which returns to the screen that
 * started it.
 */
package com.belrevex.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

public class FindPwd_OtherActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This has to run before setContentView, or the platform throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏

		setContentView(Util.getResID(this, "hl_find_pwd_other", "layout"));

		Button btn01 = (Button) this.findViewById(Util.getResID(this,
				"hl_pwd_btn01", "id"));
		btn01.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		Button imgBtn01 = (Button) this.findViewById(Util.getResID(this,
				"hl_ImageButton01", "id"));
		imgBtn01.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

}
