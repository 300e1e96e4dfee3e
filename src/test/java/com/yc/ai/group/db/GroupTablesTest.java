/*
 * Saves chat messages through MsgDBSave and table managers, then reads them back to check stored
 * rows, unread counts, private-chat marks, the pruning of old rows, voice marks and group room
 * rows. The text helper builds a RecvMsgRes with event 2001, and tests needing another event
 * overwrite it afterwards. Times come from ago, relative to now, because saving a new message
 * drops a chat's old rows. unread reads the first TalkOffLineMsgs row for an id and type. Setup
 * logs in first, so the user id Circles.ME is the current account.
 */
package com.yc.ai.group.db;

import static org.junit.Assert.assertEquals;

import com.yc.ai.UILApplication;
import com.yc.ai.group.activity.Circles;
import com.yc.ai.group.db.manager.ContactsMessageTab;
import com.yc.ai.group.db.manager.GroupRoomManager;
import com.yc.ai.group.db.manager.SLMsgTab;
import com.yc.ai.group.db.save.MsgDBSave;
import com.yc.ai.group.db.save.offLineMsg.OffLineVoiceMarkMsg;
import com.yc.ai.group.jsonres.Receiver;
import com.yc.ai.group.jsonres.RecvMsgRes;
import com.yc.ai.group.jsonres.chat.SLOffLinesMsgResult;
import com.yc.ai.group.model.ContactsMessage_Model;
import com.yc.ai.group.model.Group_Room_Model;
import com.yc.ai.group.model.SLMarkModel;
import com.yc.ai.mine.bean.TalkOffLineMsgs;
import com.yc.ai.mine.db.manager.TalkOffLineMsgManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The group tables: messages, unread counts and private-chat marks saved and read back. */
@RunWith(RobolectricTestRunner.class)
public class GroupTablesTest {

	@Before
	public void setUp() {
		Circles.login();
	}

	/**
	 * Groups here use receiver type 1 with the room id. Private chats use type 0 with the receiver
	 * set to Circles.ME.
	 */
	private static RecvMsgRes text(int sender, int roomId, int roomType, String data, int time) {
		RecvMsgRes msg = new RecvMsgRes();
		Receiver receiver = new Receiver();
		receiver.setId(roomId);
		receiver.setType(roomType);
		msg.setReceiver(receiver);
		msg.setSender(sender);
		msg.setEvent(2001);
		msg.setData(data);
		msg.setTimestamp(time);
		return msg;
	}

	/**
	 * Returns null when there is no row, so a count assertion then reports a mismatch instead of
	 * throwing.
	 */
	private static String unread(String qid, int type) {
		List<TalkOffLineMsgs> rows = TalkOffLineMsgManager.getInstace(Circles.app()).getTalkOffTypes(qid, type);
		return rows.isEmpty() ? null : rows.get(0).getNums();
	}

	/** 刚才的时间（秒），聊天记录只留最近几天的 */
	private static int ago(int seconds) {
		// Current epoch seconds minus the offset. For example, ago(300) is five minutes back, well
		// inside the kept window.
		return (int) (System.currentTimeMillis() / 1000) - seconds;
	}

	@Test
	public void groupTextIsStoredAndCountedUnreadUntilMineArrives() {
		MsgDBSave save = MsgDBSave.getInstance(Circles.app());
		save.saveMsg(text(10002, 101, 1, "今天茅台怎么看", ago(300)));
		save.saveMsg(text(10086, 101, 1, "继续拿着", ago(200)));
		// Two messages from other users give an unread count of "2".
		assertEquals("2", unread("101", 3008));
		save.saveMsg(text(Circles.ME, 101, 1, "同意", ago(100)));
		// My own message does not add to the count, which stays at "2".
		assertEquals("2", unread("101", 3008));

		List<ContactsMessage_Model> rows = ContactsMessageTab.getInstace(Circles.app()).getAllRoomsContactsMessage("101");
		// Rows come back oldest first. Others' messages are stored with type "2" and mine, the
		// third, with "1".
		assertEquals(3, rows.size());
		assertEquals("今天茅台怎么看", rows.get(0).getMsg_content());
		assertEquals("2", rows.get(0).getMsg_type());
		assertEquals("1", rows.get(2).getMsg_type());
		// 这个组的聊天页开着：新来的消息已在眼前，不算未读
		UILApplication.getInstance().setRoomId(101);
		save.saveMsg(text(10002, 101, 1, "好", ago(50)));
		assertEquals("2", unread("101", 3008));
	}

	@Test
	public void aNewMessageDropsOnlyItsChatsMessagesOlderThanFiveDays() {
		MsgDBSave save = MsgDBSave.getInstance(Circles.app());
		ContactsMessageTab tab = ContactsMessageTab.getInstace(Circles.app());
		// Room 802's one-day-old row is a control: pruning room 801 must leave other rooms alone.
		save.saveMsg(text(10002, 802, 1, "别的组昨天的话", ago(86400)));
		save.saveMsg(text(10002, 801, 1, "两天前", ago(2 * 86400)));
		// stored fourteen days ago (a message that old is no longer saved)
		ContactsMessage_Model old = new ContactsMessage_Model();
		old.setRoomId("801");
		old.setMsg_from("10002");
		old.setMsg_time(Integer.toString(ago(14 * 86400)));
		old.setMsg_content("十四天前");
		// save_yc_message writes the row directly, so a fourteen-day-old row exists for the next
		// save to prune.
		tab.save_yc_message(old);
		save.saveMsg(text(10002, 801, 1, "新消息", ago(10)));
		assertEquals(1, tab.getAllRoomsContactsMessage("802").size());
		List<ContactsMessage_Model> rows = tab.getAllRoomsContactsMessage("801");
		// Only the fourteen-day row is gone. The two-day row and the new message remain, oldest
		// first.
		assertEquals(2, rows.size());
		assertEquals("两天前", rows.get(0).getMsg_content());
	}

	@Test
	public void aVoiceMarkGoesToTheNewestVoice() {
		ContactsMessageTab tab = ContactsMessageTab.getInstace(Circles.app());
		// Two voice rows of type "6" in room 803, one 3000 s old and one 60 s old.
		for (String[] voice : new String[][] { { "old.spx", Integer.toString(ago(3000)) }, { "new.spx", Integer.toString(ago(60)) } }) {
			ContactsMessage_Model row = new ContactsMessage_Model();
			row.setRoomId("803");
			row.setMsg_from("10002");
			row.setMsg_type("6");
			row.setMsg_content(voice[0]);
			row.setMsg_time(voice[1]);
			tab.save_yc_message(row);
		}
		// After the save, the newer voice becomes its file name, "#", and the third "#"-separated
		// field of the data, with type "14". The older voice stays type "6", as the asserts check.
		RecvMsgRes mark = text(10002, 803, 1, "a#b#转好的文字#d", ago(30));
		mark.setEvent(2008);
		MsgDBSave.getInstance(Circles.app()).saveMsg(mark);
		List<ContactsMessage_Model> voices = tab.getAllVoiceMsg("803", "6");
		assertEquals(1, voices.size());
		assertEquals("old.spx", voices.get(0).getMsg_content());
		assertEquals("new.spx#转好的文字", tab.getAllVoiceMsg("803", "14").get(0).getMsg_content());
	}

	@Test
	public void privateTextMarksTheSenderAndCountsUnderTheSender() {
		// A private message is counted under the sender's id "10002" with type 2000, and it adds
		// one mark for sender 10002 and receiver Circles.ME.
		MsgDBSave.getInstance(Circles.app()).saveMsg(text(10002, Circles.ME, 0, "在吗", ago(60)));
		assertEquals("1", unread("10002", 2000));
		List<SLMarkModel> marks = SLMsgTab.getInstance(Circles.app()).getMsgBySenderId(10002, Circles.ME, "receiver");
		assertEquals(1, marks.size());
	}

	@Test
	public void aMessageSavedAgainLeavesAnotherSendersMessageOfTheSameSecond() {
		MsgDBSave save = MsgDBSave.getInstance(Circles.app());
		// Both senders share one timestamp, and 10002's message is then saved a second time.
		int time = ago(120);
		save.saveMsg(text(10002, 804, 1, "我先说", time));
		save.saveMsg(text(10003, 804, 1, "我也说", time));
		save.saveMsg(text(10002, 804, 1, "我先说", time));
		ContactsMessageTab tab = ContactsMessageTab.getInstace(Circles.app());
		// Re-saving 10002's message must not overwrite 10003's row of the same second.
		assertEquals("我也说", tab.getAllRoomsContactsMessageByFrom("804", "10003").get(0).getMsg_content());
		assertEquals("我先说", tab.getAllRoomsContactsMessageByFrom("804", "10002").get(0).getMsg_content());
	}

	@Test
	public void savingMyRoomLeavesTheOtherAccountsRowOfTheSameRoom() {
		GroupRoomManager rooms = GroupRoomManager.getInstance(Circles.app());
		// The same room 805 is stored for two user ids, both with tip "1".
		for (String user : new String[] { "10002", Integer.toString(Circles.ME) }) {
			Group_Room_Model room = new Group_Room_Model();
			room.setRoomId("805");
			room.setUserId(user);
			room.setGroup_name("价值投资交流");
			room.setNewMsgTip("1");
			rooms.saveGroupRoom(room);
		}
		Group_Room_Model mine = rooms.getRoomByFromAndUid("805", Integer.toString(Circles.ME));
		mine.setNewMsgTip("0");
		// Saving my updated row changes only the row for my user id, as the two asserts check.
		rooms.saveGroupRoom(mine);
		assertEquals("0", rooms.getRoomByFromAndUid("805", Integer.toString(Circles.ME)).getNewMsgTip());
		assertEquals("1", rooms.getRoomByFromAndUid("805", "10002").getNewMsgTip());
	}

	@Test
	public void aVoiceMarkInAPrivateChatGoesToTheVoiceFromTheSender() {
		ContactsMessageTab tab = ContactsMessageTab.getInstace(Circles.app());
		ContactsMessage_Model voice = new ContactsMessage_Model();
		// In a private chat, the room id is the other user's uid.
		voice.setRoomId("10002");
		voice.setMsg_from("10002");
		voice.setMsg_type("6");
		voice.setMsg_content("his.spx");
		voice.setMsg_time(Integer.toString(ago(60)));
		tab.save_yc_message(voice);
		RecvMsgRes mark = text(10002, Circles.ME, 0, "a#b#转好的文字#d", ago(30));
		mark.setEvent(2008);
		MsgDBSave.getInstance(Circles.app()).saveMsg(mark);
		List<ContactsMessage_Model> marked = tab.getAllVoiceMsg("10002", "14");
		assertEquals(1, marked.size());
		// The mark from 10002 goes to his voice, which becomes type "14" with the text appended
		// after "#".
		assertEquals("his.spx#转好的文字", marked.get(0).getMsg_content());
		// my voice marked in the history loaded on opening the chat stays before his later text
		ContactsMessage_Model mine = new ContactsMessage_Model();
		mine.setRoomId("10002");
		mine.setMsg_from(Integer.toString(Circles.ME));
		mine.setMsg_type("5");
		mine.setMsg_content("my.spx");
		mine.setMsg_time(Integer.toString(ago(50)));
		// My voice, type "5" and 50 s old, is saved before his text of 10 s ago.
		tab.save_yc_message(mine);
		MsgDBSave.getInstance(Circles.app()).saveMsg(text(10002, Circles.ME, 0, "收到", ago(10)));
		SLOffLinesMsgResult myMark = new SLOffLinesMsgResult();
		myMark.setSender(Circles.ME);
		myMark.setData("my.spx#b#我的文字#d");
		myMark.setCreatetime(ago(20));
		// The mark is saved through the offline path for room 10002. The first field of its data
		// is my voice's file name.
		OffLineVoiceMarkMsg.getInstance(Circles.app()).saveOffLineVoiceMarkMsg(myMark, Circles.app(), 10002);
		List<ContactsMessage_Model> rows = tab.getAllRoomsContactsMessage("10002");
		// The marked voice ends second to last, still before 收到.
		assertEquals("my.spx#我的文字", rows.get(rows.size() - 2).getMsg_content());
		assertEquals("收到", rows.get(rows.size() - 1).getMsg_content());
	}
}
