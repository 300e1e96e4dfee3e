/*
 * Drives the search screens through Robolectric as a user would, asserting on views, toasts and
 * the Intents each tap starts. Each test reaches SearchActivity or NewSearchActivity from a home
 * or 发现 screen, types a keyword, then either presses search or picks a result kind by its child
 * index in find_search_ll_tabs. All result kinds share one ListView, and clearing the keyword
 * turns that same list into the history of the current kind, so opened results are checked again
 * there. Answers come asynchronously, so rows are read only after idleUntil or waitForRows has
 * seen them arrive. The logged-in account, the history database and follows carry over between the
 * screens opened within a test.
 */
package com.yc.ai.find;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.yc.ai.R;
import com.yc.ai.TestSupport;
import com.yc.ai.UILApplication;
import com.yc.ai.find.activity.NewSearchActivity;
import com.yc.ai.find.activity.SearchActivity;
import com.yc.ai.find.db.SearchHistoryDB;
import com.yc.ai.find.ui.FindMainActivity;
import com.yc.ai.find.ui.HotPointActivity;
import com.yc.ai.group.activity.GroupChatActivity;
import com.yc.ai.hq.ui.HQDetailActivity;
import com.yc.ai.mine.activity.PersonalHomePageActivity;
import com.yc.ai.topic.activity.ReleaseActivity;
import com.yc.ai.topic.activity.TzDetailActivity;
import com.yc.ai.topic.entity.HotStockEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static com.yc.ai.TestSupport.nextStarted;
import static com.yc.ai.TestSupport.row;
import static com.yc.ai.TestSupport.waitForRows;
import static com.yc.ai.find.FindTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 4: search with its history, articles by a word of their title (a post just written among
 * them), and question search; job 5: following an ace from the results.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Builds SearchActivity from the Intent that the home tab's search icon started, so the screen
     * gets whatever extras that click put in.
     */
    private static SearchActivity openSearch() {
        HotPointActivity hot = openHomeTab();
        hot.findViewById(R.id.hot_point_iv_search).performClick();
        return open(SearchActivity.class, nextStarted(SearchActivity.class));
    }

    /**
     * Returns a plain String so the assertions compare text with equals and not by CharSequence
     * type; the id must name a TextView.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void stockSearchKeepsHistoryAndEmptyKeywordIsRefused() {
        // A logged-in account is needed because the 加自选 and 删自选 taps below change that account's
        // list.
        TestSupport.loginUser();
        SearchActivity search = openSearch();
        EditText input = (EditText) search.findViewById(R.id.find_search_et_content);
        ListView list = (ListView) search.findViewById(R.id.find_search_lv_result);
        // A keyword of spaces is expected to get the same refusal as an empty one, so the keyword
        // is judged after trimming.
        input.setText("   ");
        search.findViewById(R.id.find_search_tv_search).performClick();
        assertEquals("搜索信息不能为空", ShadowToast.getTextOfLatestToast());

        // a stock added from its row is one of the account's 自选 when searched again, and a tap takes it off
        for (String oper : new String[] { "加自选", "删自选" }) {
            // Clearing first shows the history, so the row read on the second pass comes from a
            // fresh answer and not from the first pass's list.
            input.setText("");
            input.setText("万科");
            search.findViewById(R.id.find_search_tv_search).performClick();
            // Waits for both conditions because the list can still hold the history or older rows
            // while the answer is on its way.
            TestSupport.idleUntil(() -> list.getAdapter().getCount() > 0
                    && "万科A".equals(text(row(list, 0), R.id.tv_hq_search_stock_item_name)), WAIT);
            // On the first pass the label is 加自选; on the second it must be 删自选, which proves the
            // first tap's add outlasted a new search. The second tap removes it, so the account
            // ends as it began.
            assertEquals(oper, text(row(list, 0), R.id.tv_hq_search_stock_item_oper));
            row(list, 0).findViewById(R.id.tv_hq_search_stock_item_oper).performClick();
            // Waits for the label to change, meaning the add or remove was answered, before the
            // next search is sent.
            TestSupport.idleUntil(() -> !oper.equals(text(row(list, 0), R.id.tv_hq_search_stock_item_oper)), WAIT);
        }

        input.setText("茅台");
        search.findViewById(R.id.find_search_tv_search).performClick();
        TestSupport.idleUntil(() -> "贵州茅台".equals(text(row(list, 0), R.id.tv_hq_search_stock_item_name)), WAIT);
        clickRow(list, 0);
        // The row passes the market-suffixed code, not the bare 600519.
        Intent stock = nextStarted(HQDetailActivity.class);
        assertEquals("600519.SH", stock.getStringExtra("code"));
        // the stock's page opens in full, its information pages too
        Robolectric.buildActivity(HQDetailActivity.class, stock).setup();
        // Runs the tasks the detail screen posted while starting, so its pages load inside this
        // test.
        ShadowLooper.idleMainLooper();

        // clearing the keyword shows the history, which now holds the opened stock
        input.setText("");
        // Only one entry, because the 万科 rows were searched but never opened; a search alone adds
        // nothing to the history.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("600519.SH", text(row(list, 0), R.id.tv_hq_search_stock_item_code));
        assertEquals(View.VISIBLE, search.findViewById(R.id.find_search_tv_clear).getVisibility());
        search.findViewById(R.id.find_search_tv_clear).performClick();
        // After the clear button the history is empty, and the list shows it while the keyword
        // stays empty.
        assertEquals(0, list.getAdapter().getCount());

        // of six stocks opened, the history shows the latest five, newest first
        for (String name : new String[] { "浦发银行", "贵州茅台", "中国平安", "万科A", "五粮液", "东方财富" }) {
            input.setText(name);
            search.findViewById(R.id.find_search_tv_search).performClick();
            TestSupport.idleUntil(() -> list.getAdapter().getCount() > 0
                    && name.equals(text(row(list, 0), R.id.tv_hq_search_stock_item_name)), WAIT);
            clickRow(list, 0);
        }
        input.setText("");
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("300059.SZ", text(row(list, 0), R.id.tv_hq_search_stock_item_code));
        // Empties the history so the next check can tell the history from a late stock answer.
        search.findViewById(R.id.find_search_tv_clear).performClick();

        // a stock answer that comes after the keyword was cleared leaves the (empty) history shown
        input.setText("茅台");
        search.findViewById(R.id.find_search_tv_search).performClick();
        input.setText("");
        TestSupport.waitForAnswers();
        assertEquals(0, list.getAdapter().getCount());

        // an unknown stock gives the empty view
        input.setText("不存在");
        search.findViewById(R.id.find_search_tv_search).performClick();
        TestSupport.idleUntil(() -> search.findViewById(R.id.find_search_tv_empty).getVisibility() == View.VISIBLE, WAIT);
    }

    @Test
    public void articleSearchFindsAWrittenPostByAWordOfItsTitle() throws InterruptedException {
        // Current millis modulo 100000 gives at most five digits; for example 1700000012345 gives
        // 笔记12345. The title therefore differs between runs and the search matches only this post.
        String word = "笔记" + System.currentTimeMillis() % 100000;
        // Opens the writing screen directly with from=release rather than by navigating to it.
        ReleaseActivity release = Robolectric.buildActivity(ReleaseActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), ReleaseActivity.class).putExtra("from", "release")).setup().get();
        ((EditText) release.findViewById(R.id.topic_release_title_et)).setText("复盘" + word);
        ((EditText) release.findViewById(R.id.topic_release_content_et)).setText("指数站上年线");
        release.findViewById(R.id.topic_release_send_btn).performClick();
        // The screen finishing after send is taken as the post having been accepted.
        TestSupport.idleUntil(release::isFinishing, WAIT);

        SearchActivity search = openSearch();
        EditText input = (EditText) search.findViewById(R.id.find_search_et_content);
        ListView list = (ListView) search.findViewById(R.id.find_search_lv_result);
        // The keyword is set and then tab 1 (文章) is clicked; picking the tab starts the search
        // with no press on the search button.
        input.setText(word);
        ((LinearLayout) search.findViewById(R.id.find_search_ll_tabs)).getChildAt(1).performClick();
        waitForRows(list, 1);
        assertEquals(1, list.getAdapter().getCount());
        // Article rows are TextViews themselves, so the row is cast directly rather than searched
        // by id.
        assertEquals("复盘" + word, ((TextView) row(list, 0)).getText().toString());
        clickRow(list, 0);
        Intent opened = nextStarted(TzDetailActivity.class);
        // The post was written by this session's account, and the detail screen is started with
        // the name 我.
        assertEquals("我", opened.getStringExtra("name"));
        // the keyword cleared, the articles' history holds it and opens it again
        input.setText("");
        // With the keyword cleared, the articles' history shows the opened post first.
        assertEquals("复盘" + word, ((TextView) row(list, 0)).getText().toString());
        clickRow(list, 0);
        // Opening from the history passes the same tid as opening from the results.
        assertEquals(opened.getStringExtra("tid"), nextStarted(TzDetailActivity.class).getStringExtra("tid"));

        // another word finds the posts whose titles hold it, and only those
        input.setText("银行股");
        search.findViewById(R.id.find_search_tv_search).performClick();
        TestSupport.idleUntil(() -> "银行股估值修复开始了吗".equals(((TextView) row(list, 0)).getText().toString()),
                WAIT);
        // Exactly one row, so posts whose titles lack 银行股 are left out.
        assertEquals(1, list.getAdapter().getCount());

        // 股票 and back to 文章: the stocks' answer, coming while the articles are asked for, is not
        // taken for an empty article list ("nothing found" never shows)
        LinearLayout tabs = (LinearLayout) search.findViewById(R.id.find_search_ll_tabs);
        // Tab 0 sends a stock search and tab 1 sends an article search right after, so both
        // answers are in flight together.
        tabs.getChildAt(0).performClick();
        tabs.getChildAt(1).performClick();
        View empty = search.findViewById(R.id.find_search_tv_empty);
        // A three-second window, run one main-looper task at a time with the empty view checked
        // after each task. A brief flash of the empty view would be caught here; idling the looper
        // in one go would skip past it.
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            // When nothing is queued, sleeping 10 ms gives background answers time to be posted to
            // the main looper.
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(10);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
                assertNotEquals(View.VISIBLE, empty.getVisibility());
            }
        }
        // After the window, the article row is still shown, so the stocks' answer did not replace
        // it either.
        assertEquals("银行股估值修复开始了吗", ((TextView) row(list, 0)).getText().toString());
    }

    @Test
    public void joinedGroupOpensFromTheResultsAndFromTheHistory() {
        TestSupport.loginUser();
        // an article opened before with the group's number: the kinds are numbered apart
        HotStockEntity article = new HotStockEntity();
        // Cid 101 equals the qid of the group found below. It is stored as an article in the
        // history database, so the group history must not mix it up with the group of the same
        // number.
        article.setCid("101");
        new SearchHistoryDB(UILApplication.getInstance()).insertArticle(article);
        SearchActivity search = openSearch();
        EditText input = (EditText) search.findViewById(R.id.find_search_et_content);
        ListView list = (ListView) search.findViewById(R.id.find_search_lv_result);
        input.setText("价值");
        ((LinearLayout) search.findViewById(R.id.find_search_ll_tabs)).getChildAt(4).performClick();
        waitForRows(list, 1);
        // Keeps the index of the last row titled 价值投资交流; if none matches, group stays -1 and the
        // row lookup below fails the test.
        int group = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            group = "价值投资交流".equals(((TextView) row(list, i)).getText().toString()) ? i : group;
        }
        list.performItemClick(row(list, group), group, 0);
        // The group chat gets the qid as an int extra.
        assertEquals(101, nextStarted(GroupChatActivity.class).getIntExtra("qid", -1));
        // the keyword cleared, the history holds the group, still joined
        input.setText("");
        // Row 0 of the groups' history is the group, not the article stored under the same number
        // 101.
        assertEquals("价值投资交流", ((TextView) row(list, 0)).getText().toString());
        list.performItemClick(row(list, 0), 0, 0);
        assertEquals(101, nextStarted(GroupChatActivity.class).getIntExtra("qid", -1));
    }

    @Test
    public void aceFollowedFromTheResults() {
        // the first account, who follows 价值研究员
        TestSupport.loginUser();
        SearchActivity search = openSearch();
        ((EditText) search.findViewById(R.id.find_search_et_content)).setText("价值");
        LinearLayout tabs = (LinearLayout) search.findViewById(R.id.find_search_ll_tabs);
        // Tab 3 is the aces' tab.
        tabs.getChildAt(3).performClick();
        ListView list = (ListView) search.findViewById(R.id.find_search_lv_result);
        // Two rows are expected: 价值达人, not yet followed, and a second ace this account already
        // follows, labelled 已关注.
        waitForRows(list, 2);
        assertEquals("价值达人", text(row(list, 0), R.id.iv_find_super_main_title));
        assertEquals("已关注", text(row(list, 1), R.id.iv_find_super_main_att_add));
        // The fan count is read before following, to be compared after searching again.
        String fans = text(row(list, 0), R.id.iv_find_super_main_att_num);
        View follow = row(list, 0).findViewById(R.id.iv_find_super_main_att_add);
        assertEquals("关注", ((TextView) follow).getText().toString());
        follow.performClick();
        // The label turns to 已关注 only once the follow has been answered.
        TestSupport.idleUntil(() -> "已关注".equals(text(row(list, 0), R.id.iv_find_super_main_att_add)), WAIT);
        // his page shows him
        clickRow(list, 0);
        PersonalHomePageActivity his = open(PersonalHomePageActivity.class, nextStarted(PersonalHomePageActivity.class));
        // Waits for the home page to load and show the ace's name.
        TestSupport.idleUntil(() -> "价值达人".equals(((TextView) his.findViewById(R.id.tv_name)).getText().toString()), WAIT);
        // the keyword cleared, the aces' history holds him and opens his page again
        ((EditText) search.findViewById(R.id.find_search_et_content)).setText("");
        // One entry, because only this ace was opened.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("价值达人", text(row(list, 0), R.id.iv_find_super_main_title));
        clickRow(list, 0);
        // Opening from the history passes the ace's uid, 701, as a String extra.
        assertEquals("701", nextStarted(PersonalHomePageActivity.class).getStringExtra("uid"));

        // searched again, he shows as followed, with one fan more
        SearchActivity again = openSearch();
        ((EditText) again.findViewById(R.id.find_search_et_content)).setText("价值");
        ((LinearLayout) again.findViewById(R.id.find_search_ll_tabs)).getChildAt(3).performClick();
        ListView againList = (ListView) again.findViewById(R.id.find_search_lv_result);
        waitForRows(againList, 2);
        assertEquals("已关注", text(row(againList, 0), R.id.iv_find_super_main_att_add));
        // The count must grow by exactly one; for example 12 fans read before the follow must show
        // as 13.
        assertEquals(String.valueOf(Integer.parseInt(fans) + 1), text(row(againList, 0), R.id.iv_find_super_main_att_num));
    }

    @Test
    public void questionSearchFromTheFindScreen() {
        HotPointActivity hot = openHomeTab();
        // The question link on the home tab opens FindMainActivity, whose question search opens
        // NewSearchActivity, which has its own input, button and list ids.
        hot.findViewById(R.id.find_hot_point_question_more).performClick();
        FindMainActivity find = open(FindMainActivity.class, nextStarted(FindMainActivity.class));
        find.findViewById(R.id.find_question_search).performClick();
        NewSearchActivity search = open(NewSearchActivity.class, nextStarted(NewSearchActivity.class));
        search.findViewById(R.id.find_search_new_tv_search).performClick();
        // Searching with an empty field gets the same refusal toast as the other search screen.
        assertEquals("搜索信息不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.find_search_new_et_content)).setText("茅台");
        search.findViewById(R.id.find_search_new_tv_search).performClick();
        ListView list = (ListView) search.findViewById(R.id.find_search_new_lv_result);
        waitForRows(list, 2);
        assertEquals("茅台现在还能买吗？", text(row(list, 0), R.id.tv_ask_content));
        // Row 0 shows the question's text and its count of satisfied answers.
        assertEquals("3个满意", text(row(list, 0), R.id.tv_ask_manyi));
        // a face in a question shows as its picture
        CharSequence second = ((TextView) row(list, 1).findViewById(R.id.tv_ask_content)).getText();
        // The second question's text must be Spanned and hold exactly one ImageSpan, the face
        // drawn as its picture.
        assertEquals(1, ((Spanned) second).getSpans(0, second.length(), ImageSpan.class).length);
        clickRow(list, 0);
        assertEquals("3201", nextStarted(TzDetailActivity.class).getStringExtra("tid"));
        TestSupport.waitForAnswers(); // 发现's lists, still on their way, would land in the next test
    }

    @Test
    public void aQuestionFoundUnderTheQuestionsTabOpens() {
        SearchActivity search = openSearch();
        ((EditText) search.findViewById(R.id.find_search_et_content)).setText("大盘");
        ((LinearLayout) search.findViewById(R.id.find_search_ll_tabs)).getChildAt(2).performClick();
        ListView list = (ListView) search.findViewById(R.id.find_search_lv_result);
        waitForRows(list, 1);
        assertEquals("连续下跌之后大盘会不会反弹", text(row(list, 0), R.id.hotter_content));
        clickRow(list, 0);
        Intent detail = nextStarted(TzDetailActivity.class);
        assertEquals("3301", detail.getStringExtra("tid"));
        // The detail screen is opened with from=ask, unlike the articles, whose Intent is not
        // checked for it.
        assertEquals("ask", detail.getStringExtra("from"));
        TestSupport.waitForAnswers(); // 发现's lists, still on their way, would land in the next test
    }

    @Test
    public void searchFromTheSuperMenTabLooksForAces() {
        HotPointActivity hot = openHomeTab();
        hot.findViewById(R.id.find_hot_point_superman_more).performClick();
        FindMainActivity find = open(FindMainActivity.class, nextStarted(FindMainActivity.class));
        // This search is opened from FindMainActivity's own search button after it was entered
        // through the aces' link.
        find.findViewById(R.id.ib_find_main_search).performClick();
        SearchActivity search = open(SearchActivity.class, nextStarted(SearchActivity.class));
        ((EditText) search.findViewById(R.id.find_search_et_content)).setText("价值");
        // Only the search button is pressed, with no tab picked, and the results are aces, so the
        // search opened from there starts on the aces' kind.
        search.findViewById(R.id.find_search_tv_search).performClick();
        ListView list = (ListView) search.findViewById(R.id.find_search_lv_result);
        waitForRows(list, 2);
        assertEquals("价值达人", text(row(list, 0), R.id.iv_find_super_main_title));
        TestSupport.waitForAnswers(); // 发现's lists, still on their way, would land in the next test
    }
}
