/*
 * Shows a three-tab screen in which each tab embeds a DetailList activity through the
 * ActivityGroup's LocalActivityManager. The tabs are labelled all, successful and unsuccessful.
 * Each DetailList gets a "para" of 0, 1 or 2, plus the "uid" and "notLoginUid" extras copied from
 * the launching intent. updateTab recolours the tab titles so the current tab uses the
 * TextColorBlue colour and the others black. It runs once after the tabs are added and again on
 * every tab change.
 */
package com.belrevex.sdk.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabWidget;
import android.widget.TextView;

public class TradDetailActivity extends ActivityGroup {
	private TabHost mTabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(Util.getResID(this, "hl_trad_detail", "layout"));

		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup();

		// Tabs whose content is an Intent need this overload; without the LocalActivityManager,
		// adding the intent-based tabs below throws an IllegalStateException.
		mTabHost.setup(this.getLocalActivityManager());

		Bundle extras = this.getIntent().getExtras();
		// Bundle.getLong returns 0 when "uid" is absent, so a missing extra reaches DetailList as
		// uid 0.
		final long uid = extras.getLong("uid");
		final String  notLoginUid = extras.getString("notLoginUid");

		Intent intent01 = new Intent(this, DetailList.class);
		// "para" is the only value that differs between the three tabs, so DetailList must use it
		// to decide which records to list.
		intent01.putExtra("para", 0);
		intent01.putExtra("uid",uid);
		intent01.putExtra("notLoginUid",notLoginUid);

		Intent intent02 = new Intent(this, DetailList.class);
		intent02.putExtra("para", 1);
		intent02.putExtra("uid",uid);
		intent02.putExtra("notLoginUid",notLoginUid);
		
		
		Intent intent03 = new Intent(this, DetailList.class);
		intent03.putExtra("para", 2);
		intent03.putExtra("uid",uid);
		intent03.putExtra("notLoginUid",notLoginUid);

		mTabHost.addTab(mTabHost.newTabSpec("one").setIndicator("全部")
				.setContent(intent01));

		mTabHost.addTab(mTabHost.newTabSpec("two").setIndicator("成功")
				.setContent(intent02));
		
		mTabHost.addTab(mTabHost.newTabSpec("three").setIndicator("未成功")
				.setContent(intent03));

		// The change listener fires only on later switches, so the first tab would keep default
		// colours without this initial call.
		updateTab(mTabHost);

		mTabHost.setOnTabChangedListener(new OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				// tabId is the tag given in newTabSpec ("one", "two" or "three").
				mTabHost.setCurrentTabByTag(tabId);
				updateTab(mTabHost);
			}
		});
		
		Button back = (Button) findViewById(Util.getResID(this, "hl_return_btn01", "id"));
        back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Colours each indicator's title by comparing its child index with getCurrentTab, so the
	 * indices line up with the order in which the tabs were added.
	 */
	private void updateTab(TabHost tabHost) {
		   TabWidget tabWidget = tabHost.getTabWidget();
		   for (int i = 0; i < tabWidget.getChildCount(); i++) {
		    View view = tabWidget.getChildAt(i);
		    // The default indicator built by setIndicator(String) holds its label in a TextView
		    // with id android.R.id.title.
		    TextView tv = (TextView) view.findViewById(android.R.id.title);
		    if (tabHost.getCurrentTab() == i) {//选中
		     tv.setTextColor(this.getResources().getColorStateList(Util.getResID(this, "TextColorBlue", "color")));
		    } else {//不选中
		     tv.setTextColor(this.getResources().getColorStateList(android.R.color.black));
		    }
		   }
		  }

}
