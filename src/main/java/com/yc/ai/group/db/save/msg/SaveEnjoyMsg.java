package com.yc.ai.group.db.save.msg;

import android.content.Context;

import com.yc.ai.UILApplication;
import com.yc.ai.common.utils.StringUtil;
import com.yc.ai.group.db.save.mine.MineTalkUnReadMsg;
import com.yc.ai.group.jsonres.RecvMsgRes;

/**
 * 与数据库交互,发现一句话enjoy消息
 */
public class SaveEnjoyMsg {
	private Context context;
	private static SaveEnjoyMsg instance;
	private UILApplication mApp;

	public SaveEnjoyMsg(Context context) {
		this.context = context;
		mApp = (UILApplication) context.getApplicationContext();
	}

	public static SaveEnjoyMsg getInstance(Context context) {
		if (instance == null) {
			instance = new SaveEnjoyMsg(context);
		}
		return instance;
	}

	/**
	 * Messages the current user sent are not stored in the message table, but the unread save
	 * below runs for every message.
	 */
	public void saveEnjoyMsg(RecvMsgRes msgRecv) {
		/** 1.保存发现消息到本地信息表中*/
		int uId = mApp.getUid();
		if (uId != msgRecv.sender) {
			String time3 = "";
			int event = 15;
			String data = msgRecv.data;
			int timestamp = msgRecv.timestamp;
			int sender = msgRecv.sender;
			// A zero timestamp stores an empty time string.
			if (timestamp != 0) {
				String time2 = Integer.toString(timestamp);
				time3 = StringUtil.getStrTimes(time2);
			}
			int id = msgRecv.receiver.id;
			int type = msgRecv.getReceiver().type;
			// The message is saved under the receiver id as the conversation id, with event fixed
			// at 15.
			SaveMsgUtils.getInstance(context).saveMessage(event, sender, data, "", time3, id);
		}
		// 保存聊聊未读消息
		MineTalkUnReadMsg.getInstance(context).saveTalkUnReadMsg(msgRecv, context);
	}
}
