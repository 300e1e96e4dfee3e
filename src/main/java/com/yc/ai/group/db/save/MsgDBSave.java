/*
 * Sends each received chat message to the saver for its event type, one switch case per type, so
 * each message kind reaches the local database through its own class. The instance is a lazily
 * created singleton that keeps the context from its first getInstance call and passes that same
 * context to every saver. Events with no case fall to default and are not stored.
 */
package com.yc.ai.group.db.save;

import android.content.Context;

import com.yc.ai.group.common.Constant.System_Event_Type;
import com.yc.ai.group.db.save.msg.SaveDelFriendsMsg;
import com.yc.ai.group.db.save.msg.SaveEnjoyMsg;
import com.yc.ai.group.db.save.msg.SaveFaceMsg;
import com.yc.ai.group.db.save.msg.SaveImgMsg;
import com.yc.ai.group.db.save.msg.SaveSCMsg;
import com.yc.ai.group.db.save.msg.SaveSZJDMsg;
import com.yc.ai.group.db.save.msg.SaveStockMsg;
import com.yc.ai.group.db.save.msg.SaveStockWarning;
import com.yc.ai.group.db.save.msg.SaveTextMsg;
import com.yc.ai.group.db.save.msg.SaveVideoMsg;
import com.yc.ai.group.db.save.msg.SaveVoiceMsg;
import com.yc.ai.group.jsonres.RecvMsgRes;

/**
 * 收到的聊天消息按类型保存到本地数据库
 */
public class MsgDBSave {
	private static MsgDBSave instance;
	private Context context;

	private MsgDBSave(Context context) {
		// Later getInstance calls do not replace this context.
		this.context = context;
	}

	public synchronized static MsgDBSave getInstance(Context context) {
		if (instance == null) {
			instance = new MsgDBSave(context);
		}
		return instance;
	}

	/**
	 * 按 event 交给对应的保存类；其他类型的消息不保存
	 */
	public void saveMsg(RecvMsgRes msgRes) {
		// msgRes must not be null, because its event is read first.
		switch (msgRes.getEvent()) {
		case System_Event_Type.SEND_TEXT:
			SaveTextMsg.getInstance(context).saveTextMsg(msgRes);
			break;
		case System_Event_Type.SEND_PIC:
			SaveImgMsg.getInstance(context).saveImageMsg(msgRes);
			break;
		case System_Event_Type.SEND_VOICE:
			SaveVoiceMsg.getInstance(context).saveVoiceMsg(msgRes);
			break;
		case System_Event_Type.SEND_FACE:
			SaveFaceMsg.getInstance(context).saveFaceMsg(msgRes);
			break;
		case System_Event_Type.SEND_COLLECT:
			SaveSCMsg.getInstance(context).saveSCMsg(msgRes);
			break;
		case System_Event_Type.SHARE_STOCK:
			// Both stock events go to SaveStockMsg, but sharing a stock and adding a stock use
			// different methods.
			SaveStockMsg.getInstance(context).saveShareStockMsg(msgRes);
			break;
		case System_Event_Type.SEND_STOCK:
			SaveStockMsg.getInstance(context).saveAddStockMsg(msgRes);
			break;
		case System_Event_Type.SEND_VoiceBiaiqanText:
			// This event is handled by the voice saver's saveAddMarkMsg, not by saveVoiceMsg.
			SaveVoiceMsg.getInstance(context).saveAddMarkMsg(msgRes);
			break;
		case System_Event_Type.SHARE_VIDEO:
			SaveVideoMsg.getInstance(context).saveVideoMsg(msgRes);
			break;
		case System_Event_Type.SHARE_SZJD:
			SaveSZJDMsg.getInstance(context).saveSZJDMsg(msgRes);
			break;
		case System_Event_Type.Event_Stock_Msg:
			SaveStockWarning.getInstance(context).saveStockWaring(msgRes);
			break;
		case System_Event_Type.Event_XiTongJoin:
			SaveEnjoyMsg.getInstance(context).saveEnjoyMsg(msgRes);
			break;
		case System_Event_Type.DEL_FRINEDS:
			// The friend-removal saver's accessor is spelled getInstace.
			SaveDelFriendsMsg.getInstace(context).saveDelFriendsMsg(msgRes);
			break;
		default:
			break;
		}
	}
}
