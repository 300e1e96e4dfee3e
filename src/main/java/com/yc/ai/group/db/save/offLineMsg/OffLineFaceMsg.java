/*
 * Maps offline messages to event 7 when the current user sent them and to event 8 otherwise, then
 * stores them through SaveMsgUtils or shows them in a chat list. Group messages arrive as
 * OffLineListMessage and use the receiver as room id; private ones arrive as SLOffLinesMsgResult.
 * One lazily created instance keeps the application object that supplies the user id. Each display
 * method inserts a ChatModel and calls notifyDataSetChanged, and the handMsg Handler prepends a
 * prepared row on message code 500.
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

public class OffLineFaceMsg {
	/**
	 * Set by the first getInstance call; later calls return it and ignore their context argument.
	 */
	private static OffLineFaceMsg instance = null;
	private UILApplication mApp;
	private Context context;

	public OffLineFaceMsg(Context context) {
		this.context = context;
		mApp = (UILApplication) this.context.getApplicationContext();
	}

	public static OffLineFaceMsg getInstance(Context context) {
		if (instance == null) {
			instance = new OffLineFaceMsg(context);
		}
		return instance;
	}

	/**
	 * The room id is the receiver id. The event is 7 when the sender equals the current uid and 8
	 * otherwise, e.g. uid 5 with sender 9 gives event 8.
	 */
	public void saveOffLineFaceMsg(OffLineListMessage offMsg, Context context) {
		int uid = mApp.getUid();

		String data = offMsg.getData();
		int qid = offMsg.getReceiver();
		int createtime = offMsg.getCreatetime();
		int sender = offMsg.getSender();
		int event = 0;
		String time = "";
		// Only own messages get their time reformatted before saving. Others keep the raw epoch
		// string; the table turns either form into epoch seconds when it stores the row.
		if (uid == sender) {
			event = 7;
			time = Integer.toString(createtime);
			time = StringUtil.getStrTimes(time);
		} else {
			event = 8;
			time = Integer.toString(createtime);
		}
		SaveMsgUtils.getInstance(context).saveMessage(event, sender, data, "", time, qid);
	}

	/**
	 * Private save: the room id is supplied by the caller. Unlike the group form, the time is left
	 * unformatted in both branches, e.g. createtime 1234 is stored as "1234".
	 */
	public void saveOffLineFaceMsg(SLOffLinesMsgResult offMsg, Context context, int qid) {
		int uid = mApp.getUid();

		String data = offMsg.getData();
		int createtime = offMsg.getCreatetime();
		int sender = offMsg.getSender();
		int event = 0;
		if (uid == sender) {
			event = 7;
		} else {
			event = 8;
		}
		SaveMsgUtils.getInstance(context).saveMessage(event, sender, data, "", "" + createtime, qid);
	}

	/**
	 * Runs on the thread whose Looper was current when this object was made. Code 500 prepends the
	 * SendMsg row and refreshes its adapter; other codes are ignored.
	 */
	Handler handMsg = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 500:
				SendMsg send = (SendMsg) msg.obj;
				List<ChatModel> listModels = send.listModels;
				ChatModel models = send.models;
				PrivateChatAdapter adapter = send.adapter;
				listModels.add(0, models);
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Group display appends to the end of the list. Both branches format the time, so only the
	 * event differs: 7 for own messages and 8 for others.
	 */
	public void showOffLineFaceToUI(OffLineListMessage offlineListMessage, Context context, GroupChatAdapter adapter,
			List<ChatModel> listModels, PullableListView lv) {
		int uid = mApp.getUid();

		String data = offlineListMessage.getData();
		int qid = offlineListMessage.getReceiver();
		int createTime = offlineListMessage.getCreatetime();
		int senderId = offlineListMessage.getSender();
		int receiverId = offlineListMessage.getReceiver();
		int receiverType = offlineListMessage.getEvtype();
		int event = 0;
		String time = "";
		if (uid == senderId) {
			event = 7;
			time = Integer.toString(createTime);
			time = StringUtil.getStrTimes(time);
		} else {
			event = 8;
			String st_times = Integer.toString(createTime);
			time = StringUtil.getStrTimes(st_times);
		}
		ChatModel chatModel = new ChatModel();
		chatModel.setData(data);
		chatModel.setEvent(event);
		chatModel.setSender(senderId);
		Receiver receiver = new Receiver();
		receiver.setId(receiverId);
		receiver.setType(receiverType);
		chatModel.setReceiver(receiver);
		chatModel.setRoomId(Integer.toString(qid));
		chatModel.isSuccessful = 1;
		chatModel.isShown = 1;
		chatModel.setTime(time);
		listModels.add(chatModel);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Prepends to the private list. The room id is the chat partner: the receiver for an own
	 * message, otherwise the sender.
	 */
	public void showOffLineFaceToUI(SLOffLinesMsgResult offLinesMsgResult, Context context, PrivateChatAdapter adapter,
			List<ChatModel> listModels) {
		int uid = mApp.getUid();

		String data = offLinesMsgResult.getData();
		// E.g. with uid 100, sender 100 to receiver 200 gives room "200" and event 7, and sender
		// 200 to receiver 100 also gives room "200", with event 8.
		int qid = offLinesMsgResult.getSender() == uid ? offLinesMsgResult.getReceiver() : offLinesMsgResult.getSender();
		int createTime = offLinesMsgResult.getCreatetime();
		int senderId = offLinesMsgResult.getSender();
		int receiverId = offLinesMsgResult.getReceiver();
		int receiverType = offLinesMsgResult.getEvtype();
		int event = 0;
		String time = "";
		if (uid == senderId) {
			event = 7;
			time = Integer.toString(createTime);
			time = StringUtil.getStrTimes(time);
		} else {
			event = 8;
			String str_times = Integer.toString(createTime);
			time = StringUtil.getStrTimes(str_times);
		}
		ChatModel chatModel = new ChatModel();
		chatModel.setData(data);
		chatModel.setEvent(event);
		chatModel.setSender(senderId);
		Receiver receiver = new Receiver();
		receiver.setId(receiverId);
		receiver.setType(receiverType);
		chatModel.setReceiver(receiver);
		chatModel.setRoomId(Integer.toString(qid));
		chatModel.isSuccessful = 1;
		chatModel.isShown = 1;
		chatModel.setTime(time);
		// Inserting at index 0 means that across several calls each later row sits above the
		// earlier ones.
		listModels.add(0, chatModel);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Carries the list, row and adapter to handMsg in msg.obj.
	 */
	private class SendMsg {
		private List<ChatModel> listModels;
		private ChatModel models;
		private PrivateChatAdapter adapter;
	}
}
