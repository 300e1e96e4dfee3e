/*
 * Fills a grid with icon-and-label cells from GridData. Each cell layout is inflated once, and its
 * two child views are kept in a ViewHolder on the view's tag for reuse.
 */
package com.yc.ai.group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yc.ai.R;
import com.yc.ai.group.model.GridData;

import java.util.List;

/**
 * 聊天“更多”面板的格子：图标加文字
 */
public class MyGridAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<GridData> items;

	public MyGridAdapter(Context context, List<GridData> items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list counts as zero items.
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
			// Inflated against the parent with attachToRoot false, so the grid adds the cell
			// itself and the layout parameters still apply.
			convertView = inflater.inflate(R.layout.chat_grid_item, parent, false);
			holder.iv_img = (ImageView) convertView.findViewById(R.id.chat_grid_img);
			holder.tv_text = (TextView) convertView.findViewById(R.id.chat_grid_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GridData data = items.get(position);
		// getImgs is used as a drawable resource id, and getImg_text as the label.
		holder.iv_img.setImageResource(data.getImgs());
		holder.tv_text.setText(data.getImg_text());
		return convertView;
	}

	/**
	 * Kept on the cell's tag, so findViewById runs only when a cell is first inflated.
	 */
	private class ViewHolder {
		private ImageView iv_img;
		private TextView tv_text;
	}
}
