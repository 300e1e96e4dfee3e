package com.yc.ai.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.yc.ai.MainTabActivity;
import com.yc.ai.R;
import com.yc.ai.TestSupport;
import com.yc.ai.UILApplication;
import com.yc.ai.group.activity.ChatAcivity;
import com.yc.ai.group.activity.Fragment_ChatActivity;
import com.yc.ai.group.activity.GL_ForumActivity;
import com.yc.ai.group.activity.QZ_NumbersEXActivity;
import com.yc.ai.group.activity.msg.MessageMainActivity;
import com.yc.ai.group.db.manager.GroupRoomManager;
import com.yc.ai.group.model.ChatModel;
import com.yc.ai.group.model.Group_Room_Model;
import com.yc.ai.group.model.MineMsgModel;
import com.yc.ai.group.service.QZService;
import com.yc.ai.mine.activity.MessageListActivity;
import com.yc.ai.mine.activity.NewsNotificationActivity;
import com.yc.ai.mine.bean.TalkOffLineMsgs;
import com.yc.ai.mine.db.manager.GGOffLineManager;
import com.yc.ai.mine.db.manager.TalkOffLineMsgManager;
import com.yc.ai.start.bean.UserEntity;
import com.yc.ai.start.manager.UserInfoCacheManager;
import com.yc.ai.start.ui.GuideActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

/**
 * Job 1: from the program's start, the messages tab lists the conversations that messages arrived
 * in, each with its unread count, and the comment notices; a tap opens that conversation's chat.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTabTest {

    @Rule
    public final ChatTestSupport.Connection connection = new ChatTestSupport.Connection();

    private static int row(ListView list, String types, String id) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            MineMsgModel m = (MineMsgModel) list.getAdapter().getItem(i);
            if (types.equals(m.getTypes()) && (id.equals(m.getQid()) || id.equals(m.getSender()))) {
                return i;
            }
        }
        return -1;
    }

    private static boolean hasType(ListView list, String types) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (types.equals(((MineMsgModel) list.getAdapter().getItem(i)).getTypes())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void twoMessagesArrivingWhileTheTabIsOpenAreBothCounted() throws Exception {
        connection.loginAndConnect();
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.getTabHost().setCurrentTab(3);
        MessageMainActivity messages = (MessageMainActivity) main.getLocalActivityManager().getActivity("3");
        ListView list = (ListView) messages.findViewById(R.id.chat_msg_list);
        View loading = messages.findViewById(R.id.chat_msg_loading);
        TestSupport.idleUntil(() -> loading.getVisibility() != View.VISIBLE, 10000);
        try (ChatPeer peer = new ChatPeer(10086)) {
            peer.send(10086, 102, 1, 2001, "第一条");
            peer.send(10086, 102, 1, 2001, "第二条");
            // the second lands while the list is still reading for the first
            TestSupport.idleUntil(() -> row(list, "3008", "102") >= 0 && "2".equals(((Button) list.getAdapter()
                    .getView(row(list, "3008", "102"), null, list).findViewById(R.id.comment_num)).getText().toString()), 10000);
        }
        View groupRow = list.getAdapter().getView(row(list, "3008", "102"), null, list);
        assertEquals("第二条", ((TextView) groupRow.findViewById(R.id.tv_msgContent)).getText().toString());
        TestSupport.waitForAnswers();
    }

    /**
     * A member's message to a group while this tab is open is in the group's chat opened from its row (online),
     * after the group's history, and a pull for older messages brings the history's older rows once.
     */
    @Test
    public void aGroupMessageThatCameWhileTheTabIsOpenIsInItsChatAfterTheHistory() throws Exception {
        connection.loginAndConnect();
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.getTabHost().setCurrentTab(3);
        MessageMainActivity messages = (MessageMainActivity) main.getLocalActivityManager().getActivity("3");
        ListView list = (ListView) messages.findViewById(R.id.chat_msg_list);
        try (ChatPeer peer = new ChatPeer(10086)) {
            peer.send(10086, 102, 1, 2001, "储能板块午后拉升");
            TestSupport.idleUntil(() -> row(list, "3008", "102") >= 0 && "储能板块午后拉升".equals(((TextView) list.getAdapter()
                    .getView(row(list, "3008", "102"), null, list).findViewById(R.id.tv_msgContent)).getText().toString()), 10000);
        }
        TestSupport.tapInList(list, TestSupport.shownRow(list, row(list, "3008", "102")).findViewById(R.id.comment_num));
        Fragment_ChatActivity chat = Robolectric.buildActivity(Fragment_ChatActivity.class, shadowOf(messages).getNextStartedActivity()).setup().get();
        ListView lines = (ListView) chat.findViewById(R.id.lv_content);
        TestSupport.idleUntil(() -> GroupChatTest.shows(lines, "储能板块午后拉升"), 10000);
        ChatTestSupport.pullUntilShown(chat, "早盘新能源低开");
        List<String> shown = IntStream.range(0, lines.getAdapter().getCount())
                .mapToObj(i -> ((ChatModel) lines.getAdapter().getItem(i)).getData()).collect(Collectors.toList());
        assertTrue(shown.indexOf("8.88#R10201#5#新能源加油") >= 0
                && shown.indexOf("储能板块午后拉升") > shown.indexOf("8.88#R10201#5#新能源加油"));
        for (String text : new String[] { "储能板块午后拉升", "组件价格继续下探", "逆变器出口回暖", "早盘新能源低开" }) {
            assertEquals(text, 1, Collections.frequency(shown, text));
        }
        TestSupport.waitForAnswers();
    }

    /** A member's voice and then its 语音标注 (event 2008, which only marks that voice) count one unread message. */
    @Test
    public void aVoiceAndItsMarkCountOneUnreadMessage() throws Exception {
        connection.loginAndConnect();
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.getTabHost().setCurrentTab(3);
        ListView list = (ListView) main.getLocalActivityManager().getActivity("3").findViewById(R.id.chat_msg_list);
        try (ChatPeer peer = new ChatPeer(10086)) {
            peer.send(10086, 102, 1, 2003, "http://upimg.example/voice/2001.spx#4");
            TestSupport.idleUntil(() -> row(list, "3008", "102") >= 0
                    && ((MineMsgModel) list.getAdapter().getItem(row(list, "3008", "102"))).getMsgTypes() == 6, 10000);
            peer.send(10086, 102, 1, 2008, "2001#4#转好的文字#0");
            // the voice's row in the database now carries the mark
            TestSupport.idleUntil(() -> row(list, "3008", "102") >= 0
                    && ((MineMsgModel) list.getAdapter().getItem(row(list, "3008", "102"))).getMsgTypes() == 14, 10000);
        }
        View groupRow = list.getAdapter().getView(row(list, "3008", "102"), null, list);
        assertEquals("[语音]", ((TextView) groupRow.findViewById(R.id.tv_msgContent)).getText().toString());
        assertEquals("1", ((Button) groupRow.findViewById(R.id.comment_num)).getText().toString());
        TestSupport.waitForAnswers();
    }

    @Test
    public void listsConversationsWithUnreadCountsAndOpensThem() throws Exception {
        connection.loginAndConnect();
        try (ChatPeer peer = new ChatPeer(10086)) {
            peer.send(10086, 102, 1, 2001, "明天开盘前聊聊");
            Thread.sleep(1100); // the server stamps whole seconds: the two get distinct times
            peer.send(10086, 102, 1, 2001, "记得看一下公告");
            peer.send(1, TestSupport.LOGIN_UID, 0, 1213, "g1#旧公告：万科A年报");
            Thread.sleep(1100);
            peer.send(1, TestSupport.LOGIN_UID, 0, 1213, "g2#新公告：万科A分红");
            peer.send(10004, TestSupport.LOGIN_UID, 0, 2001, "私下问你个事");
            TestSupport.idleUntil(() -> peer.received("私下问你个事"), 10000);
        }

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        Intent next = shadowOf((android.app.Activity) guide).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, next).setup().get();
        main.getTabHost().setCurrentTab(3);
        MessageMainActivity messages = (MessageMainActivity) main.getLocalActivityManager().getActivity("3");
        assertNotNull(messages);
        ListView list = (ListView) messages.findViewById(R.id.chat_msg_list);
        TestSupport.idleUntil(() -> row(list, "3008", "102") >= 0 && row(list, "2000", "10004") >= 0, 10000);
        // the comments waiting on the server since the last time are listed as a system message
        TestSupport.idleUntil(() -> hasType(list, "1512"), 10000);

        // the announcements' row shows the newest one
        TestSupport.idleUntil(() -> hasType(list, "1213"), 10000);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("1213".equals(((MineMsgModel) list.getAdapter().getItem(i)).getTypes())) {
                View gg = list.getAdapter().getView(i, null, list);
                assertTrue(((TextView) gg.findViewById(R.id.ggMsg_content)).getText().toString().contains("新公告"));
            }
        }
        // the announcements' and the comments' rows open their message lists; back, their counts are read
        for (String kind : new String[] {"1213", "1512"}) {
            int at = 0;
            while (!kind.equals(((MineMsgModel) list.getAdapter().getItem(at)).getTypes())) {
                at++;
            }
            assertEquals(View.VISIBLE, TestSupport.shownRow(list, at).findViewById(R.id.comment_num).getVisibility());
            TestSupport.tapInList(list, TestSupport.shownRow(list, at).findViewById(R.id.comment_num));
            Intent opened = shadowOf(messages).getNextStartedActivity();
            assertEquals(MessageListActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals("1512".equals(kind) ? MessageListActivity.TYPE_PL : MessageListActivity.TYPE_GG, opened.getIntExtra("messagetype", -1));
            MessageListActivity shown = Robolectric.buildActivity(MessageListActivity.class, opened).setup().get();
            assertTrue(((ListView) shown.findViewById(R.id.lv_message)).getAdapter().getCount() > 0);
            shadowOf(messages).receiveResult(opened, android.app.Activity.RESULT_CANCELED, null);
            TestSupport.idleUntil(() -> hasType(list, kind) && hasType(list, "2000"), 10000);
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (kind.equals(((MineMsgModel) list.getAdapter().getItem(i)).getTypes())) {
                    assertEquals(View.GONE, TestSupport.shownRow(list, i).findViewById(R.id.comment_num).getVisibility());
                }
            }
        }

        int group = row(list, "3008", "102");
        View groupRow = list.getAdapter().getView(group, null, list);
        assertEquals("2", ((Button) groupRow.findViewById(R.id.comment_num)).getText().toString());
        // the row shows the latest message of the conversation, not the first
        assertEquals("记得看一下公告", ((TextView) groupRow.findViewById(R.id.tv_msgContent)).getText().toString());

        // a tap on the row's unread count opens the chat
        TestSupport.tapInList(list, TestSupport.shownRow(list, group).findViewById(R.id.comment_num));
        Intent chat = shadowOf(messages).getNextStartedActivity();
        assertEquals(Fragment_ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(102, chat.getIntExtra("qid", 0));

        int single = row(list, "2000", "10004");
        // the row shows the sender's name once it is fetched, and the chat opens under that name
        TextView title = (TextView) TestSupport.shownRow(list, single).findViewById(R.id.tv_title);
        TestSupport.idleUntil(() -> title.length() > 0 && !"10004".equals(title.getText().toString()), 10000);
        TestSupport.tapInList(list, TestSupport.shownRow(list, single).findViewById(R.id.comment_num));
        Intent priv = shadowOf(messages).getNextStartedActivity();
        assertEquals(ChatAcivity.class.getName(), priv.getComponent().getClassName());
        assertEquals(10004, priv.getIntExtra("sender", 0));
        assertEquals(title.getText().toString(), priv.getStringExtra("uName"));
        TestSupport.waitForAnswers();
    }

    /** A private conversation waiting on the server from 老股民, who is in no contact list, shows his picture as K线研究员's row does. */
    @Test
    public void aWaitingPrivateConversationFromSomeoneNotInTheContactsShowsTheirPicture() {
        // the chat's login fetches the waiting conversations: one from 老股民 (10086)
        connection.loginAndConnect();
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.getTabHost().setCurrentTab(3);
        ListView list = (ListView) main.getLocalActivityManager().getActivity("3").findViewById(R.id.chat_msg_list);
        TestSupport.idleUntil(() -> row(list, "2000", "10086") >= 0, 10000);
        View shown = TestSupport.shownRow(list, row(list, "2000", "10086"));
        assertEquals("老股民", ((TextView) shown.findViewById(R.id.tv_title)).getText().toString());
        ImageView icon = (ImageView) shown.findViewById(R.id.iv_icons);
        TestSupport.idleUntil(() -> icon.getDrawable() != null, 10000);
        TestSupport.waitForAnswers();
    }

    @Test
    public void aSecondAccountOnThePhoneCountsOnlyItsOwnMessagesAndTheFirstKeepsItsConversation() throws Exception {
        UILApplication app = UILApplication.getInstance();
        TalkOffLineMsgManager talks = TalkOffLineMsgManager.getInstace(app);
        // 股海小白 (20001) gets a private message from 10004, logs out (the chat service stops);
        // then 20002 logs in on the same phone and gets one from 10004 too
        for (int uid : new int[] { TestSupport.LOGIN_UID, 20002 }) {
            UserEntity user = TestSupport.loginUser();
            user.setCid(uid);
            UserInfoCacheManager.writeUserInfo(app, user);
            app.readUserInfo();
            ServiceController<QZService> chat = Robolectric.buildService(QZService.class, new Intent().putExtra("isfirst", "no"));
            try (ChatPeer peer = new ChatPeer(10004)) {
                chat.create().startCommand(0, 1);
                TestSupport.idleUntil(() -> ReflectionHelpers.<Boolean>getField(chat.get(), "isConnected"), 10000);
                peer.send(10004, uid, 0, 2001, "私下问你个事");
                TestSupport.idleUntil(() -> from10004(talks, uid) != null, 10000);
            } finally {
                chat.destroy();
            }
        }
        // one message came to 20002: its row counts 1, not 20001's unread one plus it
        assertEquals("1", from10004(talks, 20002).getNums());
        // and 20001's conversation with 10004 is still 20001's
        assertNotNull(from10004(talks, TestSupport.LOGIN_UID));
        // 20002 opens his from the messages tab: it is read, 20001's stays unread
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.getTabHost().setCurrentTab(3);
        ListView list = (ListView) main.getLocalActivityManager().getActivity("3").findViewById(R.id.chat_msg_list);
        TestSupport.idleUntil(() -> row(list, "2000", "10004") >= 0, 10000);
        TestSupport.tapInList(list, TestSupport.shownRow(list, row(list, "2000", "10004")).findViewById(R.id.tv_msgContent));
        assertEquals("0", from10004(talks, 20002).getNums());
        assertNotEquals("0", from10004(talks, TestSupport.LOGIN_UID).getNums());
    }

    @Test
    public void twoAnnouncementsWaitingOnTheServerCountTwo() {
        // the stand-in keeps two stock announcements for 20033 (message/geguOfflineMsg)
        UILApplication app = UILApplication.getInstance();
        UserEntity user = TestSupport.loginUser();
        user.setCid(20033);
        UserInfoCacheManager.writeUserInfo(app, user);
        app.readUserInfo();
        ServiceController<QZService> chat = Robolectric.buildService(QZService.class, new Intent().putExtra("isfirst", "no"));
        try {
            chat.create().startCommand(0, 1);
            TestSupport.idleUntil(() -> GGOffLineManager.getInstance(app).getGGOffLineMsg("20033").size() >= 2, 10000);
        } finally {
            chat.destroy();
        }
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.getTabHost().setCurrentTab(3);
        ListView list = (ListView) main.getLocalActivityManager().getActivity("3").findViewById(R.id.chat_msg_list);
        TestSupport.idleUntil(() -> hasType(list, "1213"), 10000);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("1213".equals(((MineMsgModel) list.getAdapter().getItem(i)).getTypes())) {
                View gg = list.getAdapter().getView(i, null, list);
                assertEquals("2", ((Button) gg.findViewById(R.id.comment_num)).getText().toString());
                // the row shows the newer of the two
                assertTrue(((TextView) gg.findViewById(R.id.ggMsg_content)).getText().toString().contains("万科A"));
            }
        }
    }

    @Test
    public void aGroupSavedAgainByTheChatLoginAndTheTabKeepsItsMembersNamed() {
        // 新能源板块 (102), whose creator lets members see each other, is stored with that setting
        TestSupport.loginUser();
        Group_Room_Model room = new Group_Room_Model();
        room.setRoomId("102");
        room.setUserId(Integer.toString(TestSupport.LOGIN_UID));
        room.setSeeinfo("1");
        GroupRoomManager rooms = GroupRoomManager.getInstance(UILApplication.getInstance());
        rooms.save_yc_group_room(room);
        // the chat's login saves my groups again (101 among them; 102 too, unless a test quit it)
        connection.loginAndConnect();
        TestSupport.idleUntil(() -> "价值投资交流".equals(rooms.getRoomByFrom("101").getGroup_name()), 10000);
        // a message of 102 waits, and the messages tab shows its row
        TalkOffLineMsgs talk = new TalkOffLineMsgs();
        talk.setQid("102");
        talk.setUserId(Integer.toString(TestSupport.LOGIN_UID));
        talk.setReceiver("102");
        talk.setSender("10006");
        talk.setNums("1");
        talk.setCreateTime(Long.toString(System.currentTimeMillis() / 1000));
        talk.setLastTime(talk.getCreateTime());
        talk.setTypes("3008");
        talk.setMsgTypes("1");
        talk.setMsgData("今天光伏怎么看");
        TalkOffLineMsgManager.getInstace(UILApplication.getInstance()).saveTalkMsg(talk, TestSupport.LOGIN_UID);
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.getTabHost().setCurrentTab(3);
        ListView list = (ListView) main.getLocalActivityManager().getActivity("3").findViewById(R.id.chat_msg_list);
        TestSupport.idleUntil(() -> row(list, "3008", "102") >= 0, 10000);
        TextView title = (TextView) TestSupport.shownRow(list, row(list, "3008", "102")).findViewById(R.id.tv_title);
        TestSupport.idleUntil(() -> "新能源板块".contentEquals(title.getText()), 10000);

        // 成员 of 102, from its chat's management page, names its members
        GL_ForumActivity page = Robolectric.buildActivity(GL_ForumActivity.class,
                new Intent(UILApplication.getInstance(), GL_ForumActivity.class).putExtra("qid", 102)).setup().get();
        TestSupport.idleUntil(() -> "新能源板块".contentEquals(((TextView) page.findViewById(R.id.tv_title)).getText()), 10000);
        page.findViewById(R.id.rl_peopleNum).performClick();
        ListView members = (ListView) Robolectric.buildActivity(QZ_NumbersEXActivity.class,
                TestSupport.nextStarted(QZ_NumbersEXActivity.class)).setup().get().findViewById(R.id.lv_numbers);
        TestSupport.idleUntil(() -> members.getAdapter() != null && members.getAdapter().getCount() >= 3, 10000);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < members.getAdapter().getCount(); i++) {
            names.append(((TextView) members.getAdapter().getView(i, null, members).findViewById(R.id.tv_name)).getText()).append(' ');
        }
        assertTrue(names.toString(), names.toString().contains("老股民"));
        TestSupport.waitForAnswers();
    }

    /** Both accounts on the phone invited to group 101: one accepting leaves the other's invitation. */
    @Test
    public void acceptingAnInvitationLeavesTheOtherAccountsOne() throws Exception {
        TestSupport.loginUser();
        TalkOffLineMsgManager talks = TalkOffLineMsgManager.getInstace(UILApplication.getInstance());
        for (int owner : new int[] { 20002, TestSupport.LOGIN_UID }) {
            TalkOffLineMsgs invited = new TalkOffLineMsgs();
            invited.setQid("101");
            invited.setTitle("价值投资讨论组");
            invited.setUid("10004");
            invited.setUname("老张");
            invited.setSender("10004");
            invited.setBuid("10004");
            invited.setReceiver(Integer.toString(owner));
            invited.setUserId(Integer.toString(owner));
            invited.setNums("1");
            invited.setCreateTime(Long.toString(System.currentTimeMillis() / 1000));
            invited.setLastTime(invited.getCreateTime());
            invited.setTypes("1816");
            invited.setMsgTypes("1816");
            talks.saveTalkMsg(invited, owner);
        }
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.getTabHost().setCurrentTab(3);
        ListView list = (ListView) main.getLocalActivityManager().getActivity("3").findViewById(R.id.chat_msg_list);
        TestSupport.idleUntil(() -> row(list, "1816", "101") >= 0, 10000);
        Button accept = (Button) TestSupport.shownRow(list, row(list, "1816", "101")).findViewById(R.id.btn_receiver);
        try (AutoCloseable plain = TestSupport.dropRequests(u -> "http".equals(u.getScheme()) && u.getPath().endsWith("/agreeAddTalk"))) {
            accept.performClick(); // it sends the token: over https
            TestSupport.idleUntil(() -> "已接受".equals(accept.getText().toString()), 10000);
        }
        assertTrue(talks.getTalkOffLineMsgByUid("20002").stream()
                .anyMatch(m -> "1816".equals(m.getTypes()) && "101".equals(m.getQid())));
    }

    /** An application to group 101 that the server refuses to accept still offers 同意 when its row is drawn again. */
    @Test
    public void anApplicationTheServerRefusesToAcceptStillOffersAgree() throws Exception {
        TestSupport.loginUser();
        TalkOffLineMsgs applied = new TalkOffLineMsgs();
        applied.setQid("109");
        applied.setTitle("价值投资交流");
        applied.setUname("老张");
        applied.setSender("10004");
        applied.setReceiver(Integer.toString(TestSupport.LOGIN_UID));
        applied.setUserId(Integer.toString(TestSupport.LOGIN_UID));
        applied.setNums("1");
        applied.setCreateTime(Long.toString(System.currentTimeMillis() / 1000));
        applied.setLastTime(applied.getCreateTime());
        applied.setTypes("1813");
        applied.setMsgTypes("1813");
        TalkOffLineMsgManager.getInstace(UILApplication.getInstance()).saveTalkMsg(applied, TestSupport.LOGIN_UID);
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.getTabHost().setCurrentTab(3);
        ListView list = (ListView) main.getLocalActivityManager().getActivity("3").findViewById(R.id.chat_msg_list);
        TestSupport.idleUntil(() -> row(list, "1813", "109") >= 0, 10000);
        // the stand-in server refuses group 109 as full; the accept sends the token: over https
        try (AutoCloseable plain = TestSupport.dropRequests(u -> "http".equals(u.getScheme()) && u.getPath().endsWith("/circle/joinCircle"))) {
            TestSupport.shownRow(list, row(list, "1813", "109")).findViewById(R.id.btn_accept).performClick();
            TestSupport.idleUntil(() -> "讨论组人数已满".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000);
        }
        Button accept = (Button) list.getAdapter().getView(row(list, "1813", "109"), null, list).findViewById(R.id.btn_accept);
        assertEquals("同意", accept.getText().toString());
    }

    private static TalkOffLineMsgs from10004(TalkOffLineMsgManager talks, int uid) {
        return talks.getTalkOffLineMsgByUid(Integer.toString(uid)).stream()
                .filter(m -> "2000".equals(m.getTypes()) && "10004".equals(m.getQid())).findFirst().orElse(null);
    }

    /** 新消息通知 showing the server's 全天免打扰 (sound and vibration off, set on another phone) keeps it: a message then does not vibrate. */
    @Test
    public void aMessageAfterTheSettingsShowedTheServersQuietDoesNotVibrate() throws Exception {
        connection.loginAndConnect();
        // the phone's copy is the first one (vibration on)
        try (AutoCloseable quiet = TestSupport.answerRequests(u -> u.getPath().endsWith("/noticesetting/getsetting"),
                "{\"code\":\"100\",\"Msg\":\"\",\"receivenotice\":1,\"voice\":2,\"shake\":2}")) {
            NewsNotificationActivity news = Robolectric.buildActivity(NewsNotificationActivity.class).setup().get();
            TestSupport.idleUntil(() -> news.findViewById(R.id.iv_open).getVisibility() == View.VISIBLE, 10000);
        }
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.getTabHost().setCurrentTab(3);
        ListView list = (ListView) main.getLocalActivityManager().getActivity("3").findViewById(R.id.chat_msg_list);
        try (ChatPeer peer = new ChatPeer(10086)) {
            peer.send(10086, 102, 1, 2001, "收盘了");
            TestSupport.idleUntil(() -> row(list, "3008", "102") >= 0, 10000);
        }
        assertNull(shadowOf((Vibrator) UILApplication.getInstance().getSystemService(Context.VIBRATOR_SERVICE)).getPattern());
        TestSupport.waitForAnswers();
    }

    /** A comment on my post pushed while the app runs (event 1512) keeps its count on its notice, as one loaded from the server does. */
    @Test
    public void aCommentPushedWhileTheAppRunsKeepsItsCount() throws Exception {
        connection.loginAndConnect();
        TalkOffLineMsgManager talks = TalkOffLineMsgManager.getInstace(UILApplication.getInstance());
        try (ChatPeer server = new ChatPeer(1)) {
            server.sendJson("{\"sender\":1,\"receiver\":{\"id\":" + TestSupport.LOGIN_UID + ",\"type\":0},\"event\":1512,\"data\":"
                    + "{\"columnId\":1,\"tid\":3999,\"title\":\"新评论\",\"type\":1,\"uid\":10086},\"timestamp\":1733900000}");
            TestSupport.idleUntil(() -> talks.getTalkOffLineMsg("" + TestSupport.LOGIN_UID).stream().anyMatch(m -> "3999".equals(m.getMsgData())), 10000);
        }
        assertEquals("1", talks.getTalkOffLineMsg("" + TestSupport.LOGIN_UID).stream().filter(m -> "3999".equals(m.getMsgData())).findFirst().get().getNums());
    }
}
