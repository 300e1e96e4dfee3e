/*
 * Saves offline voice messages into the local message store through SaveMsgUtils and shows them in
 * open chat lists. Each method compares the sender with the current user's id, taken from the
 * application the shared instance captured, and uses event 5 for the user's own messages and 6 for
 * others'. Group messages are appended to the end of the display list and private ones inserted at
 * the front, with the adapter refreshed after each insert.
 */
package com.yc.ai.group.db.save.offLineMsg;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.yc.ai.UILApplication;
import com.yc.ai.common.utils.StringUtil;
import com.yc.ai.common.widget.pullableview.PullableListView;
import com.yc.ai.group.adapter.GroupChatAdapter;
import com.yc.ai.group.adapter.PrivateChatAdapter;
import com.yc.ai.group.db.save.msg.SaveMsgUtils;
import com.yc.ai.group.jsonres.OffLineListMessage;
import com.yc.ai.group.jsonres.Receiver;
import com.yc.ai.group.jsonres.chat.SLOffLinesMsgResult;
import com.yc.ai.group.model.ChatModel;

import java.util.List;

/**
 * 离线语音保存
 */
public class OffLineVoiceMsg {

	private Context context;
	private UILApplication mApp;
	/**
	 * Created by the first getInstance call; Context arguments on later calls do not replace it.
	 */
	private static OffLineVoiceMsg instance;

	public OffLineVoiceMsg(Context context) {
		super();
		this.context = context;
		mApp = (UILApplication) context.getApplicationContext();
	}
	
	public static OffLineVoiceMsg getInstance(Context context){
		if(instance == null){
			instance = new OffLineVoiceMsg(context);
		}
		return instance;
	}
	
	/**
	 * Own group messages are stored with their time run through getStrTimes, and others' with the
	 * raw creation time as a decimal string. The message's receiver id is passed as the last
	 * argument of saveMessage.
	 */
	public void saveOffLineVoiceMsg(OffLineListMessage chat,Context context) {
		int uid = mApp.getUid();
		String data = chat.getData();
		int rid = chat.getReceiver();
		int dealTime = chat.getCreatetime();
		int senderId = chat.getSender();
		int msgEvent;
		String real_dealTime;
		if(uid == senderId){
			msgEvent = 5;
			String st_dealTime = Integer.toString(dealTime);
			real_dealTime = StringUtil.getStrTimes(st_dealTime);
		}else{
			msgEvent = 6;
			real_dealTime = Integer.toString(dealTime);
		}
		SaveMsgUtils.getInstance(context).saveMessage(msgEvent, senderId, data, "", real_dealTime, rid);
	}
	
	//存储私聊离线语音消息
	public void saveOffLineVoiceMsg(SLOffLinesMsgResult chat,Context context,int Sender) {
		// Private messages keep the raw creation time for both senders (1500000000 is stored as
		// '1500000000'). They are filed under the Sender argument, not an id read from the
		// message.
		int uid = mApp.getUid();
		String data = chat.getData();
		int dealTime = chat.getCreatetime();
		int senderId = chat.getSender();
		int msgEvent;
		if(uid == senderId){
			msgEvent = 5;
		}else{
			msgEvent = 6;
		}
		SaveMsgUtils.getInstance(context).saveMessage(msgEvent, senderId, data, "", dealTime+"", Sender);
	}
	
	/**
	 * Both branches format the time the same way and differ only in the event code. The model's
	 * room id and receiver id both come from the message's receiver.
	 */
	public void showOffLineVoiceMsgToView(OffLineListMessage chat,Context context, GroupChatAdapter adapter, List<ChatModel> listModels, PullableListView lv) {
		int uid = mApp.getUid();
		ChatModel chatModels = null;
		chatModels = new ChatModel();
		String data = chat.getData();
		int rid = chat.getReceiver();
		int dealTime = chat.getCreatetime();
		int senderId = chat.getSender();
		int receiverId = chat.getReceiver();
		int type = chat.getEvtype();
		int msgEvent;
		String real_dealTime;
		if (uid == senderId) {
			msgEvent = 5;
			String st_dealTime = Integer.toString(dealTime);
			real_dealTime = StringUtil.getStrTimes(st_dealTime);
		} else {
			msgEvent = 6;
			String st_dealTime = Integer.toString(dealTime);
			real_dealTime = StringUtil.getStrTimes(st_dealTime);
		}
		chatModels.setData(data);
		chatModels.setEvent(msgEvent);
		chatModels.setSender(senderId);
		Receiver receiver = new Receiver();
		receiver.setId(receiverId);
		receiver.setType(type);
		chatModels.setReceiver(receiver);
		chatModels.setRoomId(Integer.toString(rid));
		chatModels.isSuccessful = 1;
		chatModels.isShown = 1;
		chatModels.setTime(real_dealTime);
		listModels.add(chatModels);
		adapter.notifyDataSetChanged();
	}
	
	//显示离线语音
	public void showOffLineVoiceMsgToView(SLOffLinesMsgResult chat,Context context, PrivateChatAdapter adapter, List<ChatModel> listModels) {
		int uid = mApp.getUid();
		ChatModel chatModels = null;
		chatModels = new ChatModel();
		String data = chat.getData();
		// The room id is set from the sender id, whichever side sent the message.
		int rid = chat.getSender();
		int dealTime = chat.getCreatetime();
		int senderId = chat.getSender();
		int receiverId = chat.getReceiver();
		int type = chat.getEvtype();
		int msgEvent;
		String real_dealTime;
		if (uid == senderId) {
			msgEvent = 5;
			String st_dealTime = Integer.toString(dealTime);
			real_dealTime = StringUtil.getStrTimes(st_dealTime);
		} else {
			msgEvent = 6;
			String st_dealTime = Integer.toString(dealTime);
			real_dealTime = StringUtil.getStrTimes(st_dealTime);
		}
		chatModels.setData(data);
		chatModels.setEvent(msgEvent);
		chatModels.setSender(senderId);
		Receiver receiver = new Receiver();
		receiver.setId(receiverId);
		receiver.setType(type);
		chatModels.setReceiver(receiver);
		chatModels.setRoomId(Integer.toString(rid));
		chatModels.isSuccessful = 1;
		chatModels.isShown = 1;
		chatModels.setTime(real_dealTime);
		// Index 0 puts each new private message ahead of those already listed.
		listModels.add(0, chatModels);
		adapter.notifyDataSetChanged();
	}
	
/**
 * Binds to the Looper of the thread that constructs this object. A what of 500 inserts a SendMsg's
 * model at the front of its list and refreshes its adapter.
 */
Handler handMsg = new Handler(){
		
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 500:
				SendMsg mg = (SendMsg) msg.obj;
				List<ChatModel> listModels = mg.listModels;
				ChatModel models = mg.models;
				PrivateChatAdapter adapter = mg.adapter;
				listModels.add(0, models);
				adapter.notifyDataSetChanged();
				break;

			}
		};
	};
	/**
	 * Carrier for a 500 message: the target list, the model to insert and the adapter to refresh.
	 */
	private class SendMsg{
		private List<ChatModel> listModels;
		private ChatModel models;
		private PrivateChatAdapter adapter;
	}
}
