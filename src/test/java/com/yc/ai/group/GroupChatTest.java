package com.yc.ai.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yc.ai.R;
import com.yc.ai.TestSupport;
import com.yc.ai.UILApplication;
import com.yc.ai.common.utils.FileUtils;
import com.yc.ai.common.widget.pullableview.PullToRefreshLayout;
import com.yc.ai.group.activity.ChatAcivity;
import com.yc.ai.group.activity.Fragment_ChatActivity;
import com.yc.ai.group.activity.GL_ForumActivity;
import com.yc.ai.group.activity.QZ_BigIconActivity;
import com.yc.ai.group.db.manager.ContactsMessageTab;
import com.yc.ai.group.model.ChatModel;
import com.yc.ai.group.model.ContactsMessage_Model;
import com.yc.ai.mine.activity.Mine_SCActivity;
import com.yc.ai.mine.activity.PersonalHomePageActivity;
import com.yc.ai.mine.bean.TalkOffLineMsgs;
import com.yc.ai.mine.db.manager.TalkOffLineMsgManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.IntStream;

/**
 * Job 3: the group chat loads the group's history, sends a text, a face, a photo, a voice and a collected post
 * message through the socket, shows a message another member sends, keeps them in the local database and refuses an
 * empty text; clearing the group's records empties the chat.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {

    @Rule
    public final ChatTestSupport.Connection connection = new ChatTestSupport.Connection();

    static boolean shows(ListView list, String text) {
        ListAdapter a = list.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            Object o = a.getItem(i);
            if (o instanceof ChatModel && text.equals(((ChatModel) o).getData())) {
                return true;
            }
        }
        return false;
    }

    /** The position of the list's message of that event whose text starts so, or -1. */
    static int row(ListView list, int event, String start) {
        int found = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ChatModel m = (ChatModel) list.getAdapter().getItem(i);
            found = m.getEvent() == event && m.getData().startsWith(start) ? i : found;
        }
        return found;
    }

    /** Whether the list's message with that text has been sent (isSuccessful 1). */
    static boolean sent(ListView list, String text) {
        ListAdapter a = list.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            Object o = a.getItem(i);
            if (o instanceof ChatModel && text.equals(((ChatModel) o).getData())) {
                return ((ChatModel) o).isSuccessful == 1;
            }
        }
        return false;
    }

    /** Whether the local database holds that text from that sender in that room. */
    static boolean stored(String roomId, int from, String text) {
        List<ContactsMessage_Model> rows = ContactsMessageTab.getInstace(UILApplication.getInstance())
                .getAllRoomsContactsMessageByFrom(roomId, Integer.toString(from));
        for (int i = 0; rows != null && i < rows.size(); i++) {
            if (text.equals(rows.get(i).getMsg_content())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void sendsShowsAndStoresGroupMessages() throws Exception {
        connection.loginAndConnect();

        ActivityController<Fragment_ChatActivity> opened = ChatTestSupport.openGroup101();
        Fragment_ChatActivity chat = opened.get();
        ListView list = (ListView) chat.findViewById(R.id.lv_content);
        ChatTestSupport.pullUntilShown(chat, "今天银行股表现不错，大家有什么看法？");
        // my own join notice (1814) in the history shows as a join tip (15), not as a picture of mine
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ChatModel m = (ChatModel) list.getAdapter().getItem(i);
            if ("10003".equals(m.getData())) {
                assertEquals(15, m.getEvent());
            }
        }
        assertTrue(shows(list, "10003"));

        try (ChatPeer peer = new ChatPeer(10086)) {
            EditText input = (EditText) chat.findViewById(R.id.et_chat_msg);
            input.setText("今晚关注美股非农数据");
            chat.findViewById(R.id.btn_send_msg).performClick();
            TestSupport.idleUntil(() -> peer.received("今晚关注美股非农数据"), 10000);
            TestSupport.idleUntil(() -> sent(list, "今晚关注美股非农数据"), 10000);
            TestSupport.idleUntil(() -> stored("101", TestSupport.LOGIN_UID, "今晚关注美股非农数据"), 10000);

            int rows = list.getAdapter().getCount();
            input.setText("");
            chat.findViewById(R.id.btn_send_msg).performClick();
            assertEquals("发送内容不能为空", ShadowToast.getTextOfLatestToast());
            assertEquals(rows, list.getAdapter().getCount());

            // a text ending in two brackets keeps both, sent and received
            input.setText("目标价[12元]]");
            chat.findViewById(R.id.btn_send_msg).performClick();
            peer.send(10086, 101, 1, 2001, "止损[10元]]");
            for (String text : new String[] { "目标价[12元]]", "止损[10元]]" }) {
                TestSupport.idleUntil(() -> IntStream.range(0, list.getChildCount()).mapToObj(i -> list.getChildAt(i)
                        .findViewById(R.id.msg_content)).anyMatch(t -> t != null && text.equals(((TextView) t).getText().toString())), 10000);
            }

            // a face from the face panel makes the text a face message, shown with its commas; one received too
            input.setText("好的,明天见");
            chat.findViewById(R.id.ib_emjoy).performClick();
            ViewPager faces = (ViewPager) chat.findViewById(R.id.vp_contains);
            GridView firstPage = (GridView) faces.getAdapter().instantiateItem(faces, 1);
            firstPage.performItemClick(null, 0, 0);
            chat.findViewById(R.id.btn_send_msg).performClick();
            TestSupport.idleUntil(() -> peer.received("\"event\":2004,\"data\":\"好的,明天见[微笑]\""), 10000);
            peer.send(10086, 101, 1, 2004, "收到,谢谢[微笑]");
            for (String face : new String[] { "好的,明天见[微笑]", "收到,谢谢[微笑]" }) {
                TestSupport.idleUntil(() -> IntStream.range(0, list.getChildCount()).mapToObj(i -> list.getChildAt(i)
                        .findViewById(R.id.msg_content)).anyMatch(t -> t != null && face.equals(((TextView) t).getText().toString())), 10000);
            }

            // a photo from the camera is uploaded, then its address goes out as a picture message
            Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            try (FileOutputStream out = new FileOutputStream(FileUtils.genImageFilePath("test.jpg"))) {
                photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            chat.fragmentes.get(0).onActivityResult(300, Activity.RESULT_OK, null);
            TestSupport.idleUntil(() -> peer.received(".jpg#64/48"), 10000);
            assertTrue(peer.pushed(".jpg#64/48").contains("http://upimg.example/upload/"));
            // tapped, the picture opens full size in the viewer (its size-named address serves the upload)
            View[] pic = new View[1];
            TestSupport.idleUntil(() -> (pic[0] = IntStream.range(0, list.getChildCount()).mapToObj(i -> list.getChildAt(i)
                    .<View>findViewById(R.id.iv_send_img)).filter(v -> v != null && v.isShown()).reduce((a, b) -> b).orElse(null)) != null, 10000);
            pic[0].performClick();
            ImageView big = (ImageView) Robolectric.buildActivity(QZ_BigIconActivity.class,
                    TestSupport.nextStarted(QZ_BigIconActivity.class)).setup().get().findViewById(R.id.big_pic);
            TestSupport.idleUntil(() -> big.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) big.getDrawable()).getBitmap().getWidth() * 3 == ((BitmapDrawable) big.getDrawable()).getBitmap().getHeight() * 4, 10000);

            // a held "按住 说话" records a voice message, which is uploaded and then sent
            ChatTestSupport.holdToTalk(chat, 1500);
            TestSupport.idleUntil(() -> peer.received(".spx#"), 10000);
            assertTrue(peer.pushed(".spx#").contains("http://upimg.example/upload/"));

            // a collected post picked in 我的收藏 goes out as a card; a post without a summary has none
            chat.fragmentes.get(0).onActivityResult(500, Activity.RESULT_OK, new Intent()
                    .putExtra(Mine_SCActivity.SC_TITLE_MARK, "央行下调存款准备金率0.5个百分点")
                    .putExtra(Mine_SCActivity.SC_CID_MARK, 3101).putExtra(Mine_SCActivity.SC_TYPES, 2)
                    .putExtra(Mine_SCActivity.SC_CLOUMNID, 1).putExtra(Mine_SCActivity.SC_ISTIFY, 0));
            TestSupport.idleUntil(() -> peer.received("央行下调存款准备金率0.5个百分点#"), 10000);
            assertTrue(peer.pushed("央行下调存款准备金率0.5个百分点#").contains("央行下调存款准备金率0.5个百分点##3101#2#0#0"));

            peer.send(10086, 101, 1, 2001, "银行股我继续拿着");
            TestSupport.idleUntil(() -> shows(list, "银行股我继续拿着"), 10000);
            TestSupport.idleUntil(() -> stored("101", 10086, "银行股我继续拿着"), 10000);
            // the group's 清空群记录 on its management page empties the open chat too (tapped again if a
            // fetch of waiting messages, which the stand-in hands out on every fetch, brought it back)
            GL_ForumActivity forum = Robolectric.buildActivity(GL_ForumActivity.class,
                    new Intent(UILApplication.getInstance(), GL_ForumActivity.class).putExtra("qid", 101)).setup().get();
            TestSupport.idleUntil(() -> {
                if (shows(list, "银行股我继续拿着")) {
                    forum.findViewById(R.id.rl_clear_msg).performClick();
                    return false;
                }
                return true;
            }, 15000);

            // after a private chat opened from here is closed, a face still goes into this chat's input
            // and a text sent here is marked sent here
            // and what arrives here is not counted unread
            opened.pause();
            Robolectric.buildActivity(ChatAcivity.class, new Intent(UILApplication.getInstance(), ChatAcivity.class)
                    .putExtra("sender", 10086).putExtra("uName", "老股民").putExtra("num", "0")).setup().destroy();
            opened.resume();
            peer.send(10086, 101, 1, 2001, "尾盘拉起来了");
            TestSupport.idleUntil(() -> shows(list, "尾盘拉起来了"), 10000);
            TestSupport.idleUntil(() -> stored("101", 10086, "尾盘拉起来了"), 10000);
            List<TalkOffLineMsgs> unread = TalkOffLineMsgManager.getInstace(chat).getTalkOffTypes("101", 3008);
            assertEquals("0", unread.get(0).getNums());
            input.setText("");
            firstPage.performItemClick(null, 0, 0);
            assertEquals("[微笑]", input.getText().toString());
            input.setText("收盘再看");
            chat.findViewById(R.id.btn_send_msg).performClick();
            TestSupport.idleUntil(() -> sent(list, "收盘再看"), 10000);
        }
    }

    @Test
    public void theRecordingBoxGoesAwayWhenTheFingerIsLifted() throws Exception {
        connection.loginAndConnect();
        ActivityController<Fragment_ChatActivity> opened = ChatTestSupport.openGroup101();
        Fragment_ChatActivity chat = opened.get();
        chat.findViewById(R.id.ib_mic).performClick();
        View talk = chat.findViewById(R.id.chat_record_tv);
        View box = chat.findViewById(R.id.audio_recording_layout);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(box.isShown());
        assertTrue(chat.findViewById(R.id.release_record_volume).isShown());
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 500, MotionEvent.ACTION_UP, 10, 10, 0));
        ShadowLooper.idleMainLooper();
        assertFalse(box.isShown());

        // leaving the chat with the finger still down stops the recording there
        talk.dispatchTouchEvent(MotionEvent.obtain(1000, 1000, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Thread.sleep(500);
        opened.pause();
        ReflectionHelpers.<Thread>getField(chat.fragmentes.get(0), "audioRecorderThread").join(5000); // its file closed
        File[] voices = new File(FileUtils.genVoiceFilePath("x")).getParentFile().listFiles();
        File voice = Collections.max(Arrays.asList(voices), Comparator.comparingLong(File::lastModified));
        long size = voice.length();
        Thread.sleep(1000);
        assertEquals(size, voice.length());
        TestSupport.waitForAnswers();
    }

    @Test
    public void aFaceLeftUnsentDoesNotMakeTheNextTextAFace() throws Exception {
        connection.loginAndConnect();
        ActivityController<Fragment_ChatActivity> first = ChatTestSupport.openGroup101();
        first.get().findViewById(R.id.ib_emjoy).performClick();
        ViewPager faces = (ViewPager) first.get().findViewById(R.id.vp_contains);
        ((GridView) faces.getAdapter().instantiateItem(faces, 1)).performItemClick(null, 0, 0);
        first.pause().stop().destroy();

        Fragment_ChatActivity chat = ChatTestSupport.openGroup101().get();
        try (ChatPeer peer = new ChatPeer(10086)) {
            ((EditText) chat.findViewById(R.id.et_chat_msg)).setText("早盘看银行");
            chat.findViewById(R.id.btn_send_msg).performClick();
            TestSupport.idleUntil(() -> peer.received("早盘看银行"), 10000);
            assertTrue(peer.pushed("早盘看银行").contains("\"event\":2001"));
        }
        TestSupport.waitForAnswers();
    }

    /** A picture still loading in a row drawn again for one already on the phone (received or sent) does not replace it. */
    @Test
    public void aPictureStillLoadingDoesNotLandInARowDrawnAgain() throws Exception {
        connection.loginAndConnect();
        Fragment_ChatActivity chat = ChatTestSupport.openGroup101().get();
        ListView list = (ListView) chat.findViewById(R.id.lv_content);
        List<ChatModel> models = ReflectionHelpers.getField(chat.fragmentes.get(0), "chatModels");
        android.widget.BaseAdapter adapter = ReflectionHelpers.getField(chat.fragmentes.get(0), "adapter");
        String local = FileUtils.genImageFilePath("shown_before.jpg");
        try (FileOutputStream out = new FileOutputStream(local)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // a received picture (event 4) and one of mine (3), each with its picture view
        for (int[] kind : new int[][] { { 10086, 4, R.id.recv_msg_content }, { TestSupport.LOGIN_UID, 3, R.id.iv_send_img } }) {
            ChatModel loading = new ChatModel();
            loading.sender = kind[0];
            loading.setEvent(kind[1]);
            loading.isSuccessful = 1;
            loading.setData("http://upimg.example/chat/loading_" + System.nanoTime() + ".jpg#64/48");
            loading.setTime(models.get(models.size() - 1).getTime());
            ChatModel saved = new ChatModel();
            saved.sender = kind[0];
            saved.setEvent(kind[1]);
            saved.isSuccessful = 1;
            saved.setData("http://upimg.example/chat/shown_before.jpg#64/48");
            saved.setLocalUrl(local);
            saved.setTime(loading.getTime());
            models.add(loading);
            models.add(saved);
            View row = adapter.getView(models.size() - 2, null, list);
            View shownIn = adapter.getView(models.size() - 1, row, list).findViewById(kind[2]);
            ImageView picture = (ImageView) (shownIn instanceof ImageView ? shownIn : shownIn.findViewById(R.id.message_image));
            android.graphics.drawable.Drawable shown = picture.getDrawable();
            long until = System.currentTimeMillis() + 3000;
            TestSupport.idleUntil(() -> System.currentTimeMillis() > until, 8000);
            assertSame(shown, picture.getDrawable());
        }
    }

    /** On a 360x640 phone a tall picture, sent or received, shows whole at the size of the bubble drawn for it, not as a 40dp thumbnail. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aChatPictureShowsAtTheSizeOfItsBubble() throws Exception {
        connection.loginAndConnect();
        Fragment_ChatActivity chat = ChatTestSupport.openGroup101().get();
        ListView list = (ListView) chat.findViewById(R.id.lv_content);
        try (ChatPeer peer = new ChatPeer(10086)) {
            // a tall photo from the camera goes out, and another member sends the same picture back
            try (FileOutputStream out = new FileOutputStream(FileUtils.genImageFilePath("test.jpg"))) {
                Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            chat.fragmentes.get(0).onActivityResult(300, Activity.RESULT_OK, null);
            TestSupport.idleUntil(() -> peer.received(".jpg#540/960"), 10000);
            Matcher sent = Pattern.compile("http://[^\"#]+#540/960").matcher(peer.pushed(".jpg#540/960"));
            assertTrue(sent.find());
            peer.send(10086, 101, 1, 2002, sent.group());
            // the picture of mine (event 3) and the one received (4), each in its bubble 200px high
            int[][] kinds = { { 3, R.id.content_left, R.id.iv_send_img }, { 4, R.id.recv_msg_content, R.id.message_image } };
            java.util.function.Function<int[], ImageView> shown = kind -> {
                list.setSelection(list.getAdapter().getCount() - 1);
                ShadowLooper.idleMainLooper();
                int at = row(list, kind[0], kind[0] == 3 ? "/" : sent.group());
                View row = at < 0 ? null : list.getChildAt(at - list.getFirstVisiblePosition());
                return row == null ? null : (ImageView) row.findViewById(kind[1]).findViewById(kind[2]);
            };
            for (int[] kind : kinds) {
                TestSupport.idleUntil(() -> shown.apply(kind) != null && shown.apply(kind).getDrawable() != null
                        && shown.apply(kind).getDrawable().getIntrinsicHeight() == 200, 10000);
                ImageView picture = shown.apply(kind);
                assertEquals(picture.getDrawable().getIntrinsicWidth(), picture.getWidth());
                assertEquals(200, picture.getHeight());
            }
        }
    }

    /**
     * On a 360x640 phone a long text of mine that could not go out shows its red 重发 mark whole beside its bubble;
     * resent from it, nothing holds the chat screen once it is closed.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aLongTextThatFailedShowsItsResendMarkBesideItsBubble() throws Exception {
        connection.loginAndConnect();
        ActivityController<Fragment_ChatActivity> opened = ChatTestSupport.openGroup101();
        Fragment_ChatActivity chat = opened.get();
        ListView list = (ListView) chat.findViewById(R.id.lv_content);
        ChatTestSupport.pullUntilShown(chat, "今天银行股表现不错，大家有什么看法？");
        standin.ChatSocket.closesocket();
        String text = String.join("", Collections.nCopies(8, "今晚关注美股非农数据，如果数据超预期，明天开盘银行股和券商股可能会有一波像样的反弹行情。"));
        ((EditText) chat.findViewById(R.id.et_chat_msg)).setText(text);
        chat.findViewById(R.id.btn_send_msg).performClick();
        java.util.function.Supplier<View> row = () -> {
            list.setSelection(list.getAdapter().getCount() - 1);
            ShadowLooper.idleMainLooper();
            int at = row(list, 1, text);
            return at < list.getFirstVisiblePosition() ? null : list.getChildAt(at - list.getFirstVisiblePosition());
        };
        TestSupport.idleUntil(() -> row.get() != null && row.get().findViewById(R.id.msg_state_failed).isShown(), 10000);
        View mark = row.get().findViewById(R.id.msg_state_failed), bubble = row.get().findViewById(R.id.message_image);
        android.graphics.Rect shown = new android.graphics.Rect(), drawn = new android.graphics.Rect();
        assertTrue(mark.getGlobalVisibleRect(shown) && bubble.getGlobalVisibleRect(drawn));
        assertEquals(mark.getWidth(), shown.width());
        assertFalse(android.graphics.Rect.intersects(shown, drawn));
        mark.performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        opened.pause().stop().destroy();
        assertFalse(com.yc.ai.group.view.SendMsgLayout.instance.getContext() instanceof Activity);
    }

    @Test
    public void pullingDownForOlderMessagesShowsNoneTwice() throws Exception {
        connection.loginAndConnect();
        Fragment_ChatActivity chat = ChatTestSupport.openGroup101().get();
        ListView list = (ListView) chat.findViewById(R.id.lv_content);
        ChatTestSupport.pullUntilShown(chat, "今天银行股表现不错，大家有什么看法？");
        int rows = list.getAdapter().getCount();
        ((PullToRefreshLayout.OnRefreshListener) chat.fragmentes.get(0)).onRefresh((PullToRefreshLayout) chat.findViewById(R.id.refresh_view));
        TestSupport.waitForAnswers();
        assertEquals(rows, list.getAdapter().getCount());
    }

    /**
     * Another group's chat opened over this one (a member's page → his post → $ → 搜索 → that group): its 清空群记录
     * empties only its own chat; back here, a text sent is marked sent, a pull down shows this group's page before
     * the one shown, and a stock a member adds opens as a page here.
     */
    @Test
    public void backFromAnotherGroupsChatThisOneKeepsItsMessagesSendsAndPullsOlder() throws Exception {
        connection.loginAndConnect();
        ActivityController<Fragment_ChatActivity> opened = ChatTestSupport.openGroup(102, "新能源板块");
        ListView list = (ListView) opened.get().findViewById(R.id.lv_content);
        ChatTestSupport.pullUntilShown(opened.get(), "新能源车销量又创新高");
        opened.pause().stop();
        ActivityController<Fragment_ChatActivity> other = ChatTestSupport.openGroup101();
        ListView otherList = (ListView) other.get().findViewById(R.id.lv_content);
        ChatTestSupport.pullUntilShown(other.get(), "今天银行股表现不错，大家有什么看法？");
        TestSupport.waitForAnswers();
        // 价值投资交流's 清空群记录 on its management page empties its own chat only
        GL_ForumActivity manage = Robolectric.buildActivity(GL_ForumActivity.class,
                new Intent(UILApplication.getInstance(), GL_ForumActivity.class).putExtra("qid", 101)).setup().get();
        TestSupport.waitForAnswers(); // its rows take taps once the group's members have come
        manage.findViewById(R.id.rl_clear_msg).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, otherList.getAdapter().getCount());
        assertTrue(shows(list, "新能源车销量又创新高"));
        other.pause().stop().destroy();
        opened.restart().start().resume();
        ((EditText) opened.get().findViewById(R.id.et_chat_msg)).setText("回到新能源");
        opened.get().findViewById(R.id.btn_send_msg).performClick();
        TestSupport.idleUntil(() -> sent(list, "回到新能源"), 10000);
        ((PullToRefreshLayout.OnRefreshListener) opened.get().fragmentes.get(0))
                .onRefresh((PullToRefreshLayout) opened.get().findViewById(R.id.refresh_view));
        TestSupport.idleUntil(() -> shows(list, "逆变器出口回暖"), 10000);
        ViewPager pager = (ViewPager) opened.get().findViewById(R.id.pager);
        try (ChatPeer peer = new ChatPeer(10086)) {
            peer.send(10086, 102, 1, 2007, "宁德时代#300750.SZ");
            TestSupport.idleUntil(() -> pager.getAdapter().getCount() == 2, 10000);
        }
        TestSupport.waitForAnswers();
    }

    /** Its creator turned 成员资料可见 off (on his phone): the chat of a plain member shows the others' messages without their names. */
    @Test
    public void aGroupThatHidesMemberInfoShowsAMemberNoNames() throws Exception {
        connection.loginAndConnect();
        creatorSetsMemberInfo(102, "notseeUserInfo");
        try {
            Fragment_ChatActivity chat = ChatTestSupport.openGroup(102, "新能源板块").get();
            ListView list = (ListView) chat.findViewById(R.id.lv_content);
            ChatTestSupport.pullUntilShown(chat, "组件价格继续下探");
            TestSupport.waitForAnswers();
            int row = IntStream.range(0, list.getAdapter().getCount())
                    .filter(i -> "组件价格继续下探".equals(((ChatModel) list.getAdapter().getItem(i)).getData())).findFirst().getAsInt();
            assertEquals(View.GONE, list.getAdapter().getView(row, null, list).findViewById(R.id.name).getVisibility());
        } finally {
            creatorSetsMemberInfo(102, "seeUserInfo");
        }
    }

    private static void creatorSetsMemberInfo(int qid, String path) throws Exception {
        java.net.HttpURLConnection set = (java.net.HttpURLConnection) new java.net.URL("http://api.example/newcircle/" + path).openConnection();
        set.setDoOutput(true);
        set.getOutputStream().write(("qid=" + qid).getBytes("UTF-8"));
        assertEquals(200, set.getResponseCode());
        set.getInputStream().readAllBytes();
    }

    /** A full page of a group's history shows its red packet; a finger moved up at its bottom leaves the pull for older ones working. */
    @Test
    public void aFullPageOfHistoryShowsItsRedPacketAndStillPullsOlder() throws Exception {
        connection.loginAndConnect();
        Fragment_ChatActivity chat = ChatTestSupport.openGroup(102, "新能源板块").get();
        ListView list = (ListView) chat.findViewById(R.id.lv_content);
        View pull = chat.findViewById(R.id.refresh_view);
        int[] asked = {0};
        try (AutoCloseable counted = TestSupport.slowRequests(
                uri -> uri.getPath().endsWith("/showTaolunzuHistoryMsg") && ++asked[0] < 0, 0)) {
            swipe(chat, pull, -700);
            list.setSelection(0);
            swipe(chat, pull, 700);
            TestSupport.idleUntil(() -> asked[0] > 0, 5000);
        }
        ChatTestSupport.pullUntilShown(chat, "新能源车销量又创新高");
        assertTrue(shows(list, "8.88#R10201#5#新能源加油"));
    }

    /** The chat laid out at a phone's size (720x1280 px), and a finger moved {@code dy} px over it (negative: up). */
    static void swipe(Activity chat, View pull, float dy) {
        View decor = chat.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        float y = dy < 0 ? 900 : 300;
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 360, y, 0));
        for (int i = 1; i <= 12; i++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(0, i * 16, MotionEvent.ACTION_MOVE, 360, y + dy * i / 12, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 13 * 16, MotionEvent.ACTION_UP, 360, y + dy, 0));
        ShadowLooper.idleMainLooper();
    }

    /** A member's 语音标注 that comes after his next text marks his voice, which keeps its bubble and length; the text keeps its bubble. */
    @Test
    public void aVoiceMarkAfterAnotherMessageGoesToTheVoice() throws Exception {
        connection.loginAndConnect();
        Fragment_ChatActivity chat = ChatTestSupport.openGroup101().get();
        ListView list = (ListView) chat.findViewById(R.id.lv_content);
        try (ChatPeer peer = new ChatPeer(10086)) {
            peer.send(10086, 101, 1, 2003, "http://upimg.example/voice/a2.spx#6");
            TestSupport.idleUntil(() -> shows(list, "http://upimg.example/voice/a2.spx#6"), 10000);
            peer.send(10086, 101, 1, 2001, "刚才语音说的是银行股");
            TestSupport.idleUntil(() -> shows(list, "刚才语音说的是银行股"), 10000);
            peer.send(10086, 101, 1, 2008, "a2#6#银行股还能拿#0");
            TestSupport.idleUntil(() -> row(list, 14, "http://upimg.example/voice/a2.spx") >= 0, 10000);
        }
        View voice = list.getAdapter().getView(row(list, 14, "http://upimg.example/voice/a2.spx"), null, list);
        assertEquals("6''", ((TextView) voice.findViewById(R.id.tv_timer)).getText().toString());
        assertEquals(2, ((ChatModel) list.getAdapter().getItem(row(list, 2, "刚才语音说的是银行股"))).getEvent());
        TestSupport.waitForAnswers();
    }

    /** A member's two voices, the first slow to download, are both in the chat reopened offline, as the open chat showed them. */
    @Test
    public void aMembersTwoVoicesAreBothInTheChatReopenedOffline() throws Exception {
        connection.loginAndConnect();
        ActivityController<Fragment_ChatActivity> opened = ChatTestSupport.openGroup101();
        ListView list = (ListView) opened.get().findViewById(R.id.lv_content);
        // sent yesterday: the history kept on opening holds no other message of those seconds (one a second is kept)
        long yesterday = System.currentTimeMillis() / 1000 - 86400;
        String[] voices = { "http://upimg.example/voice/2001.spx#4", "http://upimg.example/voice/3001.spx#7" };
        try (ChatPeer peer = new ChatPeer(10086);
                AutoCloseable slow = TestSupport.slowRequests(uri -> uri.getPath().endsWith("/voice/2001.spx"), 1500)) {
            for (int i = 0; i < voices.length; i++) {
                peer.sendJson("{\"sender\":10086,\"receiver\":{\"id\":101,\"type\":1},\"event\":2003,\"data\":\""
                        + voices[i] + "\",\"timestamp\":" + (yesterday - 60 + 30 * i) + "}");
                String voice = voices[i];
                TestSupport.idleUntil(() -> shows(list, voice), 10000);
            }
            TestSupport.idleUntil(() -> stored("101", 10086, voices[1]), 10000); // each is stored once downloaded (HttpDownloadFile's own thread)
            TestSupport.idleUntil(() -> stored("101", 10086, voices[0]), 10000);
        }
        opened.pause().stop().destroy();
        shadowOf((ConnectivityManager) UILApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        ListView reopened = (ListView) ChatTestSupport.openGroup101().get().findViewById(R.id.lv_content);
        assertTrue(shows(reopened, voices[0]));
        assertTrue(shows(reopened, voices[1]));
        TestSupport.waitForAnswers();
    }

    /**
     * The group's history from the server shows a stock a member recommended while I was away, and my card of a stock
     * shared before its quote came (no prices), drawn in the row of my card with prices, shows none of them; it is kept on
     * the phone: 短线交流 reopened offline still shows today's message of it, and a pull down for older messages there
     * ends its pull.
     */
    @Test
    public void theHistoryIsInTheChatReopenedOffline() throws Exception {
        // a member wrote to 短线交流 while I was away
        try (ChatPeer peer = new ChatPeer(10086)) {
            peer.send(10086, 103, 1, 2001, "午盘券商翻红了");
            TestSupport.idleUntil(() -> peer.received("午盘券商翻红了"), 10000);
        }
        connection.loginAndConnect();
        ActivityController<Fragment_ChatActivity> opened = ChatTestSupport.openGroup(103, "短线交流");
        ListView list = (ListView) opened.get().findViewById(R.id.lv_content);
        TestSupport.idleUntil(() -> shows(list, "午盘券商翻红了"), 10000);
        TestSupport.idleUntil(() -> shows(list, "这只票大家关注一下"), 10000);
        assertTrue(shows(list, "贵州茅台#600519"));
        TestSupport.idleUntil(() -> shows(list, "宁德时代#300750.SZ###"), 10000);
        View card = list.getAdapter().getView(row(list, 11, "贵州茅台#600519.SH#"), null, list);
        card = list.getAdapter().getView(row(list, 11, "宁德时代#300750.SZ#"), card, list);
        assertEquals("宁德时代", ((TextView) card.findViewById(R.id.tv_share_stock_name)).getText().toString());
        assertEquals("", ((TextView) card.findViewById(R.id.send_stock_current_price)).getText().toString());
        assertEquals("", ((TextView) card.findViewById(R.id.send_stock_dzf)).getText().toString());
        opened.pause().stop().destroy();
        shadowOf((ConnectivityManager) UILApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        Fragment_ChatActivity chat = ChatTestSupport.openGroup(103, "短线交流").get();
        ListView reopened = (ListView) chat.findViewById(R.id.lv_content);
        assertTrue(shows(reopened, "午盘券商翻红了"));
        View pull = chat.findViewById(R.id.refresh_view);
        swipe(chat, pull, 700);
        TextView head = ReflectionHelpers.getField(pull, "mHeadText");
        TestSupport.idleUntil(() -> "下拉刷新".equals(head.getText().toString()), 5000);
        TestSupport.waitForAnswers();
    }

    /**
     * A member's message that came while I was away and his next, which came while 价值投资交流's chat was closed: the
     * chat opened shows both, and reopened offline still shows both.
     */
    @Test
    public void aMessageFromBeforeTheNewestKeptIsInTheChatReopenedOffline() throws Exception {
        Thread.sleep(1100); // rows of one second are taken as one: none of an earlier test shares its second
        try (ChatPeer peer = new ChatPeer(10086)) {
            peer.send(10086, 101, 1, 2001, "早盘白酒走弱");
            TestSupport.idleUntil(() -> peer.received("早盘白酒走弱"), 10000);
        }
        Thread.sleep(1100); // the server stamps whole seconds: the two get distinct times
        connection.loginAndConnect();
        try (ChatPeer peer = new ChatPeer(10086)) {
            peer.send(10086, 101, 1, 2001, "尾盘有资金进场");
            TestSupport.idleUntil(() -> stored("101", 10086, "尾盘有资金进场"), 10000);
        }
        ActivityController<Fragment_ChatActivity> opened = ChatTestSupport.openGroup101();
        ListView list = (ListView) opened.get().findViewById(R.id.lv_content);
        TestSupport.idleUntil(() -> shows(list, "早盘白酒走弱"), 10000);
        opened.pause().stop().destroy();
        shadowOf((ConnectivityManager) UILApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        ListView reopened = (ListView) ChatTestSupport.openGroup101().get().findViewById(R.id.lv_content);
        assertTrue(shows(reopened, "尾盘有资金进场"));
        assertTrue(shows(reopened, "早盘白酒走弱"));
        TestSupport.waitForAnswers();
    }

    /** A face, a photo and a voice I send are kept on the phone: the chat reopened offline still shows them. */
    @Test
    public void aFacePhotoAndVoiceISentAreInTheChatReopenedOffline() throws Exception {
        connection.loginAndConnect();
        ActivityController<Fragment_ChatActivity> opened = ChatTestSupport.openGroup101();
        Fragment_ChatActivity chat = opened.get();
        Thread.sleep(1100); // the server stamps whole seconds: rows of one second are taken as one (the history kept on opening)
        try (ChatPeer peer = new ChatPeer(10086)) {
            ((EditText) chat.findViewById(R.id.et_chat_msg)).setText("收盘");
            chat.findViewById(R.id.ib_emjoy).performClick();
            ViewPager faces = (ViewPager) chat.findViewById(R.id.vp_contains);
            ((GridView) faces.getAdapter().instantiateItem(faces, 1)).performItemClick(null, 0, 0);
            chat.findViewById(R.id.btn_send_msg).performClick();
            TestSupport.idleUntil(() -> stored("101", TestSupport.LOGIN_UID, "收盘[微笑]"), 10000);
            Thread.sleep(1100); // the server stamps whole seconds: rows of one second are taken as one
            Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            try (FileOutputStream out = new FileOutputStream(FileUtils.genImageFilePath("test.jpg"))) {
                photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            chat.fragmentes.get(0).onActivityResult(300, Activity.RESULT_OK, null);
            TestSupport.idleUntil(() -> peer.received(".jpg#64/48"), 10000);
            TestSupport.idleUntil(() -> ContactsMessageTab.getInstace(UILApplication.getInstance()).getAllRoomsContactsMessage("101")
                    .stream().anyMatch(m -> m.getMsg_content().endsWith(".jpg#64/48")), 10000);
            Thread.sleep(1100);
            // and a voice recorded and sent
            ChatTestSupport.holdToTalk(chat, 1500);
            TestSupport.idleUntil(() -> peer.received(".spx#"), 10000);
        }
        TestSupport.idleUntil(() -> ContactsMessageTab.getInstace(UILApplication.getInstance()).getAllRoomsContactsMessage("101")
                .stream().anyMatch(m -> m.getMsg_content().startsWith("http://upimg.example/upload/") && m.getMsg_content().contains(".spx")), 10000);
        opened.pause().stop().destroy();
        shadowOf((ConnectivityManager) UILApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        ListView reopened = (ListView) ChatTestSupport.openGroup101().get().findViewById(R.id.lv_content);
        assertTrue(shows(reopened, "收盘[微笑]"));
        assertTrue(IntStream.range(0, reopened.getAdapter().getCount()).mapToObj(i -> ((ChatModel) reopened.getAdapter().getItem(i)).getData())
                .anyMatch(d -> d != null && d.endsWith(".jpg#64/48")));
        assertTrue(row(reopened, 5, "http://upimg.example/upload/") >= 0);
        TestSupport.waitForAnswers();
    }

    @Test
    public void aMessageThatCameInTheBackgroundIsInTheOpenChatOnReturn() throws Exception {
        connection.loginAndConnect();
        ActivityController<Fragment_ChatActivity> opened = ChatTestSupport.openGroup101();
        ListView list = (ListView) opened.get().findViewById(R.id.lv_content);
        ChatTestSupport.pullUntilShown(opened.get(), "今天银行股表现不错，大家有什么看法？");
        try (ChatPeer peer = new ChatPeer(10086)) {
            opened.pause().stop();
            appImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND);
            peer.send(10086, 101, 1, 2001, "后台收到的消息");
            TestSupport.idleUntil(() -> stored("101", 10086, "后台收到的消息"), 10000);
            appImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
            opened.restart().start().resume();
            TestSupport.idleUntil(() -> shows(list, "后台收到的消息"), 5000);
        }
        TestSupport.waitForAnswers();
    }

    /** Removed from the group while reading a member's page opened from its chat: the chat closes, the page stays. */
    @Test
    public void aPageOpenedFromTheChatStaysWhenTheChatClosesOnARemoval() throws Exception {
        connection.loginAndConnect();
        ActivityController<Fragment_ChatActivity> opened = ChatTestSupport.openGroup101();
        ListView list = (ListView) opened.get().findViewById(R.id.lv_content);
        ChatTestSupport.pullUntilShown(opened.get(), "今天银行股表现不错，大家有什么看法？");
        View his = TestSupport.shownRow(list, row(list, 2, "今天银行股")).findViewById(R.id.user_icons);
        TestSupport.idleUntil(his::hasOnClickListeners, 10000);
        his.performClick();
        ActivityController<PersonalHomePageActivity> page = Robolectric.buildActivity(PersonalHomePageActivity.class,
                TestSupport.nextStarted(PersonalHomePageActivity.class)).setup();
        opened.pause().stop();
        try (ChatPeer peer = new ChatPeer(10086)) {
            peer.sendJson("{\"sender\":10086,\"receiver\":{\"id\":" + TestSupport.LOGIN_UID
                    + ",\"type\":0},\"event\":1823,\"data\":{\"qid\":\"101\",\"intro\":\"股海小白\"},\"timestamp\":0}");
            TestSupport.idleUntil(opened.get()::isFinishing, 10000);
        }
        opened.destroy();
        assertFalse(page.get().isFinishing());
        TestSupport.waitForAnswers();
    }

    /** A picture of mine still going out, drawn in the row of one that failed (as the list draws it when scrolled), shows its spinner, not that one's 重发 mark. */
    @Test
    public void aPictureStillGoingOutShowsItsSpinnerInTheRowOfOneThatFailed() throws Exception {
        connection.loginAndConnect();
        Fragment_ChatActivity chat = ChatTestSupport.openGroup101().get();
        ListView list = (ListView) chat.findViewById(R.id.lv_content);
        ChatTestSupport.pullUntilShown(chat, "今天银行股表现不错，大家有什么看法？");
        try (FileOutputStream out = new FileOutputStream(FileUtils.genImageFilePath("test.jpg"))) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // with the chat's connection down a picture fails; the next one is slow to upload
        standin.ChatSocket.closesocket();
        chat.fragmentes.get(0).onActivityResult(300, Activity.RESULT_OK, null);
        int failed = list.getAdapter().getCount() - 1;
        TestSupport.idleUntil(() -> ((ChatModel) list.getAdapter().getItem(failed)).isSuccessful == 2, 10000);
        try (AutoCloseable slow = TestSupport.slowRequests(u -> "upload-server.example".equals(u.getHost()), 6000)) {
            chat.fragmentes.get(0).onActivityResult(300, Activity.RESULT_OK, null);
            TestSupport.idleUntil(() -> ((ChatModel) list.getAdapter().getItem(failed + 1)).isSuccessful == 3, 5000);
            View row = list.getAdapter().getView(failed + 1, list.getAdapter().getView(failed, null, list), list);
            assertEquals(View.VISIBLE, row.findViewById(R.id.pb).getVisibility());
            assertEquals(View.GONE, row.findViewById(R.id.msg_state_failed).getVisibility());
        }
        TestSupport.waitForAnswers();
    }

    private static void appImportance(int importance) {
        ActivityManager.RunningAppProcessInfo app = new ActivityManager.RunningAppProcessInfo();
        app.processName = UILApplication.getInstance().getPackageName();
        app.importance = importance;
        shadowOf((ActivityManager) UILApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(app));
    }
}
