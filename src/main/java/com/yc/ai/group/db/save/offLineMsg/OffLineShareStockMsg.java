/*
 * Handles offline shared-stock messages, either storing them or showing them in a chat list. It
 * uses event 11 when the logged-in user is the sender and 12 otherwise. Two save overloads cover
 * pushed messages and server-returned messages for a given room. Two display overloads cover group
 * chats, where rows are appended, and private chats, where rows go to the top. The user id always
 * comes from the application object captured at construction.
 */
package com.yc.ai.group.db.save.offLineMsg;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.yc.ai.UILApplication;
import com.yc.ai.common.utils.StringUtil;
import com.yc.ai.common.widget.pullableview.PullableListView;
import com.yc.ai.group.adapter.GroupChatAdapter;
import com.yc.ai.group.adapter.PrivateChatAdapter;
import com.yc.ai.group.db.save.msg.SaveMsgUtils;
import com.yc.ai.group.jsonres.OffLineListMessage;
import com.yc.ai.group.jsonres.Receiver;
import com.yc.ai.group.jsonres.chat.SLOffLinesMsgResult;
import com.yc.ai.group.model.ChatModel;

import java.util.List;

public class OffLineShareStockMsg {
	private Context context;
	private UILApplication mApp;
	private static OffLineShareStockMsg instance;

	public OffLineShareStockMsg(Context context) {
		this.context = context;
		mApp = (UILApplication) context.getApplicationContext();
	}

	/**
	 * Lazily creates one shared instance without locking; only the first caller's context is kept,
	 * and later context arguments are ignored.
	 */
	public static OffLineShareStockMsg getInstance(Context context) {
		if (instance == null) {
			instance = new OffLineShareStockMsg(context);
		}
		return instance;
	}

	/**
	 * 在推送时保存
	 */
	public void saveShareGGOffLineMsg(OffLineListMessage msg, Context context) {
		// For a pushed message, the group id is the receiver field. A sent message gets a
		// formatted time; a received one is stored with createtime as plain digits, e.g.
		// 1500000000 becomes "1500000000".
		int uid = mApp.getUid();// 当前用户id
		String data = msg.getData();
		// 群组id
		int qid = msg.getReceiver();
		int createtime = msg.getCreatetime();
		int sender = msg.getSender();

		int event = 0;
		String time = "";
		if (uid == sender) {
			event = 11;
			String str_time = Integer.toString(createtime);
			time = StringUtil.getStrTimes(str_time);
		} else {
			event = 12;
			time = Integer.toString(createtime);
		}
		SaveMsgUtils.getInstance(context).saveMessage(event, sender, data, "",
				time, qid);
	}

	/**
	 * 请求服务器返回的操作
	 */
	public void saveShareGGOffLineMsg(SLOffLinesMsgResult msg, Context context,
			int roomId) {
		// Uses the roomId passed in rather than a field of the message, and stores createtime
		// unformatted on both branches.
		int uid = mApp.getUid();// 当前用户id
		String data = msg.getData();
		int createtime = msg.getCreatetime();
		// 消息的发送者，即群消息的发送者ID
		int sender = msg.getSender();
		int event = 0;
		if (uid == sender) {
			event = 11;
		} else {
			event = 12;
		}
		SaveMsgUtils.getInstance(context).saveMessage(event, sender, data, "",
				createtime + "", roomId);

	}

	public void showOffLineShareGGMsgToView(OffLineListMessage msg,
			Context context, final GroupChatAdapter adapter,
			List<ChatModel> listModels, PullableListView listView) {
		// Group display: the receiver id serves as both room id and receiver id, and the time is
		// formatted through getStrTimes whoever the sender is.
		int uid = mApp.getUid();// 当前用户id
		String data = msg.getData();
		int qid = msg.getReceiver();// 房间ID
		int createtime = msg.getCreatetime();
		int sender = msg.getSender();
		int receiverId = msg.getReceiver();
		int rType = msg.getEvtype();
		int event = 0;
		String time = "";
		if (uid == sender) {
			event = 11;
			String str_time = Integer.toString(createtime);
			time = StringUtil.getStrTimes(str_time);
		} else {
			event = 12;
			String str_times = Integer.toString(createtime);
			time = StringUtil.getStrTimes(str_times);
		}
		ChatModel listModel = new ChatModel();
		listModel.setData(data);
		listModel.setEvent(event);
		listModel.setSender(sender);
		Receiver receiver = new Receiver();
		receiver.setId(receiverId);
		receiver.setType(rType);
		listModel.setReceiver(receiver);
		listModel.setRoomId(Integer.toString(qid));
		listModel.isSuccessful = 1;
		listModel.isShown = 1;
		listModel.setTime(time);
		// Appending keeps rows in arrival order at the bottom; the adapter must be notified after
		// the list changes.
		listModels.add(listModel);
		adapter.notifyDataSetChanged();
	}

	public void showOffLineShareGGMsgToView(SLOffLinesMsgResult msg,
			Context context, final PrivateChatAdapter adapter,
			List<ChatModel> listModels) {
		// Private display: the sender id is reused as the room id, so a conversation is keyed by
		// the other party's id only when they sent the message.
		int uid = mApp.getUid();// 当前用户id
		String data = msg.getData();
		int qid = msg.getSender();// 房间ID
		int createtime = msg.getCreatetime();
		// 消息的发送者，即群消息的发送者ID
		int sender = msg.getSender();
		int receiverId = msg.getReceiver();
		int rType = msg.getEvtype();
		int event = 0;
		String time = "";
		if (uid == sender) {
			event = 11;
			String str_time = Integer.toString(createtime);
			time = StringUtil.getStrTimes(str_time);
		} else {
			event = 12;
			String str_times = Integer.toString(createtime);
			time = StringUtil.getStrTimes(str_times);
		}

		ChatModel listModel = new ChatModel();
		listModel.setData(data);
		listModel.setEvent(event);
		listModel.setSender(sender);
		Receiver receiver = new Receiver();
		receiver.setId(receiverId);
		receiver.setType(rType);
		listModel.setReceiver(receiver);
		listModel.setRoomId(Integer.toString(qid));
		listModel.isSuccessful = 1;
		listModel.isShown = 1;
		listModel.setTime(time);
		// Inserted at index 0, so a newer call pushes earlier rows down by one.
		listModels.add(0, listModel);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 将消息插入列表顶部并刷新
	 */
	Handler handMsg = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A what-500 message must carry a SendMsg as obj; its row is inserted at the top and
			// its adapter refreshed, and every other what value is ignored.
			switch (msg.what) {
			case 500:
				SendMsg sm = (SendMsg) msg.obj;
				List<ChatModel> listModels = sm.listModels;
				ChatModel listModel = sm.models;
				PrivateChatAdapter adapter = sm.adapter;
				listModels.add(0, listModel);
				adapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		}

	};

	/**
	 * Holds the list, row and adapter that handMsg needs for a what-500 message.
	 */
	private class SendMsg {
		private PrivateChatAdapter adapter;
		private ChatModel models;
		private List<ChatModel> listModels;
	}

}
