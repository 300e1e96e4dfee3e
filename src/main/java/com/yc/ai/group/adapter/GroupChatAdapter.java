/*
 * Backs a group chat ListView: each ChatModel becomes one row, and the row's view type is the
 * message's event number. getView inflates one shared row layout, collects its views into a
 * Holder, and lets FlowLayout add the per-event views once per inflated row and fill the content
 * on every bind; FlowLayout also receives this adapter, the socket client and the message list. A
 * map of group members keyed by user id, together with the room model's seeinfo flag, decides
 * whether senders' names are shown and whether tapping a sender's avatar opens their profile.
 * Failed sends can be retried from a confirmation dialog, and a time label is shown when a message
 * comes more than a minute after the one before it.
 */
package com.yc.ai.group.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.emotion.ChatEmoji;
import com.yc.ai.common.utils.ImagePathUtils;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.common.utils.NetWorkUtils;
import com.yc.ai.common.widget.CircleImageView;
import com.yc.ai.common.widget.CustomToast;
import com.yc.ai.group.jsonres.GroupNumbersMsg;
import com.yc.ai.group.jsonres.userInfo.UserInfo;
import com.yc.ai.group.model.ChatModel;
import com.yc.ai.group.model.ContactsModel;
import com.yc.ai.group.model.Group_Room_Model;
import com.yc.ai.group.socket.NativeInteMethod;
import com.yc.ai.group.view.ChatRecvVoiceLayout;
import com.yc.ai.group.view.ChatTipLayout;
import com.yc.ai.group.view.FlowLayout;
import com.yc.ai.group.view.HBTipLayout;
import com.yc.ai.group.view.RecvHBLayout;
import com.yc.ai.group.view.RecvImageLayout;
import com.yc.ai.group.view.RecvSCLayout;
import com.yc.ai.group.view.RecvShareStockLayout;
import com.yc.ai.group.view.RecvTextLayout;
import com.yc.ai.group.view.RecvZBJMsg;
import com.yc.ai.group.view.SendHBLayout;
import com.yc.ai.group.view.SendMsgLayout;
import com.yc.ai.group.view.SendPicLayout;
import com.yc.ai.group.view.SendSCLayout;
import com.yc.ai.group.view.SendShareStockLayout;
import com.yc.ai.group.view.SendVoiceLayout;
import com.yc.ai.group.view.SendZBJMsgLayout;
import com.yc.ai.mine.activity.PersonalHomePageActivity;
import com.yc.ai.topic.utils.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Row views are built once and reused through the Holder stored as the row's tag; the adapter is
 * also the click listener for the failure icon and the received-message avatar.
 */
@SuppressLint("InflateParams")
public class GroupChatAdapter extends BaseAdapter implements View.OnClickListener,
		View.OnLongClickListener {
	private static final String tag = "GroupChatAdapter";
	/**
	 * Read directly by index in every method and passed on to FlowLayout, so the list must match
	 * what the ListView was last told about through notifyDataSetChanged.
	 */
	private List<ChatModel> items;
	private int qid;
	private Context context;
	private UILApplication mApp;
	private LayoutInflater inflater;
	private NativeInteMethod client;
	UserInfo infos;
	int nums = 0;
	private DisplayImageOptions options;
	/**
	 * Reassigned on every getView call, so after a bind it refers to the holder of the row bound
	 * most recently.
	 */
	Holder holder = null;
	// 收到用户信息后刷新对应条目的名字和头像
	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 888:
				SendMsgData msgDatas = (SendMsgData) msg.obj;
				UserInfo infos = msgDatas.infos;
				Holder holder = msgDatas.holders;
				if (infos != null) {
					String uname = infos.getUname();
					if (!TextUtils.isEmpty(uname)) {
						holder.tv_names.setText(uname);
					}
					if (!TextUtils.isEmpty(infos.getImage())
							&& infos.getImage().startsWith("http://")) {
						ImageLoader.getInstance().displayImage(
								ImagePathUtils.formatImageUrlPath(infos.getImage()),
								holder.recv_icon, options);
					} else {
						holder.recv_icon.setImageResource(R.drawable.default_icon);
					}
				}
				break;
			default:
				break;
			}
		}
	};
	private Map<String, ContactsModel> mNumberInfoMaps;
	private Group_Room_Model mRoomModel = new Group_Room_Model();
	/**
	 * Member details keyed by user id; looked up for the message sender and for the current user
	 * to decide name visibility and avatar clicks.
	 */
	private HashMap<Integer, GroupNumbersMsg> mGroupNumberInfoList;
	private List<List<ChatEmoji>> emojies;
	private Activity activity;

	/**
	 * The context's application context must be a UILApplication, or the cast throws; the room
	 * model starts with seeinfo "0" until updateGroupInfo replaces it.
	 */
	public GroupChatAdapter(Activity activity, List<ChatModel> item,
			Context context, NativeInteMethod client, int qid,
			List<List<ChatEmoji>> emojies) {
		mRoomModel.setSeeinfo("0");
		mRoomModel.setIsgad("0");
		mGroupNumberInfoList = new HashMap<Integer, GroupNumbersMsg>();
		items = item;
		this.context = context;
		this.client = client;
		inflater = LayoutInflater.from(context);
		mApp = (UILApplication) context.getApplicationContext();
		this.qid = qid;
		this.activity = activity;
		this.emojies = emojies;
		initOptions();
	}

	private void initOptions() {
		// The default icon is used while loading, for an empty URI and on failure, so an avatar
		// view never keeps a stale image; RGB_565 decoding uses half the memory of ARGB_8888.
		options = new DisplayImageOptions.Builder()
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageForEmptyUri(R.drawable.default_icon)
				// 设置图片加载/解码过程中错误时候显示的图片
				.showImageOnFail(R.drawable.default_icon)
				// 设置图片在下载期间显示的图片
				.showImageOnLoading(R.drawable.default_icon)
				// 设置下载的图片是否缓存在内存中
				.resetViewBeforeLoading(true).cacheInMemory(true)
				// 设置下载的图片是否缓存在SD卡中
				.cacheOnDisk(true)
				// 设置图片以如何的编码方式显示
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				// 设置图片的解码类型，是否考虑JPEG图像EXIF参数（旋转，翻转）
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.build();
	}

	/**
	 * Swaps in a new list reference rather than copying its contents, so later in-place edits by
	 * the caller show up on the next refresh.
	 */
	public void updateList(List<ChatModel> item) {
		this.items = item;
		notifyDataSetChanged();
	}
	public void updateNumberInfoList(HashMap<Integer, GroupNumbersMsg> item) {
		// An empty map is ignored so the last known member details stay in use; otherwise the
		// entries are copied in, replacing all previous ones.
		if(item.size()>0){
			mGroupNumberInfoList.clear();
			mGroupNumberInfoList.putAll(item);
			LogUtils.d("GroupChatAdapter", "updateNumberInfoList");
			notifyDataSetChanged();
		}
			
	}

	/** 从群成员列表中获取用户的详细信息；uid 为用户id号 */
	public GroupNumbersMsg getGroupNumberInfo(int uid) {
		// Returns null for a user id that is not in the current member map.
		return mGroupNumberInfoList.get(uid);
	}

	// 更新群组信息
	public void updateGroupInfo(Group_Room_Model model) {
		// The model must not be null, because getView reads its seeinfo on every bind.
		mRoomModel = model;
		notifyDataSetChanged();
	}

	public Group_Room_Model getGroupInfo() {
		return mRoomModel;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView asks for no rows.
		return items == null ? 0 : items.size() ;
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
		// The row type is the raw event value, so every event must lie in 0..31 (31 is the red
		// packet tip). A larger or negative event makes ListView fail when recycling views.
		return 32;
	}

	@Override
	public int getItemViewType(int position) {
		// The event number is used as the view type without mapping, which is why getViewTypeCount
		// reserves 32 types.
		ChatModel model = items.get(position);
		return model.getEvent();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The ListView only hands back a convertView of the same view type, so the per-event views
		// added by showViewToLayout at inflate time still fit this row when it is reused.
		int event = getItemViewType(position);
		ChatModel model = items.get(position);
		LogUtils.d(tag,"event====="+event);
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.chat_publics_item, parent,false);
			holder.left_content = (RelativeLayout) convertView.findViewById(R.id.content_left);
			holder.time_title = (TextView) convertView.findViewById(R.id.time_title);
			holder.message_content = (LinearLayout) convertView.findViewById(R.id.message_image);
			holder.userIcon = (CircleImageView) convertView.findViewById(R.id.user_icon);
			holder.pb = convertView.findViewById(R.id.pb);
			holder.msgStateFailed = (ImageView) convertView.findViewById(R.id.msg_state_failed);
			holder.rl_right = (RelativeLayout) convertView.findViewById(R.id.content_right);
			holder.recv_icon = (CircleImageView) convertView.findViewById(R.id.user_icons);
			holder.recv_msgContent = (LinearLayout) convertView.findViewById(R.id.recv_msg_content);
			holder.tv_names = (TextView) convertView.findViewById(R.id.name);
			holder.rl_tip = (RelativeLayout) convertView.findViewById(R.id.rl_stok_tip);
			holder.add_stock_tip = (LinearLayout) convertView.findViewById(R.id.add_stock_tip);
			holder.btn_send_copy = (Button) convertView.findViewById(R.id.btn_copy);
			FlowLayout.getInstance(context).showViewToLayout(model,event, holder, position);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// The position and the holder are stored on the failure icon so onClick can find the
		// message and update this row's spinner and icon when a resend is confirmed.
		holder.msgStateFailed.setTag(position);
		holder.msgStateFailed.setTag(R.id.msg_state_failed, holder);
		// The avatar's tag gives onClick the position of the message whose sender should be
		// opened.
		holder.recv_icon.setTag(position);
		FlowLayout.getInstance(context).showContentToView(activity,
				model, holder, position, this, client, items,
				emojies, parent);

		holder.msgStateFailed.setOnClickListener(this);
		String seeInfo = mRoomModel.getSeeinfo();
		GroupNumbersMsg mContactsModeles = mGroupNumberInfoList
				.get(mApp.getUid());
		// Cleared first so a recycled row does not keep a click listener from an earlier bind that
		// is no longer allowed.
		holder.recv_icon.setOnClickListener(null);
		if (mContactsModeles != null) {
			String types = mContactsModeles.getType() + "";
			// Because of operator precedence this reads as (type is "2") or (type is "3"), and
			// types is never empty since it comes from a number; for example, type "1" with
			// seeinfo "0" leaves the avatar unclickable, and with seeinfo "1" it becomes
			// clickable.
			if (!TextUtils.isEmpty(types) && types.equals("2")
					|| types.equals("3")) {
				holder.recv_icon.setOnClickListener(this);
			} else if (!TextUtils.isEmpty(types) && types.equals("1")) {
				if (!TextUtils.isEmpty(seeInfo) && seeInfo.equals("1")) {
					holder.recv_icon.setOnClickListener(this);
				}

			}
		}
		return convertView;
	}
	
	/**
	 * Holds the shared views found in getView plus one field per message layout type; the layout
	 * fields are public so code that receives the holder can set and reuse them.
	 */
	public class Holder {
		public RelativeLayout left_content;
		public LinearLayout message_content;
		private TextView time_title;
		public CircleImageView userIcon;
		public View pb;
		public RelativeLayout rl_right;
		private CircleImageView recv_icon;
		private TextView tv_names;
		public LinearLayout recv_msgContent;
		public SendMsgLayout layout;
		public SendPicLayout picLayout;
		public RecvImageLayout recvImageLayout;
		public SendHBLayout sendHbLayout;
		public RecvHBLayout recvHbLayout;
		public HBTipLayout hbTipLayout;
		public RelativeLayout rl_tip;
		public LinearLayout add_stock_tip;
		public Button btn_send_copy;
		public RecvTextLayout recvTextLayout;
		public SendZBJMsgLayout zbjLayout;
		public RecvZBJMsg recvZbj;
		public SendSCLayout scLayout;
		public ChatTipLayout tipLayout;
		public RecvSCLayout recvSCLayout;
		public SendShareStockLayout sendShareStockLayout;
		public RecvShareStockLayout recvshareStockLayout;
		public ChatRecvVoiceLayout recvVoiceLayout;
		public SendVoiceLayout sendVoiceLayout;
		private ImageView msgStateFailed;
	}

	/**
	 * For callers that changed the shared message list in place and only need the rows redrawn.
	 */
	public void changeList() {
		notifyDataSetChanged();
	}


	// 填充自己发送的消息数据
	public void setDataToView(Holder holder, ChatModel model, int position) {
		holder.rl_right.setVisibility(View.GONE);
		holder.rl_tip.setVisibility(View.GONE);
		model.getTime();
		String url = UILApplication.getInstance().getUserInfo().getImage();
		showTimeToView(model, position, holder.time_title);
		if (UILApplication.getInstance().getUserInfo().getType() != 1
				&& UILApplication.getInstance().getUserInfo().getType() != 8) {
			if (!TextUtils.isEmpty(url) && url.startsWith("http://")) {
				ImageLoader.getInstance().displayImage(
						ImagePathUtils.formatImageUrlPath(url),
						holder.userIcon, options);
			} else if (!TextUtils.isEmpty(url)) {
				ImageLoader.getInstance().displayImage(
						"file://" + url, holder.userIcon,
						options);
			} else {
				holder.userIcon.setImageResource(R.drawable.default_icon);
			}
		} else {
			if (!TextUtils.isEmpty(url) && url.startsWith("http://")) {
				ImageLoader.getInstance().displayImage(
						ImagePathUtils.formatImageUrlPath(url),
						holder.userIcon, options);
			} else if (!TextUtils.isEmpty(url)) {
				ImageLoader.getInstance().displayImage(
						"file://" + url, holder.userIcon,
						options);
			} else {
				holder.userIcon.setImageResource(R.drawable.default_icon);
			}
		}
		// Online, states 0 and 3 (sending) show the spinner. Offline, every state except 1 shows
		// the failure icon, because a send in progress cannot finish.
		if (NetWorkUtils.checkNet(context)) {
			if (model.isSuccessful == 0 || model.isSuccessful == 3) {
				holder.pb.setVisibility(View.VISIBLE);
				holder.msgStateFailed.setVisibility(View.GONE);
			} else if (model.isSuccessful == 1) {
				holder.pb.setVisibility(View.GONE);
				holder.msgStateFailed.setVisibility(View.GONE);
			} else if (model.isSuccessful == 2) {
				holder.pb.setVisibility(View.GONE);
				holder.msgStateFailed.setVisibility(View.VISIBLE);

			}
		} else {
			LogUtils.i(tag, "model.sucess===" + model.isSuccessful
					+ model.getData());
			if (model.isSuccessful == 0) {
				holder.pb.setVisibility(View.GONE);
				holder.msgStateFailed.setVisibility(View.VISIBLE);

			} else if (model.isSuccessful == 1) {
				holder.pb.setVisibility(View.GONE);
				holder.msgStateFailed.setVisibility(View.GONE);
			} else if (model.isSuccessful == 2) {
				holder.pb.setVisibility(View.GONE);
				holder.msgStateFailed.setVisibility(View.VISIBLE);
			} else if (model.isSuccessful == 3) {
				holder.pb.setVisibility(View.GONE);
				holder.msgStateFailed.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * The sender's avatar and name come from the member map; when the sender is unknown, the
	 * avatar falls back to the default icon and the name falls back to the sender id, for example
	 * "1024" shown as text when a type "1" viewer sees a sender 1024 with no member entry.
	 */
	public void setDataToViewForRecvContent(Holder holder, ChatModel model,
			int position) {
		holder.left_content.setVisibility(View.GONE);
		holder.rl_tip.setVisibility(View.GONE);
		holder.rl_right.setVisibility(View.VISIBLE);
		int senderId = model.sender;

		model.getTime();
		String types = "";
		String userName = "";
		String headIcon = "";
		model.getRoomId();
		// The current user's own member entry supplies the viewer type that decides whether sender
		// names are shown.
		final GroupNumbersMsg contactsModel = mGroupNumberInfoList.get(senderId);
		GroupNumbersMsg myInfo = mGroupNumberInfoList.get(UILApplication
				.getInstance().getUid());
		if (contactsModel != null) {
			headIcon = contactsModel.getImage();
			userName = contactsModel.getUsername();
			String imageUrl = ImagePathUtils.formatImageUrlPath(headIcon);
			ImageLoader.getInstance().displayImage(
					imageUrl, holder.recv_icon, options);
		} else {
			holder.recv_icon.setImageResource(R.drawable.default_icon);
		}

		if (myInfo != null) {
			types = myInfo.getType() + "";
		}
		Group_Room_Model roomModel = mRoomModel;
		String seeInfo = roomModel.getSeeinfo();
		// A type "1" member sees names unless seeinfo is "2". Types "2" and "3" always see them.
		// For any other type, or when the current user's info is missing, tv_names is hidden.
		holder.tv_names.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(types) && types.equals("1")) {
			if (!TextUtils.isEmpty(seeInfo) && seeInfo.equals("2")) {
				holder.tv_names.setVisibility(View.GONE);
			} else {
				if (!TextUtils.isEmpty(userName)) {
					holder.tv_names.setVisibility(View.VISIBLE);
					holder.tv_names.setText(userName);
				} else {
					holder.tv_names.setVisibility(View.VISIBLE);
					holder.tv_names.setText(senderId + "");
				}
			}
		} else {
			// Same precedence as in getView: this reads as (type is "2") or (type is "3").
			if (!TextUtils.isEmpty(types) && types.equals("2") || types.equals("3")) {
				if (!TextUtils.isEmpty(userName)) {
					holder.tv_names.setVisibility(View.VISIBLE);
					holder.tv_names.setText(userName);
				} else {
					holder.tv_names.setVisibility(View.VISIBLE);
					holder.tv_names.setText(senderId + "");
				}
			}
				
		}
		// The time label is decided after the name, using the previous message in the list.
		showTimeToView(model, position, holder.time_title);
	}

	// 填充TIP布局数据
	public void setDataToViewForTipMsg(Holder holder, ChatModel model,
			int position) {
		// Both message sections are hidden so that only the tip row and its time label remain
		// visible.
		holder.left_content.setVisibility(View.GONE);
		holder.rl_right.setVisibility(View.GONE);
		showTimeToView(model, position, holder.time_title);
		holder.add_stock_tip.setVisibility(View.VISIBLE);
		holder.rl_tip.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View view) {
		// Every exit path must call onClickEventExit to close this trace, including the early
		// return below.
		NBSEventTraceEngine.onClickEventEnter(view, this);
		switch (view.getId()) {

		case R.id.msg_state_failed:
			if (!NetWorkUtils.checkNet(context)) {
				CustomToast.showToast("网络已断开,请稍后再试");
				NBSEventTraceEngine.onClickEventExit();
				return;
			}
			// Both tags were set in getView for the row that owns this failure icon.
			final int position = (Integer) view.getTag();
			final Holder holder = (Holder) view.getTag(R.id.msg_state_failed);
			View v = LayoutInflater.from(context).inflate(R.layout.rety_send,
					null);
			final Dialog dialog = new AlertDialog.Builder(context).create();
			dialog.show();
			dialog.getWindow().setContentView(v);
			Button btn_cancle = (Button) v.findViewById(R.id.negativeButton);
			Button btn_confrim = (Button) v.findViewById(R.id.positiveButton);
			btn_cancle.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					dialog.dismiss();
					NBSEventTraceEngine.onClickEventExit();
				}
			});

			btn_confrim.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					NBSEventTraceEngine.onClickEventEnter(view, this);
					dialog.dismiss();
					ChatModel model = items.get(position);
					// State 3 marks the message as sending, so after the refresh setDataToView
					// shows the spinner while online, and the view is updated right away as well.
					model.isSuccessful = 3;
					holder.pb.setVisibility(View.VISIBLE);
					holder.msgStateFailed.setVisibility(View.GONE);
					// Resend is sent through the layout class for each event: 1 text, 7 face, 3 picture,
					// 5 voice, 9 and 11 their layouts, 17 the tip layout. Any other event only
					// changes state and refreshes.
					if (model.event == 1) {
						SendMsgLayout.getInstance(context).sendMsgToSocket(
								context, model, position, client, holder);
					} else if (model.event == 7) {
						SendMsgLayout.getInstance(context).sendFaceToSocket(
								context, model, position, client, holder);

					} else if (model.event == 3) {
						SendPicLayout.getInstance(context)
								.sendContentToSocket(model, holder, context,
										position);
					} else if (model.event == 5) {
						SendVoiceLayout.getInstance(context)
								.sendVoiceToSocket(model, holder, position,
										context, items);

					} else if (model.event == 9) {
						SendSCLayout.getInstance(context).sendDataToSocket(
								model, holder, context, position);
					} 
					else if (model.event == 11) {
						SendShareStockLayout.getInstance(context).sendDataToSocket(
								context, model, position, holder);
					}
					else if (model.event == 17) {
							holder.tipLayout.sendStockContentToSocket(model, position, holder, context);
					}

					// Redraws every row so the new state is shown even when no resend branch
					// matched the event.
					GroupChatAdapter.this.notifyDataSetChanged();
					NBSEventTraceEngine.onClickEventExit();
				}
			});
			break;

		case R.id.user_icons:
			// This listener is attached only when getView allowed it, based on the current user's
			// member type and the room's seeinfo.
			int positions = (Integer) view.getTag();
			ChatModel model = items.get(positions);
			int senderId = model.getSender();
			// 点击群内其他成员的头像跳转至其详细资料
			Intent intent = new Intent(context, PersonalHomePageActivity.class);
			Bundle bundle = new Bundle();
			// The profile page receives the sender's id as a string extra named "uid".
			bundle.putString("uid",
					Integer.toString(senderId));
			intent.putExtras(bundle);
			context.startActivity(intent);
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	@Override
	public boolean onLongClick(View v) {
		// Returning true marks every long click as handled, so no further long-click action runs.
		return true;
	}

	/**
	 * The label is shown for the first row and whenever this message comes more than 60 seconds
	 * after the previous row; for example, times 1000 and 1090 become 1,000,000 and 1,090,000 ms,
	 * a gap of 90,000 ms, so the label shows. A gap of 60 s or less, or a negative one, hides it.
	 * A zero time or an empty distance string leaves the view's visibility as it was.
	 */
	private void showTimeToView(ChatModel item, int position, TextView view) {
		String creatTime = item.getTime();
		LogUtils.d(tag,"creatTime===="+creatTime);
		int intCreateTime = getIntTime(creatTime);
		LogUtils.d(tag,"intCreateTime===="+creatTime);
		if (position > 0) {
			ChatModel results = items.get(position - 1);
			String lastCreateTime = results.getTime();

			int inttime = getIntTime(lastCreateTime);

			long lastTimes = getStringtime(inttime + "");

			long thisTimes = getStringtime(intCreateTime + "");

			long sy = (thisTimes - lastTimes);
			String times;
			if (sy > 60 * 1000) {
				if (intCreateTime != 0) {
					times = utils.getDistanceTime(intCreateTime + "");
					if (!TextUtils.isEmpty(times)) {
						view.setVisibility(View.VISIBLE);
						view.setText(times);
					}
				}
			} else {
				view.setVisibility(View.GONE);
			}

		} else {
			if (intCreateTime != 0) {
				String times = utils.getDistanceTime(intCreateTime + "");
	
				if (!TextUtils.isEmpty(times)) {
					view.setVisibility(View.VISIBLE);
					view.setText(times);
				}
			}
		}

	}

	/**
	 * A 13-character value is taken as milliseconds and anything else as seconds; the int strings
	 * passed in from showTimeToView have at most 11 characters, so those are always multiplied by
	 * 1000.
	 */
	private long getStringtime(String time) {
		long timestamp = 0;
		if (time.length() == 13) {
			timestamp = Long.parseLong(time);
		} else {
			timestamp = Long.parseLong(time) * 1000;
		}
		return timestamp;
	}

	@SuppressLint("SimpleDateFormat")
	private int getIntTime(String times) {
		int int_times = 0;
		if (!TextUtils.isEmpty(times)) {
			if (times.length() > 12) {
				try {
					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					Date date = sdf.parse(times);
					int_times = (int) (date.getTime() / 1000);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				int_times = Integer.parseInt(times);
			}
		}
		return int_times;
	}

	/**
	 * Carries a user's info and the row holder to update together in message 888 of myHandler.
	 */
	class SendMsgData {
		private UserInfo infos;
		private Holder holders;
	}

}
