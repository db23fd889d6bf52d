/*
 * Shows the payment methods as a list of buttons and keeps track of the chosen one. Each row
 * inflates view_hl_pay_main and caches its pay_type button and hl_fgx_ali marker in a ListItemView
 * tag, so recycled rows skip the lookups. index holds the selected position, starting at 0.
 * getView paints that row with the chengse color and a visible marker. A click moves the highlight
 * and calls changeView, which shows only the panel named by the chosen item's "listener" key.
 */
package com.belrevex.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;
import java.util.Map;

/**
 * 
 * Description：自定义支付方式选择的listview
 * 
 */
public class ListViewAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<Map<String, Object>> listItem;
	private int index;// 当前选择的支付方式
	private ViewGroup parentView;// listView
	/**
	 * This holds the resource ID of the highlight color, resolved once per adapter. The actual
	 * color is read when a row is painted.
	 */
	private final int chengse;

	public ListViewAdapter(Context context, List<Map<String, Object>> listItem) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.listItem = listItem;
		this.index = 0;
		this.chengse = Util.getResID(context, "chengse", "color");
	}

	@Override
	public int getCount() {
		return listItem.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final int selectID = position;
		// The ListView is saved here so click handlers can reach its visible child rows.
		parentView = parent;
		ListItemView listItemView = null;

		if (convertView == null) {
			listItemView = new ListItemView();
			convertView = inflater.inflate(Util.getResID(context,
					"view_hl_pay_main", "layout"), null);

			// 获取pay_type控件的ID
			listItemView.payType = (Button) convertView.findViewById(Util
					.getResID(context, "pay_type", "id"));
			listItemView.image = (ImageView) convertView.findViewById(Util
					.getResID(context, "hl_fgx_ali", "id"));

			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		// 当前选择的支付方式(默认第一项), 复用的行也重新设置
		if (position == index) {
			listItemView.payType.setTextColor(context
					.getResources().getColor(chengse));
			listItemView.image.setVisibility(View.VISIBLE);
		} else {
			listItemView.payType.setTextColor(Color.BLACK);
			listItemView.image.setVisibility(View.INVISIBLE);
		}

		listItemView.payType.setText((String) listItem.get(position).get(
				"name"));

		// 给按钮注册点击监听事件
		listItemView.payType.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 子视图只有可见的行, 序号从第一个可见位置算起
				int first = ((AdapterView<?>) parentView).getFirstVisiblePosition();
				// For example, with first visible position 3 and index 5, the old row is child 2.
				View selected = parentView.getChildAt(index - first);
				// The child is null when the old selection has scrolled off screen, and then there
				// is nothing to clear.
				if (selected != null) {
					ListItemView listView = (ListItemView) selected.getTag();
					listView.image.setVisibility(View.INVISIBLE);
					listView.payType.setTextColor(Color.BLACK);
				}

				// index is updated before the lookup, so the same offset arithmetic finds the
				// clicked row.
				index = selectID;
				ListItemView listView = (ListItemView) parentView.getChildAt(index - first).getTag();
				listView.image.setVisibility(View.VISIBLE);
				listView.payType.setTextColor(context
						.getResources().getColor(chengse));
				changeView(selectID);
			}
		});

		return convertView;
	}

	/**
	 * changeView:根据支付方式ID来改变要显示的界面布局
	 * 
	 * @param position
	 */
	private void changeView(int position) {
		// The cast requires the adapter to be built with an Activity context.
		Activity atv = (Activity) context;

		int listSize = listItem.size();
		for (int i = 0; i < listSize; i++) {
			String listenerName = (String) listItem.get(i).get("listener");
			// Each item's "listener" value is an ID name, resolved against the activity's views.
			View commonView = atv.findViewById(Util.getResID(atv, listenerName,
					"id"));
			if (i == position) {
				// INVISIBLE keeps the hidden panels' space, so switching methods does not shift
				// the layout.
				commonView.setVisibility(LinearLayout.VISIBLE);
			} else {
				commonView.setVisibility(LinearLayout.INVISIBLE);
			}
		}
	}

	public final class ListItemView { // 自定义控件集合
		public Button payType;
		public ImageView image;
	}
}
