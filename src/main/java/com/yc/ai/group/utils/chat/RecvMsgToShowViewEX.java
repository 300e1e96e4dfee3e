/*
 * Turns incoming group-chat server messages into ChatModel rows on a shared list and refreshes the
 * list's adapter. getContent acts only on messages addressed to the current room (receiver id
 * equals qid and receiver type is 1) that the local user did not send. For those it rewrites the
 * server event code to a display event code, formats the timestamp, and passes the result to
 * showMsgToView, which appends a row and notifies the adapter. One event merges its text into the
 * last existing row instead, one also triggers the add-stock callback, and one also notifies the
 * static remove-stock listener set through removeStockMark.
 */
package com.yc.ai.group.utils.chat;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.socialize.utils.Log;
import com.yc.ai.common.utils.StringUtil;
import com.yc.ai.group.adapter.GroupChatAdapter;
import com.yc.ai.group.fragment.GroupChatFragment;
import com.yc.ai.group.fragment.GroupChatFragmentEX;
import com.yc.ai.group.jsonres.Receiver;
import com.yc.ai.group.jsonres.RecvMsgRes;
import com.yc.ai.group.model.ChatModel;
import com.yc.ai.hq.ui.fragment.HQDetailAdvancedFragment;

import java.util.List;

public class RecvMsgToShowViewEX {
	
	// 单例实例
	private static RecvMsgToShowViewEX instance;
	/**
	 * Static, so one listener is shared by every instance. Each removeStockMark call replaces it,
	 * and it stays null until the first call.
	 */
	private static RecvCloseStockMsg callbackes;
	private Context context;
	private String tag = "RecvMsgToShowView";
	
	/**
	 * The constructor is public, so callers can create instances outside getInstance. Such
	 * instances still share the static listener.
	 */
	public RecvMsgToShowViewEX(Context c) {
		context = c;
	}

	/**
	 * 获取单例的方法
	 */
	public static RecvMsgToShowViewEX getInstance(Context ctx) {
		// Only the first call's Context is stored. Later calls return the same instance and ignore
		// their argument.
		if (instance == null) {
			instance = new RecvMsgToShowViewEX(ctx);
		}
		return instance;
	}
	
	/**
	 * 处理人数变化、聊天内容、问牛牛、回复牛牛、加、删自选、交易提醒
	 */
	public void getContent(GroupChatFragmentEX fragment, RecvMsgRes data, int msgSenderId,
			List<ChatModel> chatListData, GroupChatAdapter adapter, GroupChatFragment.AddStockCallBack sendAddStockCallBack, int qid) {
		Log.e(tag, data.getEvent() + "####"+data.getData());
		// Every branch overwrites data.event in place, so the caller's RecvMsgRes object holds the
		// display code afterwards. For example, a 2001 chat message leaves this method with event
		// 2. Codes matching no branch fall through without any change.
		if (data != null && data.getEvent() == 2001) { // 聊天内容
			// Messages whose sender equals msgSenderId are skipped. Only messages for room qid
			// with receiver type 1 reach showMsgToView. Later branches test the room before the
			// sender, but the combined condition is the same.
			if (data.getSender() != msgSenderId) {
				if (qid == data.getReceiver().id && data.getReceiver().type == 1) {
					data.event = 2;
					int timeStamp = data.getTimestamp();
					String content = data.data;
					int recvMsgSenderId = data.sender;
					Receiver receiver = data.receiver;
					int recvMsgEvent = data.event;
					String showTime = "";
					// A zero timestamp leaves showTime empty. Any other value is turned into its
					// decimal string before StringUtil.getStrTimes formats it. The same pattern
					// repeats in every branch below.
					if (timeStamp != 0) {
						String time = Integer.toString(timeStamp);
						showTime = StringUtil.getStrTimes(time);
					}
					// Every received message is stored with isSuccessful set to 1. The room id
					// passed is the receiver's own id.
					showMsgToView(content, recvMsgEvent, recvMsgSenderId, showTime, receiver.id,receiver,1, chatListData,adapter);
				}
			}
		} else if (data != null && data.getEvent() == 2004) {// 提问牛牛
			// Question messages are shown with display code 8. The steps are otherwise the same as
			// for chat content.
			if (qid == data.getReceiver().id && data.getReceiver().type == 1) {
				if (data.getSender() != msgSenderId) {
					data.event = 8;
					int timeStamp = data.getTimestamp();
					String content = data.data;
					int recvMsgSenderId = data.sender;
					Log.d(tag, "recvMsgSenderId======" + recvMsgSenderId);
					Receiver receiver = data.receiver;
					int recvMsgEvent = data.event;
					String showTime = "";
					if (timeStamp != 0) {
						String time = Integer.toString(timeStamp);
						showTime = StringUtil.getStrTimes(time);
					}
					showMsgToView(content, recvMsgEvent, recvMsgSenderId, showTime, receiver.id,receiver,1, chatListData,adapter);
				}
			}
		} else if (data != null && data.getEvent() == 2002) {// 回复牛牛
			if (qid == data.getReceiver().id && data.getReceiver().type == 1) {
				if (data.getSender() != msgSenderId) {
					data.event = 4;
					int timeStamp = data.getTimestamp();
					String content = data.data;
					int recvMsgSenderId = data.sender;
					Receiver receiver = data.receiver;
					int recvMsgEvent = data.event;
					String showTime = "";
					if (timeStamp != 0) {
						String time = Integer.toString(timeStamp);
						showTime = StringUtil.getStrTimes(time);
					}
					showMsgToView(content, recvMsgEvent, recvMsgSenderId, showTime, receiver.id,receiver,1, chatListData,adapter);
				}
			}
		} else if (data != null && data.getEvent() == 2005) {// 牛牛人数
			// The event and content are logged before the sender check, so other senders' messages
			// are logged even when they are not shown.
			if (qid == data.getReceiver().id && data.getReceiver().type == 1) {
				Log.e(tag, data.getEvent() + "event" + data.data);
				if (data.getSender() != msgSenderId) {
					data.event = 10;
					int timeStamp = data.getTimestamp();
					String content = data.data;
					int recvMsgSenderId = data.sender;
					Receiver receiver = data.receiver;
					int recvMsgEvent = data.event;
					String showTime = "";
					if (timeStamp != 0) {
						String time = Integer.toString(timeStamp);
						showTime = StringUtil.getStrTimes(time);
					}
					Log.e(tag, data.getEvent() + "event");
					showMsgToView(content, recvMsgEvent, recvMsgSenderId, showTime, receiver.id,receiver,1, chatListData,adapter);
				}
			}
		} else if (data != null && data.getEvent() == 2011) {// 牛牛点评
			if (qid == data.getReceiver().id && data.getReceiver().type == 1) {
				if (data.getSender() != msgSenderId) {
					data.event = 25;
					int timeStamp = data.getTimestamp();
					String content = data.data;
					int recvMsgSenderId = data.sender;
					Receiver receiver = data.receiver;
					int recvMsgEvent = data.event;
					String showTime = "";
					if (timeStamp != 0) {
						String time = Integer.toString(timeStamp);
						showTime = StringUtil.getStrTimes(time);
					}
					Log.e(tag, data.getEvent() + "event");
					showMsgToView(content, recvMsgEvent, recvMsgSenderId, showTime, receiver.id,receiver,1, chatListData,adapter);
				}
			}
		} else if (data != null && data.getEvent() == 2012) {// 牛牛尖叫
			if (qid == data.getReceiver().id && data.getReceiver().type == 1) {
				if (data.getSender() != msgSenderId) {
					data.event = 27;
					int timeStamp = data.getTimestamp();
					String content = data.data;
					int recvMsgSenderId = data.sender;
					Receiver receiver = data.receiver;
					int recvMsgEvent = data.event;
					String showTime = "";
					if (timeStamp != 0) {
						String time = Integer.toString(timeStamp);
						showTime = StringUtil.getStrTimes(time);
					}
					showMsgToView(content, recvMsgEvent, recvMsgSenderId, showTime, receiver.id,receiver,1, chatListData,adapter);
				}
			}
		} else if (data != null && data.getEvent() == 2007) { // 添加自选
			if (qid == data.getReceiver().id && data.getReceiver().type == 1) {
				if (data.getSender() != msgSenderId) {
					data.event = 18;
					int timeStamp = data.getTimestamp();
					String content = data.data;
					// Content is expected as name#code. For example, "Name#123" gives stockName
					// "Name" and stockCode "123". A string without '#' yields the whole text as
					// the name and an empty code.
					String content2[] = content.split("#");
					String stockName = content2[0];
					String stockCode = content2.length > 1 ? content2[1] : "";
					int recvMsgSenderId = data.sender;
					Receiver receiver = data.receiver;
					int recvMsgEvent = data.event;
					String showTime = "";
					if (timeStamp != 0) {
						String time = Integer.toString(timeStamp);
						showTime = StringUtil.getStrTimes(time);
					}
					// A detail fragment is built and handed to sendAddStockCallBack only when a
					// code was found. The raw content is shown as a row either way.
					if (!TextUtils.isEmpty(stockCode)) {
						HQDetailAdvancedFragment newInstance = HQDetailAdvancedFragment.newInstance(stockCode, stockName);
						// The callback receives the original sender id, the fragment, both parts
						// of the content and a fixed numeric argument.
						sendAddStockCallBack.sendAddStock(data.getSender(), newInstance, stockName, stockCode, 1800000);
					}
					showMsgToView(content, recvMsgEvent, recvMsgSenderId, showTime, receiver.id,receiver,1, chatListData,adapter);
				}
			}
		} else if (data != null && data.getEvent() == 2006) {// 删除自选
			if (qid == data.getReceiver().id && data.getReceiver().type == 1) {
				if (data.getSender() != msgSenderId) {
					data.event = 12;
					int timeStamp = data.getTimestamp();
					String content = data.data;
					int recvMsgSenderId = data.sender;
					Receiver receiver = data.receiver;
					int recvMsgEvent = data.event;
					String showTime = "";
					if (timeStamp != 0) {
						String time = Integer.toString(timeStamp);
						showTime = StringUtil.getStrTimes(time);
					}
					showMsgToView(content, recvMsgEvent, recvMsgSenderId, showTime, receiver.id,receiver,1, chatListData,adapter);
				}
			}
		} else if (data != null && data.getEvent() == 2013) {// 特殊消息
			if (qid == data.getReceiver().id && data.getReceiver().type == 1) {
				if (data.getSender() != msgSenderId) {
					data.event = 29;
					int timeStamp = data.getTimestamp();
					String content = data.data;
					int recvMsgSenderId = data.sender;
					int recvMsgEvent = data.event;
					Receiver receiver = data.receiver;
					String showTime = "";
					if (timeStamp != 0) {
						String time = Integer.toString(timeStamp);
						showTime = StringUtil.getStrTimes(time);
					}
					showMsgToView(content, recvMsgEvent, recvMsgSenderId, showTime, receiver.id,receiver,1, chatListData,adapter);
				}
			}
		} else if (data != null && data.getEvent() == 2003) { // 交易提醒
			if (qid == data.getReceiver().id && data.getReceiver().type == 1) {
				if (data.getSender() != msgSenderId) {
					data.event = 6;
					int timeStamp = data.getTimestamp();
					String content = data.data;
					int recvMsgSenderId = data.sender;
					Receiver receiver = data.receiver;
					int recvMsgEvent = data.event;
					String showTime = "";
					if (timeStamp != 0) {
						String time = Integer.toString(timeStamp);
						showTime = StringUtil.getStrTimes(time);
					}
					showMsgToView(content, recvMsgEvent, recvMsgSenderId, showTime, receiver.id,receiver,1, chatListData,adapter);
				}
			}
		} else if (data != null && data.getEvent() == 2008) { // 离线语音：附加到最后一条消息
			// Unlike the other branches, this one adds no new row. It edits the newest row in
			// chatListData and refreshes the adapter.
			if (qid == data.getReceiver().id && data.getReceiver().type == 1) {
				if (data.getSender() != msgSenderId) {
					data.event = 14;
					String showTime = "";
					// With an empty list the message is dropped. Its event has already been
					// rewritten to 14.
					if (chatListData.size() > 0) {
						ChatModel lastMsg = chatListData.get(chatListData.size() - 1);
						String time = lastMsg.data;
						String textContent = data.data;
						String split[] = textContent.split("#");
						// With more than three '#'-separated fields, only the third is appended.
						// For example, "a#b#c#d" splits into four parts, so an existing row data
						// "old" becomes "old#c". With three or fewer fields, such as "a#b#c", the
						// whole text is appended, giving "old#a#b#c".
						if (split.length > 3) {
							String markContent = split[2];
							lastMsg.setData(time + "#" + markContent);
							// The last row also takes this message's event 14, sender, receiver
							// and time. After this it is displayed as this sender's message, not
							// its previous one.
							lastMsg.setEvent(data.event);
							lastMsg.setSender(data.sender);
							lastMsg.setReceiver(data.receiver);
							int timeStamp = data.getTimestamp();
							if (timeStamp != 0) {
								String time2 = Integer.toString(timeStamp);
								showTime = StringUtil.getStrTimes(time2);
							}
							lastMsg.setTime(showTime);
							adapter.notifyDataSetChanged();
						} else {
							// Same update as above, except that the full incoming text is joined
							// to the old data.
							lastMsg.setData(time + "#" + data.data);
							lastMsg.setEvent(data.event);
							lastMsg.setSender(data.sender);
							lastMsg.setReceiver(data.receiver);
							int timeStamp = data.getTimestamp();
							if (timeStamp != 0) {
								String time2 = Integer.toString(timeStamp);
								showTime = StringUtil.getStrTimes(time2);
							}
							lastMsg.setTime(showTime);
							adapter.notifyDataSetChanged();
						}
					}
				}
			}
		} else if (data != null && data.getEvent() == 1814) {// 转发消息
			if (qid == data.getReceiver().id && data.getReceiver().type == 1) {
				if (data.getSender() != msgSenderId) {
					data.event = 15;
					int timeStamp = data.getTimestamp();
					String content = data.data;
					int recvMsgSenderId = data.sender;
					Receiver receiver = data.receiver;
					int recvMsgEvent = data.event;
					String showTime = "";
					if (timeStamp != 0) {
						String time = Integer.toString(timeStamp);
						showTime = StringUtil.getStrTimes(time);
					}
					showMsgToView(content, recvMsgEvent, recvMsgSenderId, showTime, receiver.id,receiver,1, chatListData,adapter);
				}
			}
		} else if (data != null && data.getEvent() == 2010) {// 移除自选
			if (qid == data.getReceiver().id && data.getReceiver().type == 1) {
				if (data.getSender() != msgSenderId) {
					data.event = 20;
					// The raw data serves as both the displayed row and the argument to the
					// listener, whose parameter is named stockCode.
					String datas = data.data;
					Log.d(tag, "datas=====" + datas);
					int sender = data.sender;
					Receiver receiver = data.receiver;
					int event = data.event;
					String showTime = "";
					int timestamp = data.getTimestamp();
					if (timestamp != 0) {
						String time = Integer.toString(timestamp);
						showTime = StringUtil.getStrTimes(time);
					}
					showMsgToView(datas, event, sender, showTime, receiver.id,receiver,1, chatListData,adapter);
					// The listener is called only after the row is added and only if
					// removeStockMark has set one. Otherwise the message is shown without
					// notifying anyone.
					if (callbackes != null) {
						callbackes.sendRemoveStock(datas);
					}
				}
			}
		} else if (data != null && data.getEvent() == 2014) { // 更新聊天时间
			if (qid == data.getReceiver().id && data.getReceiver().type == 1) {
				if (data.getSender() != msgSenderId) {
					// Messages with code 2014 get display code 31 and are appended like chat
					// content.
					data.event = 31;
					int timeStamp = data.getTimestamp();
					String content = data.data;
					int recvMsgSenderId = data.sender;
					Receiver receiver = data.receiver;
					int recvMsgEvent = data.event;
					String showTime = "";
					if (timeStamp != 0) {
						String time = Integer.toString(timeStamp);
						showTime = StringUtil.getStrTimes(time);
					}
					showMsgToView(content, recvMsgEvent, recvMsgSenderId, showTime, receiver.id,receiver,1, chatListData,adapter);
				}
			}
		}
	}

	/**
	 * 存储新的消息，并刷新聊天界面
	 */
	private void showMsgToView(String showData, int type, int userId, String time, int roomid, Receiver receiver,int isSuccessful,
			List<ChatModel> chatListData, GroupChatAdapter adapter) {
		// Builds one row from the already converted values. Callers have already done the room and
		// sender filtering.
		ChatModel model = new ChatModel();
		model.setData(showData);
		model.setEvent(type);
		model.setSender(userId);
		model.setTime(time);
		model.setReceiver(receiver);
		// The room id is stored as text. Every caller passes receiver.id here, so it matches the
		// stored receiver.
		model.setRoomId(Integer.toString(roomid));
		model.isSuccessful = isSuccessful;
		// chatListData is the list the adapter displays. It is changed in place and the adapter is
		// notified right after, so the view redraws with the new row at the end.
		chatListData.add(model);
		adapter.notifyDataSetChanged();
	}
	// /////////////////////////////移除自选 回调////////////////////////////////////////////////////
	public static void removeStockMark(RecvCloseStockMsg stockMsg) {
		callbackes = stockMsg;
	}

	/**
	 * Implemented by whoever must react when another member removes a stock. It receives the
	 * message's raw data string.
	 */
	public interface RecvCloseStockMsg {
		void sendRemoveStock(String stockCode);
	}

}
