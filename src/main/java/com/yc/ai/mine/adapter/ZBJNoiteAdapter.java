/*
 * Lists live-room notices in a ListView, one TextView per row, with each notice's content rendered
 * as HTML. Rows are reused through convertView. No holder is cached, so the TextView is looked up
 * again on every getView call.
 */
package com.yc.ai.mine.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yc.ai.R;
import com.yc.ai.mine.jsonreq.zbjchat.ZBJNoiteData;

import java.util.List;

/**
 * 直播间公告列表：房间公告和广播
 */
public class ZBJNoiteAdapter extends BaseAdapter {

	private List<ZBJNoiteData> item;
	private LayoutInflater inflater;

	public ZBJNoiteAdapter(Context context, List<ZBJNoiteData> item) {
		this.item = item;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return item == null ? 0 : item.size();
	}

	@Override
	public Object getItem(int position) {
		return item.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.live_zbj_noite_item, null);
		}
		TextView tv_content = (TextView) convertView.findViewById(R.id.live_noite_content);
		// Content may be null; the next step then shows an empty row rather than passing null to
		// Html.fromHtml.
		String content = item.get(position).getContent();
		// 公告可带html标签（链接、换行）
		tv_content.setText(content == null ? "" : Html.fromHtml(content));
		return convertView;
	}
}
