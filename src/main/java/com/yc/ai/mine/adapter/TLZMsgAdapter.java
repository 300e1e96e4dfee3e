package com.yc.ai.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yc.ai.R;
import com.yc.ai.common.widget.CircleImageView;
import com.yc.ai.mine.jonres.TalkOffLineMsg;

import java.util.List;

public class TLZMsgAdapter extends BaseAdapter {
	private List<TalkOffLineMsg> items;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Static, so one registered listener is shared by every adapter instance and stays set until
	 * replaced.
	 */
	public static SendAcceptCallBack callbacks;
	public static SendTYCallBack tycallbacks;

	public interface SendAcceptCallBack {
		void sendAcceptPosition(int position, TalkOffLineMsg item);
	}

	/**
	 * Replaces any earlier listener; passing null makes accept clicks on invitation rows do
	 * nothing.
	 */
	public static void sendAcceptCallback(SendAcceptCallBack callback) {
		callbacks = callback;
	}

	public interface SendTYCallBack {
		void sendTYPosition(int position, TalkOffLineMsg item);
	}

	/**
	 * Replaces any earlier listener; passing null makes accept clicks on join-request rows do
	 * nothing.
	 */
	public static void sendTYCallBack(SendTYCallBack callback) {
		tycallbacks = callback;
	}

	/**
	 * The list is kept by reference, so changes to it show after notifyDataSetChanged.
	 */
	public TLZMsgAdapter(List<TalkOffLineMsg> items, Context context) {
		this.items = items;
		inflater = LayoutInflater.from(context);
		this.context = context;

	}

	@Override
	public int getCount() {
		for (int i = 0; i < items.size(); i++) {
			items.get(i).getTypes();
		}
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
	public int getViewTypeCount() {
		return 4;
	}

	@Override
	public int getItemViewType(int position) {
		// Maps a message type to the layout kind used by getView: 1813 join request yields 0,
		// 1816 invitation reply yields 1, 3008 discussion group message yields 2; any other
		// type yields 3.
		int models = 3;
		TalkOffLineMsg msg=items.get(position);
		int types = msg.getTypes();
		if(types==1813){
			models = 0;
		}else if(types==1816){
			models = 1;
		}else if(types==3008){
			models = 2;
		}
		
		return models;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		int types = items.get(position).getTypes();
		// Both the type read and this lookup assume position is within the list.
		final TalkOffLineMsg model = items.get(position);
		
		if (types == 1816) {
			// 成员申请信息回复
			TLZReplayHolder holder=null;
			if (model.getTypes() == 1816) {
				if (convertView == null) {
					holder = new TLZReplayHolder();
					convertView = inflater.inflate(R.layout.qz_replay_msg,null);
					holder.btn_receiver = (Button) convertView.findViewById(R.id.btn_receiver);
					holder.qz_name = (TextView) convertView.findViewById(R.id.qz_name);
					holder.replay_content = (TextView) convertView.findViewById(R.id.replay_content);
					holder.replay_username = (TextView) convertView.findViewById(R.id.replay_username);
					holder.user_icon = (CircleImageView) convertView.findViewById(R.id.user_icon);
					convertView.setTag(holder);
				} else {
					holder = (TLZReplayHolder) convertView.getTag();
				}
				// Stores the row position on the button so the shared click listener can report
				// which row was tapped after the view is recycled.
				holder.btn_receiver.setTag(Integer.valueOf(position));
				String username = model.getYquname();
				String cid = model.getC_id();
				String image = model.getImage();
				String title = model.getTitle();
				String yq_id = model.getYq_qid();
				// Falls back to the inviter id when there is no inviter name, so the text never
				// starts with "null" for a missing name.
				if (!TextUtils.isEmpty(username)) {
					holder.replay_content.setText(username + "邀请您加入" + cid + "讨论组");
				} else {
					holder.replay_content.setText(yq_id + "邀请您加入" + cid + "讨论组");
				}
				if (!TextUtils.isEmpty(username)) {
					holder.replay_username.setText(username);
				} else {
					holder.replay_username.setText("");
				}
				// This row type loads the avatar only for values starting with "http"; anything
				// else, including empty, gets the default icon.
				if (!TextUtils.isEmpty(image) && image.startsWith("http")) {
					ImageLoader.getInstance().displayImage(image, holder.user_icon);
				} else {
					ImageLoader.getInstance().cancelDisplayTask(holder.user_icon);
					holder.user_icon.setImageDrawable(null);
					holder.user_icon.setBackgroundResource(R.drawable.default_icon);
				}
				if (!TextUtils.isEmpty(title)) {
					holder.qz_name.setText(title);
				} else {
					holder.qz_name.setText("");
				}
				holder.btn_receiver.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						NBSEventTraceEngine.onClickEventEnter(v, this);
						// The position is read from the button's tag rather than the captured
						// argument, because the tag is reset on every bind and so always holds the
						// row the button currently shows.
						int position = (Integer) v.getTag();
						if (callbacks != null) {
							callbacks.sendAcceptPosition(position, model);
						}
						NBSEventTraceEngine.onClickEventExit();
					}
				});
			}
		} else if(types==1813){
			// 添加成员申请
			AcceptHolder holder=null;
			if (model.getTypes() == 1813) {
				if (convertView == null) {
					holder = new AcceptHolder();
					convertView = inflater.inflate(R.layout.qz_accept_msg, null);
					holder.qz_name = (TextView) convertView.findViewById(R.id.qz_name);
					holder.replay_content = (TextView) convertView.findViewById(R.id.replay_content);
					holder.replay_username = (TextView) convertView.findViewById(R.id.replay_username);
					holder.btn_accept = (Button) convertView.findViewById(R.id.btn_accept);
					holder.user_icon = (CircleImageView) convertView.findViewById(R.id.user_icon);
					convertView.setTag(holder);
				} else {
					holder = (AcceptHolder) convertView.getTag();
				}
				// Stores the row position on the button so the click listener reports the row it
				// is bound to now.
				holder.btn_accept.setTag(Integer.valueOf(position));
				String username = model.getUname();
				String cid = model.getC_id();
				String image = model.getImage();
				String title = model.getTitle();
				String uid = model.getUid();
				// 邀请内容
				if (!TextUtils.isEmpty(username)) {
					holder.replay_content.setText(username + "邀请您加入" + cid + "讨论组");
				} else {
					holder.replay_content.setText(uid + "邀请您加入" + cid + "讨论组");
				}
				// 头像
				if (!TextUtils.isEmpty(image)) {
					ImageLoader.getInstance().displayImage(image, holder.user_icon);
				} else {
					ImageLoader.getInstance().cancelDisplayTask(holder.user_icon);
					holder.user_icon.setImageDrawable(null);
					holder.user_icon.setBackgroundResource(R.drawable.default_icon);
				}
				//群组名称
				if (!TextUtils.isEmpty(title)) {
					holder.qz_name.setText(title);
				} else {
					holder.qz_name.setText("");
				}
				// 用户名或者UID
				if (!TextUtils.isEmpty(username)) {
					holder.replay_username.setText(username);
				} else {
					holder.replay_username.setText(uid);
				}
				holder.btn_accept.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						NBSEventTraceEngine.onClickEventEnter(v, this);
						int position = (Integer) v.getTag();
						if (tycallbacks != null) {
							tycallbacks.sendTYPosition(position, model);
						}
						NBSEventTraceEngine.onClickEventExit();
					}
				});
			}
		
		}else if(types == 3008){
			ViewHolder holder=null;
			if (model.getTypes()== 3008) {
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = inflater.inflate(R.layout.qz_tlz_msg, null);
					holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
					holder.tv_times = (TextView) convertView.findViewById(R.id.tv_times);
					holder.btn_num = (Button) convertView.findViewById(R.id.comment_num);//消息数量
					// The badge starts hidden; the binding below decides whether it shows.
					holder.btn_num.setVisibility(View.GONE);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				String title = model.getTitle();        
				model.getLastestTime();
				holder.tv_title.setText(title);
				int nums = model.getNums();
				// Badge rule: 1 to 50 shows the exact count, e.g. 7 shows "7"; above 50 shows
				// "50+"; zero or negative hides the badge.
				if (nums>0 && nums<=50) {
					holder.btn_num.setVisibility(View.VISIBLE);
					holder.btn_num.setText(Integer.toString(nums));
				}else if(nums>50){
					holder.btn_num.setVisibility(View.VISIBLE);
					holder.btn_num.setText("50+");
				}else{
					// Must hide explicitly because a recycled row may still show the badge from an
					// earlier item.
					holder.btn_num.setVisibility(View.GONE);
				}
				
				
				}
		}
		if (convertView == null) {
			convertView = new View(context);
		}
		return convertView;
		
	}
	
	
	private class ViewHolder{
		private TextView tv_title,tv_times;
		private Button btn_num;
	}
	private class TLZReplayHolder{
		private Button btn_receiver;
		private TextView qz_name;
		private TextView replay_content;
		private TextView replay_username;
		private CircleImageView user_icon;
		
		
	}
	
	private class AcceptHolder{
		private TextView qz_name;
		private TextView replay_content;
		private TextView replay_username;
		private Button btn_accept;
		private CircleImageView user_icon;
	}

}
