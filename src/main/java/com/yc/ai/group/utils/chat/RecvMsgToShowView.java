/*
 * Handles incoming server messages for a group chat, the group counterpart of the one-to-one
 * handler. getContent logs each message, then accepts it only when the receiver id equals qid, the
 * receiver type is 1 and the sender differs from senderId. Matching messages get their event code
 * rewritten to a display code (2001→2, 2004→8, 2002→4, 2005→10, 2011→25, 2012→27, 2007→18,
 * 2006→12, 2013→29, 2003→6, 1814→15, 2010→20, 2014→31) and are appended through showMsgToView;
 * event 2008 edits the newest voice row instead. Two branches also call out. A 2007 message with a
 * stock code calls sendAddStock on the passed AddStockCallBack. A 2010 message calls the static
 * RecvCloseStockMsg listener registered through removeStockMark.
 */
package com.yc.ai.group.utils.chat;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.socialize.utils.Log;
import com.yc.ai.common.utils.StringUtil;
import com.yc.ai.group.adapter.GroupChatAdapter;
import com.yc.ai.group.fragment.GroupChatFragment;
import com.yc.ai.group.jsonres.Receiver;
import com.yc.ai.group.jsonres.RecvMsgRes;
import com.yc.ai.group.model.ChatModel;
import com.yc.ai.hq.ui.fragment.HQDetailAdvancedFragment;

import java.util.List;

/**
 * 接受新消息的处理
 * 
 */
public class RecvMsgToShowView {

	/**
	 * Log tag used by the Log.e and Log.d calls in getContent.
	 */
	private String tag = "RecvMsgToShowView";

	private Context context;

	private static RecvMsgToShowView instance;

	/**
	 * The listener is static, so it is shared by every instance and stays set until
	 * removeStockMark replaces it. It may be null, which the 2010 branch checks.
	 */
	private static RecvCloseStockMsg callbackes;

	public RecvMsgToShowView(Context context) {
		super();
		this.context = context;
	}

	/**
	 * The first call creates the shared instance, and its context is kept; later contexts are
	 * ignored.
	 */
	public static RecvMsgToShowView getInstance(Context context) {
		if (instance == null) {
			instance = new RecvMsgToShowView(context);
		}
		return instance;
	}

	public void getContent(GroupChatFragment chatFragment, RecvMsgRes recvMsg,
			int senderId, List<ChatModel> chatModels, GroupChatAdapter adapter,
			GroupChatFragment.AddStockCallBack callbacks, int qid) {
		// Every message that is not null is logged, with its server event code and data, before
		// any filtering.
		if (recvMsg != null) {
			Log.e(tag, recvMsg.getEvent() + "####" + recvMsg.getData());
		}
		// The 2001 branch puts all three checks (sender, qid, receiver type) inside. If they fail,
		// no other branch is tried, which gives the same result as the other branches since they
		// test different event codes.
		if (recvMsg != null && recvMsg.getEvent() == 2001) {
			if (recvMsg.getSender() != senderId
					&& qid == recvMsg.getReceiver().id
					&& recvMsg.getReceiver().type == 1) {
				String time = "";
				// The event is rewritten on the caller's recvMsg, so the caller sees 2 rather than
				// 2001 after this call.
				recvMsg.event = 2;
				int recvMsgSenderId = recvMsg.sender;
				int dataEvent = recvMsg.event;
				// A zero timestamp leaves the time as "". Otherwise it is formatted from its
				// decimal string by StringUtil.getStrTimes.
				if (recvMsg.getTimestamp() != 0) {
					String ts = Integer.toString(recvMsg.getTimestamp());
					time = StringUtil.getStrTimes(ts);
				}

				// The row's sender is the message sender, and its room id is the receiver id,
				// which equals qid here.
				showMsgToView(recvMsg.data, dataEvent, recvMsgSenderId, time,
						recvMsg.receiver.id, recvMsg.receiver, 1, chatModels,
						adapter);
			}
		} else if (recvMsg != null && recvMsg.getEvent() == 2004
				&& qid == recvMsg.getReceiver().id
				&& recvMsg.getReceiver().type == 1) {
			if (recvMsg.getSender() != senderId) {
				String time = "";
				recvMsg.event = 8;
				int recvMsgSenderId = recvMsg.sender;
				Log.d(tag, "recvMsgSenderId======" + recvMsgSenderId);
				int dataEvent = recvMsg.event;
				if (recvMsg.getTimestamp() != 0) {
					String ts = Integer.toString(recvMsg.getTimestamp());
					time = StringUtil.getStrTimes(ts);
				}

				showMsgToView(recvMsg.data, dataEvent, recvMsgSenderId, time,
						recvMsg.receiver.id, recvMsg.receiver, 1, chatModels,
						adapter);
			}
		} else if (recvMsg != null && recvMsg.getEvent() == 2002
				&& qid == recvMsg.getReceiver().id
				&& recvMsg.getReceiver().type == 1) {
			if (recvMsg.getSender() != senderId) {
				String time = "";
				recvMsg.event = 4;
				int recvMsgSenderId = recvMsg.sender;
				int dataEvent = recvMsg.event;
				if (recvMsg.getTimestamp() != 0) {
					String ts = Integer.toString(recvMsg.getTimestamp());
					time = StringUtil.getStrTimes(ts);
				}

				showMsgToView(recvMsg.data, dataEvent, recvMsgSenderId, time,
						recvMsg.receiver.id, recvMsg.receiver, 1, chatModels,
						adapter);
			}
		}

		else if (recvMsg != null && recvMsg.getEvent() == 2005
				&& qid == recvMsg.getReceiver().id
				&& recvMsg.getReceiver().type == 1) {
			Log.e(tag, recvMsg.getEvent() + "event" + recvMsg.data);
			if (recvMsg.getSender() != senderId) {
				String time = "";
				recvMsg.event = 10;
				int recvMsgSenderId = recvMsg.sender;
				int dataEvent = recvMsg.event;
				if (recvMsg.getTimestamp() != 0) {
					String ts = Integer.toString(recvMsg.getTimestamp());
					time = StringUtil.getStrTimes(ts);
				}
				Log.e(tag, recvMsg.getEvent() + "event");
				showMsgToView(recvMsg.data, dataEvent, recvMsgSenderId, time,
						recvMsg.receiver.id, recvMsg.receiver, 1, chatModels,
						adapter);
			}
		} else if (recvMsg != null && recvMsg.getEvent() == 2011
				&& qid == recvMsg.getReceiver().id
				&& recvMsg.getReceiver().type == 1) {
			if (recvMsg.getSender() != senderId) {
				String time = "";
				recvMsg.event = 25;
				int recvMsgSenderId = recvMsg.sender;
				int dataEvent = recvMsg.event;
				if (recvMsg.getTimestamp() != 0) {
					String ts = Integer.toString(recvMsg.getTimestamp());
					time = StringUtil.getStrTimes(ts);
				}
				Log.e(tag, recvMsg.getEvent() + "event");
				showMsgToView(recvMsg.data, dataEvent, recvMsgSenderId, time,
						recvMsg.receiver.id, recvMsg.receiver, 1, chatModels,
						adapter);
			}
		} else if (recvMsg != null && recvMsg.getEvent() == 2012
				&& qid == recvMsg.getReceiver().id
				&& recvMsg.getReceiver().type == 1) {
			if (recvMsg.getSender() != senderId) {
				String time = "";
				recvMsg.event = 27;
				int recvMsgSenderId = recvMsg.sender;
				int dataEvent = recvMsg.event;
				if (recvMsg.getTimestamp() != 0) {
					String ts = Integer.toString(recvMsg.getTimestamp());
					time = StringUtil.getStrTimes(ts);
				}

				showMsgToView(recvMsg.data, dataEvent, recvMsgSenderId, time,
						recvMsg.receiver.id, recvMsg.receiver, 1, chatModels,
						adapter);
			}
		} else if (recvMsg != null && recvMsg.getEvent() == 2007
				&& qid == recvMsg.getReceiver().id
				&& recvMsg.getReceiver().type == 1) {
			if (recvMsg.getSender() != senderId) {
				String time = "";
				recvMsg.event = 18;
				String datas = recvMsg.data;
				// The data is split on '#' into a name and an optional code. For example, "A#B"
				// gives name "A" and code "B". "A" alone gives an empty code, so no add-stock call
				// is made, though the row is still added.
				String stocks[] = datas.split("#");
				String stockName = stocks[0].toString();
				String stockCode = stocks.length > 1 ? stocks[1].toString()
						: "";
				int recvMsgSenderId = recvMsg.sender;
				int dataEvent = recvMsg.event;
				if (recvMsg.getTimestamp() != 0) {
					String ts = Integer.toString(recvMsg.getTimestamp());
					time = StringUtil.getStrTimes(ts);
				}
				// callbacks is dereferenced only when a code is present, so it must be non-null
				// for stock messages that carry one. The add-stock call happens before the row is
				// appended.
				if (!TextUtils.isEmpty(stockCode)) {
					HQDetailAdvancedFragment fragment = HQDetailAdvancedFragment
							.newInstance(stockCode, stockName);
					// The last argument evaluates to 1,800,000 (30 × 60 × 1000).
					callbacks.sendAddStock(recvMsg.getSender(), fragment,
							stockName, stockCode, 30 * 60 * 1000);
				}

				showMsgToView(recvMsg.data, dataEvent, recvMsgSenderId, time,
						recvMsg.receiver.id, recvMsg.receiver, 1, chatModels,
						adapter);
			}
		} else if (recvMsg != null && recvMsg.getEvent() == 2006
				&& qid == recvMsg.getReceiver().id
				&& recvMsg.getReceiver().type == 1) {
			if (recvMsg.getSender() != senderId) {
				String time = "";
				recvMsg.event = 12;
				int recvMsgSenderId = recvMsg.sender;
				int dataEvent = recvMsg.event;
				if (recvMsg.getTimestamp() != 0) {
					String ts = Integer.toString(recvMsg.getTimestamp());
					time = StringUtil.getStrTimes(ts);
				}

				showMsgToView(recvMsg.data, dataEvent, recvMsgSenderId, time,
						recvMsg.receiver.id, recvMsg.receiver, 1, chatModels,
						adapter);
			}
		} else if (recvMsg != null && recvMsg.getEvent() == 2013
				&& qid == recvMsg.getReceiver().id
				&& recvMsg.getReceiver().type == 1) {
			if (recvMsg.getSender() != senderId) {
				String time = "";
				recvMsg.event = 29;
				int recvMsgSenderId = recvMsg.sender;
				int dataEvent = recvMsg.event;
				if (recvMsg.getTimestamp() != 0) {
					String ts = Integer.toString(recvMsg.getTimestamp());
					time = StringUtil.getStrTimes(ts);
				}

				showMsgToView(recvMsg.data, dataEvent, recvMsgSenderId, time,
						recvMsg.receiver.id, recvMsg.receiver, 1, chatModels,
						adapter);
			}
		} else if (recvMsg != null && recvMsg.getEvent() == 2003
				&& qid == recvMsg.getReceiver().id
				&& recvMsg.getReceiver().type == 1) {
			if (recvMsg.getSender() != senderId) {
				String time = "";
				recvMsg.event = 6;
				int recvMsgSenderId = recvMsg.sender;
				int dataEvent = recvMsg.event;
				if (recvMsg.getTimestamp() != 0) {
					String ts = Integer.toString(recvMsg.getTimestamp());
					time = StringUtil.getStrTimes(ts);
				}

				showMsgToView(recvMsg.data, dataEvent, recvMsgSenderId, time,
						recvMsg.receiver.id, recvMsg.receiver, 1, chatModels,
						adapter);
			}
		} else if (recvMsg != null && recvMsg.getEvent() == 2008
				&& qid == recvMsg.getReceiver().id
				&& recvMsg.getReceiver().type == 1) {
			if (recvMsg.getSender() != senderId) {
				String time = "";
				recvMsg.event = 14;
				// Event 2008 marks the newest received voice (event 6), as the stored one does,
				// instead of adding a row; with no voice shown the message is dropped.
				int voice = chatModels.size() - 1;
				// The scan walks back from the last row to the first with event 6. For example,
				// events [6, 2] stop at index 0. If no voice row exists, the message is dropped.
				while (voice >= 0 && chatModels.get(voice).getEvent() != 6) {
					voice--;
				}
				if (voice >= 0) {
					ChatModel cm = chatModels.get(voice);

					String vioiceDatas = cm.getData();

					String datas = recvMsg.data;
					String markContent[] = datas.split("#");
					// Four or more '#' parts, such as "a#b#c#d", append only the third part
					// ("#c"). Fewer parts append the whole data.
					if (markContent.length > 3) {

						String mark = markContent[2];
						cm.setData(vioiceDatas + '#' + mark);
						// The voice row's sender, receiver, event and time are replaced by this
						// message's values.
						cm.setEvent(recvMsg.event);
						cm.setSender(recvMsg.sender);
						cm.setReceiver(recvMsg.receiver);
						if (recvMsg.getTimestamp() != 0) {
							String ts = Integer.toString(recvMsg.getTimestamp());
							time = StringUtil.getStrTimes(ts);
						}
						cm.setTime(time);
						// Only the adapter is refreshed; this handler never scrolls a list.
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
		} else if (recvMsg != null && recvMsg.getEvent() == 1814
				&& qid == recvMsg.getReceiver().id
				&& recvMsg.getReceiver().type == 1) {
			if (recvMsg.getSender() != senderId) {
				String time = "";
				// Server code 1814 maps to display code 15, the only code here outside the 2000
				// range.
				recvMsg.event = 15;
				int recvMsgSenderId = recvMsg.sender;
				int dataEvent = recvMsg.event;
				if (recvMsg.getTimestamp() != 0) {
					String ts = Integer.toString(recvMsg.getTimestamp());
					time = StringUtil.getStrTimes(ts);
				}

				showMsgToView(recvMsg.data, dataEvent, recvMsgSenderId, time,
						recvMsg.receiver.id, recvMsg.receiver, 1, chatModels,
						adapter);
			}
		} else if (recvMsg != null && recvMsg.getEvent() == 2010
				&& qid == recvMsg.getReceiver().id
				&& recvMsg.getReceiver().type == 1) {
			if (recvMsg.getSender() != senderId) {

				String time = "";
				recvMsg.event = 20;
				String datas = recvMsg.data;
				// datas keeps the raw data so the same string can be passed to the remove-stock
				// listener after the row is added.
				Log.d(tag, "datas=====" + datas);
				int recvMsgSenderId = recvMsg.sender;
				int dataEvent = recvMsg.event;
				if (recvMsg.getTimestamp() != 0) {
					String ts = Integer.toString(recvMsg.getTimestamp());
					time = StringUtil.getStrTimes(ts);
				}

				showMsgToView(recvMsg.data, dataEvent, recvMsgSenderId, time,
						recvMsg.receiver.id, recvMsg.receiver, 1, chatModels,
						adapter);
				// The row is appended first, then the registered listener, if any, receives the
				// raw message data.
				if (callbackes != null) {
					callbackes.sendRemoveStock(datas);
				}

			}

		} else if (recvMsg != null && recvMsg.getEvent() == 2014
				&& qid == recvMsg.getReceiver().id
				&& recvMsg.getReceiver().type == 1) {
			if (recvMsg.getSender() != senderId) {
				String time = "";
				// Server code 2014 maps to display code 31. Codes that match no branch, or fail
				// the qid or type checks, add nothing.
				recvMsg.event = 31;
				int recvMsgSenderId = recvMsg.sender;
				int dataEvent = recvMsg.event;
				if (recvMsg.getTimestamp() != 0) {
					String ts = Integer.toString(recvMsg.getTimestamp());
					time = StringUtil.getStrTimes(ts);
				}

				showMsgToView(recvMsg.data, dataEvent, recvMsgSenderId, time,
						recvMsg.receiver.id, recvMsg.receiver, 1, chatModels,
						adapter);
			}
		}

	}

	/**
	 * 将收到的消息显示在群聊界面
	 */
	private void showMsgToView(String content, int event, int senderId,
			String time, int Qid, Receiver receiver, int isSuccessful,
			List<ChatModel> chatModels, GroupChatAdapter adapter) {

		// The row's room id is Qid as a decimal string, which getContent fills with the receiver
		// id. isSuccessful is always 1 from the callers shown.
		ChatModel models = new ChatModel();
		models.setData(content);
		models.setEvent(event);
		models.setSender(senderId);
		models.setTime(time);
		models.setReceiver(receiver);
		models.setRoomId(Integer.toString(Qid));
		models.isSuccessful = isSuccessful;

		// The row is appended to the caller's list and the adapter notified. There is no ListView
		// here, so scrolling is left to the caller.
		chatModels.add(models);
		adapter.notifyDataSetChanged();

	}

	/**
	 * Replaces any listener set earlier. Passing null stops 2010 messages from being forwarded.
	 */
	public static void removeStockMark(RecvCloseStockMsg callback) {
		callbackes = callback;
	}

	/**
	 * Receives the raw data string of each accepted 2010 message.
	 */
	public interface RecvCloseStockMsg {
		public void sendRemoveStock(String datas);
	}
}
