/*
 * Looks up the unread count of one conversation through TalkOffLineMsgManager, keyed by the user
 * id, the conversation id and the conversation type, all passed as decimal strings. One lazily
 * created instance is shared.
 */
package com.yc.ai.group.utils.search;

import android.content.Context;

import com.yc.ai.mine.bean.TalkOffLineMsgs;
import com.yc.ai.mine.db.manager.TalkOffLineMsgManager;

import java.util.List;

/**
 * 查某个会话（讨论组、私聊…）的未读条数
 */
public class SearchNoReadNum {

	private static SearchNoReadNum instance;
	private Context context;

	private SearchNoReadNum(Context context) {
		this.context = context;
	}

	public static SearchNoReadNum getInstance(Context context) {
		if (instance == null) {
			instance = new SearchNoReadNum(context);
		}
		return instance;
	}

	/**
	 * @param uid  我的 uid
	 * @param qid  会话 id
	 * @param type 会话类型，如 3008 讨论组
	 * @return 未读条数，没有记录时为 "0"
	 */
	public String getNum(int uid, int qid, int type, Context context) {
		// Uses the Context passed to this call, not the one stored at construction.
		List<TalkOffLineMsgs> msgs = TalkOffLineMsgManager.getInstace(context).getTalkNums(
				Integer.toString(uid), Integer.toString(qid), Integer.toString(type));
		// Only the first returned row is read. An empty list, a null list or a null count all give
		// "0", so callers always get a string.
		if (msgs != null && msgs.size() > 0 && msgs.get(0).getNums() != null) {
			return msgs.get(0).getNums();
		}
		return "0";
	}
}
