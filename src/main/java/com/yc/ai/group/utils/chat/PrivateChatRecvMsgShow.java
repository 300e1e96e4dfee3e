/*
 * Turns incoming server messages for a one-to-one conversation into rows of the caller's chat
 * list. getContent accepts a message only when its sender equals qids and its receiver type is 0.
 * It rewrites the server event code on recvMsg into a display code (2001→2, 2004→8, 2002→4,
 * 2005→10, 2006→12, 2003→6, 2011→25, 2012→27) and formats the timestamp. showMsgToView then
 * appends a ChatModel, refreshes the adapter and scrolls the ListView to the end. Event 2008
 * instead edits the newest voice row in place.
 */
package com.yc.ai.group.utils.chat;

import android.content.Context;
import android.widget.ListView;

import com.yc.ai.common.utils.StringUtil;
import com.yc.ai.group.adapter.PrivateChatAdapter;
import com.yc.ai.group.jsonres.Receiver;
import com.yc.ai.group.jsonres.RecvMsgRes;
import com.yc.ai.group.model.ChatModel;

import java.util.List;

/**
 * 接受新消息的处理
 * 
 */
public class PrivateChatRecvMsgShow {

	private String tag = "RecvMsgToShowView";

	private Context context;

	private static PrivateChatRecvMsgShow instance;

	/**
	 * The context is stored but not read by the methods shown.
	 */
	public PrivateChatRecvMsgShow(Context context) {
		super();
		this.context = context;
	}

	/**
	 * The first call creates the shared instance, and its context is kept; contexts passed on
	 * later calls are ignored.
	 */
	public static PrivateChatRecvMsgShow getInstance(Context context) {
		if (instance == null) {
			instance = new PrivateChatRecvMsgShow(context);
		}
		return instance;
	}

	public void getContent(RecvMsgRes recvMsg, int senderId,
			List<ChatModel> chatModels, PrivateChatAdapter adapter, int qids,
			ListView lv) {
		// Each branch reads getReceiver().type, so a message that passes the null check must carry
		// a receiver. Unlike the later branches, the 2001 branch does not compare the sender with
		// senderId before adding the row.
		if (recvMsg != null && recvMsg.getEvent() == 2001
				&& qids == recvMsg.sender && recvMsg.getReceiver().type == 0) {
			String time = "";
			// The event is overwritten on the caller's recvMsg object, so after this call the
			// caller sees the display code (2 for 2001), not the server code.
			recvMsg.event = 2;
			int recvMsgSenderId = recvMsg.sender;
			int chatQid = recvMsg.receiver.id;
			int dataEvent = recvMsg.event;
			// A zero timestamp leaves the row's time as "". Otherwise the integer is turned into a
			// decimal string and formatted by StringUtil.getStrTimes.
			if (recvMsg.getTimestamp() != 0) {
				String ts = Integer.toString(recvMsg.getTimestamp());
				time = StringUtil.getStrTimes(ts);
			}

			showMsgToView(recvMsg.data, dataEvent, senderId, time,
					recvMsgSenderId, recvMsg.receiver, 1, chatModels, adapter,
					lv);
		} else if (recvMsg != null && recvMsg.getEvent() == 2004
				&& qids == recvMsg.sender && recvMsg.getReceiver().type == 0) {
			// Messages whose sender equals senderId are skipped with no row added.
			if (recvMsg.getSender() != senderId) {
				String time = "";
				recvMsg.event = 8;
				int recvMsgSenderId = recvMsg.sender;
				int dataEvent = recvMsg.event;
				if (recvMsg.getTimestamp() != 0) {
					String ts = Integer.toString(recvMsg.getTimestamp());
					time = StringUtil.getStrTimes(ts);
				}

				showMsgToView(recvMsg.data, dataEvent, senderId, time,
						recvMsgSenderId, recvMsg.receiver, 1, chatModels,
						adapter, lv);
			}
		} else if (recvMsg != null && recvMsg.getEvent() == 2002
				&& qids == recvMsg.sender && recvMsg.getReceiver().type == 0) {
			if (recvMsg.getSender() != senderId) {
				String time = "";
				recvMsg.event = 4;
				int recvMsgSenderId = recvMsg.sender;
				int dataEvent = recvMsg.event;
				if (recvMsg.getTimestamp() != 0) {
					String ts = Integer.toString(recvMsg.getTimestamp());
					time = StringUtil.getStrTimes(ts);
				}

				showMsgToView(recvMsg.data, dataEvent, senderId, time,
						recvMsgSenderId, recvMsg.receiver, 1, chatModels,
						adapter, lv);
			}
		}

		else if (recvMsg != null && recvMsg.getEvent() == 2005
				&& qids == recvMsg.sender && recvMsg.getReceiver().type == 0) {
			if (recvMsg.getSender() != senderId) {
				String time = "";
				recvMsg.event = 10;
				int recvMsgSenderId = recvMsg.sender;
				int dataEvent = recvMsg.event;
				if (recvMsg.getTimestamp() != 0) {
					String ts = Integer.toString(recvMsg.getTimestamp());
					time = StringUtil.getStrTimes(ts);
				}

				showMsgToView(recvMsg.data, dataEvent, senderId, time,
						recvMsgSenderId, recvMsg.receiver, 1, chatModels,
						adapter, lv);
			}
		} else if (recvMsg != null && recvMsg.getEvent() == 2006
				&& qids == recvMsg.sender && recvMsg.getReceiver().type == 0) {
			if (recvMsg.getSender() != senderId) {
				String time = "";
				recvMsg.event = 12;
				int recvMsgSenderId = recvMsg.sender;
				int dataEvent = recvMsg.event;
				if (recvMsg.getTimestamp() != 0) {
					String ts = Integer.toString(recvMsg.getTimestamp());
					time = StringUtil.getStrTimes(ts);
				}

				showMsgToView(recvMsg.data, dataEvent, senderId, time,
						recvMsgSenderId, recvMsg.receiver, 1, chatModels,
						adapter, lv);
			}
		} else if (recvMsg != null && recvMsg.getEvent() == 2003
				&& qids == recvMsg.sender && recvMsg.getReceiver().type == 0) {
			if (recvMsg.getSender() != senderId) {
				String time = "";
				recvMsg.event = 6;
				int recvMsgSenderId = recvMsg.sender;
				int dataEvent = recvMsg.event;
				if (recvMsg.getTimestamp() != 0) {
					String ts = Integer.toString(recvMsg.getTimestamp());
					time = StringUtil.getStrTimes(ts);
				}

				showMsgToView(recvMsg.data, dataEvent, senderId, time,
						recvMsgSenderId, recvMsg.receiver, 1, chatModels,
						adapter, lv);
			}
		} else if (recvMsg != null && recvMsg.getEvent() == 2011
				&& qids == recvMsg.sender && recvMsg.getReceiver().type == 0) {
			if (recvMsg.getSender() != senderId) {
				String time = "";
				recvMsg.event = 25;
				int recvMsgSenderId = recvMsg.sender;
				int dataEvent = recvMsg.event;
				if (recvMsg.getTimestamp() != 0) {
					String ts = Integer.toString(recvMsg.getTimestamp());
					time = StringUtil.getStrTimes(ts);
				}

				showMsgToView(recvMsg.data, dataEvent, senderId, time,
						recvMsgSenderId, recvMsg.receiver, 1, chatModels,
						adapter, lv);
			}
		} else if (recvMsg != null && recvMsg.getEvent() == 2012
				&& qids == recvMsg.sender && recvMsg.getReceiver().type == 0) {
			if (recvMsg.getSender() != senderId) {
				String time = "";
				recvMsg.event = 27;
				int recvMsgSenderId = recvMsg.sender;
				int dataEvent = recvMsg.event;
				if (recvMsg.getTimestamp() != 0) {
					String ts = Integer.toString(recvMsg.getTimestamp());
					time = StringUtil.getStrTimes(ts);
				}

				showMsgToView(recvMsg.data, dataEvent, senderId, time,
						recvMsgSenderId, recvMsg.receiver, 1, chatModels,
						adapter, lv);
			}
		} else if (recvMsg != null && recvMsg.getEvent() == 2008
				&& qids == recvMsg.sender && recvMsg.getReceiver().type == 0) {
			// Event 2008 marks the newest received voice (event 6), as the stored one does,
			// instead of adding a row; with no voice shown the message is dropped.
			if (recvMsg.getSender() != senderId) {
				String time = "";
				recvMsg.event = 14;
				// The scan walks back from the last row to the first row with event 6. For
				// example, with events [2, 6, 4] it starts at index 2, steps past 4 and stops at
				// index 1. If it reaches -1, nothing is changed.
				int voice = chatModels.size() - 1;
				while (voice >= 0 && chatModels.get(voice).getEvent() != 6) {
					voice--;
				}
				if (voice >= 0) {
					ChatModel cm = chatModels.get(voice);

					String vioiceDatas = cm.getData();

					String datas = recvMsg.data;
					String markContent[] = datas.split("#");
					// split("#") drops trailing empty parts. With four or more parts, such as
					// "a#b#c#d", only the third part is appended, so the voice data becomes old +
					// "#c". With fewer parts, the whole message data is appended.
					if (markContent.length > 3) {

						String mark = markContent[2];
						// The voice row's sender, receiver, event and time are replaced by this
						// message's values.
						cm.setData(vioiceDatas + '#' + mark);
						cm.setEvent(recvMsg.event);
						cm.setSender(recvMsg.sender);
						cm.setReceiver(recvMsg.receiver);
						if (recvMsg.getTimestamp() != 0) {
							String ts = Integer.toString(recvMsg.getTimestamp());
							time = StringUtil.getStrTimes(ts);
						}
						cm.setTime(time);
						// The adapter is refreshed, but the list is not scrolled, because the
						// edited row is already on screen.
						adapter.notifyDataSetChanged();
					} else {

						cm.setData(vioiceDatas + '#' + recvMsg.data);
						cm.setEvent(recvMsg.event);
						cm.setSender(recvMsg.sender);
						cm.setReceiver(recvMsg.receiver);
						if (recvMsg.getTimestamp() != 0) {
							String ts = Integer.toString(recvMsg.getTimestamp());
							time = StringUtil.getStrTimes(ts);
						}
						cm.setTime(time);
						adapter.notifyDataSetChanged();
					}
				}

			}
		}

	}

	/**
	 * 将收到的消息显示在私聊界面
	 */
	private void showMsgToView(String content, int event, int senderId,
			String time, int Qid, Receiver receiver, int isSuccessful,
			List<ChatModel> chatModels, PrivateChatAdapter adapter, ListView lv) {

		// The row's sender and room id both come from Qid, which getContent fills with the
		// message's sender. The senderId argument does not reach the row. isSuccessful is always 1
		// from the callers shown.
		ChatModel models = new ChatModel();
		models.setData(content);
		models.setEvent(event);
		models.setSender(Qid);
		models.setTime(time);
		models.setReceiver(receiver);
		models.setRoomId(Integer.toString(Qid));
		models.isSuccessful = isSuccessful;

		chatModels.add(models);
		adapter.notifyDataSetChanged();

		// The selection is set after the row is added and the adapter notified, so it lands on the
		// new row. For example, if the list grows to 5 rows, index 4 is selected.
		lv.setSelection(chatModels.size() - 1);

	}
}
