/*
 * Folds offline voice-mark messages into voice rows already in the local contacts-message table,
 * and adds them to open chat lists. The save methods look up the conversation's stored voice row
 * by type, 5 for the current user's own messages and 6 for others' (the codes OffLineVoiceMsg
 * saves voice messages with). They then append part of the mark's data to that row's content and
 * retype the row as 13 or 14. The show methods wrap the mark in a ChatModel, appending it for
 * group lists or inserting it at the front for private lists, and then refresh the adapter. Every
 * method reads the current user id from the application captured when the shared instance was
 * first built.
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
import com.yc.ai.group.db.manager.ContactsMessageTab;
import com.yc.ai.group.jsonres.OffLineListMessage;
import com.yc.ai.group.jsonres.Receiver;
import com.yc.ai.group.jsonres.chat.SLOffLinesMsgResult;
import com.yc.ai.group.model.ChatModel;
import com.yc.ai.group.model.ContactsMessage_Model;

import java.util.List;

/**
 * 离线语音标注消息
 */
public class OffLineVoiceMarkMsg
{
	/**
	 * Stored at construction, but the methods below do their database work with their own Context
	 * argument.
	 */
	private Context context;
	/**
	 * Supplies the current user's id, which is compared with each message's sender to choose
	 * between the own-message and incoming branches.
	 */
	private UILApplication mApp;
	/**
	 * Created by the first getInstance call and never replaced afterwards.
	 */
	private static OffLineVoiceMarkMsg instance;

	public OffLineVoiceMarkMsg(Context context)
	{
		super();
		this.context = context;
		// The cast requires the application object to be a UILApplication; if it is not, a
		// ClassCastException is thrown here.
		mApp = (UILApplication) context.getApplicationContext();
	}
	/**
	 * Returns the one shared instance. The Context given on later calls is ignored, so mApp always
	 * comes from the first caller.
	 */
	public static OffLineVoiceMarkMsg getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new OffLineVoiceMarkMsg(context);
		}
		return instance;
	}

	/**
	 * Updates the voice row for the message's receiver. Only the first row the query returns is
	 * changed, and if the query returns null or an empty list nothing is written.
	 */
	public void saveOffLineVoiceMarkMsg(OffLineListMessage chat, Context context)
	{
		int uid = mApp.getUid();
		String data = chat.getData();
		int rid = chat.getReceiver();
		int dealTime = chat.getCreatetime();
		int senderId = chat.getSender();
		int msgEvent;
		String real_dealTime;
		// Our own messages get event 13, others 14; both keep the raw timestamp string, the form the
		// table holds every time in (the update below stores it as given).
		if (uid == senderId)
		{
			msgEvent = 13;
			String st_dealTime = Integer.toString(dealTime);
			real_dealTime = st_dealTime;
			// 查询数据库，读取本地消息
			List<ContactsMessage_Model> voiceMarkData = ContactsMessageTab.getInstace(context).getAllVoiceMsg(Integer.toString(rid), Integer.toString(5));
			if (voiceMarkData != null && voiceMarkData.size() > 0)
			{
				ContactsMessage_Model contactsMessage_Model = voiceMarkData.get(0);
				// String.split drops trailing empty strings. So 'a#b#c#' gives three parts and
				// fails the test below, while 'a#b#c#d' gives four, and its third part 'c' turns
				// content 'x' into 'x#c'.
				String[] split = chat.getData().split("#");
				// For the user's own marks there is no other branch, so data with three or fewer
				// parts leaves the row untouched.
				if (split.length > 3)
				{
					String string = split[2];
					String msg_content = contactsMessage_Model.getMsg_content();
					contactsMessage_Model.setMsg_content(msg_content + "#" + string);
					contactsMessage_Model.setMsg_type(Integer.toString(msgEvent));
					// The row's type and time are overwritten with the mark's event and creation
					// time, replacing the voice message's own values.
					contactsMessage_Model.setMsg_time(real_dealTime);
					ContactsMessageTab.getInstace(context).updateContactsMessage(contactsMessage_Model);
				}
			}

		} else
		{
			msgEvent = 14;
			real_dealTime = Integer.toString(dealTime);
			// 查询数据库，读取本地消息
			List<ContactsMessage_Model> voiceMarkData = ContactsMessageTab.getInstace(context).getAllVoiceMsg(Integer.toString(rid), Integer.toString(6));
			if (voiceMarkData != null && voiceMarkData.size() > 0)
			{
				ContactsMessage_Model contactsMessage_Model = voiceMarkData.get(0);
				String[] split = chat.getData().split("#");
				if (split.length > 3)
				{
					String string = split[2];
					String msg_content = contactsMessage_Model.getMsg_content();
					contactsMessage_Model.setMsg_content(msg_content + "#" + string);
					contactsMessage_Model.setMsg_type(Integer.toString(msgEvent));
					contactsMessage_Model.setMsg_time(real_dealTime);
					ContactsMessageTab.getInstace(context).updateContactsMessage(contactsMessage_Model);
				} else
				{
					// With three or fewer parts the whole data is appended instead: content 'x'
					// and data 'a#b' give 'x#a#b'.
					String msg_content = contactsMessage_Model.getMsg_content();
					contactsMessage_Model.setMsg_content(msg_content + "#" + chat.getData());
					contactsMessage_Model.setMsg_type(Integer.toString(msgEvent));
					contactsMessage_Model.setMsg_time(real_dealTime);
					ContactsMessageTab.getInstace(context).updateContactsMessage(contactsMessage_Model);
				}
			}

		}
	}

	// 存储私聊离线语音标注消息
	public void saveOffLineVoiceMarkMsg(SLOffLinesMsgResult chat, Context context, int Sender)
	{
		// Same steps as the group version, but the row is looked up by the Sender argument rather
		// than an id read from the message, so the caller chooses the conversation.
		int uid = mApp.getUid();
		String data = chat.getData();
		int dealTime = chat.getCreatetime();
		int senderId = chat.getSender();
		int msgEvent;
		String real_dealTime;
		if (uid == senderId)
		{
			msgEvent = 13;
			String st_dealTime = Integer.toString(dealTime);
			real_dealTime = st_dealTime;
			// 查询数据库，读取本地消息
			List<ContactsMessage_Model> voiceMarkData = ContactsMessageTab.getInstace(context).getAllVoiceMsg(Integer.toString(Sender), Integer.toString(5));
			if (voiceMarkData != null && voiceMarkData.size() > 0)
			{
				ContactsMessage_Model contactsMessage_Model = voiceMarkData.get(0);
				String[] split = chat.getData().split("#");
				if (split.length > 3)
				{
					String string = split[2];
					String msg_content = contactsMessage_Model.getMsg_content();
					contactsMessage_Model.setMsg_content(msg_content + "#" + string);
					contactsMessage_Model.setMsg_type(Integer.toString(msgEvent));
					contactsMessage_Model.setMsg_time(real_dealTime);
					ContactsMessageTab.getInstace(context).updateContactsMessage(contactsMessage_Model);
				}
			}

		} else
		{
			msgEvent = 14;
			real_dealTime = Integer.toString(dealTime);
			// 查询数据库，读取本地消息
			List<ContactsMessage_Model> voiceMarkData = ContactsMessageTab.getInstace(context).getAllVoiceMsg(Integer.toString(Sender), Integer.toString(6));
			if (voiceMarkData != null && voiceMarkData.size() > 0)
			{
				ContactsMessage_Model contactsMessage_Model = voiceMarkData.get(0);
				String[] split = chat.getData().split("#");
				if (split.length > 3)
				{
					String string = split[2];
					String msg_content = contactsMessage_Model.getMsg_content();
					contactsMessage_Model.setMsg_content(msg_content + "#" + string);
					contactsMessage_Model.setMsg_type(Integer.toString(msgEvent));
					contactsMessage_Model.setMsg_time(real_dealTime);
					ContactsMessageTab.getInstace(context).updateContactsMessage(contactsMessage_Model);
				} else
				{
					String msg_content = contactsMessage_Model.getMsg_content();
					contactsMessage_Model.setMsg_content(msg_content + "#" + chat.getData());
					contactsMessage_Model.setMsg_type(Integer.toString(msgEvent));
					contactsMessage_Model.setMsg_time(real_dealTime);
					ContactsMessageTab.getInstace(context).updateContactsMessage(contactsMessage_Model);
				}
			}
		}
	}

	/**
	 * Builds one display model for a group mark, appends it to the end of listModels and refreshes
	 * the adapter; no database write happens here.
	 */
	public void showOffLineVoiceMsgToView(OffLineListMessage chat, Context context, GroupChatAdapter adapter, List<ChatModel> listModels, PullableListView lv)
	{
		int uid = mApp.getUid();
		ChatModel chatModels = null;
		chatModels = new ChatModel();
		String data = chat.getData();
		String[] split = data.split("#");
		int rid = chat.getReceiver();
		int dealTime = chat.getCreatetime();
		int senderId = chat.getSender();
		int type = chat.getEvtype();
		String real_dealTime;
		Receiver receiver;
		if (uid == senderId)
		{
			String st_dealTime = Integer.toString(dealTime);
			// The creation time is turned into its decimal string, e.g. 1500000000 becomes
			// '1500000000', and then formatted by getStrTimes for display.
			real_dealTime = StringUtil.getStrTimes(st_dealTime);
			chatModels.setData(data);
			chatModels.setSender(senderId);
			receiver = new Receiver();
			receiver.setType(type);
			receiver.setId(rid);
			chatModels.setReceiver(receiver);
			chatModels.setTime(real_dealTime);
			chatModels.isSuccessful = 1;
			chatModels.isShown = 1;
			// Own marks get event 13 through the public field; the incoming branch sets 14 both
			// through the field and through setEvent.
			chatModels.event = 13;
			listModels.add(chatModels);
			adapter.notifyDataSetChanged();
		} else
		{
			int msgEvent = 14;
			chatModels.event = msgEvent;
			String st_dealTime = Integer.toString(dealTime);
			real_dealTime = StringUtil.getStrTimes(st_dealTime);
			// In both branches the model stores the full data string and the same fields, so the
			// part count does not change what is displayed.
			if (split.length > 3)
			{
				String string = split[2];
				chatModels.setData(data);
				chatModels.setEvent(msgEvent);
				chatModels.setSender(chat.getSender());
				receiver = new Receiver();
				receiver.setType(type);
				receiver.setId(rid);
				chatModels.setReceiver(receiver);
				chatModels.setTime(real_dealTime);
				chatModels.isSuccessful = 1;
				chatModels.isShown = 1;
				listModels.add(chatModels);
				adapter.notifyDataSetChanged();
			} else
			{
				chatModels.setData(data);
				chatModels.setEvent(msgEvent);
				chatModels.setSender(chat.getSender());
				receiver = new Receiver();
				receiver.setType(type);
				receiver.setId(rid);
				chatModels.setReceiver(receiver);
				chatModels.setTime(real_dealTime);
				chatModels.isSuccessful = 1;
				chatModels.isShown = 1;
				listModels.add(chatModels);
				adapter.notifyDataSetChanged();
			}
		}
	}

	// 显示离线语音
	public void showOffLineVoiceMsgToView(SLOffLinesMsgResult chat, Context context, PrivateChatAdapter adapter, List<ChatModel> listModels)
	{
		// Builds a display model for a private mark and inserts it at index 0 of listModels, then
		// refreshes the adapter; nothing is written to the database.
		int uid = mApp.getUid();
		ChatModel chatModels = null;
		chatModels = new ChatModel();
		if (chatModels != null)
		{
			String data = chatModels.data;
			String data2 = chat.getData();
			String[] split = data2.split("#");
			// The sender id is used as the receiver id in the model built below.
			int rid = chat.getSender();
			int dealTime = chat.getCreatetime();
			int senderId = chat.getSender();
			int type = chat.getEvtype();
			String real_dealTime;
			Receiver receiver;
			if (uid == senderId)
			{
				int msgEvent = 13;
				String st_dealTime = Integer.toString(dealTime);
				real_dealTime = StringUtil.getStrTimes(st_dealTime);
				chatModels.setData(data2);
				chatModels.setSender(senderId);
				receiver = new Receiver();
				receiver.setType(type);
				receiver.setId(rid);
				chatModels.setReceiver(receiver);
				chatModels.setTime(real_dealTime);
				chatModels.isSuccessful = 1;
				chatModels.isShown = 1;
				chatModels.event = msgEvent;
				// Inserting at index 0 places this mark ahead of every message already in the
				// list.
				listModels.add(0, chatModels);
				adapter.notifyDataSetChanged();
			} else
			{
				int msgEvent = 14;
				chatModels.event = msgEvent;
				// Incoming messages are formatted like outgoing ones, as in the group display.
				real_dealTime = StringUtil.getStrTimes(Integer.toString(dealTime));
				if (split.length > 3)
				{
					String string = split[2];
					chatModels.setData(chat.getData());
					chatModels.setEvent(msgEvent);
					chatModels.setSender(chat.getSender());
					receiver = new Receiver();
					receiver.setType(type);
					receiver.setId(rid);
					chatModels.setReceiver(receiver);
					chatModels.setTime(real_dealTime);
					chatModels.isSuccessful = 1;
					chatModels.isShown = 1;
					listModels.add(0, chatModels);
					adapter.notifyDataSetChanged();
				} else
				{
					chatModels.setData(chat.getData());
					chatModels.setEvent(msgEvent);
					chatModels.setSender(chat.getSender());
					receiver = new Receiver();
					receiver.setType(type);
					receiver.setId(rid);
					chatModels.setReceiver(receiver);
					chatModels.setTime(real_dealTime);
					chatModels.isSuccessful = 1;
					chatModels.isShown = 1;
					listModels.add(0, chatModels);
					adapter.notifyDataSetChanged();
				}
			}
		}

	}

	/**
	 * The no-argument Handler constructor binds to the Looper of the thread that constructs this
	 * object and throws if that thread has none. So getInstance must first run on a thread with a
	 * Looper, such as the main thread.
	 */
	Handler handMsg = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// A what of 500 requires obj to be a SendMsg. Its model is inserted at the front of
			// its list, and its adapter is refreshed on the handler's thread; other codes are
			// ignored.
			switch (msg.what)
			{
				case 500:

					SendMsg mg = (SendMsg) msg.obj;
					List<ChatModel> listModels2 = mg.listModels;
					ChatModel models2 = mg.models;
					PrivateChatAdapter adapter2 = mg.adapter;
					listModels2.add(0, models2);
					adapter2.notifyDataSetChanged();
					break;

			}
		}
	};

	/**
	 * Carries the list, model and adapter that a 500 message needs. The enclosing class can read
	 * these private fields because it encloses this class.
	 */
	private class SendMsg
	{
		private List<ChatModel> listModels;
		private ChatModel models;
		private PrivateChatAdapter adapter;
	}
}
