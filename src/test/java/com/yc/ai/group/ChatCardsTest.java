package com.yc.ai.group;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yc.ai.R;
import com.yc.ai.TestSupport;
import com.yc.ai.group.activity.Fragment_ChatActivity;
import com.yc.ai.group.model.ChatModel;
import com.yc.ai.mine.activity.VideoRoomActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Cards that other members share into the group chat, with some of their fields empty. */
@RunWith(RobolectricTestRunner.class)
public class ChatCardsTest {

    @Rule
    public final ChatTestSupport.Connection connection = new ChatTestSupport.Connection();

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
        try (ChatPeer peer = new ChatPeer(10086)) {
            // a stock shared from its page before the first quote came has no prices
            peer.send(10086, 101, 1, 2006, "贵州茅台#600519.SH###");
            TestSupport.idleUntil(() -> GroupChatTest.shows(list, "贵州茅台#600519.SH###"), 10000);
            View stock = list.getAdapter().getView(rowOf(list, "贵州茅台#600519.SH###"), null, list);
            assertEquals("贵州茅台", ((TextView) stock.findViewById(R.id.stock_name)).getText().toString());

            // a live room without a cover still shows its name and opens
            peer.send(10086, 101, 1, 2011, "无封面直播间#room8803#0#30#");
            TestSupport.idleUntil(() -> GroupChatTest.shows(list, "无封面直播间#room8803#0#30#"), 10000);
            View room = list.getAdapter().getView(rowOf(list, "无封面直播间#room8803#0#30#"), null, list);
            assertEquals("无封面直播间", ((TextView) room.findViewById(R.id.tv_room_name)).getText().toString());
            room.findViewById(R.id.rl_content).performClick();
            Intent opened = Shadows.shadowOf(chat.getApplication()).getNextStartedActivity();
            assertEquals(VideoRoomActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals("room8803", opened.getStringExtra("c_hash"));

            // a collected post without a summary, shown in a row that held another card, has none
            peer.send(10086, 101, 1, 2005, "白酒龙头的护城河#茅台三季报点评#4001#1#0#0");
            peer.send(10086, 101, 1, 2005, "央行下调存款准备金率0.5个百分点##3101#2#0#0");
            TestSupport.idleUntil(() -> GroupChatTest.shows(list, "央行下调存款准备金率0.5个百分点##3101#2#0#0"), 10000);
            View reused = list.getAdapter().getView(rowOf(list, "白酒龙头的护城河#茅台三季报点评#4001#1#0#0"), null, list);
            reused = list.getAdapter().getView(rowOf(list, "央行下调存款准备金率0.5个百分点##3101#2#0#0"), reused, list);
            assertEquals("", ((TextView) reused.findViewById(R.id.tv_collect_cotent)).getText().toString());
        }
    }
}
