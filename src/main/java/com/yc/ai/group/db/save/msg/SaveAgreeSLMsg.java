package com.yc.ai.group.db.save.msg;

import android.content.Context;

import com.lidroid.xutils.exception.HttpException;
import com.yc.ai.common.utils.StringUtil;
import com.yc.ai.group.db.manager.GroupRoomManager;
import com.yc.ai.group.jsonreq.JsonUtil;
import com.yc.ai.group.jsonres.chat.AgreeSL;
import com.yc.ai.group.model.Group_Room_Model;

public class SaveAgreeSLMsg {
	private Context context;
	public SaveAgreeSLMsg(Context context) {
		this.context = context;
	}
	private static SaveAgreeSLMsg instance;

	/**
	 * The first Context passed is kept for the life of the singleton; later calls ignore their
	 * argument. The lazy check is not synchronized.
	 */
	public static SaveAgreeSLMsg getInstance(Context context) {
		if (instance == null) {
			instance = new SaveAgreeSLMsg(context);
		}
		return instance;
	}

	/**
	 * 
	 * @param datas
	 * 
	 *            保存建群成功及群聊创建成功后，通知服务器端数据到本地
	 */
	public void saveAgrreMsg(String datas) {
		try {
			// Only HttpException is caught, so a null getData() or getReceiver() throws out of
			// this method.
			AgreeSL agreeSL = JsonUtil.getJson(AgreeSL.class, datas);
			if (agreeSL != null) {
				// Stored under event 23 whatever event the payload carries.
				int event = 23;
				String name = agreeSL.getData().getName();
				String gid = agreeSL.getData().getUid();
				int receiver = agreeSL.getReceiver().id;
				int sender = agreeSL.getSender();
				int time = agreeSL.getTimestamp();
				String time2 = Integer.toString(time);
				// The timestamp is formatted by StringUtil.getStrTimes, and the same string is
				// used as both message time and group creation time.
				String time3 = StringUtil.getStrTimes(time2);
				SaveMsgUtils.getInstance(context).saveMessage(event, sender, name, "", time3, receiver);
				Group_Room_Model model = new Group_Room_Model();
				model.setGroup_name(name);
				model.setRoomId(gid);
				model.setGroup_create_time(time3);
				// The group row is keyed by the data uid, not by the receiver id used for the
				// message.
				GroupRoomManager.getInstance(context).saveGroupRoom(model);
			}
		} catch (HttpException e) {
			e.printStackTrace();
		}
	}
}
