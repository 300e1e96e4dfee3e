/*
 * Saves a record of whether the other private-chat user is a friend and which side started the
 * chat, by filling an SLMarkModel and storing it through SLMsgTab. A single lazily created
 * instance keeps the first Context it was given.
 */
package com.yc.ai.group.utils.savesl_mark;

import android.content.Context;

import com.yc.ai.group.db.manager.SLMsgTab;
import com.yc.ai.group.model.SLMarkModel;

/**
 * 记下私聊对方与我的关系（是否好友、谁先发起）
 */
public class SaveSLMarkUtils {

	private static SaveSLMarkUtils instance;
	private Context context;

	private SaveSLMarkUtils(Context context) {
		this.context = context;
	}

	public static SaveSLMarkUtils getInstance(Context context) {
		if (instance == null) {
			instance = new SaveSLMarkUtils(context);
		}
		return instance;
	}

	/**
	 * @param senderId   对方 uid
	 * @param receiverId 我的 uid
	 * @param source     "sender" 我先发起，"receiver" 对方先发起
	 * @param isFriends  1 是好友
	 */
	public void saveSLMark(int senderId, int receiverId, String source, int isFriends) {
		SLMarkModel markModel = new SLMarkModel();
		markModel.setIsFriends(isFriends);
		// The integer ids are stored as decimal strings: the other user's id becomes senderId, and
		// the local user's id becomes uid.
		markModel.setSenderId(Integer.toString(senderId));
		markModel.setUid(Integer.toString(receiverId));
		markModel.setIsSource(source);
		SLMsgTab.getInstance(context).save_yc_slMsg(markModel);
	}
}
