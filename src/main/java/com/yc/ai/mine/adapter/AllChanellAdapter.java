/*
 * Adapts the list held by a TodayHotEntity to an AdapterView, one row per channel, showing its
 * name and a bracketed count. Rows are inflated once and reused through a ViewHolder stored as the
 * view's tag.
 */
package com.yc.ai.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yc.ai.R;
import com.yc.ai.mine.jonres.Channel;
import com.yc.ai.mine.jonres.Room;
import com.yc.ai.mine.jonres.TodayHotEntity;

import java.util.ArrayList;
import java.util.List;

public class AllChanellAdapter extends BaseAdapter {
	private static final String tag = "AllChanellAdapter";
	private List<Room> allList = new ArrayList<Room>();
	private Context context;
	private TodayHotEntity entitys;
	public AllChanellAdapter(Context context,TodayHotEntity entity) {
		this.context = context;
		entitys = entity;
	}

	public int getCount() {
		// A null list counts as empty. getItem and getView read the same list without this check,
		// so they are only reached while it is non-null.
		return entitys.getList() == null ? 0 : entitys.getList().size();
	}

	public Object getItem(int position) {
		return entitys.getList().get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// With no recycled row, a new one is inflated and its holder stored as the tag, so later
		// reuse skips the findViewById lookups.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.all_channel_layout_item, null) ;
			viewHolder = new ViewHolder();
			viewHolder.tv_all_channel_name = (TextView) convertView.findViewById(R.id.tv_all_channel_name);
			viewHolder.tv_all_channel_item_count = (TextView) convertView.findViewById(R.id.tv_all_channel_item_count);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Channel channel = entitys.getList().get(position);
		viewHolder.tv_all_channel_name.setText(channel.getC_name());
		// The count is wrapped in parentheses, so a sum of 12 appears as (12).
		viewHolder.tv_all_channel_item_count.setText("(" + channel.getR_sum() +")");
		return convertView;
	}

	class ViewHolder {
		TextView tv_all_channel_name;
		TextView tv_all_channel_item_count;
	}
}
