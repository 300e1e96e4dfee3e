package com.yc.ai.topic;

import static com.yc.ai.TestSupport.nextStarted;
import static com.yc.ai.topic.TopicFlow.open;
import static com.yc.ai.TestSupport.row;
import static com.yc.ai.topic.TopicFlow.rowWith;
import static com.yc.ai.topic.TopicFlow.text;
import static com.yc.ai.topic.TopicFlow.waitFor;
import static com.yc.ai.TestSupport.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yc.ai.R;
import com.yc.ai.TestSupport;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import com.yc.ai.common.emotion.ChatEmoji;
import com.yc.ai.hq.ui.HQDetailActivity;
import com.yc.ai.mine.activity.Mine_SCActivity;
import com.yc.ai.mine.jonres.SCResult;
import com.yc.ai.mine.activity.PersonalHomePageActivity;
import com.yc.ai.mine.activity.ReportActivity;
import com.yc.ai.start.ui.LoginActivity;
import com.yc.ai.topic.activity.MainActivity;
import com.yc.ai.topic.activity.ReleaseActivity;
import com.yc.ai.topic.activity.StockListActivity;
import com.yc.ai.topic.activity.TzDetailActivity;
import com.yc.ai.topic.entity.SelectedEntity;
import com.yc.ai.topic.mainwidget.HotterView;
import com.yc.ai.topic.mainwidget.TopicHeadView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.stream.IntStream;


/** Job 2: a post opened from the feed shows its replies; reply, collect, copy, report and links. */
@RunWith(RobolectricTestRunner.class)
public class TopicDetailTest {

	@Test
	public void postDetailReadsRepliesAndActs() {
		MainActivity topic = TopicFlow.openTopicTab();
		ListView feed = (ListView) topic.findViewById(R.id.topic_main_listview);
		waitForRows(feed, 11);
		row(feed, rowWith(feed, "大盘放量上涨，后市怎么看？")).performClick();
		TzDetailActivity detail = open(TzDetailActivity.class);

		ListView list = (ListView) detail.findViewById(R.id.tv_detail_listview);
		// header + the replies of the post (replies written earlier come first)
		waitForRows(list, 4);
		assertTrue(text(findHeader(list)).contains("大盘放量上涨，后市怎么看？"));
		int replies = Integer.parseInt(replyCount(list));
		assertTrue(text(row(list, rowWith(list, "追高要小心"))).contains("回复 短线王:追高要小心"));
		// the name of the user a reply answers opens his page
		clickLink((TextView) row(list, rowWith(list, "追高要小心")).findViewById(R.id.tp_tz_dlz_tv), "短线王");
		assertEquals("10002", nextStarted(PersonalHomePageActivity.class).getStringExtra("uid"));

		// collect: a tap on the star
		ImageView fav = (ImageView) detail.findViewById(R.id.tv_bottom_fav_img);
		fav.performClick();
		assertEquals("selected", fav.getTag());
		// (turned at the tap: the post is reloaded and opened again below once the collect is stored)
		TestSupport.waitForAnswers();

		// reply: the new reply is listed first after the reload
		detail.findViewById(R.id.tv_bottom_comment_img).performClick();
		String reply = TopicFlow.unique("说得好，继续持有");
		((EditText) detail.findViewById(R.id.replay_et)).setText(reply);
		// a stock picked for the reply goes with that reply only
		detail.findViewById(R.id.iv_release_add_stock_btn).performClick();
		SelectedEntity stock = new SelectedEntity();
		stock.setNameStr("贵州茅台");
		stock.setCodeStr("600519.SH");
		shadowOf(detail).receiveResult(nextStarted(StockListActivity.class), 90,
				new Intent().putExtra("list", new ArrayList<SelectedEntity>(Arrays.asList(stock))));
		detail.findViewById(R.id.tv_send).performClick();
		waitFor(() -> list.getAdapter().getCount() >= 5 && text(row(list, 1)).contains(reply));
		assertTrue(detail.stockLists.isEmpty());
		// the replies below it run newest first too
		assertTrue(rowWith(list, "量能是关键") < rowWith(list, "还有空间"));
		// the face panel's delete key removes the whole face before the cursor
		EditText input = (EditText) detail.findViewById(R.id.replay_et);
		input.setText("[微笑]abc[色]");
		input.setSelection(4);
		detail.findViewById(R.id.iv_btn_face).performClick();
		ViewPager faces = (ViewPager) detail.findViewById(R.id.vp_contains);
		GridView page = (GridView) faces.getAdapter().instantiateItem(faces, 1);
		int del = page.getCount() - 1;
		assertEquals(R.drawable.face_del_icon, ((ChatEmoji) page.getItemAtPosition(del)).getId());
		page.performItemClick(null, del, del);
		assertEquals("abc[色]", input.getText().toString());
		// and a plain "]" with no face before it as one character
		input.setText("目标价20]");
		input.setSelection(input.length());
		page.performItemClick(null, del, del);
		assertEquals("目标价20", input.getText().toString());

		// opened again, the post is still collected and keeps the reply, counted; another post shows
		// its own text and has neither
		// (a stock picked here and left unsent goes with no comment on a post opened over it)
		detail.findViewById(R.id.iv_release_add_stock_btn).performClick();
		shadowOf(detail).receiveResult(nextStarted(StockListActivity.class), 90,
				new Intent().putExtra("list", new ArrayList<SelectedEntity>(Arrays.asList(stock))));
		TzDetailActivity again = Robolectric.buildActivity(TzDetailActivity.class, detail.getIntent()).setup().get();
		assertTrue(again.stockLists.isEmpty());
		// and the post left keeps its own pick
		assertEquals(1, detail.stockLists.size());
		ListView againList = (ListView) again.findViewById(R.id.tv_detail_listview);
		waitForRows(againList, 5);
		assertEquals(String.valueOf(replies + 1), replyCount(againList));
		assertEquals("selected", again.findViewById(R.id.tv_bottom_fav_img).getTag());
		rowWith(againList, reply);
		TzDetailActivity other = Robolectric.buildActivity(TzDetailActivity.class,
				new Intent(detail.getIntent()).putExtra("tid", "2002")).setup().get();
		ListView otherList = (ListView) other.findViewById(R.id.tv_detail_listview);
		waitForRows(otherList, 4);
		assertTrue(text(findHeader(otherList)).contains("银行股估值修复开始了吗"));
		assertEquals("normal", other.findViewById(R.id.tv_bottom_fav_img).getTag());
		for (int i = 1; i < otherList.getAdapter().getCount(); i++) {
			assertFalse(text(row(otherList, i)).contains(reply));
		}

		// take the collection back
		detail.findViewById(R.id.ll_bottom_fav).performClick();
		assertEquals("normal", fav.getTag());

		// the post text: long press copies it; the stock and the user named in it open
		TextView desTv = (TextView) findHeader(list).findViewById(R.id.theme_tz_des_tv);
		desTv.performLongClick();
		ClipboardManager clip = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
		assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().contains("两市成交放大"));
		clickLink(desTv, "$贵州茅台$");
		Intent quote = nextStarted(HQDetailActivity.class);
		assertEquals("600519.SH", quote.getStringExtra("code"));
		Robolectric.buildActivity(HQDetailActivity.class, quote).setup();
		clickLink(desTv, "@老股民");
		assertEquals("10086", nextStarted(PersonalHomePageActivity.class).getStringExtra("uid"));

		// report: a visitor is sent to log in first
		detail.findViewById(R.id.report_img).performClick();
		PopupWindow report = shadowOf(TopicFlow.app()).getLatestPopupWindow();
		report.getContentView().findViewById(R.id.tz_report_send).performClick();
		nextStarted(LoginActivity.class);
		TestSupport.waitForAnswers();
	}

	/**
	 * A tap on another's reply, on its text as beside it, answers that reply, not the post; the answer is listed as one,
	 * under his name, and a stock picked for it goes with it, so it links the stock, as a comment does.
	 */
	@Test
	public void aReplyToAReplyLinksTheStockPickedForIt() {
		TestSupport.loginUser();
		TzDetailActivity post = openPost2001().get();
		ListView list = (ListView) post.findViewById(R.id.tv_detail_listview);
		TestSupport.tapInList(list, TestSupport.shownRow(list, rowWith(list, "还有空间")).findViewById(R.id.tp_tz_dlz_tv));
		assertEquals(View.VISIBLE, post.findViewById(R.id.replay_commend).getVisibility());
		EditText input = (EditText) post.findViewById(R.id.replay_et);
		assertEquals("回复：短线王", input.getHint().toString());
		String child = TopicFlow.unique("加仓");
		input.setText(child);
		post.findViewById(R.id.iv_release_add_stock_btn).performClick();
		SelectedEntity stock = new SelectedEntity();
		stock.setNameStr("贵州茅台");
		stock.setCodeStr("600519.SH");
		shadowOf(post).receiveResult(nextStarted(StockListActivity.class), 90,
				new Intent().putExtra("list", new ArrayList<SelectedEntity>(Arrays.asList(stock))));
		post.findViewById(R.id.tv_send).performClick();
		// the page reloads with it
		waitFor(() -> IntStream.range(0, list.getAdapter().getCount())
				.anyMatch(i -> text(row(list, i)).contains("回复 短线王:" + child + "$贵州茅台$")));
		clickLink((TextView) TestSupport.shownRow(list, rowWith(list, child)).findViewById(R.id.tp_tz_dlz_tv), "$贵州茅台$");
		assertEquals("600519.SH", nextStarted(HQDetailActivity.class).getStringExtra("code"));
	}

	/** The 评论 of a post's row in the feed opens the reply form; the reply sent there is listed on the post's page. */
	@Test
	public void aReplyWrittenFromTheFeedIsListedOnThePost() {
		ListView feed = (ListView) TopicFlow.openTopicTab().findViewById(R.id.topic_main_listview);
		waitForRows(feed, 11);
		row(feed, rowWith(feed, "大盘放量上涨，后市怎么看？")).findViewById(R.id.essence_comment_item).performClick();
		ReleaseActivity release = open(ReleaseActivity.class);
		String reply = TopicFlow.unique("量价齐升");
		((EditText) release.findViewById(R.id.topic_release_content_et)).setText(reply);
		release.findViewById(R.id.topic_release_send_btn).performClick();
		waitFor(release::isFinishing);
		ListView list = (ListView) openPost2001().get().findViewById(R.id.tv_detail_listview);
		rowWith(list, reply);
	}

	/** A reply without text, drawn in the row of a reply with text, shows no text, as a stock post's reply does. */
	@Test
	public void aReplyWithoutTextShowsNoneInTheRowOfOneWithText() {
		ListView list = (ListView) Robolectric.buildActivity(TzDetailActivity.class,
				TzDetailActivity.newIntent(TopicFlow.app(), "", "1", "2005", "", "")).setup().get()
				.findViewById(R.id.tv_detail_listview);
		waitForRows(list, 3);
		View reused = list.getAdapter().getView(rowWith(list, "国产替代是长期逻辑"), null, list);
		// 长线客's reply has no text
		list.getAdapter().getView(rowWith(list, "长线客"), reused, list);
		assertEquals("", ((TextView) reused.findViewById(R.id.tp_tz_dlz_tv)).getText().toString());
	}

	/** Report, logged in: 举报 on a post opens the report page for that post and its author. */
	@Test
	public void aLoggedInReportOpensTheReportPageForThePost() {
		TestSupport.loginUser();
		TzDetailActivity post = openPost2001().get();
		post.findViewById(R.id.report_img).performClick();
		shadowOf(TopicFlow.app()).getLatestPopupWindow().getContentView().findViewById(R.id.tz_report_send).performClick();
		Intent report = nextStarted(ReportActivity.class);
		assertEquals("2001", report.getStringExtra("cid"));
		assertEquals("10001", report.getStringExtra("uid"));
	}

	/** Like: the asker of a question adopts an answer, which then shows as adopted. */
	@Test
	public void askerAdoptsAnAnswer() {
		TestSupport.loginUser();
		MainActivity topic = TopicFlow.openTopicTab();
		ListView feed = (ListView) topic.findViewById(R.id.topic_main_listview);
		waitForRows(feed, 11);
		((TopicHeadView) row(feed, 0)).getRightLinearLayout().performClick();
		waitFor(() -> row(feed, 1) instanceof HotterView);
		// (questions asked by the tests come first); this one the logged-in user asked
		row(feed, rowWith(feed, "稳增长政策")).performClick();
		TzDetailActivity question = open(TzDetailActivity.class);
		assertEquals("回答", ((TextView) question.findViewById(R.id.tv_bottom_comment_img)).getText().toString());
		ListView answers = (ListView) question.findViewById(R.id.tv_detail_listview);
		waitForRows(answers, 4);
		// an answer already adopted shows the badge; another one offers adoption
		TextView adopted = (TextView) row(answers, rowWith(answers, "追高要小心")).findViewById(R.id.tp_tz_more_btn);
		assertEquals("satisfy", adopted.getTag());
		int other = rowWith(answers, "还有空间");
		TextView adopt = (TextView) row(answers, other).findViewById(R.id.tp_tz_more_btn);
		assertEquals("采纳", adopt.getText().toString());
		assertEquals(View.VISIBLE, adopt.getVisibility());
		// scrolled, the badge's row view drawn again for that answer keeps no badge
		View badgeRow = answers.getAdapter().getView(rowWith(answers, "追高要小心"), null, answers);
		assertEquals(null, answers.getAdapter().getView(other, badgeRow, answers)
				.findViewById(R.id.tp_tz_more_btn).getBackground());
		adopt.performClick();
		// the question is collected on the same page before the adoption is answered: no crash, and the
		// adoption's answer still marks the answer adopted
		question.findViewById(R.id.ll_bottom_fav).performClick();
		waitFor(() -> "satisfy".equals(row(answers, other).findViewById(R.id.tp_tz_more_btn).getTag()));
		TestSupport.waitForAnswers();
		// in 我的收藏 it is a question row, whose 回答 opens it as a question
		ListView collected = (ListView) Robolectric.buildActivity(Mine_SCActivity.class, new Intent(TopicFlow.app(),
				Mine_SCActivity.class).putExtra("mark", "MineHostActivity")).setup().get().findViewById(R.id.lv_content);
		int[] at = {-1};
		waitFor(() -> {
			for (int i = 0; collected.getAdapter() != null && i < collected.getAdapter().getCount(); i++) {
				Object item = collected.getAdapter().getItem(i);
				if (item instanceof SCResult && ((SCResult) item).getTid() == 3003) {
					at[0] = i;
				}
			}
			return at[0] > 0;
		});
		((HeaderViewListAdapter) collected.getAdapter()).getWrappedAdapter().getView(at[0] - 1, null, collected)
				.findViewById(R.id.ll_ask_answer).performClick();
		assertEquals("ask", nextStarted(TzDetailActivity.class).getStringExtra("from"));
		// opened again, the answer is still adopted
		TzDetailActivity again = Robolectric.buildActivity(TzDetailActivity.class, question.getIntent()).setup().get();
		ListView againAnswers = (ListView) again.findViewById(R.id.tv_detail_listview);
		waitForRows(againAnswers, 4);
		assertEquals("satisfy", row(againAnswers, rowWith(againAnswers, "还有空间"))
				.findViewById(R.id.tp_tz_more_btn).getTag());
	}

	/**
	 * My answer to someone else's question, deleted right after the question is collected: it says 删除成功, as with no
	 * collect before it, and I am still no asker there, with nothing to adopt.
	 */
	@Test
	public void deletingMyAnswerLeavesNothingToAdopt() {
		TestSupport.loginUser();
		TzDetailActivity question = Robolectric.buildActivity(TzDetailActivity.class,
				TzDetailActivity.newIntent(TopicFlow.app(), "ask", 1, "1", "3102", "理财新手", "")).setup().get();
		ListView answers = (ListView) question.findViewById(R.id.tv_detail_listview);
		waitForRows(answers, 2);
		String replies = replyCount(answers);
		question.findViewById(R.id.tv_bottom_comment_img).performClick();
		String mine = TopicFlow.unique("我选沪深300");
		((EditText) question.findViewById(R.id.replay_et)).setText(mine);
		question.findViewById(R.id.tv_send).performClick();
		waitFor(() -> text(answers).contains(mine));
		View star = question.findViewById(R.id.tv_bottom_fav_img);
		star.performClick();
		TestSupport.tapRow(answers, rowWith(answers, mine));
		shadowOf(TopicFlow.app()).getLatestPopupWindow().getContentView().findViewById(R.id.tz_reply_delete).performClick();
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_positive).performClick();
		waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		waitFor(() -> !text(answers).contains(mine));
		for (int i = 1; i < answers.getAdapter().getCount(); i++) {
			assertFalse("adopt".equals(row(answers, i).findViewById(R.id.tp_tz_more_btn).getTag()));
		}
		// the collection taken back once it is stored, for the other tests of this question
		TestSupport.waitForAnswers();
		star.performClick();
		TestSupport.waitForAnswers();
		// opened again, the question neither lists the answer nor counts it
		TzDetailActivity again = Robolectric.buildActivity(TzDetailActivity.class, question.getIntent()).setup().get();
		ListView againAnswers = (ListView) again.findViewById(R.id.tv_detail_listview);
		waitForRows(againAnswers, 2);
		for (int i = 1; i < againAnswers.getAdapter().getCount(); i++) {
			assertFalse(text(row(againAnswers, i)).contains(mine));
		}
		assertEquals(replies, replyCount(againAnswers));
	}

	/** Back on a post with no connection, it still shows what it had loaded. */
	@Test
	public void aPostReturnedToOfflineKeepsItsReplies() {
		ActivityController<TzDetailActivity> post = openPost2001();
		ListView list = (ListView) post.get().findViewById(R.id.tv_detail_listview);
		shadowOf((android.net.ConnectivityManager) TopicFlow.app().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		post.pause().stop().restart().start().resume();
		assertEquals(View.VISIBLE, list.getVisibility());
		assertTrue(text(findHeader(list)).contains("大盘放量上涨，后市怎么看？"));
	}

	/** Back on a post whose reload fails (the connection drops), the post is shown again, not a blank page. */
	@Test
	public void aPostWhoseReloadFailsIsShownAgain() throws Exception {
		ActivityController<TzDetailActivity> post = openPost2001();
		ListView list = (ListView) post.get().findViewById(R.id.tv_detail_listview);
		try (AutoCloseable dropped = TestSupport.dropRequests(uri -> uri.getPath().endsWith("/newarticlests/show"))) {
			post.pause().stop().restart().start().resume();
			waitFor(() -> post.get().findViewById(R.id.loading_layout).getVisibility() == View.GONE);
		}
		assertEquals(View.VISIBLE, list.getVisibility());
		assertTrue(text(findHeader(list)).contains("大盘放量上涨，后市怎么看？"));
	}

	/** A next page of replies that fails (the connection drops) takes its "正在加载..." row away. */
	@Test
	public void aFailedNextPageTakesItsLoadingRowAway() throws Exception {
		ListView list = (ListView) openPost2001().get().findViewById(R.id.tv_detail_listview);
		try (AutoCloseable dropped = TestSupport.dropRequests(uri -> uri.getPath().endsWith("/newarticlests/show"))) {
			list.setSelection(list.getAdapter().getCount() - 1);
			ShadowLooper.idleMainLooper();
			ReflectionHelpers.<android.widget.AbsListView.OnScrollListener>getField(list, "mOnScrollListener")
					.onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			assertEquals(1, list.getFooterViewsCount());
			waitFor(() -> list.getFooterViewsCount() == 0);
		}
	}

	/** A tap on the star of a post that could not load (the connection drops) does not crash the page. */
	@Test
	public void theStarOfAPostThatCouldNotLoadDoesNotCrash() throws Exception {
		try (AutoCloseable dropped = TestSupport.dropRequests(uri -> uri.getPath().endsWith("/newarticlests/show"))) {
			TzDetailActivity post = Robolectric.buildActivity(TzDetailActivity.class,
					TzDetailActivity.newIntent(TopicFlow.app(), "", "1", "2001", "", "")).setup().get();
			waitFor(() -> post.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
			post.findViewById(R.id.ll_bottom_fav).performClick();
			assertFalse(post.isFinishing());
		}
	}

	/** Back on a post, a tap on the star while its replies reload neither crashes nor loses them. */
	@Test
	public void collectingWhileThePostReloadsKeepsItsReplies() {
		ActivityController<TzDetailActivity> post = openPost2001();
		ListView list = (ListView) post.get().findViewById(R.id.tv_detail_listview);
		post.pause().stop().restart().start().resume();
		View fav = post.get().findViewById(R.id.tv_bottom_fav_img);
		fav.performClick();
		assertEquals("selected", fav.getTag());
		waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() >= 4);
		// taken back on the post opened again (this page's star may show the reload's older state), for the
		// other tests of this post
		View[] star = {null};
		waitFor(() -> "selected".equals((star[0] = starOf2001()).getTag()));
		star[0].performClick();
		waitFor(() -> "normal".equals(starOf2001().getTag()));
		TestSupport.waitForAnswers();
	}

	/** Post 2001 (大盘放量上涨), opened as a link to it opens it, once its replies have come. */
	private static ActivityController<TzDetailActivity> openPost2001() {
		ActivityController<TzDetailActivity> post = Robolectric.buildActivity(TzDetailActivity.class,
				TzDetailActivity.newIntent(TopicFlow.app(), "", "1", "2001", "", "")).setup();
		waitForRows((ListView) post.get().findViewById(R.id.tv_detail_listview), 4);
		return post;
	}

	private static View starOf2001() {
		View star = openPost2001().get().findViewById(R.id.tv_bottom_fav_img);
		waitFor(() -> star.getTag() != null);
		return star;
	}

	private static String replyCount(ListView list) {
		return ((TextView) findHeader(list).findViewById(R.id.stock_tz_commit_tv)).getText().toString();
	}

	private static android.view.View findHeader(ListView list) {
		return list.getAdapter().getView(0, null, list);
	}

	private static void clickLink(TextView tv, String linkText) {
		Spanned s = (Spanned) tv.getText();
		int start = s.toString().indexOf(linkText);
		ClickableSpan[] spans = s.getSpans(start, start + linkText.length(), ClickableSpan.class);
		assertEquals(linkText, 1, spans.length);
		spans[0].onClick(tv);
	}
}
