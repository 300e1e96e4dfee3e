/*
 * Updates the conversation-list row for each chat message. It picks the conversation key and
 * display info from the receiver type, carries over the stored unread count, adds one for messages
 * from others outside the open room, then saves through TalkOffLineMsgManager. Group rooms are
 * keyed by room id and named from GroupRoomManager, and private chats are keyed by the other
 * user's id and named from ContactsTabManager. A message whose receiver type is neither 0 nor 1
 * returns before anything is read or saved.
 */
package com.yc.ai.group.db.save.mine;

import android.content.Context;
import android.text.TextUtils;

import com.yc.ai.UILApplication;
import com.yc.ai.group.db.manager.ContactsTabManager;
import com.yc.ai.group.db.manager.GroupRoomManager;
import com.yc.ai.group.jsonres.RecvMsgRes;
import com.yc.ai.group.model.ContactsModel;
import com.yc.ai.group.model.Group_Room_Model;
import com.yc.ai.mine.bean.TalkOffLineMsgs;
import com.yc.ai.mine.db.manager.TalkOffLineMsgManager;

import java.util.List;

/**
 * 聊天消息记到消息列表：讨论组一条（3008，以讨论组id为会话），私聊一条（2000，以对方id为会话），
 * 别人发来的消息未读数加一（正在聊的那个会话除外）
 */
public class MineTalkUnReadMsg {
	private static MineTalkUnReadMsg instance;

	private MineTalkUnReadMsg() {
	}

	public synchronized static MineTalkUnReadMsg getInstance(Context context) {
		if (instance == null) {
			instance = new MineTalkUnReadMsg();
		}
		return instance;
	}

	/**
	 * Synchronized, so reading the old count and saving the new one happen as one step among calls
	 * to this method; the context is taken on each call and not stored.
	 */
	public synchronized void saveTalkUnReadMsg(RecvMsgRes msgRes, Context context) {
		int mineId = UILApplication.getInstance().getUid();
		int sender = msgRes.getSender();
		int roomType = msgRes.getReceiver().getType();
		int types;
		String qid;
		TalkOffLineMsgs model = new TalkOffLineMsgs();
		if (roomType == 1) { // 讨论组
			types = 3008;
			qid = Integer.toString(msgRes.getReceiver().getId());
			Group_Room_Model room = GroupRoomManager.getInstance(context).getRoomByFrom(qid);
			model.setTitle(room.getGroup_name());
			model.setImage(room.getGroup_icon());
		} else if (roomType == 0) { // 私聊
			types = 2000;
			int other = sender == mineId ? msgRes.getReceiver().getId() : sender;
			qid = Integer.toString(other);
			ContactsModel contacts = ContactsTabManager.getInstance(context).getContactsMsgForUserId(qid);
			model.setTitle(contacts.getContacts_username());
			model.setUname(contacts.getContacts_username());
			model.setImage(contacts.getContacts_headicon());
			model.setSender(qid);
			model.setReceiver(Integer.toString(mineId));
		} else {
			return;
		}
		int nums = 0;
		List<TalkOffLineMsgs> old = TalkOffLineMsgManager.getInstace(context).getTalkOffTypes(qid, types);
		// The first returned row supplies the base count, and also the title, name and image when
		// the lookup above gave no title.
		if (old != null && old.size() > 0) {
			TalkOffLineMsgs last = old.get(0);
			if (!TextUtils.isEmpty(last.getNums())) {
				nums = Integer.parseInt(last.getNums());
			}
			if (TextUtils.isEmpty(model.getTitle())) {
				model.setTitle(last.getTitle());
				model.setUname(last.getUname());
				model.setImage(last.getImage());
			}
		}
		// 聊天页开着的会话（GroupChatFragment、PrivateChatFragment 记下的当前聊天室）里来的消息已在眼前，不算未读
		if (sender != mineId && !qid.equals(Integer.toString(UILApplication.getInstance().getRoomId()))) {
			nums++;
		}
		String time = Integer.toString(msgRes.getTimestamp());
		model.setQid(qid);
		model.setUid(Integer.toString(mineId));
		model.setUserId(Integer.toString(mineId));
		model.setNums(Integer.toString(nums));
		model.setCreateTime(time);
		model.setLastTime(time);
		model.setTypes(Integer.toString(types));
		// Stores the latest message's data and its event code, alongside the conversation type
		// code set just above.
		model.setMsgData(msgRes.getData());
		model.setMsgTypes(Integer.toString(msgRes.getEvent()));
		TalkOffLineMsgManager.getInstace(context).saveTalkMsg(model, mineId);
	}
}
