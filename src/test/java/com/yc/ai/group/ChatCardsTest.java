/*
 * Checks how group 101's chat shows and opens cards sent as '#'-separated data, where some fields
 * may be empty and the field count varies. A ChatPeer with id 10086 sends each card with a type
 * code, and the test waits until the list shows it. It then renders the row through the adapter,
 * sometimes over a row that held another card, and checks the row's texts and the Intent a tap
 * starts. The second test also sends cards from the own side through the chat fragment's
 * onActivityResult. It collects every card a tap failed to open, so a single failure reports them
 * all.
 */
package com.yc.ai.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.yc.ai.R;
import com.yc.ai.TestSupport;
import com.yc.ai.UILApplication;
import com.yc.ai.group.activity.Fragment_ChatActivity;
import com.yc.ai.group.activity.OpenHBActivity;
import com.yc.ai.group.model.ChatModel;
import com.yc.ai.hq.ui.HQDetailAdvancedActivity;
import com.yc.ai.mine.activity.ActualCourseRoomActivity;
import com.yc.ai.mine.activity.Mine_SCActivity;
import com.yc.ai.mine.activity.VideoRoomActivity;
import com.yc.ai.mine.bean.MineCollectionEntity;
import com.yc.ai.topic.activity.TzDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

/**
 * Cards in the group chat: those other members share, with some of their fields empty, and a
 * finger's tap on a card's text, which opens what the card shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatCardsTest {

    /**
     * JUnit builds this rule anew for each test; each test starts by calling loginAndConnect on
     * it.
     */
    @Rule
    public final ChatTestSupport.Connection connection = new ChatTestSupport.Connection();

    /**
     * Finds a row by exact ChatModel data and skips adapter items of other types; returns -1 when
     * none matches.
     */
    private static int rowOf(ListView list, String data) {
        ListAdapter a = list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            if (a.getItem(i) instanceof ChatModel && data.equals(((ChatModel) a.getItem(i)).getData())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void cardsWithEmptyFieldsShowAndOpen() throws Exception {
        connection.loginAndConnect();
        Fragment_ChatActivity chat = ChatTestSupport.openGroup101().get();
        ListView list = (ListView) chat.findViewById(R.id.lv_content);
        // Try-with-resources closes the peer even when an assertion fails.
        try (ChatPeer peer = new ChatPeer(10086)) {
            // a stock shared from its page before the first quote came has no prices
            peer.send(10086, 101, 1, 2006, "贵州茅台#600519.SH###");
            TestSupport.idleUntil(() -> GroupChatTest.shows(list, "贵州茅台#600519.SH###"), 10000);
            // A null convertView makes the adapter build a fresh row, so what it shows comes from
            // this card alone.
            View stock = list.getAdapter().getView(rowOf(list, "贵州茅台#600519.SH###"), null, list);
            assertEquals("贵州茅台", ((TextView) stock.findViewById(R.id.stock_name)).getText().toString());

            // a live room without a cover still shows its name and opens
            peer.send(10086, 101, 1, 2011, "无封面直播间#room8803#0#30#");
            TestSupport.idleUntil(() -> GroupChatTest.shows(list, "无封面直播间#room8803#0#30#"), 10000);
            View room = list.getAdapter().getView(rowOf(list, "无封面直播间#room8803#0#30#"), null, list);
            assertEquals("无封面直播间", ((TextView) room.findViewById(R.id.tv_room_name)).getText().toString());
            // Tapping rl_content starts VideoRoomActivity with the room's hash as c_hash.
            room.findViewById(R.id.rl_content).performClick();
            Intent opened = Shadows.shadowOf(chat.getApplication()).getNextStartedActivity();
            assertEquals(VideoRoomActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals("room8803", opened.getStringExtra("c_hash"));

            // a collected post without a summary, shown in a row that held another card, has none
            peer.send(10086, 101, 1, 2005, "白酒龙头的护城河#茅台三季报点评#4001#1#0#0");
            peer.send(10086, 101, 1, 2005, "央行下调存款准备金率0.5个百分点##3101#2#0#0");
            TestSupport.idleUntil(() -> GroupChatTest.shows(list, "央行下调存款准备金率0.5个百分点##3101#2#0#0"), 10000);
            // The row is built for a post with a summary and then passed as convertView for a post
            // whose summary field is empty. An empty tv_collect_cotent proves the adapter clears
            // the old summary instead of leaving it.
            View reused = list.getAdapter().getView(rowOf(list, "白酒龙头的护城河#茅台三季报点评#4001#1#0#0"), null, list);
            reused = list.getAdapter().getView(rowOf(list, "央行下调存款准备金率0.5个百分点##3101#2#0#0"), reused, list);
            assertEquals("", ((TextView) reused.findViewById(R.id.tv_collect_cotent)).getText().toString());

            // a course without a view count, shown in a row that held one with a count, opens with none
            peer.send(10086, 101, 1, 2012, "均线实战####ke302#五日线的用法#56");
            peer.send(10086, 101, 1, 2012, "K线入门第一课####ke301#认识阴线和阳线");
            TestSupport.idleUntil(() -> GroupChatTest.shows(list, "K线入门第一课####ke301#认识阴线和阳线"), 10000);
            View course = list.getAdapter().getView(rowOf(list, "均线实战####ke302#五日线的用法#56"), null, list);
            course = list.getAdapter().getView(rowOf(list, "K线入门第一课####ke301#认识阴线和阳线"), course, list);
            course.findViewById(R.id.rl_content).performClick();
            // The reused row opens the course without the view count, so peo_num must be absent,
            // not carried over as 56.
            Intent course301 = ChatTestSupport.started(ActualCourseRoomActivity.class);
            assertEquals("ke301", course301.getStringExtra("hash"));
            assertNull(course301.getStringExtra("peo_num"));

            // a course without a description either: the description is the sixth field, and empty and with no
            // view count, the data ends in its '#'
            peer.send(10086, 101, 1, 2012, "均线实战####ke303#");
            // The bare course still shows its name and opens with its hash.
            TestSupport.idleUntil(() -> GroupChatTest.shows(list, "均线实战####ke303#"), 10000);
            View bare = list.getAdapter().getView(rowOf(list, "均线实战####ke303#"), null, list);
            assertEquals("均线实战", ((TextView) bare.findViewById(R.id.tv_room_name)).getText().toString());
            bare.findViewById(R.id.rl_content).performClick();
            assertEquals("ke303", ChatTestSupport.started(ActualCourseRoomActivity.class).getStringExtra("hash"));
        }
    }

    @Test
    public void aTapOnACardsTextOpensIt() throws Exception {
        connection.loginAndConnect();
        Fragment_ChatActivity chat = ChatTestSupport.openGroup101().get();
        ListView list = (ListView) chat.findViewById(R.id.lv_content);
        try (ChatPeer peer = new ChatPeer(10086)) {
            // cards another member shares
            peer.send(10086, 101, 1, 2006, "宁德时代#300750#180.00#2.00#1.12%");
            peer.send(10086, 101, 1, 2011, "牛市直播间#room8801#12#30#");
            peer.send(10086, 101, 1, 2005, "白酒龙头的护城河#茅台三季报,点评#4001#1#0#0");
            // Type 2013 is the red packet; its wish, the fields after the third, keeps its own
            // '#'.
            peer.send(10086, 101, 1, 2013, "8.00#R20202#2#恭喜#发财");
            TestSupport.idleUntil(() -> GroupChatTest.shows(list, "8.00#R20202#2#恭喜#发财"), 10000);
            // and cards I send: a collected post, a live room, a red packet
            chat.fragmentes.get(0).onActivityResult(500, Activity.RESULT_OK, new Intent()
                    .putExtra(Mine_SCActivity.SC_TITLE_MARK, "央行下调存款准备金率").putExtra("sc_content_mark", "降准,点评")
                    .putExtra(Mine_SCActivity.SC_CID_MARK, 3101).putExtra(Mine_SCActivity.SC_TYPES, 2));
            ArrayList<MineCollectionEntity.MineEntity> rooms = new ArrayList<>();
            rooms.add(new Gson().fromJson("{\"hash\":\"room8802\",\"name\":\"价值投资直播间\",\"playtime\":5,\"image\":\"\"}",
                    MineCollectionEntity.MineEntity.class));
            // Request code 700 returns a chosen live room; its empty image leaves the room without
            // a cover.
            chat.fragmentes.get(0).onActivityResult(700, Activity.RESULT_OK, new Intent().putExtra("select_entity", rooms));
            // Request code 800 sends a red packet whose words contain a '#', shown in the data as
            // 5.00#R10101#3#开盘#大吉.
            chat.fragmentes.get(0).onActivityResult(800, Activity.RESULT_OK, new Intent().putExtra("money", "5.00")
                    .putExtra("hbid", "R10101").putExtra("hbNum", "3").putExtra("hbwords", "开盘#大吉"));
            TestSupport.idleUntil(() -> GroupChatTest.shows(list, "5.00#R10101#3#开盘#大吉"), 10000);

            // a tap on a text of each card opens what the card shows (texts shown whole, with their commas and #)
            Object[][] cards = {
                    { "宁德时代#300750#180.00#2.00#1.12%", "宁德时代", HQDetailAdvancedActivity.class },
                    { "牛市直播间#room8801#12#30#", "牛市直播间", VideoRoomActivity.class },
                    { "白酒龙头的护城河#茅台三季报,点评#4001#1#0#0", "茅台三季报,点评", TzDetailActivity.class },
                    { "8.00#R20202#2#恭喜#发财", "恭喜#发财", OpenHBActivity.class },
                    { "央行下调存款准备金率#降准,点评#3101#2#0#0", "降准,点评", TzDetailActivity.class },
                    { "价值投资直播间#room8802#0#5#", "价值投资直播间", VideoRoomActivity.class },
                    { "5.00#R10101#3#开盘#大吉", "开盘#大吉", OpenHBActivity.class },
            };
            // Each card pairs its data, the text to tap, which holds commas or '#' as given, and
            // the screen expected. A failure is recorded rather than thrown, so one run reports
            // every card that did not open.
            List<String> closed = new ArrayList<>();
            for (Object[] card : cards) {
                // Drains every Intent started so far so that started() sees only the one this tap
                // starts.
                while (shadowOf(UILApplication.getInstance()).getNextStartedActivity() != null) {
                    // what was started before
                }
                // Taps the card's text itself rather than its row.
                ChatTestSupport.tapText(chat, list, rowOf(list, (String) card[0]), (String) card[1]);
                Class<?> screen = (Class<?>) card[2];
                try {
                    // Waits up to five seconds for the expected screen; an AssertionError here
                    // means the tap opened nothing of that kind.
                    TestSupport.idleUntil(() -> ChatTestSupport.started(screen) != null, 5000);
                } catch (AssertionError e) {
                    closed.add(card[1] + " -> " + screen.getSimpleName());
                }
            }
            // Comparing with an empty list makes the failure message name each card and screen
            // that did not open.
            assertEquals("cards a tap did not open", new ArrayList<String>(), closed);
        }
    }
}
