package com.yc.ai.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.graphics.Bitmap;
import android.view.View;
import com.yc.ai.common.utils.FileUtils;
import com.mfniu.library.speexlibrary.helper.AudioPlayerHandler;
import com.yc.ai.group.model.ChatModel;
import com.yc.ai.common.widget.pullableview.PullToRefreshLayout;
import com.yc.ai.group.activity.ConfirmSCActivity;
import com.yc.ai.group.model.GridData;
import com.yc.ai.mine.activity.Mine_SCActivity;
import com.yc.ai.mine.jonres.SCResult;
import com.yc.ai.topic.activity.TzDetailActivity;
import com.yc.ai.group.socket.SocketClient;
import java.io.FileOutputStream;
import java.util.stream.IntStream;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.yc.ai.R;
import com.yc.ai.TestSupport;
import com.yc.ai.UILApplication;
import com.yc.ai.common.emotion.ChatEmoji;
import com.yc.ai.group.activity.ChatAcivity;
import com.yc.ai.group.db.manager.ContactsMessageTab;
import com.yc.ai.group.db.manager.SLMsgTab;
import com.yc.ai.group.model.ContactsMessage_Model;
import com.yc.ai.group.model.SLMarkModel;
import com.yc.ai.mine.activity.PersonalHomePageActivity;
import com.yc.ai.mine.db.manager.TalkOffLineMsgManager;

import org.junit.Rule;
import org.robolectric.shadows.ShadowLooper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Job 4: a private chat loads the history with the other user, sends a text to that user only
 * (an empty one not) and shows what the other user sends, keeping both in the local database; opening it takes the
 * server's friend mark into the local one.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivateChatTest {

    @Rule
    public final ChatTestSupport.Connection connection = new ChatTestSupport.Connection();

    @Test
    public void sendsToTheOtherUserAndShowsTheReply() throws Exception {
        connection.loginAndConnect();
        SLMsgTab marks = markChatWith10086();

        Intent intent = new Intent(UILApplication.getInstance(), ChatAcivity.class)
                .putExtra("sender", 10086).putExtra("uName", "老股民").putExtra("num", "0");
        ActivityController<ChatAcivity> opened = Robolectric.buildActivity(ChatAcivity.class, intent).setup();
        ChatAcivity chat = opened.get();
        ListView list = (ListView) chat.findViewById(R.id.lv_content);
        ChatTestSupport.pullUntilShown(chat, "收盘后一起复盘一下？");
        // the local friend mark takes the server's answer (newfriends/isFriends: status 1)
        TestSupport.idleUntil(() -> marks.getMsgByReceiverIdOrSenderId(10086, TestSupport.LOGIN_UID).get(0).getIsFriends() == 1, 10000);
        // an empty text is not sent: the chat says so and lists nothing new
        int rows = list.getAdapter().getCount();
        chat.findViewById(R.id.btn_send_msg).performClick();
        assertEquals("发送内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(rows, list.getAdapter().getCount());

        try (ChatPeer other = new ChatPeer(10086); ChatPeer stranger = new ChatPeer(10002)) {
            ((EditText) chat.findViewById(R.id.et_chat_msg)).setText("好的，八点见");
            chat.findViewById(R.id.btn_send_msg).performClick();
            TestSupport.idleUntil(() -> other.received("好的，八点见"), 10000);
            TestSupport.idleUntil(() -> GroupChatTest.sent(list, "好的，八点见"), 10000);

            other.send(10086, TestSupport.LOGIN_UID, 0, 2001, "那就八点，带上你的自选股");
            TestSupport.idleUntil(() -> GroupChatTest.shows(list, "那就八点，带上你的自选股"), 10000);
            TestSupport.idleUntil(() -> GroupChatTest.stored("10086", 10086, "那就八点，带上你的自选股"), 10000);
            org.junit.Assert.assertFalse("only the other user gets it", stranger.received("好的，八点见"));

            // a user put on the blacklist from his page (接收他的私信 off) no longer reaches me
            android.os.Bundle his = new android.os.Bundle();
            his.putString("uid", "10002");
            PersonalHomePageActivity page = Robolectric.buildActivity(PersonalHomePageActivity.class,
                    new Intent(UILApplication.getInstance(), PersonalHomePageActivity.class).putExtras(his)).setup().get();
            ToggleButton receive = (ToggleButton) page.findViewById(R.id.tb_set_comm_group);
            TestSupport.idleUntil(receive::isChecked, 10000);
            TestSupport.waitForAnswers(); // the loaded state turning the switch on sends a cancel of its own first
            receive.setChecked(false);
            try {
                TestSupport.waitForAnswers(); // setBlack is stored before he writes
                stranger.send(10002, TestSupport.LOGIN_UID, 0, 2001, "拉黑之后的私信");
                // his next word in a group still comes
                stranger.send(10002, 101, 1, 2001, "群里说一句");
                TestSupport.idleUntil(() -> GroupChatTest.stored("101", 10002, "群里说一句"), 10000);
                org.junit.Assert.assertFalse(GroupChatTest.stored("10002", 10002, "拉黑之后的私信"));
            } finally {
                receive.setChecked(true);
                TestSupport.waitForAnswers();
            }

            // his page opened from here opens a second chat with him; back in this one, a text sent is marked sent here
            opened.pause();
            Robolectric.buildActivity(ChatAcivity.class, intent).setup().destroy();
            opened.resume();
            ((EditText) chat.findViewById(R.id.et_chat_msg)).setText("回来再聊");
            chat.findViewById(R.id.btn_send_msg).performClick();
            TestSupport.idleUntil(() -> GroupChatTest.sent(list, "回来再聊"), 10000);
        }
        // back where plain http is dropped, the friend mark still comes: newfriends goes over https
        opened.pause();
        marks.updateIsFriendsMark(TestSupport.LOGIN_UID, 10086, 2);
        try (AutoCloseable plain = TestSupport.dropRequests(u -> "http".equals(u.getScheme()) && u.getPath().startsWith("/newfriends/"))) {
            opened.resume();
            TestSupport.idleUntil(() -> marks.getMsgByReceiverIdOrSenderId(10086, TestSupport.LOGIN_UID).get(0).getIsFriends() == 1, 10000);
        }
        TestSupport.waitForAnswers();
    }

    /** A photo that failed while the connection was down, resent from its red mark after a text, goes out. */
    @Test
    public void aFailedPhotoResentAfterATextGoesOut() throws Exception {
        connection.loginAndConnect();
        markChatWith10086();
        ChatAcivity chat = openChatWith10086();
        ListView list = (ListView) chat.findViewById(R.id.lv_content);
        TestSupport.idleUntil(() -> list.getAdapter().getCount() > 0, 10000);
        try (ChatPeer other = new ChatPeer(10086)) {
            standin.ChatSocket.closesocket();
            Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            try (FileOutputStream out = new FileOutputStream(FileUtils.genImageFilePath("test.jpg"))) {
                photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            chat.getSupportFragmentManager().findFragmentById(R.id.chat_private_content)
                    .onActivityResult(300, Activity.RESULT_OK, null);
            TestSupport.idleUntil(() -> photoRow(list) >= 0
                    && ((ChatModel) list.getAdapter().getItem(photoRow(list))).isSuccessful == 2, 10000);
            // the next heartbeat connects again, and a text goes out after the photo
            shadowOf((AlarmManager) UILApplication.getInstance().getSystemService(Context.ALARM_SERVICE))
                    .getNextScheduledAlarm().operation.send();
            TestSupport.idleUntil(() -> SocketClient.getInstance().Send("{}") == 0 && connection.connected(), 10000);
            ((EditText) chat.findViewById(R.id.et_chat_msg)).setText("图发不出去");
            chat.findViewById(R.id.btn_send_msg).performClick();
            TestSupport.idleUntil(() -> other.received("图发不出去"), 10000);
            Thread.sleep(1100); // the server stamps whole seconds: rows of one second are taken as one
            View decor = chat.getWindow().getDecorView();
            decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 720, 1280);
            list.getChildAt(photoRow(list) - list.getFirstVisiblePosition()).findViewById(R.id.msg_state_failed).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
            TestSupport.idleUntil(() -> other.received("#64/48"), 10000);
        }
    }

    /** A collected question (it has no title) shared here from 更多 → 收藏 is sent, and its card opens it as a question. */
    @Test
    public void aCollectedQuestionSharedHereOpensAsAQuestion() throws Exception {
        connection.loginAndConnect();
        TzDetailActivity question = Robolectric.buildActivity(TzDetailActivity.class,
                TzDetailActivity.newIntent(UILApplication.getInstance(), "ask", 0, "1", "3013", "", "")).setup().get();
        View fav = question.findViewById(R.id.tv_bottom_fav_img);
        TestSupport.idleUntil(() -> fav.getTag() != null, 10000);
        if (!"selected".equals(fav.getTag())) {
            question.findViewById(R.id.ll_bottom_fav).performClick();
        }
        TestSupport.idleUntil(() -> "selected".equals(fav.getTag()), 10000);
        TestSupport.waitForAnswers();
        ChatAcivity chat = openChatWith10086();
        ListView list = (ListView) chat.findViewById(R.id.lv_content);
        Intent toCollections = openCollectionsFrom(chat);
        Mine_SCActivity sc = Robolectric.buildActivity(Mine_SCActivity.class, toCollections).setup().get();
        ListView posts = sc.findViewById(R.id.lv_content);
        int[] at = {-1};
        TestSupport.idleUntil(() -> {
            for (int i = 1; posts.getAdapter() != null && i < posts.getAdapter().getCount(); i++) {
                if (posts.getAdapter().getItem(i) instanceof SCResult && ((SCResult) posts.getAdapter().getItem(i)).getTid() == 3013) {
                    at[0] = i;
                }
            }
            return at[0] > 0;
        }, 10000);
        posts.performItemClick(null, at[0], at[0]);
        Robolectric.buildActivity(ConfirmSCActivity.class, TestSupport.nextStarted(ConfirmSCActivity.class)).setup().get()
                .findViewById(R.id.tv_ok).performClick();
        shadowOf(chat).receiveResult(toCollections, Activity.RESULT_OK, shadowOf(sc).getResultIntent());
        int[] card = {-1};
        TestSupport.idleUntil(() -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                String d = ((ChatModel) list.getAdapter().getItem(i)).getData();
                if (d != null && d.startsWith("#") && d.contains("#3013#")) {
                    card[0] = i;
                }
            }
            return card[0] >= 0;
        }, 10000);
        while (shadowOf(UILApplication.getInstance()).getNextStartedActivity() != null) {
        }
        list.getAdapter().getView(card[0], null, list).findViewById(R.id.rl_content).performClick();
        assertEquals("ask", TestSupport.nextStarted(TzDetailActivity.class).getStringExtra("from"));
    }

    /** A post picked in 我的收藏 goes back to the chat that opened it, though the post's author's chat opened its own 收藏 from there, which was left. */
    @Test
    public void aPickedPostGoesToItsChatAfterAnotherChatsCollectionsWereLeft() throws Exception {
        TestSupport.loginUser();
        Intent toCollections = openCollectionsFrom(openChatWith10086());
        ActivityController<Mine_SCActivity> first = Robolectric.buildActivity(Mine_SCActivity.class, toCollections).setup();
        ListView posts = (ListView) first.get().findViewById(R.id.lv_content);
        int[] at = {-1};
        TestSupport.idleUntil(() -> {
            for (int i = 1; posts.getAdapter() != null && i < posts.getAdapter().getCount() && at[0] < 0; i++) {
                Object row = posts.getAdapter().getItem(i);
                if (row instanceof SCResult && ((SCResult) row).getTid() == 3103) {
                    at[0] = i;
                }
            }
            return at[0] > 0;
        }, 10000);
        // the author's page → 聊天 → 更多 → 收藏, left with its back button
        posts.getAdapter().getView(at[0], null, posts).findViewById(R.id.header_tz_user_logo).performClick();
        PersonalHomePageActivity author = Robolectric.buildActivity(PersonalHomePageActivity.class,
                TestSupport.nextStarted(PersonalHomePageActivity.class)).setup().get();
        author.findViewById(R.id.btn_sl).performClick();
        ChatAcivity authorsChat = Robolectric.buildActivity(ChatAcivity.class, TestSupport.nextStarted(ChatAcivity.class)).setup().get();
        ActivityController<Mine_SCActivity> second = Robolectric.buildActivity(Mine_SCActivity.class,
                openCollectionsFrom(authorsChat)).setup();
        second.get().findViewById(R.id.ib_return_back).performClick();
        second.pause().stop().destroy();
        posts.performItemClick(null, at[0], at[0]);
        Robolectric.buildActivity(ConfirmSCActivity.class, TestSupport.nextStarted(ConfirmSCActivity.class)).setup().get()
                .findViewById(R.id.tv_ok).performClick();
        assertTrue(first.get().isFinishing());
        assertEquals(3103, shadowOf(first.get()).getResultIntent().getIntExtra(Mine_SCActivity.SC_CID_MARK, 0));
        TestSupport.waitForAnswers();
    }

    /** 我的收藏 as a chat's 更多 → 收藏 opens it. */
    private static Intent openCollectionsFrom(ChatAcivity chat) {
        chat.findViewById(R.id.ib_more).performClick();
        GridView grid = (GridView) chat.findViewById(R.id.gridview);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if ("收藏".equals(((GridData) grid.getAdapter().getItem(i)).getImg_text())) {
                grid.getOnItemClickListener().onItemClick(grid, null, i, i);
            }
        }
        return TestSupport.nextStarted(Mine_SCActivity.class);
    }

    private static int photoRow(ListView list) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ChatModel m = (ChatModel) list.getAdapter().getItem(i);
            if (m.getEvent() == 3 && m.getData() != null && m.getData().endsWith("#64/48")) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void faceDeleteKeyRemovesTheWholeFaceBeforeTheCursor() {
        TestSupport.loginUser();
        ChatAcivity chat = openChatWith10086();
        EditText input = (EditText) chat.findViewById(R.id.et_chat_msg);
        input.setText("[微笑][色][酷]");
        input.setSelection(4);
        ViewPager faces = (ViewPager) chat.findViewById(R.id.vp_contains);
        GridView page = (GridView) faces.getAdapter().instantiateItem(faces, 1);
        for (int pos = 0; pos < page.getCount(); pos++) {
            if (((ChatEmoji) page.getItemAtPosition(pos)).getId() == R.drawable.face_del_icon) {
                page.performItemClick(null, pos, pos);
                org.junit.Assert.assertEquals("[色][酷]", input.getText().toString());
                TestSupport.waitForAnswers();
                return;
            }
        }
        org.junit.Assert.fail("no delete key on the face panel");
    }

    @Test
    public void offlineTheStoredHistoryShowsUpToTheNewest() {
        TestSupport.loginUser();
        for (int i = 1; i <= 3; i++) {
            ContactsMessage_Model m = new ContactsMessage_Model();
            m.setRoomId("10086");
            m.setMsg_from("10086");
            m.setMsg_type("1");
            m.setMsg_time("2026-12-14 10:0" + i + ":00");
            m.setMsg_content("离线" + i);
            ContactsMessageTab.getInstace(UILApplication.getInstance()).save_yc_message(m);
        }
        ConnectivityManager cm = (ConnectivityManager) UILApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        ListView list = (ListView) openChatWith10086().findViewById(R.id.lv_content);
        TestSupport.idleUntil(() -> GroupChatTest.shows(list, "离线1"), 10000);
        org.junit.Assert.assertTrue(GroupChatTest.shows(list, "离线3"));
    }

    /** A text, a face and a photo I send him are kept on the phone: the chat reopened offline still shows them. */
    @Test
    public void aTextFaceAndPhotoISentAreInTheChatReopenedOffline() throws Exception {
        connection.loginAndConnect();
        markChatWith10086();
        ActivityController<ChatAcivity> opened = Robolectric.buildActivity(ChatAcivity.class, new Intent(UILApplication.getInstance(),
                ChatAcivity.class).putExtra("sender", 10086).putExtra("uName", "老股民").putExtra("num", "0")).setup();
        ChatAcivity chat = opened.get();
        ChatTestSupport.pullUntilShown(chat, "收盘后一起复盘一下？");
        Thread.sleep(1100); // the server stamps whole seconds: rows of one second are taken as one (the history kept on opening)
        try (ChatPeer other = new ChatPeer(10086)) {
            ((EditText) chat.findViewById(R.id.et_chat_msg)).setText("明早集合竞价见");
            chat.findViewById(R.id.btn_send_msg).performClick();
            TestSupport.idleUntil(() -> GroupChatTest.stored("10086", TestSupport.LOGIN_UID, "明早集合竞价见"), 10000);
            Thread.sleep(1100); // the server stamps whole seconds: rows of one second are taken as one
            // a face picked from the panel goes to him as a face message (2004), as in a group chat
            ((EditText) chat.findViewById(R.id.et_chat_msg)).setText("收盘");
            chat.findViewById(R.id.ib_emjoy).performClick();
            ViewPager faces = (ViewPager) chat.findViewById(R.id.vp_contains);
            ((GridView) faces.getAdapter().instantiateItem(faces, 1)).performItemClick(null, 0, 0);
            chat.findViewById(R.id.btn_send_msg).performClick();
            TestSupport.idleUntil(() -> other.received("\"event\":2004,\"data\":\"收盘[微笑]\""), 10000);
            TestSupport.idleUntil(() -> GroupChatTest.stored("10086", TestSupport.LOGIN_UID, "收盘[微笑]"), 10000);
            Thread.sleep(1100); // the server stamps whole seconds: rows of one second are taken as one
            Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            try (FileOutputStream out = new FileOutputStream(FileUtils.genImageFilePath("test.jpg"))) {
                photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            chat.getSupportFragmentManager().findFragmentById(R.id.chat_private_content).onActivityResult(300, Activity.RESULT_OK, null);
            TestSupport.idleUntil(() -> other.received(".jpg#64/48"), 10000);
        }
        TestSupport.idleUntil(() -> ContactsMessageTab.getInstace(UILApplication.getInstance()).getAllRoomsContactsMessage("10086")
                .stream().anyMatch(m -> m.getMsg_content().endsWith(".jpg#64/48")), 10000);
        opened.pause().stop().destroy();
        ConnectivityManager cm = (ConnectivityManager) UILApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        ListView reopened = (ListView) openChatWith10086().findViewById(R.id.lv_content);
        TestSupport.idleUntil(() -> GroupChatTest.shows(reopened, "收盘[微笑]"), 10000);
        assertTrue(GroupChatTest.shows(reopened, "明早集合竞价见"));
        assertTrue(GroupChatTest.row(reopened, 3, "http://upimg.example/upload/") >= 0);
        TestSupport.waitForAnswers();
    }

    /** A chat opened without a network and with nothing stored: a pull down for older messages ends its pull. */
    @Test
    public void aPullDownInAChatOpenedOfflineEndsItsPull() {
        TestSupport.loginUser();
        ConnectivityManager cm = (ConnectivityManager) UILApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        ChatAcivity chat = openChatWith10086();
        View pull = chat.findViewById(R.id.refresh_view);
        GroupChatTest.swipe(chat, pull, 700);
        TextView head = org.robolectric.util.ReflectionHelpers.getField(pull, "mHeadText");
        TestSupport.idleUntil(() -> "下拉刷新".equals(head.getText().toString()), 5000);
    }

    /** Pulled down at the top of a long chat (after a pull that failed), the older page goes in above the message being read, which stays shown. */
    @Test
    public void olderMessagesGoInAboveTheOneBeingRead() throws Exception {
        // used by finger, as a phone is
        org.robolectric.util.ReflectionHelpers.callStaticMethod(Class.forName("org.robolectric.shadows.ShadowWindowManagerGlobal"),
                "setInTouchMode", org.robolectric.util.ReflectionHelpers.ClassParameter.from(boolean.class, true));
        connection.loginAndConnect();
        markChatWith10086();
        ChatAcivity chat = openChatWith10086();
        ListView list = (ListView) chat.findViewById(R.id.lv_content);
        ChatTestSupport.pullUntilShown(chat, "收盘后一起复盘一下？");
        try (ChatPeer other = new ChatPeer(10086)) {
            for (int i = 0; i < 10; i++) {
                String text = "长聊" + i;
                ((EditText) chat.findViewById(R.id.et_chat_msg)).setText(text);
                chat.findViewById(R.id.btn_send_msg).performClick();
                TestSupport.idleUntil(() -> other.received(text), 10000);
            }
        }
        list.setSelection(0);
        ShadowLooper.idleMainLooper();
        String read = ((ChatModel) list.getItemAtPosition(0)).getData();
        int rows = list.getAdapter().getCount();
        PullToRefreshLayout.OnRefreshListener pulled = (PullToRefreshLayout.OnRefreshListener) chat.getSupportFragmentManager()
                .findFragmentById(R.id.chat_private_content);
        // a first pull meets a dropped connection; the next one loads
        try (AutoCloseable dropped = TestSupport.dropRequests(uri -> "chat.example".equals(uri.getHost()))) {
            pulled.onRefresh((PullToRefreshLayout) chat.findViewById(R.id.refresh_view));
            TestSupport.waitForAnswers();
        }
        pulled.onRefresh((PullToRefreshLayout) chat.findViewById(R.id.refresh_view));
        TestSupport.idleUntil(() -> list.getAdapter().getCount() > rows, 10000);
        ShadowLooper.idleMainLooper();
        // the newest of the older page at the top, the one read just below
        assertEquals(list.getAdapter().getCount() - rows - 1, list.getFirstVisiblePosition());
        assertEquals(read, ((ChatModel) list.getItemAtPosition(list.getFirstVisiblePosition() + 1)).getData());
    }

    /** While the history loads (a slow network) the chat shows it is loading and sends nothing, so no text is lost. */
    @Test
    public void nothingIsSentWhileTheHistoryLoads() throws Exception {
        connection.loginAndConnect();
        markChatWith10086();
        try (AutoCloseable slow = TestSupport.slowRequests(uri -> "chat.example".equals(uri.getHost()), 1500)) {
            ChatAcivity chat = openChatWith10086();
            ListView list = (ListView) chat.findViewById(R.id.lv_content);
            View loading = chat.findViewById(R.id.pb_wait_select_result);
            assertEquals(View.VISIBLE, loading.getVisibility());
            ((EditText) chat.findViewById(R.id.et_chat_msg)).setText("刚打开就说一句");
            chat.findViewById(R.id.btn_send_msg).performClick();
            assertFalse(GroupChatTest.shows(list, "刚打开就说一句"));
            ChatTestSupport.pullUntilShown(chat, "收盘后一起复盘一下？");
            assertEquals(View.GONE, loading.getVisibility());
        }
        TestSupport.waitForAnswers();
    }

    /** Back from a group's chat, then from another user's, opened over this one and closed as a phone closes them (this chat shows again before that one goes), what he sends here is not counted unread. */
    @Test
    public void backFromAChatOpenedOverThisOneWhatComesHereIsNotCountedUnread() throws Exception {
        connection.loginAndConnect();
        markChatWith10086();
        ActivityController<ChatAcivity> opened = Robolectric.buildActivity(ChatAcivity.class, new Intent(UILApplication.getInstance(), ChatAcivity.class)
                .putExtra("sender", 10086).putExtra("uName", "老股民").putExtra("num", "0")).setup();
        ListView list = (ListView) opened.get().findViewById(R.id.lv_content);
        ChatTestSupport.pullUntilShown(opened.get(), "收盘后一起复盘一下？");
        TalkOffLineMsgManager talks = TalkOffLineMsgManager.getInstace(UILApplication.getInstance());
        String unread = talks.getTalkOffTypes("10086", 2000).get(0).getNums();
        try (ChatPeer peer = new ChatPeer(10086)) {
            for (int i = 0; i < 2; i++) {
                opened.pause().stop();
                ActivityController<?> over = i == 0 ? ChatTestSupport.openGroup101() : Robolectric.buildActivity(ChatAcivity.class,
                        new Intent(UILApplication.getInstance(), ChatAcivity.class).putExtra("sender", 10002).putExtra("uName", "小散").putExtra("num", "0")).setup();
                TestSupport.idleUntil(() -> over.get().findViewById(R.id.pb_wait_select_result).getVisibility() != View.VISIBLE, 10000);
                over.pause();
                opened.restart().start().resume();
                over.stop().destroy();
                String text = "回来接着聊" + i;
                peer.send(10086, TestSupport.LOGIN_UID, 0, 2001, text);
                TestSupport.idleUntil(() -> GroupChatTest.shows(list, text) && GroupChatTest.stored("10086", 10086, text), 10000);
                assertEquals(unread, talks.getTalkOffTypes("10086", 2000).get(0).getNums());
            }
        }
        TestSupport.waitForAnswers();
    }

    /** Reopened on a slow network and pulled down for older messages while its history still loads, the chat shows each message once. */
    @Test
    public void aPullWhileTheHistoryLoadsShowsEachMessageOnce() throws Exception {
        // he wrote a page of messages yesterday while I was away (a minute apart: the phone keeps one a second, and no
        // other message of the run is of those seconds)
        long yesterday = System.currentTimeMillis() / 1000 - 86400;
        try (ChatPeer him = new ChatPeer(10004)) {
            for (int i = 0; i < 10; i++) {
                him.sendJson("{\"sender\":10004,\"receiver\":{\"id\":" + TestSupport.LOGIN_UID + ",\"type\":0},\"event\":2001,"
                        + "\"data\":\"复盘要点" + i + "\",\"timestamp\":" + (yesterday + 60 * i) + "}");
            }
            TestSupport.idleUntil(() -> him.received("复盘要点9"), 10000);
        }
        connection.loginAndConnect();
        Intent intent = new Intent(UILApplication.getInstance(), ChatAcivity.class)
                .putExtra("sender", 10004).putExtra("uName", "K线研究员").putExtra("num", "0");
        // a first visit keeps the history's first page, all recent, on the phone
        ActivityController<ChatAcivity> first = Robolectric.buildActivity(ChatAcivity.class, intent).setup();
        TestSupport.idleUntil(() -> !ContactsMessageTab.getInstace(UILApplication.getInstance()).getAllRoomsContactsMessage("10004").isEmpty(), 10000);
        first.pause().stop().destroy();
        try (AutoCloseable slow = TestSupport.slowRequests(uri -> "chat.example".equals(uri.getHost()), 1500)) {
            ChatAcivity chat = Robolectric.buildActivity(ChatAcivity.class, intent).setup().get();
            ListView list = (ListView) chat.findViewById(R.id.lv_content);
            // the phone's records show while the server's answer is on its way; a pull asks for the page before them
            assertTrue(GroupChatTest.shows(list, "复盘要点9"));
            ((PullToRefreshLayout.OnRefreshListener) chat.getSupportFragmentManager().findFragmentById(R.id.chat_private_content))
                    .onRefresh((PullToRefreshLayout) chat.findViewById(R.id.refresh_view));
            TestSupport.waitForAnswers();
            for (String text : new String[] { "复盘要点9", "复盘要点0", "上周的复盘记录" }) {
                assertEquals(text, 1, IntStream.range(0, list.getAdapter().getCount())
                        .filter(i -> text.equals(((ChatModel) list.getAdapter().getItem(i)).getData())).count());
            }
        }
    }

    /** The local mark of a private chat with 10086, as a friend's first message leaves it. */
    private static SLMsgTab markChatWith10086() {
        SLMarkModel mark = new SLMarkModel();
        mark.setUid(Integer.toString(TestSupport.LOGIN_UID));
        mark.setSenderId("10086");
        mark.setIsSource("receiver");
        mark.setIsFriends(2);
        SLMsgTab marks = SLMsgTab.getInstance(UILApplication.getInstance());
        marks.save_yc_slMsg(mark);
        return marks;
    }

    /** A voice I sent, shown again from the records with the server's address and its 语音标注, keeps its bubble, and a second tap stops it. */
    @Test
    public void aSecondTapOnMyVoiceShownAgainStopsIt() throws Exception {
        connection.loginAndConnect();
        Intent intent = new Intent(UILApplication.getInstance(), ChatAcivity.class)
                .putExtra("sender", 10002).putExtra("uName", "小散").putExtra("num", "0");
        ActivityController<ChatAcivity> first = Robolectric.buildActivity(ChatAcivity.class, intent).setup();
        TestSupport.idleUntil(() -> first.get().findViewById(R.id.pb_wait_select_result).getVisibility() != View.VISIBLE, 10000);
        // held 按住 说话 for three seconds: uploaded, sent, and kept with the server's address when it comes back
        ChatTestSupport.holdToTalk(first.get(), 3000);
        TestSupport.idleUntil(() -> {
            java.util.List<ContactsMessage_Model> mine = ContactsMessageTab.getInstace(UILApplication.getInstance()).getAllVoiceMsg("10002", "5");
            return mine != null && !mine.isEmpty() && mine.get(0).getMsg_content().startsWith("http://");
        }, 15000);
        // its 语音标注 (2008) comes to my connections too: the row becomes my marked voice (13)
        String voice = ContactsMessageTab.getInstace(UILApplication.getInstance()).getAllVoiceMsg("10002", "5").get(0).getMsg_content();
        try (ChatPeer myOtherPhone = new ChatPeer(TestSupport.LOGIN_UID)) {
            myOtherPhone.send(TestSupport.LOGIN_UID, 10002, 0, 2008, voice.substring(voice.lastIndexOf('/') + 1, voice.indexOf('#')) + "#3#转好的文字#0");
            TestSupport.idleUntil(() -> !ContactsMessageTab.getInstace(UILApplication.getInstance()).getAllVoiceMsg("10002", "13").isEmpty(), 10000);
        }
        first.pause().stop().destroy();

        ChatAcivity chat = Robolectric.buildActivity(ChatAcivity.class, intent).setup().get();
        ListView list = (ListView) chat.findViewById(R.id.lv_content);
        TestSupport.idleUntil(() -> GroupChatTest.row(list, 13, "http://") >= 0, 10000);
        int row = GroupChatTest.row(list, 13, "http://");
        View shown = list.getAdapter().getView(row, null, list);
        assertEquals(((ChatModel) list.getAdapter().getItem(row)).getData().split("#")[1] + "''",
                ((android.widget.TextView) shown.findViewById(R.id.tv_timer)).getText().toString());
        View bubble = shown.findViewById(R.id.message_voice_right);
        AudioPlayerHandler player = AudioPlayerHandler.getInstance();
        try {
            bubble.performClick();
            TestSupport.idleUntil(player::isPlaying, 10000);
            bubble.performClick();
            ShadowLooper.idleMainLooper();
            Thread.sleep(200);
            ShadowLooper.idleMainLooper();
            assertFalse(player.isPlaying());
        } finally {
            player.clear();
        }
    }

    /** A voice that comes in the server's history with its 语音标注 has its row, with its length. */
    @Test
    public void aMarkedVoiceFromTheHistoryHasItsRow() throws Exception {
        connection.loginAndConnect();
        ChatAcivity chat = Robolectric.buildActivity(ChatAcivity.class, new Intent(UILApplication.getInstance(), ChatAcivity.class)
                .putExtra("sender", 10005).putExtra("uName", "稳健派").putExtra("num", "0")).setup().get();
        ListView list = (ListView) chat.findViewById(R.id.lv_content);
        TestSupport.idleUntil(() -> GroupChatTest.shows(list, "听听我的看法"), 10000);
        int row = GroupChatTest.row(list, 14, "http://upimg.example/voice/b7.spx");
        assertEquals("5''", ((android.widget.TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.tv_timer))
                .getText().toString());
        TestSupport.waitForAnswers();
    }

    /** His 语音标注 that comes after his next text marks his voice; the text keeps its bubble. */
    @Test
    public void aVoiceMarkAfterAnotherMessageGoesToTheVoice() throws Exception {
        connection.loginAndConnect();
        ChatAcivity chat = openChatWith10086();
        ListView list = (ListView) chat.findViewById(R.id.lv_content);
        ChatTestSupport.pullUntilShown(chat, "收盘后一起复盘一下？");
        try (ChatPeer other = new ChatPeer(10086)) {
            other.send(10086, TestSupport.LOGIN_UID, 0, 2003, "http://upimg.example/voice/c3.spx#6");
            TestSupport.idleUntil(() -> GroupChatTest.shows(list, "http://upimg.example/voice/c3.spx#6"), 10000);
            other.send(10086, TestSupport.LOGIN_UID, 0, 2001, "刚才语音说的是银行股");
            TestSupport.idleUntil(() -> GroupChatTest.shows(list, "刚才语音说的是银行股"), 10000);
            other.send(10086, TestSupport.LOGIN_UID, 0, 2008, "c3#6#银行股还能拿#0");
            TestSupport.idleUntil(() -> GroupChatTest.row(list, 14, "http://upimg.example/voice/c3.spx") >= 0, 10000);
        }
        assertEquals(2, ((ChatModel) list.getAdapter().getItem(GroupChatTest.row(list, 2, "刚才语音说的是银行股"))).getEvent());
        TestSupport.waitForAnswers();
    }

    /** My card of a stock shared before its quote came (no prices), drawn in the row of my card with prices, shows none of them. */
    @Test
    public void myCardWithoutPricesInTheRowOfMyCardWithPricesShowsNone() throws Exception {
        connection.loginAndConnect();
        try (ChatPeer myOtherPhone = new ChatPeer(TestSupport.LOGIN_UID)) {
            myOtherPhone.send(TestSupport.LOGIN_UID, 10086, 0, 2006, "贵州茅台#600519.SH#1700.00#20.16#1.20%");
            Thread.sleep(1100); // the server stamps whole seconds: the two get distinct times
            myOtherPhone.send(TestSupport.LOGIN_UID, 10086, 0, 2006, "宁德时代#300750.SZ###");
            Thread.sleep(500); // kept by the server before the chat asks for its history
        }
        ListView list = (ListView) openChatWith10086().findViewById(R.id.lv_content);
        TestSupport.idleUntil(() -> GroupChatTest.row(list, 11, "宁德时代#") >= 0 && GroupChatTest.row(list, 11, "贵州茅台#") >= 0, 10000);
        View card = list.getAdapter().getView(GroupChatTest.row(list, 11, "贵州茅台#"), null, list);
        card = list.getAdapter().getView(GroupChatTest.row(list, 11, "宁德时代#"), card, list);
        assertEquals("宁德时代", ((TextView) card.findViewById(R.id.tv_share_stock_name)).getText().toString());
        assertEquals("", ((TextView) card.findViewById(R.id.send_stock_current_price)).getText().toString());
        assertEquals("", ((TextView) card.findViewById(R.id.send_stock_dzf)).getText().toString());
        TestSupport.waitForAnswers();
    }

    private static ChatAcivity openChatWith10086() {
        Intent intent = new Intent(UILApplication.getInstance(), ChatAcivity.class)
                .putExtra("sender", 10086).putExtra("uName", "老股民").putExtra("num", "0");
        return Robolectric.buildActivity(ChatAcivity.class, intent).setup().get();
    }
}
