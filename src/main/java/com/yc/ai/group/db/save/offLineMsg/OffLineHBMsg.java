/*
 * Stores and shows offline group messages, using event 28 when the current user is the sender and
 * 29 otherwise. The instance made by the first getInstace call holds the application object that
 * supplies the user id. Saving goes through SaveMsgUtils with the receiver as room id, and showing
 * appends a ChatModel to the adapter's list before a redraw. Only the OffLineListMessage form is
 * handled here.
 */
package com.yc.ai.group.db.save.offLineMsg;

import android.content.Context;

import com.yc.ai.UILApplication;
import com.yc.ai.common.utils.StringUtil;
import com.yc.ai.common.widget.pullableview.PullableListView;
import com.yc.ai.group.adapter.GroupChatAdapter;
import com.yc.ai.group.db.save.msg.SaveMsgUtils;
import com.yc.ai.group.jsonres.OffLineListMessage;
import com.yc.ai.group.jsonres.Receiver;
import com.yc.ai.group.model.ChatModel;

import java.util.List;

public class OffLineHBMsg {
	/**
	 * Public and set lazily by getInstace; the first caller's context is kept.
	 */
	public static OffLineHBMsg instance = null;
	private UILApplication mApp;
	private Context mContext;

	public OffLineHBMsg(Context context) {
		mContext = context;
		mApp = (UILApplication) mContext.getApplicationContext();
	}

	public static OffLineHBMsg getInstace(Context context) {
		if (instance == null) {
			instance = new OffLineHBMsg(context);
		}
		return instance;
	}

	/**
	 * E.g. with uid 5, sender 5 gives event 28 and a time passed through StringUtil.getStrTimes,
	 * while sender 9 gives event 29 and the plain decimal string of createtime.
	 */
	public void saveOffLineHBMsg(OffLineListMessage offMsg, Context context) {
		int uid = mApp.getUid();

		String data = offMsg.getData();
		int qid = offMsg.getReceiver();
		int createtime = offMsg.getCreatetime();
		int sender = offMsg.getSender();
		int event = 0;
		String time = "";
		// Only the own-message branch formats the time; the table turns either form into epoch
		// seconds when it stores the row.
		if (uid == sender) {
			event = 28;
			time = "" + createtime;
			time = StringUtil.getStrTimes(time);
		} else {

			event = 29;
			time = "" + createtime;
		}
		SaveMsgUtils.getInstance(context).saveMessage(event, sender, data, "", time, qid);

	}

	/**
	 * 显示离线红包消息到view
	 * 
	 * @param offMsg
	 * @param context
	 * @param adapter
	 * @param listModels
	 */
	public void showHBMsgToView(OffLineListMessage offMsg, Context context, GroupChatAdapter adapter,
			List<ChatModel> listModels, PullableListView lv) {
		int uid = mApp.getUid();

		String data = offMsg.getData();
		int qid = offMsg.getReceiver();
		int createtime = offMsg.getCreatetime();
		int sender = offMsg.getSender();
		int receiverType = offMsg.getEvtype();
		int receive = offMsg.getReceiver();
		int event = 0;
		String time = "";
		// Unlike saving, both branches format the time for display; only the event differs.
		if (uid == sender) {
			event = 28;
			time = "" + createtime;
			time = StringUtil.getStrTimes(time);
		} else {

			event = 29;
			String st_time = "" + createtime;
			time = StringUtil.getStrTimes(st_time);
		}
		ChatModel chatModel = new ChatModel();
		chatModel.setData(data);
		chatModel.setEvent(event);
		chatModel.setSender(sender);
		Receiver receiver = new Receiver();
		receiver.setId(receive);
		receiver.setType(receiverType);
		chatModel.setReceiver(receiver);
		// qid and receive both come from getReceiver, so the room id and the Receiver id are the
		// same number.
		chatModel.setRoomId("" + qid);
		chatModel.isSuccessful = 1;
		chatModel.isShown = 1;
		chatModel.setTime(time);
		// Appended to the end of the list, then the adapter is told to redraw.
		listModels.add(chatModel);
		adapter.notifyDataSetChanged();

	}

}
