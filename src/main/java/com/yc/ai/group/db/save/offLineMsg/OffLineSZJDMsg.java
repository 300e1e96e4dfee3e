/*
 * Turns offline chat messages of this kind into stored records or into rows of an open chat list.
 * Each method compares the message's sender with the logged-in user id from the application
 * object. It uses event 26 when the user sent the message and 27 when anyone else did. The save
 * methods pass the result to SaveMsgUtils with a group or room id. The display methods build a
 * ChatModel, add it to the caller's list and refresh the adapter: private-chat rows go to the top,
 * group rows to the end.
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

public class OffLineSZJDMsg {

	private Context context;
	public static OffLineSZJDMsg instance;
	private UILApplication mApp;

	public OffLineSZJDMsg(Context context) {
		this.context = context;
		mApp = (UILApplication) context.getApplicationContext();
	}

	/**
	 * Not synchronized; the instance is built on the first call only, so later calls ignore their
	 * context argument and keep the first caller's context and application object.
	 */
	public static OffLineSZJDMsg getInstance(Context context) {
		if (instance == null) {
			instance = new OffLineSZJDMsg(context);
		}
		return instance;
	}

	/**
	 * Saves a pushed group message under the id taken from the receiver field. Only the user's own
	 * message has its time formatted by StringUtil.getStrTimes. Anyone else's keeps the raw
	 * createtime as text, e.g. 1500000000 is stored as "1500000000".
	 */
	public void saveOffLineMsg(OffLineListMessage msg, Context context) {
		int uid = mApp.getUid();// 当前用户id
		String data = msg.getData();
		// 群组id
		int qid = msg.getReceiver();
		int createtime = msg.getCreatetime();
		int sender = msg.getSender();
		int event = 0;
		String time = "";
		if (uid == sender) {
			event = 26;
			String str_times = Integer.toString(createtime);
			time = StringUtil.getStrTimes(str_times);
		} else {
			event = 27;
			time = Integer.toString(createtime);
		}
		SaveMsgUtils.getInstance(context).saveMessage(event, sender, data, "",
				time, qid);
	}

	/**
	 * 请求服务器返回的操作
	 */
	public void saveSLOffLineMsgs(SLOffLinesMsgResult msg, Context context,
			int roomId) {
		// Unlike the push path, the room id comes from the caller, and the time is always stored
		// as raw createtime text, whoever sent the message.
		int uid = mApp.getUid();// 当前用户id
		String data = msg.getData();
		int createtime = msg.getCreatetime();
		// 消息的发送者，即群消息的发送者ID
		int sender = msg.getSender();
		int event = 0;
		if (uid == sender) {
			event = 26;
		} else {
			event = 27;
		}
		SaveMsgUtils.getInstance(context).saveMessage(event, sender, data, "",
				createtime + "", roomId);
	}

	/**
	 * Builds a private-chat row whose room id is the sender id; both branches format the time the
	 * same way, so only the event differs.
	 */
	public void showOffLinePriMsgToView(SLOffLinesMsgResult msg,
			Context context, final PrivateChatAdapter adapter,
			List<ChatModel> listModels) {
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
			event = 26;
			String str_times = Integer.toString(createtime);
			time = StringUtil.getStrTimes(str_times);
		} else {
			event = 27;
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
		// Index 0 puts the row at the top of the list; notifyDataSetChanged must follow or the
		// adapter keeps drawing the old list.
		listModels.add(0, listModel);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 将消息插入列表顶部并刷新
	 */
	Handler handMsg = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// For what 500, obj must be a SendMsg, or the cast throws; its model goes to the top
			// of its list and its adapter is refreshed. Other codes do nothing.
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
	 * Carries the adapter, model and list that a what-500 message hands to handMsg.
	 */
	private class SendMsg {
		private PrivateChatAdapter adapter;
		private ChatModel models;
		private List<ChatModel> listModels;
	}

	/**
	 * 推送消息显示
	 */
	public void showOffLineMsgToView(OffLineListMessage msg, Context context,
			GroupChatAdapter adapter, List<ChatModel> listModels,
			PullableListView listView) {
		// Group rows use the receiver id as both room id and receiver, format the time whoever
		// sent them, and are appended to the end of the list.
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
			event = 26;
			String str_times = Integer.toString(createtime);
			time = StringUtil.getStrTimes(str_times);
		} else {
			event = 27;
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

}
