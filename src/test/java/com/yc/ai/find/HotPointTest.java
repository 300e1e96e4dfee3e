/*
 * Exercises the home tab's hot point screen under Robolectric. One test waits for the stock,
 * question and super man sections to fill from the server, then checks their rows, the intents
 * each row and more link starts, and the intro dialog. Other tests cover a revisit with requests
 * to the API host dropped, which must still show what the first visit loaded, and a pull down
 * after a visit that failed. The last test follows and unfollows a super man on his page and
 * checks that the home tab row's mark and fan count change with each tap.
 */
package com.yc.ai.find;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yc.ai.R;
import com.yc.ai.TestSupport;
import com.yc.ai.common.widget.pullableview.PullToRefreshLayout;
import com.yc.ai.find.ui.FindMainActivity;
import com.yc.ai.find.ui.HotPointActivity;
import com.yc.ai.hq.ui.HQToolDetailActivity;
import com.yc.ai.mine.activity.PersonalHomePageActivity;
import com.yc.ai.topic.activity.TzDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static com.yc.ai.TestSupport.nextStarted;
import static com.yc.ai.TestSupport.row;
import static com.yc.ai.TestSupport.waitForRows;
import static com.yc.ai.find.FindTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 3: the hot point screen (home tab) loads its stock, question and super man sections. */
@RunWith(RobolectricTestRunner.class)
public class HotPointTest {

    /**
     * Casts the found view to TextView; a missing id makes findViewById return null and the call
     * throw, failing the test.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void sectionsLoadAndOpenWhatTheyShow() {
        // the first account, who follows 短线王
        TestSupport.loginUser();
        // The home tab is reached through MainTabActivity, as the launcher opens it.
        HotPointActivity hot = openHomeTab();
        LinearLayout stocks = (LinearLayout) hot.findViewById(R.id.find_hot_point_stock_list);
        LinearLayout yun = (LinearLayout) hot.findViewById(R.id.find_hot_point_yun_list);
        LinearLayout questions = (LinearLayout) hot.findViewById(R.id.find_hot_point_question_list);
        LinearLayout superMen = (LinearLayout) hot.findViewById(R.id.find_hot_point_superman_list);
        // Each section is polled until its child count reaches the rows the server sends, for up
        // to WAIT milliseconds.
        waitForChildren(stocks, 3);
        waitForChildren(questions, 2);
        waitForChildren(superMen, 3);
        // The cloud list is not waited for, so its two rows must be in place by the time the other
        // sections have loaded.
        assertEquals(2, yun.getChildCount());
        assertEquals("贵州茅台", text(stocks.getChildAt(0), R.id.find_hot_point_stock_item_name));
        assertEquals("12个回答", text(questions.getChildAt(0), R.id.find_hot_point_question_item_replies));
        assertEquals("老股民", text(superMen.getChildAt(0), R.id.tv_user_name));
        // The stock list line joins the super man's stocks with 、.
        assertEquals("贵州茅台、五粮液", text(superMen.getChildAt(0), R.id.tv_stocklist));
        // the followed super man carries the mark, the others do not
        assertEquals(View.VISIBLE, superMen.getChildAt(1).findViewById(R.id.tv_attr_type).getVisibility());
        // Row 1 is the super man the logged-in account follows and carries the mark; row 2 does
        // not.
        assertEquals(View.GONE, superMen.getChildAt(2).findViewById(R.id.tv_attr_type).getVisibility());

        // The stock row opens its page inside the tool detail screen, with a url that carries the
        // stock's code.
        stocks.getChildAt(0).performClick();
        assertEquals("http://api.stockapp.example/yun/stock/SH600519.html",
                nextStarted(HQToolDetailActivity.class).getStringExtra("url"));
        yun.getChildAt(0).performClick();
        // The first cloud row opens the tool detail with its own url and title.
        Intent cloud = nextStarted(HQToolDetailActivity.class);
        assertEquals("http://api.stockapp.example/yun/tape/sh.html", cloud.getStringExtra("url"));
        assertEquals("上证指数短线", cloud.getStringExtra("title"));
        questions.getChildAt(0).performClick();
        Intent detail = nextStarted(TzDetailActivity.class);
        assertEquals("3501", detail.getStringExtra("tid"));
        // The home tab tags its question intent with from set to ask, the same tag the find
        // screen's ask button uses.
        assertEquals("ask", detail.getStringExtra("from"));
        superMen.getChildAt(2).performClick();
        Intent page = nextStarted(PersonalHomePageActivity.class);
        // The third super man's row opens the page of uid 603.
        assertEquals("603", page.getStringExtra("uid"));
        // his page shows him
        PersonalHomePageActivity his = open(PersonalHomePageActivity.class, page);
        // The name is looked up from the decor view and polled, because the page fills it only
        // after its profile answer arrives.
        TestSupport.idleUntil(() -> "稳健派老张".equals(text(his.getWindow().getDecorView(), R.id.tv_name)), WAIT);

        // "more" of each section opens its tab of the find screen
        hot.findViewById(R.id.find_hot_point_stock_more).performClick();
        // skip is the index of the find screen's tab: 0 stocks, 1 questions, 2 super men, 3 tools;
        // a default of -1 makes a missing extra fail.
        assertEquals(0, nextStarted(FindMainActivity.class).getIntExtra("skip", -1));
        hot.findViewById(R.id.find_hot_point_question_more).performClick();
        assertEquals(1, nextStarted(FindMainActivity.class).getIntExtra("skip", -1));
        hot.findViewById(R.id.find_hot_point_superman_more).performClick();
        assertEquals(2, nextStarted(FindMainActivity.class).getIntExtra("skip", -1));
        hot.findViewById(R.id.find_hot_point_tools_more).performClick();
        assertEquals(3, nextStarted(FindMainActivity.class).getIntExtra("skip", -1));
        // and each of its tools opens as the home header's tools do
        hot.findViewById(R.id.find_hot_point_tools_zlzz).performClick();
        // The tracking tool opens the tool detail with its url and title, as the same tool does in
        // the home header.
        Intent tool = nextStarted(HQToolDetailActivity.class);
        assertEquals("http://tools.example/tool/track/", tool.getStringExtra("url"));
        assertEquals("主力追踪", tool.getStringExtra("title"));

        hot.findViewById(R.id.find_hot_point_superman_intro).performClick();
        // getLatestDialog is the dialog the intro tap just showed; only the start of its message
        // is checked.
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message);
        assertTrue(message.getText().toString().startsWith("超级高手"));
        TestSupport.waitForAnswers();
    }

    /** Offline, the home tab shows the sections as its last visit loaded them (HotPointDataManager's cache). */
    @Test
    public void offlineTheSectionsShowWhatTheLastVisitLoaded() throws Exception {
        // The first visit runs online so that each section loads and is stored before the network
        // goes away.
        HotPointActivity first = openHomeTab();
        waitForChildren((LinearLayout) first.findViewById(R.id.find_hot_point_stock_list), 3);
        waitForChildren((LinearLayout) first.findViewById(R.id.find_hot_point_question_list), 2);
        waitForChildren((LinearLayout) first.findViewById(R.id.find_hot_point_superman_list), 3);
        // Waiting for every answer before going offline makes sure the stored data is complete;
        // otherwise the cache could hold fewer rows than the counts checked later.
        TestSupport.waitForAnswers();
        // While the guard is open, every request to the API host is dropped, so the second visit
        // can show only stored data.
        try (AutoCloseable offline = TestSupport.dropRequests(u -> "api.stockapp.example".equals(u.getHost()))) {
            HotPointActivity hot = openHomeTab();
            TestSupport.waitForAnswers();
            LinearLayout stocks = (LinearLayout) hot.findViewById(R.id.find_hot_point_stock_list);
            assertEquals(3, stocks.getChildCount());
            assertEquals("贵州茅台", text(stocks.getChildAt(0), R.id.find_hot_point_stock_item_name));
            assertEquals(2, ((LinearLayout) hot.findViewById(R.id.find_hot_point_yun_list)).getChildCount());
            assertEquals(2, ((LinearLayout) hot.findViewById(R.id.find_hot_point_question_list)).getChildCount());
            assertEquals("老股民", text(((LinearLayout) hot.findViewById(R.id.find_hot_point_superman_list))
                    .getChildAt(0), R.id.tv_user_name));
        }
    }

    /** Sections that could not load (no network) load on a pull down once the network is back. */
    @Test
    public void aPullDownLoadsTheSectionsAFailedVisitMissed() throws Exception {
        HotPointActivity hot;
        try (AutoCloseable offline = TestSupport.dropRequests(u -> "api.stockapp.example".equals(u.getHost()))) {
            hot = openHomeTab();
            TestSupport.waitForAnswers();
        }
        LinearLayout stocks = (LinearLayout) hot.findViewById(R.id.find_hot_point_stock_list);
        LinearLayout questions = (LinearLayout) hot.findViewById(R.id.find_hot_point_question_list);
        LinearLayout superMen = (LinearLayout) hot.findViewById(R.id.find_hot_point_superman_list);
        // The sum is zero only if all three sections are empty; the cloud list is not part of it.
        assertEquals(0, stocks.getChildCount() + questions.getChildCount() + superMen.getChildCount());
        PullToRefreshLayout refresh = (PullToRefreshLayout) hot.findViewById(R.id.refresh_view);
        // The private listener is read through reflection and onRefresh is called, as a finished
        // pull down would call it.
        ReflectionHelpers.<PullToRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh(refresh);
        TestSupport.waitForAnswers();
        // Counts are read right after waitForAnswers without polling, so the sections must have
        // their rows by then.
        assertEquals(3, stocks.getChildCount());
        assertEquals(2, questions.getChildCount());
        assertEquals(3, superMen.getChildCount());
    }

    /** Following or unfollowing a super man on his page turns his mark and fan count on the home tab. */
    @Test
    public void aSuperManFollowedOnHisPageTurnsHisRowOnTheHomeTab() {
        // Following acts for the logged-in test account.
        TestSupport.loginUser();
        HotPointActivity hot = openHomeTab();
        LinearLayout superMen = (LinearLayout) hot.findViewById(R.id.find_hot_point_superman_list);
        waitForChildren(superMen, 3);
        superMen.getChildAt(0).performClick();
        PersonalHomePageActivity his = open(PersonalHomePageActivity.class, nextStarted(PersonalHomePageActivity.class));
        Button follow = (Button) his.findViewById(R.id.btn_gz);
        TestSupport.idleUntil(() -> "老股民".equals(text(his.getWindow().getDecorView(), R.id.tv_name)), WAIT);
        // from the state the server holds, each tap on his page turns his row (and back, as it was)
        boolean followed = "取消关注".equals(follow.getText().toString());
        for (int i = 0; i < 2; i++) {
            // The fan count is read before each tap; for example, 1200 shown before a follow means
            // 1201 is expected after it, and 1199 after an unfollow.
            int fans = Integer.parseInt(text(superMen.getChildAt(0), R.id.tv_attr_number));
            follow.performClick();
            followed = !followed;
            int shown = followed ? View.VISIBLE : View.GONE;
            // The home tab's row must update while it stays open; polling waits for its mark to
            // match.
            TestSupport.idleUntil(() -> superMen.getChildAt(0).findViewById(R.id.tv_attr_type).getVisibility() == shown, WAIT);
            assertEquals(String.valueOf(fans + (followed ? 1 : -1)), text(superMen.getChildAt(0), R.id.tv_attr_number));
        }
        // Remaining answers are waited for before the test ends.
        TestSupport.waitForAnswers();
    }
}
