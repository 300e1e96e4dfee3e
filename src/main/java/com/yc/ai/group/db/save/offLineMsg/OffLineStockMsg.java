/*
 * Stores or shows offline group stock messages, choosing event 17 when the logged-in user is the
 * sender and 18 otherwise. Unlike the other offline handlers, the group or room id comes from the
 * message's c_id field rather than its receiver. Saved rows go through SaveMsgUtils; displayed
 * rows are appended to a group chat list.
 */
package com.yc.ai.group.db.save.offLineMsg;

import android.content.Context;

import com.yc.ai.UILApplication;
import com.yc.ai.common.utils.StringUtil;
import com.yc.ai.group.adapter.GroupChatAdapter;
import com.yc.ai.group.db.save.msg.SaveMsgUtils;
import com.yc.ai.group.jsonres.OffLineListMessage;
import com.yc.ai.group.jsonres.Receiver;
import com.yc.ai.group.model.ChatModel;

import java.util.List;

public class OffLineStockMsg {

	private Context context;
	private static OffLineStockMsg instance;
	private UILApplication mApp;

	public OffLineStockMsg(Context context) {
		this.context = context;
		mApp = (UILApplication) context.getApplicationContext();
	}

	/**
	 * Builds the shared instance on the first call only, with no locking; later context arguments
	 * are ignored.
	 */
	public static OffLineStockMsg getInstance(Context context) {
		if (instance == null) {
			instance = new OffLineStockMsg(context);
		}
		return instance;
	}

	/**
	 * 在推送时保存
	 */
	public void saveGGOffLineMsg(OffLineListMessage msg, Context context) {
		// The group id is read from getC_id. Only the user's own message gets a formatted time;
		// others keep raw createtime digits.
		int uid = mApp.getUid();// 当前用户id
		String data = msg.getData();
		// 群组id
		int qid = msg.getC_id();
		int createtime = msg.getCreatetime();
		int sender = msg.getSender();
		int event = 0;
		String time = "";
		if (uid == sender) {
			event = 17;
			String str_times = Integer.toString(createtime);
			time = StringUtil.getStrTimes(str_times);
		} else {
			event = 18;
			time = Integer.toString(createtime);
		}
		SaveMsgUtils.getInstance(context).saveMessage(event, sender, data, "",
				time, qid);
	}

	/**
	 * 推送消息显示
	 */
	public void showOffLineGGMsgToView(OffLineListMessage msg, Context context,
			final GroupChatAdapter adapter, List<ChatModel> listModels) {
		int uid = mApp.getUid();// 当前用户id
		String data = msg.getData();
		// The room id comes from c_id, while the Receiver still takes the receiver field, so the
		// two ids can differ.
		int qid = msg.getC_id();// 房间ID
		int createtime = msg.getCreatetime();
		int sender = msg.getSender();
		int receiverId = msg.getReceiver();
		int rType = msg.getEvtype();
		int event = 0;
		String time = "";
		if (uid == sender) {
			event = 17;
			String str_times = Integer.toString(createtime);
			time = StringUtil.getStrTimes(str_times);
		} else {
			event = 18;
			String str_time = Integer.toString(createtime);
			time = StringUtil.getStrTimes(str_time);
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
		// The row is appended to the end of the list, then the adapter is notified so the view
		// redraws.
		listModels.add(listModel);
		adapter.notifyDataSetChanged();
	}

}
