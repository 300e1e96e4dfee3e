package com.yc.ai.group.db.save.msg;

import android.content.Context;

import com.umeng.socialize.utils.Log;
import com.yc.ai.group.db.manager.SLMsgTab;
import com.yc.ai.group.jsonres.Receiver;
import com.yc.ai.group.jsonres.RecvMsgRes;

public class SaveDelFriendsMsg {
	private static SaveDelFriendsMsg instance;
	private Context context;
	private static final String tag = "SaveDelFriendsMsg";
	public SaveDelFriendsMsg(Context context) {
		this.context = context;
	}
	/**
	 * The first Context is kept; creation is not synchronized.
	 */
	public static SaveDelFriendsMsg getInstace(Context context) {
		if (instance == null) {
			instance = new SaveDelFriendsMsg(context);
		}
		return instance;
	}
	/**
	 * 互为好友删除好友
	 * 
	 * @param msgRecv
	 */
	public void saveDelFriendsMsg(RecvMsgRes msgRecv) {
		String data = msgRecv.data;
		int event = msgRecv.event;
		Receiver receiver = msgRecv.receiver;
		int id = receiver.id;
		int type = receiver.type;
		int sender = msgRecv.sender;
		int timestamp = msgRecv.timestamp;
		// Removes the friend mark between the receiver id and the sender. The other fields read
		// above are not used.
		SLMsgTab.getInstance(context).delIsFrineds(id, sender);
		Log.e(tag, "delete======isFriends====");
	}
}
