package com.yc.ai.group.db.save.msg;

import android.content.Context;
import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.umeng.socialize.utils.Log;
import com.yc.ai.UILApplication;
import com.yc.ai.group.db.manager.ContactsTabManager;
import com.yc.ai.group.db.manager.GroupRoomManager;
import com.yc.ai.group.jsonreq.JsonUtil;
import com.yc.ai.group.jsonres.jy.JYRecvMsgRes;
import com.yc.ai.group.model.ContactsModel;
import com.yc.ai.group.model.Group_Room_Model;

public class SaveAllNumberJY {
	private static final String tag = "SaveAllNumberJY";
	private Context context;
	private static SaveAllNumberJY instance;
	private UILApplication mApp;
	public SaveAllNumberJY(Context context) {
		this.context = context;
		mApp = (UILApplication) context.getApplicationContext();
	}
	/**
	 * The first Context wins; the instance is created without synchronization.
	 */
	public static SaveAllNumberJY getInstance(Context context) {
		if (instance == null) {
			instance = new SaveAllNumberJY(context);
		}
		return instance;
	}
	public void saveAllNumberJY(String datas) {
		try {
			String time3 = "";
			// A null parse result means the payload could not be parsed, so nothing is saved.
			JYRecvMsgRes jyRecv = JsonUtil.getJson(JYRecvMsgRes.class, datas);
			if (jyRecv == null) {
				return;
			}
			int event = jyRecv.getEvent();
			String data = jyRecv.getData();
			int receiver = jyRecv.getReceiver().id;
			int type = jyRecv.getReceiver().type;
			int sender = jyRecv.getSender();
			int timestamp = jyRecv.getTimestamp();
			// A zero timestamp leaves time3 empty. Unlike the other savers, the raw seconds string
			// is stored unformatted.
			if (timestamp != 0) {
				String time2 = Integer.toString(timestamp);
				time3 = time2;
			}
			SaveMsgUtils.getInstance(context).saveMessage(event, sender, data, "", time3, receiver);
		} catch (HttpException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Event 1215 writes flag 1 and event 1216 writes flag 2. A data value of "all" marks the whole
	 * room, and any other non-empty data is read as a contact id in that room. Other events are
	 * logged only.
	 */
	public void saveAllNumberJYS(String datas) {
		try {
			JYRecvMsgRes jyRecv = JsonUtil.getJson(JYRecvMsgRes.class, datas);
			if (jyRecv == null) {
				return;
			}
			String data = jyRecv.getData();
			int event = jyRecv.getEvent();
			int receiver = jyRecv.getReceiver().id;
			int sender = jyRecv.getSender();
			Log.e(tag, receiver + "receiverId" + sender + "senderId");
			int timestamp = jyRecv.getTimestamp();
			if (timestamp != 0) {
				String time2 = Integer.toString(timestamp);
			}
			// For example, event 1215 with data "42" for receiver 7 updates contact 42 in room 7
			// to flag 1, or inserts it when absent.
			if (event == 1215) {
				if (!TextUtils.isEmpty(data) && data.equals("all")) {
					Group_Room_Model group_Room_Model = GroupRoomManager.getInstance(context).getGroupByFrom(
							Integer.toString(receiver));
					if (group_Room_Model != null) {
						GroupRoomManager.getInstance(context).updateAllGadValues(1, receiver);
					} else {
						Group_Room_Model model = new Group_Room_Model();
						model.setRoomId(Integer.toString(receiver));
						model.setIsgad("1");
						GroupRoomManager.getInstance(context).save_yc_group_room(model);
					}
				} else if (!TextUtils.isEmpty(data) && !data.equals("all")) {
					ContactsModel contactsModel = ContactsTabManager.getInstance(context).getUserMsg(receiver,
							Integer.parseInt(data));
					if (contactsModel != null) {
						ContactsTabManager.getInstance(context).updateJYById(1, Integer.parseInt(data), receiver);
						Log.e(tag, "updatedata=" + data + "receiverId =" + receiver);
					} else {
						ContactsModel model = new ContactsModel();
						model.setContacts_id(data);
						model.setRoomId(Integer.toString(receiver));
						model.setIsgad("1");
						model.setContacts_type("1");
						ContactsTabManager.getInstance(context).save_yc_contacts(model);
					}
				}
			} else if (event == 1216) {
				// Here the room lookup runs before data is checked, so it happens even when data
				// is empty.
				Group_Room_Model group_Room_Model = GroupRoomManager.getInstance(context).getGroupByFrom(
						Integer.toString(receiver));
				if (!TextUtils.isEmpty(data) && data.equals("all")) {
					if (group_Room_Model != null) {
						GroupRoomManager.getInstance(context).updateAllGadValues(2, receiver);
					} else {
						Group_Room_Model model = new Group_Room_Model();
						model.setRoomId(Integer.toString(receiver));
						model.setIsgad("2");
						GroupRoomManager.getInstance(context).save_yc_group_room(model);
					}
				} else if (!TextUtils.isEmpty(data) && !data.equals("all")) {
					ContactsModel contactsModel = ContactsTabManager.getInstance(context).getUserMsg(receiver,
							Integer.parseInt(data));
					if (contactsModel != null) {
						ContactsTabManager.getInstance(context).updateJYById(2, Integer.parseInt(data), receiver);
						Log.e(tag, "updatedatas=" + data + "receiverIds =" + receiver);
					} else {
						ContactsModel model = new ContactsModel();
						model.setContacts_id(data);
						model.setRoomId(Integer.toString(receiver));
						model.setIsgad("2");
						model.setContacts_type("1");
						ContactsTabManager.getInstance(context).save_yc_contacts(model);
					}
				}
			}
		} catch (HttpException e) {
			e.printStackTrace();
		}
	}
}
