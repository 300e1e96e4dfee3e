/*
 * Maps offline messages to event 9 when the current user is the sender and to event 10 otherwise,
 * for storage through SaveMsgUtils or for display in a chat list. Group input is
 * OffLineListMessage with the receiver as room id, and private input is SLOffLinesMsgResult. The
 * lazily made single instance keeps the application object that supplies the user id. Display
 * methods add a ChatModel and call notifyDataSetChanged, and handMsg prepends a prepared row on
 * code 500.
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

public class OffLineSCMsg {
	/**
	 * Set by the first getInstance call; the context passed later is ignored.
	 */
	private static OffLineSCMsg instance = null;
	private UILApplication mApp;
	private Context context;

	public OffLineSCMsg(Context context) {
		this.context = context;
		mApp = (UILApplication) this.context.getApplicationContext();
	}

	public static OffLineSCMsg getInstance(Context context) {
		if (instance == null) {
			instance = new OffLineSCMsg(context);
		}
		return instance;
	}

	/**
	 * Only the own-message branch passes the time through StringUtil.getStrTimes. Others keep the
	 * raw decimal string, e.g. uid 5 with sender 9 gives event 10 and "1234" for createtime 1234.
	 */
	public void saveOffLineSCMsg(OffLineListMessage offMsg, Context context) {
		int uid = mApp.getUid();

		String data = offMsg.getData();
		int qid = offMsg.getReceiver();
		int createtime = offMsg.getCreatetime();
		int sender = offMsg.getSender();
		int event = 0;
		String time = "";
		if (uid == sender) {
			event = 9;
			time = Integer.toString(createtime);
			time = StringUtil.getStrTimes(time);
		} else {
			event = 10;
			time = Integer.toString(createtime);
		}
		SaveMsgUtils.getInstance(context).saveMessage(event, sender, data, "", time, qid);
	}

	/**
	 * Private save: the room id comes from the caller, and the time is unformatted in both
	 * branches.
	 */
	public void saveOffLineSCMsg(SLOffLinesMsgResult offMsg, Context context, int qid) {
		int uid = mApp.getUid();

		String data = offMsg.getData();
		int createtime = offMsg.getCreatetime();
		int sender = offMsg.getSender();
		int event = 0;
		if (uid == sender) {
			event = 9;
		} else {
			event = 10;
		}
		SaveMsgUtils.getInstance(context).saveMessage(event, sender, data, "", "" + createtime, qid);
	}

	/**
	 * Runs on the Looper of the creating thread. Code 500 prepends the SendMsg row and redraws its
	 * adapter; other codes do nothing.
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
	 * Group display appends to the end of the list, and both branches format the time.
	 */
	public void showOffLineSCMsgToView(OffLineListMessage offlineListMessage, Context context, GroupChatAdapter adapter,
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
			event = 9;
			time = Integer.toString(createTime);
			time = StringUtil.getStrTimes(time);
		} else {
			event = 10;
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

	public void showOffLineSCMsgToView(SLOffLinesMsgResult offLinesMsgResult, Context context, PrivateChatAdapter adapter,
			List<ChatModel> listModels) {
		int uid = mApp.getUid();

		String data = offLinesMsgResult.getData();
		// The room id is the sender id even for an own message, so there it is the current user's
		// id; OffLineImgMsg instead picks the receiver in that case.
		int qid = offLinesMsgResult.getSender();
		int createTime = offLinesMsgResult.getCreatetime();
		int senderId = offLinesMsgResult.getSender();
		int receiverId = offLinesMsgResult.getReceiver();
		int receiverType = offLinesMsgResult.getEvtype();
		int event = 0;
		String time = "";
		if (uid == senderId) {
			event = 9;
			time = Integer.toString(createTime);
			time = StringUtil.getStrTimes(time);
		} else {
			event = 10;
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
		// Prepended, so later calls place their rows above earlier ones.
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
