/*
 * Adapter for the user's own comments. Each row shows the comment text run through TopicEmoParser,
 * the title of the post it belongs to, and a formatted time. Rows keep a ViewHolder in the view's
 * tag. DelPLCallBack is declared here for listeners that track which comments are checked.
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
import com.yc.ai.mine.jonres.PLResult;
import com.yc.ai.topic.utils.TopicEmoParser;

import java.util.List;

/**
 * 我的评论列表：评论内容、所评帖子的标题和时间
 */
public class MinePLAdapter extends BaseAdapter {

	/**
	 * 列表中一条评论被选中或取消选中时回调
	 */
	public interface DelPLCallBack {
		/**
		 * position is the row index, and isCancel tells a deselection apart from a selection.
		 */
		void sendChecked(PLResult result, int position, boolean isCancel);
	}

	private List<PLResult> items;
	private LayoutInflater inflater;

	public MinePLAdapter(Context context, List<PLResult> items) {
		this.items = items;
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.mine_pl_item, null);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PLResult result = items.get(position);
		// TopicEmoParser turns the raw content string into a CharSequence, and the view is given
		// that parsed text rather than the string itself.
		holder.tv_content.setText(TopicEmoParser.getInstance(convertView.getContext()).parserEmoCharSequence(result.getContent()));
		holder.tv_title.setText(result.getTitle());
		// The int createtime becomes a decimal string before StringUtil.getStrTimes formats it for
		// display.
		holder.tv_time.setText(StringUtil.getStrTimes(Integer.toString(result.getCreatetime())));
		return convertView;
	}

	private class ViewHolder {
		private TextView tv_content;
		private TextView tv_title;
		private TextView tv_time;
	}
}
