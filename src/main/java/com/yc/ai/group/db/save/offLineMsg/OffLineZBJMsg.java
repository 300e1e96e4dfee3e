/*
 * Saves and shows offline messages under event 24 for the current user's own and 25 for others',
 * following the same pattern the voice handlers use for their codes. Save methods pass the sender,
 * data and a time string to SaveMsgUtils. Show methods build a ChatModel, append it for group
 * lists or insert it at the front for private lists, then refresh the adapter. One shared instance
 * keeps the application captured at first construction, which supplies the current user id.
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
 * 离线消息保存与显示
 *
 */
public class OffLineZBJMsg {
	private Context context;
	private UILApplication mApp;
	/**
	 * Set once by getInstance; later Context arguments are not used to rebuild it.
	 */
	private static OffLineZBJMsg instance;

	public OffLineZBJMsg(Context context) {
		super();
		this.context = context;
		mApp = (UILApplication) context.getApplicationContext();
	}
	
	public static OffLineZBJMsg getInstance(Context context){
		if(instance == null){
			instance = new OffLineZBJMsg(context);
		}
		return instance;
	}
	/**
	 * Own group messages have their time formatted by getStrTimes before storage, while others
	 * keep the raw creation time as a decimal string.
	 */
	public void saveOffLineMsg(OffLineListMessage chat,Context context) {
		int uid = mApp.getUid();
		String data = chat.getData();
		int rid = chat.getReceiver();
		int dealTime = chat.getCreatetime();
		int senderId = chat.getSender();
		int msgEvent;
		String real_dealTime;
		if(uid == senderId){
			msgEvent = 24;
			String st_dealTime = Integer.toString(dealTime);
			real_dealTime = StringUtil.getStrTimes(st_dealTime);
		}else{
			msgEvent = 25;
			real_dealTime = Integer.toString(dealTime);
		}
		SaveMsgUtils.getInstance(context).saveMessage(msgEvent, senderId, data, "", real_dealTime, rid);
	}
	
	/**
	 * The sendId argument, not a field of the message, decides which conversation the row is filed
	 * under. The time is stored raw for both senders, e.g. 1500000000 as '1500000000'.
	 */
	public void saveSLOffLineMsgs(SLOffLinesMsgResult chat,Context context,int sendId){
		int uid = mApp.getUid();
		String data = chat.getData();
		int dealTime = chat.getCreatetime();
		int senderId = chat.getSender();
		int msgEvent;
		if(uid == senderId){
			msgEvent = 24;
		}else{
			msgEvent = 25;
		}
		SaveMsgUtils.getInstance(context).saveMessage(msgEvent, senderId, data, "", dealTime + "", sendId);
	}
	
	//显示私聊离线消息
	public void showOffLinePriMsgToView(SLOffLinesMsgResult chat,Context context,PrivateChatAdapter adapter,List<ChatModel> listModel){
		// The room id comes from the sender id, and the time is formatted the same way in both
		// branches. The finished model is inserted at index 0.
		int uid = mApp.getUid();
		ChatModel chatModels = null;
		chatModels = new ChatModel();
		String data = chat.getData();
		int rid = chat.getSender();
		int dealTime = chat.getCreatetime();
		int senderId = chat.getSender();
		int receiverId = chat.getReceiver();
		int type = chat.getEvtype();
		int msgEvent;
		String real_dealTime;
		if (uid == senderId) {
			msgEvent = 24;
			String st_dealTime = Integer.toString(dealTime);
			real_dealTime = StringUtil.getStrTimes(st_dealTime);
		} else {
			msgEvent = 25;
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
		// Index 0 puts each new model ahead of those already in the private list.
		listModel.add(0, chatModels);
		adapter.notifyDataSetChanged();
	}
	
	//显示讨论组消息
	public void showOffLineMsgToView(OffLineListMessage chat,Context context,GroupChatAdapter adapter,List<ChatModel> listModels,PullableListView lv) {
		// Group models are appended to the end of the list, and the room id and receiver id both
		// come from the message's receiver.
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
			msgEvent = 24;
			String st_dealTime = Integer.toString(dealTime);
			real_dealTime = StringUtil.getStrTimes(st_dealTime);
		} else {
			msgEvent = 25;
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
	
/**
 * Bound to the constructing thread's Looper, which must exist. A what of 500 inserts a SendMsg's
 * model at the front of its list and refreshes its adapter; other codes are ignored.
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
	 * Holds what a 500 message carries: the list to insert into, the model and the adapter to
	 * refresh.
	 */
	private class SendMsg{
		private List<ChatModel> listModels;
		private ChatModel models;
		private PrivateChatAdapter adapter;
	}
}
