/*
 * Builds chat rows from offline messages in two shapes and either stores them through SaveMsgUtils
 * or shows them in a chat list. OffLineListMessage is used for group rooms and SLOffLinesMsgResult
 * for private chats. One lazily created instance holds the application object that supplies the
 * current user id. Each display method fills a ChatModel, inserts it into the caller's list and
 * then calls notifyDataSetChanged so the adapter redraws. The handMsg Handler can also prepend a
 * prepared row when it receives message code 500.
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

/**
 * Turns offline messages into stored chat records and list rows. Event code 15 is used in every
 * branch here, own messages included, for both storage and display.
 */
public class OffLineEnjoyMsg {
	/**
	 * Created on the first getInstance call; later calls return it and ignore their context
	 * argument, so the first caller's context is the one kept.
	 */
	private static OffLineEnjoyMsg instance = null;
	private UILApplication mApp;
	private Context context;

	public OffLineEnjoyMsg(Context context) {
		this.context = context;
		// The application object must be a UILApplication, otherwise this cast throws
		// ClassCastException.
		mApp = (UILApplication) this.context.getApplicationContext();
	}

	public static OffLineEnjoyMsg getInstance(Context context) {
		if (instance == null) {
			instance = new OffLineEnjoyMsg(context);
		}
		return instance;
	}

	/**
	 * Group save: the room id is the message receiver, and the creation time is stored as its
	 * plain decimal string, e.g. createtime 1234 is saved as "1234".
	 */
	public void saveOffLineEnjoyMsg(OffLineListMessage offMsg, Context context) {
		int uid = mApp.getUid();

		String data = offMsg.getData();
		int qid = offMsg.getReceiver();
		int createtime = offMsg.getCreatetime();
		int sender = offMsg.getSender();

		// Storage always uses event 15, even when the sender is the current user, as display does.
		int event = 15;
		String time = "";
		time = Integer.toString(createtime);
		SaveMsgUtils.getInstance(context).saveMessage(event, sender, data, "", time, qid);
	}

	/**
	 * Private save: the room id comes from the caller rather than from the message, and the time
	 * is stored unformatted.
	 */
	public void saveOffLineEnjoyMsg(SLOffLinesMsgResult offMsg, Context context, int qid) {
		int uid = mApp.getUid();
		String data = offMsg.getData();
		int createtime = offMsg.getCreatetime();
		int sender = offMsg.getSender();
		int event = 15;
		String time = Integer.toString(createtime);
		SaveMsgUtils.getInstance(context).saveMessage(event, sender, data, "", time, qid);
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that creates this object, so the
	 * first getInstance call has to happen on a thread with a Looper.
	 */
	Handler handMsg = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// Code 500 expects msg.obj to be a SendMsg; its row goes to index 0 and its adapter is
			// refreshed on this handler's thread. Other codes are ignored.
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
	 * Group display appends the row to the end of the list. The room id is the receiver id, and
	 * the receiver type is taken from the message's evtype.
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
		// Own messages get event 15 too, the join tip (3 would show it as an own picture). Both
		// branches format the time the same way.
		if (uid == senderId) {
			event = 15;
			time = Integer.toString(createTime);
			time = StringUtil.getStrTimes(time);
		} else {
			event = 15;
			time = Integer.toString(createTime);
			time = StringUtil.getStrTimes(time);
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
		// Each offline row built here gets both flags set to 1 before it is added.
		chatModel.isSuccessful = 1;
		chatModel.isShown = 1;
		chatModel.setTime(time);
		listModels.add(chatModel);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Private display inserts at index 0. The room id is the sender id in both branches, so an own
	 * message gets the current user's id as its room.
	 */
	public void showOffLineImgToUI(SLOffLinesMsgResult offLinesMsgResult, Context context, PrivateChatAdapter adapter,
			List<ChatModel> listModels) {
		int uid = mApp.getUid();

		String data = offLinesMsgResult.getData();
		int createTime = offLinesMsgResult.getCreatetime();
		int senderId = offLinesMsgResult.getSender();
		int receiverId = offLinesMsgResult.getReceiver();
		int receiverType = offLinesMsgResult.getEvtype();
		int event = 0;
		String time = "";
		if (uid == senderId) {
			event = 15;
			time = Integer.toString(createTime);
			time = StringUtil.getStrTimes(time);
		} else {
			event = 15;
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
		chatModel.setRoomId(Integer.toString(senderId));
		chatModel.isSuccessful = 1;
		chatModel.isShown = 1;
		chatModel.setTime(time);
		listModels.add(0, chatModel);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Carries the list, row and adapter to handMsg in msg.obj for code 500.
	 */
	private class SendMsg {
		private List<ChatModel> listModels;
		private ChatModel models;
		private PrivateChatAdapter adapter;
	}
}
