/*
 * Fetches the user's order records from the charge API and lists them. onCreate builds the query
 * from the "uid" and "notLoginUid" extras and issues a GET through HttpService. The callback
 * parses the JSON array, then filters and formats it through getData. It binds the rows to the
 * vlist layout with a SimpleAdapter, or shows an empty-state background when no rows remain.
 * getData fills the list field, which onListItemClick reads by position to show an order's status
 * description.
 */
package com.belrevex.sdk.activity;

import android.app.ListActivity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belrevex.open.fastaccess.channel.HttpService;
import com.belrevex.open.fastaccess.channel.impl.hoolaipay.BELREVEXChannelInfo;
import com.belrevex.open.fastaccess.channel.impl.hoolaipay.HOOLAIPAYChannelInterfaceImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DetailList extends ListActivity {

	private HttpService httpService = new HttpService(5000, 5000, 3);
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		BELREVEXChannelInfo info = HOOLAIPAYChannelInterfaceImpl.hcii
				.getBELREVEXChannelInfo();
		String url = HOOLAIPAYChannelInterfaceImpl.hcii.getBuildPackageInfo().getChargeOpenApiUrl();


		// uid falls back to 0 when the extra is absent, and notLoginUid is sent as whatever the
		// intent holds, possibly null.
		long uid = getIntent().getLongExtra("uid", 0);
		String notLoginUid = getIntent().getStringExtra("notLoginUid");

		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", String.valueOf(uid));
		params.put("notLoginUid", notLoginUid);
		// 在后台线程请求, 返回后在界面线程显示
		httpService.doGet(this, url + "/belrevex_order.hl", params, new HttpService.Callback() {
			@Override
			public void onResponse(String result) {
				// A response that fails checkHttpResponse is shown as a timeout, and nothing is
				// parsed or bound.
				if (!Util.checkHttpResponse(result)) {
					Toast.makeText(DetailList.this, "请求超时，请稍后再试！", Toast.LENGTH_LONG).show();
				} else {
					Log.d("fastaccess", result);
					JSONArray array_All = JSON.parseArray(result);
					// The "para" extra picks the filter applied in getData, with -1 as the default
					// when it is absent.
					int para = getIntent().getIntExtra("para", -1);
					List<Map<String, Object>> dataList = getData(para, array_All, info);

					// The size is counted after filtering, so a filter that drops every record
					// also leads to the empty-state background.
					if (dataList.size() > 0) {
						int pay_bg1 = Util.getResID(DetailList.this, "hl_pay_bg1", "drawable");
						getListView().setBackgroundResource(pay_bg1);

						// 获取item布局
						int vlist = Util.getResID(DetailList.this, "vlist", "layout");

						// 获取要绑定的控件的ID
						int hl_name = Util.getResID(DetailList.this, "hl_name", "id");
						int hl_pay_type = Util.getResID(DetailList.this, "hl_pay_type", "id");
						int hl_pay_count = Util.getResID(DetailList.this, "hl_pay_count", "id");
						int hl_result = Util.getResID(DetailList.this, "hl_result", "id");
						int hl_pay_time = Util.getResID(DetailList.this, "hl_pay_time", "id");

						// 要绑定到view上的数据源
						String[] from = { "hl_name", "hl_pay_type", "hl_pay_count",
								"hl_result", "hl_pay_time" };
						// 要绑定的控件的ID
						int[] to = { hl_name, hl_pay_type, hl_pay_count, hl_result,
								hl_pay_time };

						// from and to are matched by index, so each map key must sit at the same
						// position as its view ID.
						SimpleAdapter adapter = new SimpleAdapter(DetailList.this, dataList, vlist,
								from, to);
						setListAdapter(adapter);
					} else {
						int bg = Util.getResID(DetailList.this, "hl_trad_detail_bg", "drawable");
						getListView().setBackgroundResource(bg);
					}
				}
			}
		});

	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// position indexes the list field, which holds the same rows that were handed to the
		// adapter.
		String hl_desc = (String) list.get(position).get("hl_desc");
		if (hl_desc != null && hl_desc.length() > 0) {
			Toast.makeText(this, list.get(position).get("hl_desc").toString(),
					Toast.LENGTH_SHORT).show();
		}
	}

	private List<Map<String, Object>> getData(int para, JSONArray array,
			BELREVEXChannelInfo info) {
		// Clearing first keeps a repeated call from appending the same orders twice.
		list.clear();

		for (int i = 0; i < array.size(); i++) {
			JSONObject job = array.getJSONObject(i);
			// 创建一个Map用来存储一条数据的内容
			Map<String, Object> map = new HashMap<String, Object>();
			// 向Map中添加元素
			if (job.getString("status").equals("1")) {
				// Status "1" is labelled unsuccessful, so para 1 keeps only successful orders and
				// para 2 keeps only unsuccessful ones. Any other value keeps every order.
				if (para == 1) {
					continue;
				} else {
					map.put("hl_result", "未成功");
				}
			} else {
				if (para == 2) {
					continue;
				} else {
					map.put("hl_result", "成功");
				}
			}

			map.put("hl_desc", job.getString("status_desc"));
			String channel = job.getString("channel");
			// The channel is compared with the IDs from the channel info, and any channel that
			// matches none of them gets the last label.
			if (channel.equals(info.getYeepay_Channel())) {
				map.put("hl_pay_type", "充值卡支付");
			} else if (channel.equals(info.getWx_Channel())) {
				map.put("hl_pay_type", "微信支付");
			} else if (channel.equals(info.getCft_Channel())) {
				map.put("hl_pay_type", "财付通支付");
			} else if (channel.equals(info.getYj_Channel())) {
				map.put("hl_pay_type", "一键支付支付");
			} else {
				map.put("hl_pay_type", "支付宝支付");
			}

			map.put("hl_name", job.getString("orderId"));

			// money is in hundredths, so "1250" becomes 1250 / 100f = 12.5 and is shown as
			// "12.5元". A value that is not an integer makes parseInt throw.
			map.put("hl_pay_count",
					Integer.parseInt(job.getString("money")) / 100f + "元");

			map.put("hl_pay_time", job.getString("order_date"));
			map.put("orderId", job.getString("orderId"));

			// 将创建好的Map对象增加到数据源list中
			list.add(map);
		}

		return list;
	}
}
