package com.yc.ai.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.yc.ai.R;
import com.yc.ai.TestSupport;
import com.yc.ai.MainTabActivity;
import com.yc.ai.group.activity.qf.EachGzFriendsListActivity;
import com.yc.ai.group.activity.qf.QF_ChatAcitivity;
import com.yc.ai.group.model.FriendsModel;
import com.yc.ai.group.service.ChatQFService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


/**
 * Job 5: a mass message to the chosen friends goes out through ChatQFService to each of them and
 * no one else, and is listed on the screen; an empty text is not sent.
 */
@RunWith(RobolectricTestRunner.class)
public class MassMessageTest {

    @Rule
    public final ChatTestSupport.Connection connection = new ChatTestSupport.Connection();

    @Test
    public void sendsOneMessageToEveryChosenFriend() throws Exception {
        connection.loginAndConnect();
        // 消息 tab → 群发 → the each-follow list: 老股民 and 短线王 ticked, then 发送
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.getTabHost().setCurrentTab(3);
        main.getLocalActivityManager().getActivity("3").findViewById(R.id.tv_qf).performClick();
        EachGzFriendsListActivity each = Robolectric.buildActivity(EachGzFriendsListActivity.class,
                TestSupport.nextStarted(EachGzFriendsListActivity.class)).setup().get();
        ListView friends = (ListView) each.findViewById(R.id.country_lvcountry);
        TestSupport.idleUntil(() -> friends.getAdapter() != null && friends.getAdapter().getCount() >= 6, 15000);
        for (String name : new String[] { "老股民", "短线王" }) {
            int row = 0;
            while (!name.equals(((FriendsModel) friends.getAdapter().getItem(row)).getUname())) {
                row++;
            }
            TestSupport.tapInList(friends, TestSupport.shownRow(friends, row));
        }
        each.findViewById(R.id.stock_send_btn).performClick();
        QF_ChatAcitivity qf = Robolectric.buildActivity(QF_ChatAcitivity.class, TestSupport.nextStarted(QF_ChatAcitivity.class)).setup().get();
        shadowOf(qf).clearStartedServices();
        assertEquals("收件人(2)：老股民,短线王", ((TextView) qf.findViewById(R.id.chat_qf_receivers)).getText().toString());

        qf.findViewById(R.id.btn_send_msg).performClick();
        assertEquals("发送内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(qf).getNextStartedService());

        ((EditText) qf.findViewById(R.id.et_chat_msg)).setText("周末复盘会改到周日晚上八点,不见不散");
        qf.findViewById(R.id.btn_send_msg).performClick();
        ListView sent = (ListView) qf.findViewById(R.id.chat_qf_list);
        assertEquals(1, sent.getAdapter().getCount());
        // listed as typed, its comma kept
        assertEquals("周末复盘会改到周日晚上八点,不见不散", ((TextView) sent.getAdapter().getView(0, null, sent)
                .findViewById(R.id.tv_qz_group_content3)).getText().toString());
        // 发过之后返回：互相关注的选人页随之关闭
        assertEquals("isclose", shadowOf(qf).getResultIntent().getStringExtra("mark"));

        Intent send = shadowOf(qf).getNextStartedService();
        assertEquals(ChatQFService.class.getName(), send.getComponent().getClassName());
        try (ChatPeer oldHand = new ChatPeer(10086); ChatPeer trader = new ChatPeer(10002);
                ChatPeer other = new ChatPeer(10004)) {
            Robolectric.buildService(ChatQFService.class, send).create().startCommand(0, 1);
            TestSupport.idleUntil(() -> oldHand.received("周末复盘会改到周日晚上八点")
                    && trader.received("周末复盘会改到周日晚上八点"), 15000);
            assertFalse(other.received("周末复盘会改到周日晚上八点"));
        }
    }
}
