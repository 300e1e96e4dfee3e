/*
 * Drives the find screen under Robolectric. Each test opens the home tab, taps one section's
 * "more" link and opens the FindMainActivity that tap started, then checks the question, super man
 * and tool tabs against the server's answers. Checks cover row text, the intents each tap starts,
 * following a super man from his page, and loading on pull down and pull up. The pull tests call
 * the refresh layout's private listener directly. Some tests install canned JSON pages or drop
 * requests to the API host through TestSupport guards held in try-with-resources, so closing the
 * guard ends the swap.
 */
package com.yc.ai.find;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yc.ai.R;
import com.yc.ai.TestSupport;
import com.yc.ai.common.widget.pullableview.PullToRefreshLayout;
import com.yc.ai.find.activity.NewSearchActivity;
import com.yc.ai.find.ui.FindMainActivity;
import com.yc.ai.find.ui.HotPointActivity;
import com.yc.ai.hq.ui.HQToolDetailActivity;
import com.yc.ai.mine.activity.PersonalHomePageActivity;
import com.yc.ai.topic.activity.AskReleaseActivity;
import com.yc.ai.topic.activity.TzDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import static com.yc.ai.TestSupport.nextStarted;
import static com.yc.ai.TestSupport.row;
import static com.yc.ai.TestSupport.waitForRows;
import static com.yc.ai.find.FindTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: the find screen's tabs, each list loaded and opened on tap. */
@RunWith(RobolectricTestRunner.class)
public class FindMainTest {

    /**
     * The screen is opened with the very intent the more link started, so any extra that link set,
     * such as the tab to show, reaches it as in the app.
     */
    private static FindMainActivity openFromHotPoint(int moreId) {
        HotPointActivity hot = openHomeTab();
        hot.findViewById(moreId).performClick();
        return open(FindMainActivity.class, nextStarted(FindMainActivity.class));
    }

    @Test
    public void questionsSuperMenAndToolsOpenOnTap() {
        FindMainActivity find = openFromHotPoint(R.id.find_hot_point_question_more);
        // the underline sits under the second of the four titles
        assertEquals(find.getResources().getDisplayMetrics().widthPixels / 4, ((LinearLayout.LayoutParams)
                find.findViewById(R.id.find_main_bottom_line).getLayoutParams()).leftMargin);
        ListView questions = (ListView) find.findViewById(R.id.find_question_listview);
        // The list fills from a network answer after the activity starts, so rows are waited for
        // rather than read at once.
        waitForRows(questions, 2);
        // the question tab shows the ask button instead of the search icon
        assertEquals(View.VISIBLE, find.findViewById(R.id.ib_find_main_question).getVisibility());
        // (questions asked by the tests come first; then newest first)
        int q = questionRow(questions, "沪深300和中证500怎么选");
        assertEquals("补贴退坡后整车厂的利润会不会下滑",
                ((TextView) row(questions, q + 1).findViewById(R.id.hotter_content)).getText().toString());
        // the 回答 button counts the answers, not the reads
        LinearLayout answer = (LinearLayout) row(questions, q).findViewById(R.id.hott_comment_item);
        // The answer box's first child is its label and the second its count.
        assertEquals("回答", ((TextView) answer.getChildAt(0)).getText().toString());
        // The expected count comes from the replies field of the bean at the same position, so the
        // check holds whatever number the server sends.
        assertEquals(String.valueOf(((com.yc.ai.find.bean.QuestionEntity) questions.getAdapter().getItem(q)).getReplies()),
                ((TextView) answer.getChildAt(1)).getText().toString());
        // and the count beside it is of the answers the asker adopted
        assertEquals("1", ((TextView) row(questions, q).findViewById(R.id.hotter_share_tv)).getText().toString());
        // no child takes focus, so a tap on the row reaches the list (AbsListView clicks no row that has one)
        assertFalse(row(questions, q).hasExplicitFocusable());
        // clickRow passes the adapter's item id for the position, as a tap on the real row would.
        clickRow(questions, q);
        Intent detail = nextStarted(TzDetailActivity.class);
        // A default of -1 makes a missing satisfyCount extra fail the check instead of passing as
        // zero.
        assertEquals("3102", detail.getStringExtra("tid"));
        assertEquals(1, detail.getIntExtra("satisfyCount", -1));
        // 3101 has a picture: its grid must not take the row's focus, or a tap on its text opens nothing
        View pictured = TestSupport.shownRow(questions, q + 1);
        TestSupport.tapInList(questions, pictured.findViewById(R.id.hotter_content));
        // 3101 is the question listed just after 3102; tapping its text must open its own detail.
        assertEquals("3101", TestSupport.nextStarted(TzDetailActivity.class).getStringExtra("tid"));
        // and its picture still opens in the viewer
        TestSupport.tapInList(questions, ((GridView) pictured.findViewById(R.id.hotter_header_gridview)).getChildAt(0));
        // Only the start of the image viewer is checked; its extras are not examined.
        TestSupport.nextStarted(com.yc.ai.topic.activity.MyImageActivity.class);
        find.findViewById(R.id.find_question_search).performClick();
        nextStarted(NewSearchActivity.class);
        find.findViewById(R.id.ib_find_main_question).performClick();
        // The ask button marks the intent it starts with from set to ask.
        assertEquals("ask", nextStarted(AskReleaseActivity.class).getStringExtra("from"));

        find.findViewById(R.id.find_main_superman_tv).performClick();
        // Idling the main looper lets the tab switch finish before the super man list is read.
        ShadowLooper.idleMainLooper();
        ListView superMen = (ListView) find.findViewById(R.id.find_super_man_listview);
        waitForRows(superMen, 3);
        // The second super man shows 960 fans, and a tap on his row opens the page of uid 602.
        assertEquals("960", ((TextView) row(superMen, 1).findViewById(R.id.tv_attr_number)).getText().toString());
        clickRow(superMen, 1);
        assertEquals("602", nextStarted(PersonalHomePageActivity.class).getStringExtra("uid"));

        find.findViewById(R.id.find_main_tools_tv).performClick();
        ShadowLooper.idleMainLooper();
        GridView tools = (GridView) find.findViewById(R.id.find_tools_gridview);
        // performItemClick needs a view, so one is built fresh from the adapter for tile 1, with
        // position and id both 1.
        tools.performItemClick(tools.getAdapter().getView(1, null, tools), 1, 1);
        Intent tool = nextStarted(HQToolDetailActivity.class);
        assertEquals("http://tools.example/tool/home/", tool.getStringExtra("url"));
        // The second tile opens the tool detail with the url and title that tile belongs to.
        assertEquals("牛股池", tool.getStringExtra("title"));
        // the last tile is "more", not a tool
        int last = tools.getAdapter().getCount() - 1;
        tools.performItemClick(tools.getAdapter().getView(last, null, tools), last, last);
        // getNextStartedActivity returns null only when nothing was started, so the more tile must
        // start no activity at all.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Walks every adapter position, building each row through TestSupport.row, and returns the
     * first whose content text matches exactly; rows without a content view are skipped. It fails
     * the test instead of returning -1, so callers can use the index directly.
     */
    private static int questionRow(ListView questions, String text) {
        for (int i = 0; i < questions.getAdapter().getCount(); i++) {
            TextView content = (TextView) row(questions, i).findViewById(R.id.hotter_content);
            if (content != null && content.getText().toString().equals(text)) {
                return i;
            }
        }
        throw new AssertionError("no question " + text);
    }

    @Test
    public void superManFollowedAndUnfollowedOnHisPageShowsInTheList() {
        // The follow test runs as the logged-in test account.
        TestSupport.loginUser();
        FindMainActivity find = openFromHotPoint(R.id.find_hot_point_superman_more);
        ListView superMen = (ListView) find.findViewById(R.id.find_super_man_listview);
        waitForRows(superMen, 3);
        clickRow(superMen, 0);
        PersonalHomePageActivity page = open(PersonalHomePageActivity.class, nextStarted(PersonalHomePageActivity.class));
        final Button follow = (Button) page.findViewById(R.id.btn_gz);
        TextView name = (TextView) page.findViewById(R.id.tv_name);
        // The page loads his profile after it opens; once the name shows, the follow button's text
        // is read.
        TestSupport.idleUntil(() -> "老股民".equals(name.getText().toString()), WAIT);
        // the list and his page agree; each tap on the page turns both (run from the state the server holds)
        boolean followed = "取消关注".equals(follow.getText().toString());
        // A button reading 取消关注 means the account already follows him; that starting state decides
        // which way each tap turns and must match the mark in the list.
        assertEquals(followed, row(superMen, 0).findViewById(R.id.tv_attr_type).getVisibility() == View.VISIBLE);
        // Two taps turn the follow state and then back, leaving the server as the test found it.
        for (int i = 0; i < 2; i++) {
            follow.performClick();
            followed = !followed;
            int shown = followed ? View.VISIBLE : View.GONE;
            // The list left open must update on its own; polling waits until its mark matches the
            // page.
            TestSupport.idleUntil(() -> row(superMen, 0).findViewById(R.id.tv_attr_type).getVisibility() == shown, WAIT);
            // the list opened again shows it too
            ListView again = (ListView) open(FindMainActivity.class, find.getIntent())
                    .findViewById(R.id.find_super_man_listview);
            // Reopening with the same intent shows the super man tab again, loaded fresh from the
            // server.
            waitForRows(again, 3);
            assertEquals(shown, row(again, 0).findViewById(R.id.tv_attr_type).getVisibility());
            // and the fan count in the list left open is the one the list opened again shows
            assertEquals(((TextView) row(again, 0).findViewById(R.id.tv_attr_number)).getText().toString(),
                    ((TextView) row(superMen, 0).findViewById(R.id.tv_attr_number)).getText().toString());
        }
    }

    /** The questions and super men that could not load (no network) load on a pull down once it is back. */
    @Test
    public void aPullDownLoadsTheQuestionsAndSuperMenAFailedOpeningMissed() throws Exception {
        FindMainActivity find;
        // While the guard is open, every request to the API host is dropped, so the opening load
        // fails; closing the guard brings the network back.
        try (AutoCloseable offline = TestSupport.dropRequests(u -> "api.stockapp.example".equals(u.getHost()))) {
            find = openFromHotPoint(R.id.find_hot_point_question_more);
            TestSupport.waitForAnswers();
        }
        ListView questions = (ListView) find.findViewById(R.id.find_question_listview);
        ListView superMen = (ListView) find.findViewById(R.id.find_super_man_listview);
        // A sum of zero means both lists are empty.
        assertEquals(0, questions.getAdapter().getCount() + superMen.getAdapter().getCount());
        for (int id : new int[] { R.id.find_question_refresh_view, R.id.find_super_man_refresh_view }) {
            PullToRefreshLayout refresh = (PullToRefreshLayout) find.findViewById(id);
            // Each refresh layout's private listener is read through reflection and its onRefresh
            // is called, as a finished pull down would call it.
            ReflectionHelpers.<PullToRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh(refresh);
        }
        waitForRows(questions, 2);
        waitForRows(superMen, 3);
        // Called only for its failure: it throws if this question did not load.
        questionRow(questions, "沪深300和中证500怎么选");
        TestSupport.waitForAnswers();
    }

    /** A full page of questions is followed, on a pull up, by the next page under it. */
    @Test
    public void aPullUpAddsTheNextPageOfQuestions() throws Exception {
        // Ten results make a full page; for example, i = 0 gives c_id 9100 and the abstract 第0问,
        // and i = 9 gives 9109.
        StringBuilder page = new StringBuilder("{\"code\":\"100\",\"Msg\":\"成功\",\"results\":[");
        for (int i = 0; i < 10; i++) {
            page.append(i == 0 ? "" : ",").append("{\"c_id\":").append(9100 + i).append(",\"uid\":501,\"title\":\"\",")
                    .append("\"createtime\":1734000000,\"replies\":0,\"type\":1,\"issatisfy\":0,\"uname\":\"问者\",")
                    .append("\"image\":\"\",\"effect\":1,\"abstract\":\"第").append(i).append("问\",\"pic\":\"[]\"}");
        }
        // Every question list request gets this same page, so the pull up adds the same ten items
        // again and the list grows from 10 to 20 rows.
        try (AutoCloseable full = TestSupport.answerRequests(u -> u.getPath().endsWith("/articlelists/dajiawenList"),
                page.append("]}").toString())) {
            FindMainActivity find = openFromHotPoint(R.id.find_hot_point_question_more);
            ListView questions = (ListView) find.findViewById(R.id.find_question_listview);
            waitForRows(questions, 10);
            PullToRefreshLayout refresh = (PullToRefreshLayout) find.findViewById(R.id.find_question_refresh_view);
            // onLoadMore is what a pull up triggers; it must request and append the next page.
            ReflectionHelpers.<PullToRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onLoadMore(refresh);
            waitForRows(questions, 20);
            TestSupport.waitForAnswers();
        }
    }

    /** A question asked by voice alone (no text, so no abstract) is listed with the others. */
    @Test
    public void aQuestionAskedByVoiceAloneIsListedWithTheOthers() throws Exception {
        // The first result has no abstract key, only a voice url and length; the second is an
        // ordinary text question.
        String page = "{\"code\":\"100\",\"Msg\":\"成功\",\"results\":["
                + "{\"c_id\":9201,\"uid\":501,\"title\":\"\",\"createtime\":1734000000,\"replies\":0,\"type\":1,"
                + "\"issatisfy\":0,\"uname\":\"问者\",\"image\":\"\",\"effect\":1,\"sing\":\"http://upimg.example/voice/9201.spx\","
                + "\"singtime\":12,\"pic\":\"[]\"},"
                + "{\"c_id\":9202,\"uid\":502,\"title\":\"\",\"createtime\":1733990000,\"replies\":0,\"type\":1,"
                + "\"issatisfy\":0,\"uname\":\"小散\",\"image\":\"\",\"effect\":1,\"abstract\":\"银行股分红怎么算\",\"pic\":\"[]\"}]}";
        try (AutoCloseable answered = TestSupport.answerRequests(u -> u.getPath().endsWith("/articlelists/dajiawenList"), page)) {
            FindMainActivity find = openFromHotPoint(R.id.find_hot_point_question_more);
            ListView questions = (ListView) find.findViewById(R.id.find_question_listview);
            waitForRows(questions, 2);
            // The voice question sorts first because its createtime, 1734000000, is later than
            // 1733990000, and its row shows the voice layout in place of text.
            assertEquals(View.VISIBLE, row(questions, 0).findViewById(R.id.hotter_voice_layout).getVisibility());
            // The text question still shows its abstract beside the voice-only one.
            assertEquals("银行股分红怎么算", ((TextView) row(questions, 1).findViewById(R.id.hotter_content)).getText().toString());
            TestSupport.waitForAnswers();
        }
    }
}
