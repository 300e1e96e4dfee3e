/*
 * Lists Results items as message rows showing a shortened title and a publication time, with the
 * row's btn_num button always hidden. Rows are reused through a ViewHolder kept as the view's tag.
 */
package com.yc.ai.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.yc.ai.R;
import com.yc.ai.common.utils.StringUtil;
import com.yc.ai.mine.jonres.Results;

import java.util.List;

public class GGMsgAdapter extends BaseAdapter {
	private List<Results> items;
	private LayoutInflater inflater;

	public GGMsgAdapter(List<Results> item_list, Context context) {
		items = item_list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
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
		Results model = items.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.mine_ggmsg_adapter, null);
			holder.gg_msg = (TextView) convertView
					.findViewById(R.id.gg_msg_title);
			holder.tv_time = (TextView) convertView
					.findViewById(R.id.tv_datetime);
			holder.btn_num = (Button) convertView.findViewById(R.id.btn_num);
			// Hidden once at inflation and never changed again, so reused rows stay hidden too.
			holder.btn_num.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String text = model.getTitle();
		if (!TextUtils.isEmpty(text)) {
			// Titles over 10 characters are cut to their first 8 plus an ellipsis, so a
			// 12-character title shows 8 characters then "...". A title of exactly 10 characters
			// is shown whole.
			if (text.length() > 10) {
				String subStr = text.substring(0, 8);
				holder.gg_msg.setText(subStr + "...");
			} else {
				holder.gg_msg.setText(text);
			}
		} else {
			holder.gg_msg.setText("");
		}
		String times = model.getPubtime();
		// A pubtime shorter than 15 characters is reformatted by StringUtil.getStrTimes, and
		// longer ones are shown as given. times must be non-null here, since length() is called
		// before any empty check.
		if (times.length()<15) {
			String time=StringUtil.getStrTimes(times);
			holder.tv_time.setText(time);
		}else {
			if (!TextUtils.isEmpty(times))
				holder.tv_time.setText(times);
		}
		
		return convertView;
	}

	private class ViewHolder {
		private TextView gg_msg;
		private TextView tv_time;
		private Button btn_num;
	}
}
