package com.yc.ai.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yc.ai.R;
import com.yc.ai.TestSupport;
import com.yc.ai.UILApplication;
import com.yc.ai.group.activity.ConfirmSCActivity;
import com.yc.ai.group.activity.Fragment_ChatActivity;
import com.yc.ai.group.activity.GroupChatActivity;
import com.yc.ai.group.activity.GL_ForumActivity;
import com.yc.ai.group.activity.MineQZActivity;
import com.yc.ai.group.db.manager.ContactsTabManager;
import com.yc.ai.group.jsonres.qz_list.Results;
import com.yc.ai.group.model.ChatModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 3, the stock card: the quote screen's share sends a stock card (name#code#price#change#
 * percent) and a line of text into a chosen group; a card another member shares shows in the
 * group chat.
 */
@RunWith(RobolectricTestRunner.class)
public class StockCardTest {

    @Rule
    public final ChatTestSupport.Connection connection = new ChatTestSupport.Connection();

    private static int rowOf(ListView list, String title) {
        ListAdapter a = list.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            Object o = a.getItem(i);
            if (o instanceof Results && title.equals(((Results) o).getTitle())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void sharesAStockCardIntoAGroupAndShowsAMembersCard() throws Exception {
        connection.loginAndConnect();

        try (ChatPeer peer = new ChatPeer(10086)) {
            // what the quote screen's share (HQDetailActivity) starts
            Intent share = new Intent(UILApplication.getInstance(), MineQZActivity.class)
                    .putExtra(MineQZActivity.SEND_STOCK_CODE, "600519")
                    .putExtra(MineQZActivity.SEND_STOCK_NAME, "贵州茅台")
                    .putExtra("stock_price", "1700.00")
                    .putExtra("stock_scope", "1.20%")
                    .putExtra("stock_diff", "20.16");
            MineQZActivity groups = Robolectric.buildActivity(MineQZActivity.class, share).setup().get();
            ListView list = (ListView) groups.findViewById(R.id.lv_content);
            TestSupport.idleUntil(() -> rowOf(list, "价值投资交流") >= 0, 10000);
            int row = rowOf(list, "价值投资交流");
            list.performItemClick(null, row, row);

            Intent confirmIntent = shadowOf(groups).getNextStartedActivity();
            assertEquals(ConfirmSCActivity.class.getName(), confirmIntent.getComponent().getClassName());
            ConfirmSCActivity confirm = Robolectric.buildActivity(ConfirmSCActivity.class, confirmIntent).setup().get();
            ((EditText) confirm.findViewById(R.id.et_content)).setText("长期持有");
            confirm.findViewById(R.id.tv_ok).performClick();
            assertEquals("已分享到价值投资交流", ShadowToast.getTextOfLatestToast());
            TestSupport.idleUntil(() -> peer.received("\"event\":2006,\"data\":\"贵州茅台#600519#1700.00#20.16#1.20%\""), 10000);
            TestSupport.idleUntil(() -> peer.received("\"event\":2001,\"data\":\"长期持有\""), 10000);

            // a card from another member shows in the open group chat
            ActivityController<Fragment_ChatActivity> opened = ChatTestSupport.openGroup101();
            Fragment_ChatActivity chat = opened.get();
            ListView messages = (ListView) chat.findViewById(R.id.lv_content);
            ChatTestSupport.pullUntilShown(chat, "今天银行股表现不错，大家有什么看法？");
            peer.send(10086, 101, 1, 2006, "宁德时代#300750#180.00#2.00#1.12%");
            TestSupport.idleUntil(() -> GroupChatTest.shows(messages, "宁德时代#300750#180.00#2.00#1.12%"), 10000);

            // a short card (no price change) first, then its row recycled for a full card
            peer.send(10086, 101, 1, 2006, "中国平安#601318#45.00#-0.50%");
            TestSupport.idleUntil(() -> GroupChatTest.shows(messages, "中国平安#601318#45.00#-0.50%"), 10000);
            ListAdapter a = messages.getAdapter();
            View card = a.getView(a.getCount() - 1, null, messages);
            card = a.getView(a.getCount() - 2, card, messages);
            assertEquals(View.VISIBLE, card.findViewById(R.id.diffPrice).getVisibility());
            // a card shared before its quote came, drawn into that full card's row, shows no price of it
            peer.send(10086, 101, 1, 2006, "贵州茅台#600519.SH###");
            // the last row: another test's card of it may be in the history above
            TestSupport.idleUntil(() -> "贵州茅台#600519.SH###".equals(((ChatModel) a.getItem(a.getCount() - 1)).getData()), 10000);
            card = a.getView(a.getCount() - 1, a.getView(a.getCount() - 3, null, messages), messages);
            assertEquals("", ((TextView) card.findViewById(R.id.current_price)).getText().toString());

            // a stock a member adds opens as a page; after it is closed, the next one's page shows its own name
            ViewPager pager = (ViewPager) chat.findViewById(R.id.pager);
            TextView header = (TextView) chat.findViewById(R.id.tv_title);
            peer.send(10086, 101, 1, 2007, "宁德时代#300750.SZ");
            TestSupport.idleUntil(() -> pager.getAdapter().getCount() == 2, 10000);
            pager.setCurrentItem(1);
            chat.findViewById(R.id.iv_close).performClick();
            peer.send(10086, 101, 1, 2007, "招商银行#600036.SH");
            TestSupport.idleUntil(() -> pager.getAdapter().getCount() == 2, 10000);
            pager.setCurrentItem(0);
            pager.setCurrentItem(1);
            assertEquals("招商银行", header.getText().toString());
            // one more added meanwhile takes the pager back to the chat, and the header with it
            peer.send(10086, 101, 1, 2007, "贵州茅台#600519.SH");
            TestSupport.idleUntil(() -> pager.getAdapter().getCount() == 3, 10000);
            assertEquals("价值投资交流", header.getText().toString());
            // a member closes the newer one: the older keeps its page and its name
            peer.send(10086, 101, 1, 2010, "贵州茅台#600519.SH");
            TestSupport.idleUntil(() -> pager.getAdapter().getCount() == 2, 10000);
            pager.setCurrentItem(1);
            assertEquals("招商银行", header.getText().toString());
            // with two open, a member closes the older: the page left is the newer one's
            peer.send(10086, 101, 1, 2007, "贵州茅台#600519.SH");
            TestSupport.idleUntil(() -> pager.getAdapter().getCount() == 3, 10000);
            peer.send(10086, 101, 1, 2010, "招商银行#600036.SH");
            TestSupport.idleUntil(() -> pager.getAdapter().getCount() == 2, 10000);
            pager.setCurrentItem(1);
            assertEquals("贵州茅台", header.getText().toString());
            Fragment page = chat.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":1");
            assertEquals("600519.SH", page.getArguments().getString("code"));
            // turning the phone keeps the page: the chat takes the change itself
            Configuration land = new Configuration(chat.getResources().getConfiguration());
            land.orientation = Configuration.ORIENTATION_LANDSCAPE;
            opened.configurationChange(land);
            assertEquals(2, ((ViewPager) opened.get().findViewById(R.id.pager)).getAdapter().getCount());
        }
    }

    /** My card of a stock shared into a group from the quote screen is kept on the phone: the group's chat opened offline shows it. */
    @Test
    public void myCardSharedIntoAGroupIsInItsChatOpenedOffline() throws Exception {
        connection.loginAndConnect();
        try (ChatPeer peer = new ChatPeer(10086)) {
            MineQZActivity groups = Robolectric.buildActivity(MineQZActivity.class, new Intent(UILApplication.getInstance(), MineQZActivity.class)
                    .putExtra(MineQZActivity.SEND_STOCK_CODE, "600519").putExtra(MineQZActivity.SEND_STOCK_NAME, "贵州茅台")
                    .putExtra("stock_price", "1700.00").putExtra("stock_scope", "1.20%").putExtra("stock_diff", "20.16")).setup().get();
            ListView list = (ListView) groups.findViewById(R.id.lv_content);
            TestSupport.idleUntil(() -> rowOf(list, "价值投资交流") >= 0, 10000);
            list.performItemClick(null, rowOf(list, "价值投资交流"), rowOf(list, "价值投资交流"));
            Robolectric.buildActivity(ConfirmSCActivity.class, shadowOf(groups).getNextStartedActivity()).setup().get()
                    .findViewById(R.id.tv_ok).performClick();
            TestSupport.idleUntil(() -> peer.received("\"event\":2006,\"data\":\"贵州茅台#600519#1700.00#20.16#1.20%\""), 10000);
        }
        TestSupport.idleUntil(() -> GroupChatTest.stored("101", TestSupport.LOGIN_UID, "贵州茅台#600519#1700.00#20.16#1.20%"), 10000);
        shadowOf((ConnectivityManager) UILApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        ListView chat = (ListView) ChatTestSupport.openGroup101().get().findViewById(R.id.lv_content);
        assertTrue(GroupChatTest.shows(chat, "贵州茅台#600519#1700.00#20.16#1.20%"));
        TestSupport.waitForAnswers();
    }

    /** The group chat as the home 讨论组 list and the search open it keeps a member's stock page when the phone turns. */
    @Test
    public void theGroupChatOpenedFromTheListsKeepsItsStockPageWhenTurned() throws Exception {
        connection.loginAndConnect();
        try (ChatPeer peer = new ChatPeer(10086)) {
            Intent intent = new Intent(UILApplication.getInstance(), GroupChatActivity.class)
                    .putExtra("qid", 101).putExtra("name", "价值投资交流").putExtra("num", "0");
            ActivityController<GroupChatActivity> opened = Robolectric.buildActivity(GroupChatActivity.class, intent).setup();
            View loading = opened.get().findViewById(R.id.pb_wait_select_result);
            TestSupport.idleUntil(() -> loading.getVisibility() != View.VISIBLE, 10000);
            ViewPager pager = (ViewPager) opened.get().findViewById(R.id.pager);
            peer.send(10086, 101, 1, 2007, "宁德时代#300750.SZ");
            TestSupport.idleUntil(() -> pager.getAdapter().getCount() == 2, 10000);
            Configuration land = new Configuration(opened.get().getResources().getConfiguration());
            land.orientation = Configuration.ORIENTATION_LANDSCAPE;
            opened.configurationChange(land);
            assertEquals(2, ((ViewPager) opened.get().findViewById(R.id.pager)).getAdapter().getCount());
        }
    }

    /** A member's stock page closed, like the one he added, tells who did it (his id while his name is not stored). */
    @Test
    public void aStockPageAMemberClosedTellsWhoClosedIt() throws Exception {
        connection.loginAndConnect();
        ListView list = (ListView) ChatTestSupport.openGroup101().get().findViewById(R.id.lv_content);
        try (ChatPeer peer = new ChatPeer(10086)) {
            peer.send(10086, 101, 1, 2007, "宁德时代#300750.SZ");
            peer.send(10086, 101, 1, 2010, "宁德时代#300750.SZ");
            TestSupport.idleUntil(() -> GroupChatTest.row(list, 20, "宁德时代#") >= 0, 10000);
        }
        ListAdapter a = list.getAdapter();
        View added = a.getView(GroupChatTest.row(list, 18, "宁德时代#"), null, list);
        View closed = a.getView(GroupChatTest.row(list, 20, "宁德时代#"), null, list);
        assertEquals("10086加入了\"宁德时代\"行情页面", ((TextView) added.findViewById(R.id.chat_tip)).getText().toString());
        assertEquals("10086关闭了\"宁德时代\"行情页面", ((TextView) closed.findViewById(R.id.chat_tip)).getText().toString());
        TestSupport.waitForAnswers();
    }

    /** The pager's dots under the header: X the page marked, o another page, - none. */
    private static String dots(Fragment_ChatActivity chat) {
        StringBuilder shown = new StringBuilder();
        for (int id : new int[] { R.id.btn_onePage, R.id.btn_twoPage, R.id.btn_threePage, R.id.btn_fourPage }) {
            View dot = chat.findViewById(id);
            shown.append(dot.getVisibility() != View.VISIBLE ? '-'
                    : shadowOf(dot.getBackground()).getCreatedFromResId() == R.drawable.add_stock_select ? 'X' : 'o');
        }
        return shown.toString();
    }

    @Test
    public void aClosedStockPageLeavesTheChatPagesDotMarked() throws Exception {
        connection.loginAndConnect();
        try (ChatPeer peer = new ChatPeer(10086)) {
            Fragment_ChatActivity chat = ChatTestSupport.openGroup101().get();
            // 讨论组管理 opened once stores that I own the group, so I may close its stocks
            chat.findViewById(R.id.iv_share).performClick();
            Robolectric.buildActivity(GL_ForumActivity.class, shadowOf(chat).getNextStartedActivity()).setup();
            TestSupport.idleUntil(() -> "3".equals(ContactsTabManager.getInstance(chat)
                    .getUserMsg(101, UILApplication.getInstance().getUid()).getContacts_type()), 10000);
            ViewPager pager = (ViewPager) chat.findViewById(R.id.pager);
            String[] stocks = { "宁德时代#300750.SZ", "招商银行#600036.SH", "贵州茅台#600519.SH" };
            for (int i = 0; i < stocks.length; i++) {
                peer.send(10086, 101, 1, 2007, stocks[i]);
                int pages = i + 2;
                TestSupport.idleUntil(() -> pager.getAdapter().getCount() == pages, 10000);
            }
            // I close the last stock's page: the chat is shown, and its dot is the one marked
            pager.setCurrentItem(3);
            assertEquals(View.VISIBLE, chat.findViewById(R.id.iv_close).getVisibility());
            chat.findViewById(R.id.iv_close).performClick();
            assertEquals(0, pager.getCurrentItem());
            assertEquals("Xoo-", dots(chat));
            // a member closes the stock whose page I read: the chat's dot alone is marked
            pager.setCurrentItem(1);
            peer.send(10086, 101, 1, 2010, stocks[0]);
            TestSupport.idleUntil(() -> pager.getAdapter().getCount() == 2, 10000);
            assertEquals("Xo--", dots(chat));
        }
        TestSupport.waitForAnswers();
    }
}
