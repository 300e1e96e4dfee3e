/*
 * Stores or shows offline plain-text chat messages, using event 1 when the logged-in user sent
 * them and 2 otherwise. The save overloads serve pushed group messages and server-returned
 * messages for a caller-given room. The display overloads add rows to a group list (appended) or a
 * private list (top). All of them read the user id from the application object taken at
 * construction.
 */
package com.yc.ai.group.db.save.offLineMsg;

import android.content.Context;

import com.yc.ai.UILApplication;
import com.yc.ai.common.utils.LogUtils;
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

public class OffLineTextMsg {
	private static final String tag = "OffLineTextMsg";
	private Context context;
	private static OffLineTextMsg instance;
	private UILApplication mApp;

	public OffLineTextMsg(Context context) {
		this.context = context;
		mApp = (UILApplication) context.getApplicationContext();
	}

	/**
	 * Lazy and unsynchronized: the first caller's context becomes the stored one, and later
	 * context arguments have no effect.
	 */
	public static OffLineTextMsg getInstance(Context context) {
		if (instance == null) {

			instance = new OffLineTextMsg(context);
		}
		return instance;
	}

	/**
	 * 在推送时保存
	 */
	public void saveOffLineMsg(OffLineListMessage msg, Context context) {
		// Group id is the receiver field. A sent message has its time formatted by getStrTimes; a
		// received one stores createtime as digits, e.g. 1500000000 stays "1500000000".
		int uid = mApp.getUid();// 当前用户id
		String data = msg.getData();
		// 群组id
		int qid = msg.getReceiver();
		int createtime = msg.getCreatetime();
		int sender = msg.getSender();
		int event = 0;
		String time = "";
		if (uid == sender) {
			event = 1;
			String str_times = Integer.toString(createtime);
			time = StringUtil.getStrTimes(str_times);
		} else {
			event = 2;
			time = Integer.toString(createtime);
		}
		SaveMsgUtils.getInstance(context).saveMessage(event, sender, data, "",
				time, qid);
	}

	/**
	 * 请求服务器返回的操作
	 */
	public void saveOffLineMsg(SLOffLinesMsgResult msg, Context context,
			int roomId) {
		int uid = mApp.getUid();// 当前用户id
		String data = msg.getData();
		int createtime = msg.getCreatetime();
		// 消息的发送者，即群消息的发送者ID
		int sender = msg.getSender();
		// Logs the sender id at error level before the event is chosen; createtime is stored
		// unformatted either way.
		LogUtils.e(tag, "senderId=====" + sender);
		int event = 0;
		if (uid == sender) {
			event = 1;
		} else {
			event = 2;
		}
		SaveMsgUtils.getInstance(context).saveMessage(event, sender, data, "",
				createtime + "", roomId);

	}

	/**
	 * 推送消息显示
	 */
	public void showOffLineMsgToView(OffLineListMessage msg, Context context,
			final GroupChatAdapter adapter, List<ChatModel> listModels,
			PullableListView listView) {
		// Formats the time on both branches, uses the receiver id as room and receiver, and
		// appends the row so group messages read top to bottom.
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
			event = 1;
			String str_times = Integer.toString(createtime);
			time = StringUtil.getStrTimes(str_times);
		} else {
			event = 2;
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
		listModels.add(listModel);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 私聊的消息显示
	 */
	public void showOffLineMsgToView(SLOffLinesMsgResult msg, Context context,
			final PrivateChatAdapter adapter, List<ChatModel> listModels) {
		// For a private chat the room id is the sender id, and each row is inserted at the top of
		// the list.
		int uid = mApp.getUid();// 当前用户id
		String data = msg.getData();
		int qid = msg.getSender();// 房间ID
		int createtime = msg.getCreatetime();
		int sender = msg.getSender();
		int receiverId = msg.getReceiver();
		int rType = msg.getEvtype();
		int event = 0;
		String time = "";
		if (uid == sender) {
			event = 1;
			String str_times = Integer.toString(createtime);
			time = StringUtil.getStrTimes(str_times);
		} else {
			event = 2;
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
		// The adapter must be notified after the insert, or the list view will not show the new
		// row.
		listModels.add(0, listModel);
		adapter.notifyDataSetChanged();
	}

}
