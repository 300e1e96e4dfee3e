/*
 * Turns group push JSON into local records. An announcement is parsed as a RecvMsgRes and handed
 * to the stock-warning saver. Join requests and invitations are parsed as EnjoyMessage and written
 * as one TalkOffLineMsgs row through TalkOffLineMsgManager. saveSQEnjoyTLZ and saveEnjoyGroup
 * differ only in the type code they pass to saveEnjoy, and that code also decides whether the
 * unread count builds on the previous row. JSON parse failures come back as HttpException and are
 * printed, not rethrown.
 */
package com.yc.ai.group.db.save;

import android.content.Context;
import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.yc.ai.UILApplication;
import com.yc.ai.group.db.save.msg.SaveStockWarning;
import com.yc.ai.group.jsonreq.JsonUtil;
import com.yc.ai.group.jsonres.RecvMsgRes;
import com.yc.ai.group.jsonres.enjoymsg.EnjoyMessage;
import com.yc.ai.group.jsonres.enjoymsg.MsgDatas;
import com.yc.ai.mine.bean.TalkOffLineMsgs;
import com.yc.ai.mine.db.manager.TalkOffLineMsgManager;

import java.util.List;

/**
 * 讨论组的推送消息（公告、申请加入、邀请加入）保存到消息列表
 */
public class QZDBSave {
	private static QZDBSave instance;
	private Context context;

	private QZDBSave(Context context) {
		this.context = context;
	}

	public synchronized static QZDBSave getInstance(Context context) {
		if (instance == null) {
			instance = new QZDBSave(context);
		}
		return instance;
	}

	/**
	 * 股票公告（1213），data 为 id#公告内容
	 */
	public void saveGGMsg(String json) {
		try {
			RecvMsgRes res = JsonUtil.getJson(RecvMsgRes.class, json);
			// This is the same saver that MsgDBSave uses for Event_Stock_Msg.
			SaveStockWarning.getInstance(context).saveStockWaring(res);
		} catch (HttpException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 有人申请加入我的讨论组（1816），同一讨论组只留一条，未读数加一
	 */
	public void saveSQEnjoyTLZ(String json) {
		saveEnjoy(json, 1816);
	}

	/**
	 * 我被邀请加入讨论组（1813），每次邀请一条
	 */
	public void saveEnjoyGroup(String json) {
		saveEnjoy(json, 1813);
	}

	private void saveEnjoy(String json, int types) {
		try {
			EnjoyMessage msg = JsonUtil.getJson(EnjoyMessage.class, json);
			MsgDatas data = msg.getData();
			int mineId = UILApplication.getInstance().getUid();
			String qid = data.getQid();
			int nums = 1;
			// Only the first row returned for this qid and type is consulted.
			List<TalkOffLineMsgs> old = TalkOffLineMsgManager.getInstace(context).getTalkOffTypes(qid, types);
			// Only join requests build on the old count: a stored nums of "2" gives 3, while
			// invitations always use 1. An empty stored count leaves nums at 1, and a non-numeric
			// one throws NumberFormatException, which this method does not catch.
			if (types == 1816 && old != null && old.size() > 0 && !TextUtils.isEmpty(old.get(0).getNums())) {
				nums = Integer.parseInt(old.get(0).getNums()) + 1;
			}
			String time = Integer.toString(msg.getTimestamp());
			TalkOffLineMsgs model = new TalkOffLineMsgs();
			model.setQid(qid);
			model.setTitle(data.getTitle());
			model.setImage(data.getImage());
			model.setUid(data.getUid());
			model.setUname(data.getUname());
			model.setSender(Integer.toString(msg.getSender()));
			// Uid and Buid both get the data's uid, while receiver and userId are the logged-in
			// user.
			model.setBuid(data.getUid());
			model.setReceiver(Integer.toString(mineId));
			model.setUserId(Integer.toString(mineId));
			model.setNums(Integer.toString(nums));
			model.setCreateTime(time);
			// Creation time and last time are both the message timestamp as a decimal string.
			model.setLastTime(time);
			model.setTypes(Integer.toString(types));
			model.setMsgTypes(Integer.toString(types));
			TalkOffLineMsgManager.getInstace(context).saveTalkMsg(model, mineId);
		} catch (HttpException e) {
			e.printStackTrace();
		}
	}
}
