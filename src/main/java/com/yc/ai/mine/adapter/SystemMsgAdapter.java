/*
 * Shows system messages in a ListView, one row per SystemResult with its text and a formatted
 * creation time. getView inflates mine_system_msg_item only when no recycled view is offered. It
 * keeps the row's two TextViews in a ViewHolder stored as the view's tag. The adapter keeps the
 * caller's list object, so it reads whatever that list holds when the ListView asks again.
 */
package com.yc.ai.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yc.ai.R;
import com.yc.ai.common.utils.StringUtil;
import com.yc.ai.mine.jonres.SystemResult;

import java.util.List;

/**
 * 系统消息列表：消息内容和时间；列表由调用者持有
 */
public class SystemMsgAdapter extends BaseAdapter {

	private List<SystemResult> items;
	private LayoutInflater inflater;

	public SystemMsgAdapter(List<SystemResult> items, Context context) {
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list is reported as zero rows, so the ListView shows nothing instead of failing.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.mine_system_msg_item, null);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			// The holder rides on the view as its tag, so a recycled convertView skips both
			// findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SystemResult result = items.get(position);
		holder.tv_content.setText(result.getData());
		// createtime is an int; it is turned into its decimal string before StringUtil.getStrTimes
		// formats it.
		holder.tv_time.setText(StringUtil.getStrTimes(Integer.toString(result.getCreatetime())));
		return convertView;
	}

	private class ViewHolder {
		private TextView tv_content;
		private TextView tv_time;
	}
}
