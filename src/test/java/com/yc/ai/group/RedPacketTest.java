package com.yc.ai.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.yc.ai.R;
import com.yc.ai.TestSupport;
import com.yc.ai.group.activity.Fragment_ChatActivity;
import com.yc.ai.group.activity.OpenHBActivity;
import com.yc.ai.group.hb.HBDetailActivity;
import com.yc.ai.group.jsonres.hb.HBDetailList;
import com.yc.ai.group.hb.MineHBActivity;
import com.yc.ai.group.hb.SendHongBaoActivity;
import com.yc.ai.group.hb.gridpasswordview.GridPasswordView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 6: a red packet is sent into the group chat after the pay password is checked (a wrong one
 * is refused), another member's red packet is opened and its details and my packets are shown.
 */
@RunWith(RobolectricTestRunner.class)
public class RedPacketTest {

    @Rule
    public final ChatTestSupport.Connection connection = new ChatTestSupport.Connection();

    private static View find(ListView list, int id, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            if (v != null && v.isShown() && (text == null || ((TextView) v).getText().toString().contains(text))) {
                return v;
            }
        }
        return null;
    }


    @Test
    public void sendsOpensAndShowsRedPackets() throws Exception {
        connection.loginAndConnect();
        Fragment_ChatActivity chat = ChatTestSupport.openGroup101().get();
        ListView list = (ListView) chat.findViewById(R.id.lv_content);
        TestSupport.waitForAnswers(); // the history and the members' names are in

        try (ChatPeer peer = new ChatPeer(10086)) {
            chat.findViewById(R.id.ib_more).performClick();
            GridView more = (GridView) chat.findViewById(R.id.gridview);
            more.performItemClick(null, 4, 4);
            ShadowActivity.IntentForResult toSend = shadowOf((Activity) chat).getNextStartedActivityForResult();
            assertEquals(SendHongBaoActivity.class.getName(), toSend.intent.getComponent().getClassName());

            SendHongBaoActivity hb = Robolectric.buildActivity(SendHongBaoActivity.class, toSend.intent).setup().get();
            ((EditText) hb.findViewById(R.id.chat_hb_num)).setText("3");
            ((EditText) hb.findViewById(R.id.chat_hb_money)).setText("5");
            ((EditText) hb.findViewById(R.id.chat_hb_words)).setText("开盘大吉");
            hb.findViewById(R.id.btn_send_hb).performClick();
            Dialog pay = ShadowDialog.getLatestDialog();
            GridPasswordView password = (GridPasswordView) pay.findViewById(R.id.hongbao_pay_passwordView);
            // tapping the six boxes brings up the keyboard to type the password into
            password.performClick();
            assertTrue(shadowOf((InputMethodManager) hb.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
            password.setPassword("111111");
            TestSupport.idleUntil(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000);
            assertFalse(hb.isFinishing());
            assertEquals("", password.getPassWord());

            password.setPassword("135790");
            TestSupport.idleUntil(hb::isFinishing, 10000);
            Intent result = shadowOf(hb).getResultIntent();
            // the server's id of this packet, one of its own for each packet sent into group 101
            String hbid = result.getStringExtra("hbid");
            assertTrue(hbid, hbid.startsWith("R1010"));
            shadowOf((Activity) chat).receiveResult(toSend.intent, Activity.RESULT_OK, result);
            TestSupport.idleUntil(() -> peer.received("5.00#" + hbid + "#3#开盘大吉"), 10000);
            // a member takes my packet (2014, row event 31), and the chat goes on
            peer.send(10086, 101, 1, 2014, "1#20001#老股民");
            TestSupport.idleUntil(() -> find(list, R.id.tv_username, "老股民领取了你的") != null, 10000);
            View taken = (View) find(list, R.id.tv_username, "老股民领取了你的").getParent();
            assertEquals("红包", ((TextView) taken.findViewById(R.id.tv_hb)).getText().toString());
            assertFalse(taken.findViewById(R.id.tv_no_hb_tip).isShown());
            // the last one taken (by a name with a '#', shown whole) says they are all gone; its row's view
            // drawn again for the first tip does not
            peer.send(10086, 101, 1, 2014, "3#20001#小散#2号");
            TestSupport.idleUntil(() -> find(list, R.id.tv_username, "小散#2号领取了你的") != null, 10000);
            android.widget.ListAdapter a = list.getAdapter();
            View allGone = null;
            int first = -1;
            for (int i = 0; i < a.getCount(); i++) {
                View row = a.getView(i, null, list);
                TextView name = (TextView) row.findViewById(R.id.tv_username);
                if (name != null && "小散#2号领取了你的".contentEquals(name.getText())) {
                    allGone = row;
                } else if (name != null && "老股民领取了你的".contentEquals(name.getText())) {
                    first = i;
                }
            }
            assertEquals(View.VISIBLE, allGone.findViewById(R.id.tv_no_hb_tip).getVisibility());
            assertEquals(View.GONE, a.getView(first, allGone, list).findViewById(R.id.tv_no_hb_tip).getVisibility());
            peer.send(10086, 101, 1, 2001, "谢谢红包");
            TestSupport.idleUntil(() -> GroupChatTest.shows(list, "谢谢红包"), 10000);

            // another member's red packet: open it, see who got how much, then my red packets
            peer.send(10086, 101, 1, 2013, "8.00#R2" + System.currentTimeMillis() % 100000 + "#2#");
            TestSupport.idleUntil(() -> find(list, R.id.recv_hb, null) != null, 10000);
            find(list, R.id.recv_hb, null).performClick();
            Intent[] toOpen = new Intent[1];
            TestSupport.idleUntil(() -> (toOpen[0] = ChatTestSupport.started(OpenHBActivity.class)) != null, 10000);
            OpenHBActivity opening = Robolectric.buildActivity(OpenHBActivity.class, toOpen[0]).setup().get();
            assertEquals("老股民", ((TextView) opening.findViewById(R.id.chat_hb_user_name)).getText().toString());
            // tapped twice before the answer comes, 拆 takes the packet once
            View open = opening.findViewById(R.id.btn_open_hb);
            try (AutoCloseable slow = TestSupport.slowRequests(u -> u.getPath().endsWith("/openred"), 2000)) {
                for (int i = 0; i < 2; i++) {
                    long now = SystemClock.uptimeMillis();
                    open.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
                    open.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
                    ShadowLooper.idleMainLooper();
                }
            }
            TestSupport.idleUntil(opening::isFinishing, 10000);
            TestSupport.waitForAnswers();

            Intent toDetail = shadowOf(opening).getNextStartedActivity();
            assertNull(ChatTestSupport.started(HBDetailActivity.class));
            HBDetailActivity detail = Robolectric.buildActivity(HBDetailActivity.class, toDetail).setup().get();
            ListView receivers = (ListView) detail.findViewById(R.id.lv_content);
            TestSupport.idleUntil(() -> receivers.getAdapter().getCount() == 2, 10000);
            assertEquals("1.88元", ((TextView) detail.findViewById(R.id.chat_hb_my_money)).getText().toString());
            // the receiver with the best luck, and only he, is marked 手气最佳; each share shows what he got
            for (int i = 0; i < 2; i++) {
                View shown = receivers.getAdapter().getView(i, null, receivers);
                View row = shown.findViewById(R.id.ll_good_luck);
                HBDetailList receiver = (HBDetailList) receivers.getAdapter().getItem(i);
                boolean best = receiver.getBestluck() == 1;
                assertEquals(best ? "手气最佳" : "", row.getVisibility() == View.VISIBLE ? ((TextView) ((ViewGroup) row).getChildAt(0)).getText().toString() : "");
                assertEquals("短线王".equals(receiver.getRuname()) ? "2.1元" : "1.88元",
                        ((TextView) shown.findViewById(R.id.tv_money_num)).getText().toString());
            }
            detail.findViewById(R.id.tv_next_step).performClick();
            assertTrue(shadowOf(detail).getNextStartedActivity().getComponent().getClassName()
                    .equals(MineHBActivity.class.getName()));

            // tapped again, the opened packet goes straight to its detail
            find(list, R.id.recv_hb, null).performClick();
            TestSupport.idleUntil(() -> ChatTestSupport.started(HBDetailActivity.class) != null, 10000);
        }
    }

    /** 发红包 tapped when the members' list could not be had on opening asks for it again, and the next tap opens the red packet screen for that many members. */
    @Test
    public void aRedPacketTappedBeforeTheMembersAreInAsksForThemAgain() throws Exception {
        connection.loginAndConnect();
        Fragment_ChatActivity chat;
        try (AutoCloseable down = TestSupport.dropRequests(u -> u.getPath().endsWith("/newcircle/getMember"))) {
            chat = ChatTestSupport.openGroup101().get();
            TestSupport.waitForAnswers();
        }
        chat.findViewById(R.id.ib_more).performClick();
        GridView more = (GridView) chat.findViewById(R.id.gridview);
        more.performItemClick(null, 4, 4);
        assertNull(shadowOf((Activity) chat).getNextStartedActivityForResult());
        TestSupport.waitForAnswers();
        more.performItemClick(null, 4, 4);
        ShadowActivity.IntentForResult toSend = shadowOf((Activity) chat).getNextStartedActivityForResult();
        assertEquals(SendHongBaoActivity.class.getName(), toSend.intent.getComponent().getClassName());
        assertTrue(toSend.intent.getIntExtra("group_num", 0) > 0);
    }

    /** Another member's packet taken by a third tells whose it was (his id while his name is not stored), not "null". */
    @Test
    public void anotherMembersPacketTakenTellsWhoseItWas() throws Exception {
        connection.loginAndConnect();
        ListView list = (ListView) ChatTestSupport.openGroup101().get().findViewById(R.id.lv_content);
        try (ChatPeer peer = new ChatPeer(10004)) {
            peer.send(10004, 101, 1, 2014, "1#10086#小散");
            TestSupport.idleUntil(() -> GroupChatTest.row(list, 31, "1#10086#小散") >= 0, 10000);
        }
        View taken = list.getAdapter().getView(GroupChatTest.row(list, 31, "1#10086#小散"), null, list);
        assertEquals("小散领取了10086的", ((TextView) taken.findViewById(R.id.tv_username)).getText().toString());
        TestSupport.waitForAnswers();
    }
}
