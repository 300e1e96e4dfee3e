/*
 * Serves as the adapter of an expandable message list whose groups come from a map keyed by group
 * index. Group 0 gets the qz_replay_msg layout with a TLZReplayHolder, and group 1 gets the
 * mine_tlzmsg_adapter layout with a TLZMsgHolder. Group and child counts come from the map, while
 * getGroup, getChild and getChildView return null.
 */
package com.yc.ai.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.yc.ai.R;
import com.yc.ai.mine.model.MineTLZMsgModels;

import java.util.List;
import java.util.Map;

/**
 * @Description: 泡圈消息Adapter
 */

public class Mine_TLZMsgAdapter extends BaseExpandableListAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Keys are group positions starting at 0. getChildrenCount looks a group up by its position,
	 * so every position below the map size needs a non-null list, or the size call throws.
	 */
	private Map<Integer, List<MineTLZMsgModels>> item;

	public Mine_TLZMsgAdapter(Map<Integer, List<MineTLZMsgModels>> items,  Context context) {
		super();
		this.item = items;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getGroupCount() {
		return item.size();

	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List<MineTLZMsgModels> list = this.item.get(groupPosition);
		return list.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {

		return childPosition;

	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they are reported as not stable.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,View convertView, ViewGroup parent) {
		View v = null;
		// The two groups use different layouts and holders, so whether convertView can be reused
		// depends on which group asks.
		if (groupPosition == 0) {

			if (convertView == null) {
				v = inflater.inflate(R.layout.qz_replay_msg, null);
				TLZReplayHolder holder = new TLZReplayHolder();
				holder.btn_receiver = (Button) v.findViewById(R.id.btn_receiver);
				holder.qz_name = (TextView) v.findViewById(R.id.qz_name);
				holder.replay_content = (TextView) v.findViewById(R.id.replay_content);
				holder.replay_username = (TextView) v.findViewById(R.id.replay_username);
				holder.user_icon = (ImageView) v.findViewById(R.id.user_icon);
				
				v.setTag(holder);
			} else {
				// Group 0 takes any recycled view as it is.
				v = convertView;
				TLZReplayHolder tag = (TLZReplayHolder) v.getTag();
			}
		} else if (groupPosition == 1) {
			
			// A recycled reply row cannot serve as a message row. Group 1 therefore inflates a new
			// view when convertView is null or tagged with a TLZReplayHolder; a view first made
			// for group 0 and passed back for group 1 leads to a fresh inflate.
			if(convertView == null || convertView.getTag() instanceof TLZReplayHolder){
				TLZMsgHolder msgHolder = new TLZMsgHolder();
				v = inflater.inflate(R.layout.mine_tlzmsg_adapter, null);
				msgHolder.tlz_btn_num = (Button) v.findViewById(R.id.tlz_btn_num);
				msgHolder.tlz_msg_title = (TextView) v.findViewById(R.id.tlz_msg_title);
				msgHolder.tlz_psersonnum = (TextView) v.findViewById(R.id.tlz_personnum);
				msgHolder.user_icon = (ImageView) v.findViewById(R.id.user_icon);
			}else {
				v = convertView;
				TLZMsgHolder tag = (TLZMsgHolder) v.getTag();
			}
		}

		return v;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,boolean isLastChild, View convertView, ViewGroup parent) {
		return null;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
	
	private class TLZReplayHolder {
		private Button btn_receiver;
	    private TextView qz_name;
	    private TextView replay_username;
	    private TextView replay_content;
	    private ImageView user_icon;
	}

	private class TLZMsgHolder {
		private Button tlz_btn_num;
	    private TextView tlz_msg_title;
	    private TextView tlz_psersonnum;
	    private ImageView user_icon;
	}

}
