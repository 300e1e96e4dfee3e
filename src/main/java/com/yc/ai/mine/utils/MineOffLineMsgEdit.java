/*
 * Turns the parts of an offline message into an entity and passes it to a table manager to save.
 * Talk-type messages go to TalkOffLineMsgManager and stock alerts to GGOffLineManager. One
 * instance is shared process-wide through getInstance, and each save returns whatever long value
 * its manager returns.
 */
package com.yc.ai.mine.utils;

import android.content.Context;
import android.text.TextUtils;

import com.yc.ai.mine.bean.GGOffLineMsg;
import com.yc.ai.mine.bean.TalkOffLineMsgs;
import com.yc.ai.mine.db.manager.GGOffLineManager;
import com.yc.ai.mine.db.manager.TalkOffLineMsgManager;

/**
 * 离线消息入库：把收到的各类离线消息装成实体，交给对应的表管理类保存
 */
public class MineOffLineMsgEdit {

	/**
	 * Created lazily on first use; because it holds only the application context, it keeps no
	 * Activity alive.
	 */
	private static MineOffLineMsgEdit mEdit;
	private Context mContext;

	private MineOffLineMsgEdit(Context context) {
		mContext = context.getApplicationContext();
	}

	/**
	 * synchronized so that two threads making the first call cannot both build an instance; the
	 * context from that first call is the one kept, and later contexts are ignored.
	 */
	public static synchronized MineOffLineMsgEdit getInstance(Context context) {
		if (mEdit == null) {
			mEdit = new MineOffLineMsgEdit(context);
		}
		return mEdit;
	}

	/**
	 * 保存一条讨论组、私聊、评论或提醒的离线消息（mine_talk_tab）；
	 * 同一讨论组或私聊已有记录时由 TalkOffLineMsgManager 更新该行
	 */
	public long saveTalkOffLineMsg(String title, String image, String nums, String lastTime,
			String types, String uid, String uname, String qid, String buid, String sender,
			String receiver, String createTime, String userId, String msgTypes, String msgData) {
		TalkOffLineMsgs model = new TalkOffLineMsgs();
		model.setTitle(title);
		model.setImage(image);
		model.setNums(nums);
		model.setLastTime(lastTime);
		model.setTypes(types);
		model.setUid(uid);
		model.setUname(uname);
		model.setQid(qid);
		model.setBuid(buid);
		model.setSender(sender);
		model.setReceiver(receiver);
		model.setCreateTime(createTime);
		model.setUserId(userId);
		model.setMsgTypes(msgTypes);
		model.setMsgData(msgData);
		// A null or empty userId gives 0, while a non-numeric one such as "abc" makes parseInt
		// throw NumberFormatException before anything is saved.
		int mineId = TextUtils.isEmpty(userId) ? 0 : Integer.parseInt(userId);
		return TalkOffLineMsgManager.getInstace(mContext).saveTalkMsg(model, mineId);
	}

	/**
	 * 保存一条个股离线提醒（mine_ggMsgTab）
	 */
	public long saveGGOffLineMsg(String ggId, String title, String time, String userId, int nums,
			int event, int types) {
		GGOffLineMsg msg = new GGOffLineMsg();
		msg.setGgId(ggId);
		msg.setTitle(title);
		msg.setTime(time);
		msg.setUserId(userId);
		// The entity keeps its counts and codes as strings, so nums 3 is stored as "3", and event
		// and types go the same way.
		msg.setNums(Integer.toString(nums));
		msg.setEvent(Integer.toString(event));
		msg.setTypes(Integer.toString(types));
		return GGOffLineManager.getInstance(mContext).save_gg_offLineMsg(msg);
	}
}
