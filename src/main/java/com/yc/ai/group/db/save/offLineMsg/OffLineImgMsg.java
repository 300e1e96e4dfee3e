/*
 * Maps offline messages to event 3 when the current user sent them and to event 4 otherwise, then
 * saves them through SaveMsgUtils or shows them in a chat list. OffLineListMessage is the group
 * form, with the receiver as room id; SLOffLinesMsgResult is the private form. A single instance,
 * created on the first getInstance call, holds the application object that supplies the user id.
 * Display methods insert a ChatModel and call notifyDataSetChanged, and handMsg prepends a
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

public class OffLineImgMsg {
	/**
	 * Set by the first getInstance call; later calls ignore their context argument.
	 */
	private static OffLineImgMsg instance = null;
	private UILApplication mApp;
	private Context context;

	public OffLineImgMsg(Context context) {
		this.context = context;
		// Throws ClassCastException if the application object is not a UILApplication.
		mApp = (UILApplication) this.context.getApplicationContext();
	}

	public static OffLineImgMsg getInstance(Context context) {
		if (instance == null) {
			instance = new OffLineImgMsg(context);
		}
		return instance;
	}

	/**
	 * The room id is the receiver id. E.g. with uid 42, sender 42 gives event 3 and sender 7 gives
	 * event 4.
	 */
	public void saveOffLineImgMsg(OffLineListMessage offMsg, Context context) {
		int uid = mApp.getUid();

		String data = offMsg.getData();
		int qid = offMsg.getReceiver();
		int createtime = offMsg.getCreatetime();
		int sender = offMsg.getSender();
		int event = 0;
		String time = "";
		// The time is formatted only for own messages; the table turns either form into epoch seconds
		// when it stores the row.
		if (uid == sender) {
			event = 3;
			time = Integer.toString(createtime);
			time = StringUtil.getStrTimes(time);
		} else {
			event = 4;
			time = Integer.toString(createtime);
		}
		SaveMsgUtils.getInstance(context).saveMessage(event, sender, data, "", time, qid);
	}

	/**
	 * Private save: the caller supplies the room id, and the time is stored as the plain decimal
	 * string in both branches, e.g. createtime 1234 as "1234".
	 */
	public void saveOffLineImgMsg(SLOffLinesMsgResult offMsg, Context context, int qid) {
		int uid = mApp.getUid();

		String data = offMsg.getData();
		int createtime = offMsg.getCreatetime();
		int sender = offMsg.getSender();
		int event = 0;
		if (uid == sender) {
			event = 3;
		} else {
			event = 4;
		}
		SaveMsgUtils.getInstance(context).saveMessage(event, sender, data, "", "" + createtime, qid);
	}

	/**
	 * Bound to the Looper of the thread that created this object. Code 500 casts msg.obj to
	 * SendMsg, prepends its row and refreshes its adapter.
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
	 * event differs between own and other messages.
	 */
	public void showOffLineImgToUI(OffLineListMessage offlineListMessage, Context context, GroupChatAdapter adapter,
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
			event = 3;
			time = Integer.toString(createTime);
			time = StringUtil.getStrTimes(time);
		} else {
			event = 4;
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
	 * Private display prepends the row, and the room id is the partner id. For own messages this
	 * is the receiver id.
	 */
	public void showOffLineImgToUI(SLOffLinesMsgResult offLinesMsgResult, Context context, PrivateChatAdapter adapter,
			List<ChatModel> listModels) {
		int uid = mApp.getUid();

		String data = offLinesMsgResult.getData();
		// E.g. with uid 10, sender 10 to receiver 20 gives room "20" and event 3, and sender 20 to
		// receiver 10 gives room "20" and event 4.
		int qid = uid == offLinesMsgResult.getSender() ? offLinesMsgResult.getReceiver() : offLinesMsgResult.getSender();
		int createTime = offLinesMsgResult.getCreatetime();
		int senderId = offLinesMsgResult.getSender();
		int receiverId = offLinesMsgResult.getReceiver();
		int receiverType = offLinesMsgResult.getEvtype();
		int event = 0;
		String time = "";
		if (uid == senderId) {
			event = 3;
			time = Integer.toString(createTime);
			time = StringUtil.getStrTimes(time);
		} else {
			event = 4;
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
		// At index 0, each later call places its row above the rows added before it.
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
