package com.yc.ai.group.db.save.msg;

import android.content.Context;

import com.yc.ai.UILApplication;
import com.yc.ai.common.utils.StringUtil;
import com.yc.ai.group.db.manager.SLMsgTab;
import com.yc.ai.group.db.save.mine.MineTalkUnReadMsg;
import com.yc.ai.group.jsonres.RecvMsgRes;
import com.yc.ai.group.model.SLMarkModel;
import com.yc.ai.group.utils.DateUtil;
import com.yc.ai.group.utils.savesl_mark.SaveSLMarkUtils;

import java.util.List;

public class SaveFaceMsg {

	private Context context;
	private static SaveFaceMsg instance;
	private UILApplication mApp;

	public SaveFaceMsg(Context context) {
		this.context = context;
		mApp = (UILApplication) context.getApplicationContext();
	}
	public static SaveFaceMsg getInstance(Context context) {
		if (instance == null) {
			instance = new SaveFaceMsg(context);
		}
		return instance;
	}

	public void saveFaceMsg(RecvMsgRes msgRecv) {
		/** 保存消息到本地信息表中 */
		int uId = mApp.getUid();
		int type = msgRecv.getReceiver().type;
		// Messages the current user sent get event 7. Received messages get event 8.
		if (uId == msgRecv.getSender()) {
			int event = 7;
			String data = msgRecv.data;
			int timestamp = msgRecv.timestamp;
			int id = msgRecv.receiver.id;
			int sender = msgRecv.sender;
			String time3 = "";
			// When the timestamp is missing on an own message, the current date is used. Received
			// messages keep an empty time instead.
			if (timestamp != 0) {
				String time2 = Integer.toString(timestamp);
				time3 = StringUtil.getStrTimes(time2);
			} else {
				String time = DateUtil.getDate();
				time3 = time;
			}
			if (type == 1) {
				SaveMsgUtils.getInstance(context).saveMessage(event, sender, data, "", time3, id);
			} else if (type == 0) {
				SaveMsgUtils.getInstance(context).saveMessage(event, sender, data, "", time3, id);
			}
		} else if (uId != msgRecv.sender) {
			int event = 8;
			String data = msgRecv.data;
			int timestamp = msgRecv.timestamp;
			int id = msgRecv.receiver.id;
			int sender = msgRecv.sender;
			String time3 = "";
			if (timestamp != 0) {
				String time2 = Integer.toString(timestamp);
				time3 = StringUtil.getStrTimes(time2);
			}
			// Private chats only: an existing mark between the sender and me is updated as source
			// "receiver", otherwise a new mark is saved.
			if (msgRecv.getReceiver().type == 0 && msgRecv.getReceiver().type == 0) {
				List<SLMarkModel> listsSLMarkModels = SLMsgTab.getInstance(context).getMsgByReceiverIdOrSenderId(sender,
						mApp.getUid());
				if (listsSLMarkModels != null && listsSLMarkModels.size() > 0) {
					if (listsSLMarkModels != null && listsSLMarkModels.size() >= 0) {
						SLMsgTab.getInstance(context).updateIsFrinedsSource("receiver", mApp.getUid(), sender);
					}
				} else {
					SaveSLMarkUtils.getInstance(context).saveSLMark(sender, id, "receiver", 1);
				}
			}
			// 私聊以发送方id作为会话id
			if (type == 1) {
				// In a group chat (type 1) the conversation is the receiver id. In a private chat
				// (type 0) it is the sender id. Other types are not stored.
				SaveMsgUtils.getInstance(context).saveMessage(event, sender, data, "", time3, id);
			} else if (type == 0) {
				SaveMsgUtils.getInstance(context).saveMessage(event, sender, data, "", time3, sender);
			}
		}
		// 保存聊聊未读消息
		MineTalkUnReadMsg.getInstance(context).saveTalkUnReadMsg(msgRecv, context);
	}
}
