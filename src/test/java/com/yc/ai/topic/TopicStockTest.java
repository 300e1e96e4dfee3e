package com.yc.ai.topic;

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

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.yc.ai.R;
import com.yc.ai.TestSupport;
import com.yc.ai.UILApplication;
import com.yc.ai.hq.ui.HQDetailActivity;
import com.yc.ai.start.bean.UserEntity;
import com.yc.ai.start.manager.UserInfoCacheManager;
import com.yc.ai.topic.activity.HQTZDetailActivity;
import com.yc.ai.topic.activity.MainActivity;
import com.yc.ai.topic.activity.ReleaseActivity;
import com.yc.ai.topic.activity.StockDetailActivity;
import com.yc.ai.topic.activity.TotalStockActivity;
import com.yc.ai.topic.activity.TzDetailActivity;
import com.yc.ai.topic.fragment.StockFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** Job 4: stock forums from the topic head: hot forums, all forums, a stock's posts and a post. */
@RunWith(RobolectricTestRunner.class)
public class TopicStockTest {

	@Test
	public void stockForumsListPostsAboutAStock() {
		MainActivity topic = TopicFlow.openTopicTab();
		ListView feed = (ListView) topic.findViewById(R.id.topic_main_listview);
		waitForRows(feed, 11);
		// the head's own answer may come after the posts: each wait builds the head row again
		waitFor(() -> ((TextView) row(feed, 0).findViewById(R.id.tv_topic_stock_bar)).getText().length() > 0);
		// and 股吧 opens once the head has its answer
		waitFor(() -> {
			row(feed, 0).findViewById(R.id.topic_stock_bar).performClick();
			return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
		});
		StockFragmentActivity bar = open(StockFragmentActivity.class);
		ExpandableListView forums = (ExpandableListView) bar.findViewById(R.id.topic_stock_listview);
		waitFor(() -> forums.getExpandableListAdapter().getChildrenCount(0) == 3);
		assertEquals(4, forums.getExpandableListAdapter().getChildrenCount(1));
		// a hot forum row recycled from the third keeps the line under it (only the third shows the divider)
		View third = forums.getExpandableListAdapter().getChildView(0, 2, false, null, forums);
		View first = forums.getExpandableListAdapter().getChildView(0, 0, false, third, forums);
		assertEquals(View.VISIBLE, first.findViewById(R.id.iv_child_line).getVisibility());

		// all forums → one stock's forum, found by its code
		forums.getExpandableListAdapter().getGroupView(0, true, null, forums)
				.findViewById(R.id.topic_stock_total_tv).performClick();
		TotalStockActivity all = open(TotalStockActivity.class);
		ListView allList = (ListView) all.findViewById(R.id.topic_total_stock_listview);
		waitForRows(allList, 5);
		assertTrue(text(row(allList, 1)).contains("中国平安"));
		TestSupport.tapRow(allList, 1);
		ActivityController<StockDetailActivity> forum = Robolectric.buildActivity(StockDetailActivity.class,
				TestSupport.nextStarted(StockDetailActivity.class)).setup();
		StockDetailActivity stock = forum.get();
		ListView posts = (ListView) stock.findViewById(R.id.topic_stock_detail_listview);
		// the forum's head view + 10 posts
		waitForRows(posts, 11);
		assertTrue(text(stock.findViewById(R.id.topic_stock_detail_listview).getRootView()).contains("601318"));
		// its head shows this stock's numbers, as the list did; its posts go under the code the quote page asks with
		assertTrue(text(row(allList, 1)).contains("关注：4300"));
		TextView fans = (TextView) stock.findViewById(R.id.topic_stock_detail_listview).getRootView().findViewById(R.id.topic_stock_detail_fans_tv);
		waitFor(() -> fans.getText().length() > 0);
		assertEquals("关注：4300", fans.getText().toString());
		assertEquals("601318.SH", stock.getIntent().getStringExtra("catcode"));

		// a post written in the forum is listed there when the user is back on the forum
		stock.findViewById(R.id.topic_stock_detail_release_btn).performClick();
		ReleaseActivity release = open(ReleaseActivity.class);
		forum.pause().stop();
		String title = TopicFlow.unique("平安的股息率");
		((EditText) release.findViewById(R.id.topic_release_title_et)).setText(title);
		((EditText) release.findViewById(R.id.topic_release_content_et)).setText("分红稳定，长期持有");
		release.findViewById(R.id.topic_release_send_btn).performClick();
		waitFor(release::isFinishing);
		forum.restart().start().resume();
		waitFor(() -> shows(posts, title));

		// a post about the stock opens the stock post's detail with its replies
		TestSupport.tapInList(posts, TestSupport.shownRow(posts, rowWith(posts, "大盘放量上涨，后市怎么看？")).findViewById(R.id.topic_tz_title));
		HQTZDetailActivity detail = open(HQTZDetailActivity.class);
		ListView replies = (ListView) detail.findViewById(R.id.tz_detail_listview);
		waitFor(() -> replies.getAdapter().getCount() >= 4);
		assertTrue(text(replies.getAdapter().getView(0, null, replies)).contains("大盘放量上涨，后市怎么看？"));
		// a reply to a reply names the user it answers (短线王), not its own author
		assertTrue(text(row(replies, rowWith(replies, "追高要小心"))).contains("回复 短线王:"));

		// a hot forum in the first group opens that stock's forum too
		TestSupport.tapInList(forums, TestSupport.shownRow(forums,
				forums.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0))));
		StockDetailActivity maotai = open(StockDetailActivity.class);
		waitForRows((ListView) maotai.findViewById(R.id.topic_stock_detail_listview), 11);
	}

	/** An answer to another's reply on a stock post is listed there; 个人信息 in that reply's menu opens his page. */
	@Test
	public void anAnswerToAReplyOnAStockPostIsListedThere() {
		// B (20002) replies to the stock post 2002 from the post's page
		UserEntity user = TestSupport.loginUser();
		user.setCid(20002);
		user.setToken("tk20002standin");
		UserInfoCacheManager.writeUserInfo(UILApplication.getInstance(), user);
		UILApplication.getInstance().readUserInfo();
		String reply = TopicFlow.unique("乙的回复");
		TzDetailActivity post = Robolectric.buildActivity(TzDetailActivity.class,
				TzDetailActivity.newIntent(RuntimeEnvironment.getApplication(), "", "2", "2002", "", "")).setup().get();
		ListView postList = (ListView) post.findViewById(R.id.tv_detail_listview);
		waitFor(() -> postList.getAdapter() != null && postList.getAdapter().getCount() >= 2);
		post.findViewById(R.id.tv_bottom_comment_img).performClick();
		((EditText) post.findViewById(R.id.replay_et)).setText(reply);
		post.findViewById(R.id.tv_send).performClick();
		waitFor(() -> shows(postList, reply));

		// A answers it from the stock post's page, which sends only the reply's id
		TestSupport.loginUser();
		Intent open = new Intent(RuntimeEnvironment.getApplication(), HQTZDetailActivity.class)
				.putExtra("type", "2").putExtra("tid", "2002");
		HQTZDetailActivity detail = Robolectric.buildActivity(HQTZDetailActivity.class, open).setup().get();
		ListView list = (ListView) detail.findViewById(R.id.tz_detail_listview);
		waitFor(() -> list.getAdapter() != null && shows(list, reply));
		TopicFlow.layout(detail.getWindow().getDecorView());
		// 个人信息 in the menu of another's reply opens his page
		TestSupport.tapRow(list, rowWith(list, reply));
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.tz_reply_userinfo).performClick();
		assertEquals("20002", TestSupport.nextStarted(com.yc.ai.mine.activity.PersonalHomePageActivity.class).getStringExtra("uid"));
		TestSupport.tapRow(list, rowWith(list, reply));
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.tz_reply_send).performClick();
		ReleaseActivity release = open(ReleaseActivity.class);
		String answer = TopicFlow.unique("甲答乙");
		((EditText) release.findViewById(R.id.topic_release_content_et)).setText(answer);
		release.findViewById(R.id.topic_release_send_btn).performClick();
		waitFor(release::isFinishing);
		HQTZDetailActivity again = Robolectric.buildActivity(HQTZDetailActivity.class, open).setup().get();
		ListView againList = (ListView) again.findViewById(R.id.tz_detail_listview);
		waitFor(() -> againList.getAdapter() != null && shows(againList, reply));
		rowWith(againList, answer);
	}

	/**
	 * A comment written from a stock post's 评论 is listed on that post's page when it is shown again; a tap on it
	 * offers 删除, which takes it off the post.
	 */
	@Test
	public void aCommentOnAStockPostIsListedThereAndDeletedFromItsMenu() {
		TestSupport.loginUser();
		ActivityController<HQTZDetailActivity> detail = openStockPost();
		ListView list = (ListView) detail.get().findViewById(R.id.tz_detail_listview);
		detail.get().findViewById(R.id.tz_bottom_comment_img).performClick();
		ReleaseActivity release = open(ReleaseActivity.class);
		String comment = TopicFlow.unique("银行股低估");
		((EditText) release.findViewById(R.id.topic_release_content_et)).setText(comment);
		detail.pause().stop();
		release.findViewById(R.id.topic_release_send_btn).performClick();
		waitFor(release::isFinishing);
		detail.restart().start().resume();
		waitFor(() -> shows(list, comment));
		TopicFlow.layout(detail.get().getWindow().getDecorView());
		TestSupport.tapRow(list, rowWith(list, comment));
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.tz_reply_delete).performClick();
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_positive).performClick();
		waitFor(() -> !shows(list, comment));
		// (the row leaves at the tap; the post is shown again once the delete is stored)
		TestSupport.waitForAnswers();
		assertTrue(!shows((ListView) openStockPost().get().findViewById(R.id.tz_detail_listview), comment));
	}

	/** A tap on a forum's code opens the forum, as a tap beside it does: in the hot forums and in 全部股吧. */
	@Test
	public void aForumOpensOnATapOnItsCode() {
		StockFragmentActivity bar = Robolectric.buildActivity(StockFragmentActivity.class).setup().get();
		ExpandableListView forums = (ExpandableListView) bar.findViewById(R.id.topic_stock_listview);
		waitFor(() -> forums.getExpandableListAdapter().getChildrenCount(0) == 3);
		TestSupport.tapInList(forums, TestSupport.shownRow(forums,
				forums.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0))).findViewById(R.id.tp_stock_num_btn));
		TestSupport.nextStarted(StockDetailActivity.class);
		forums.getExpandableListAdapter().getGroupView(0, true, null, forums).findViewById(R.id.topic_stock_total_tv).performClick();
		ListView all = (ListView) open(TotalStockActivity.class).findViewById(R.id.topic_total_stock_listview);
		waitForRows(all, 5);
		TestSupport.tapInList(all, TestSupport.shownRow(all, 1).findViewById(R.id.tp_stock_num_btn));
		assertEquals("601318.SH", TestSupport.nextStarted(StockDetailActivity.class).getStringExtra("catcode"));
	}

	/** A post in 股吧's second group opens that post's page; its picture opens in the viewer, its voice plays, and its forum's name opens the forum. */
	@Test
	public void aPostUnderTheHotForumsOpensItsPage() {
		ExpandableListView forums = (ExpandableListView) Robolectric.buildActivity(StockFragmentActivity.class).setup().get()
				.findViewById(R.id.topic_stock_listview);
		waitFor(() -> forums.getExpandableListAdapter().getChildrenCount(1) == 4);
		TestSupport.tapInList(forums, TestSupport.shownRow(forums,
				forums.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0))));
		Intent post = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(((com.yc.ai.topic.entity.HotStockEntity) forums.getExpandableListAdapter().getChild(1, 0)).getCid(),
				post.getStringExtra("tid"));
		// its picture opens in the viewer, its voice plays, and its forum's name opens the forum
		View row = forums.getExpandableListAdapter().getChildView(1, 0, false, null, forums);
		android.widget.GridView pics = (android.widget.GridView) row.findViewById(R.id.essence_header_gridview);
		pics.performItemClick(pics.getAdapter().getView(1, null, pics), 1, 1);
		assertEquals("2/2", ((TextView) open(com.yc.ai.topic.activity.MyImageActivity.class)
				.findViewById(R.id.topic_image_indicator)).getText().toString());
		row.findViewById(R.id.essence_voice_layout).performClick();
		waitFor(() -> String.valueOf(com.mfniu.library.speexlibrary.helper.AudioPlayerHandler.getInstance()
				.getCurrentPlayPath()).endsWith("6001.spx"));
		row.findViewById(R.id.essence_source).performClick();
		assertEquals("600519.SH", TestSupport.nextStarted(StockDetailActivity.class).getStringExtra("catcode"));
	}

	/**
	 * A forum post opens on a tap on its text, as on a tap on its title, and its page shows its loading mark until its
	 * replies come, and only then takes it away.
	 */
	@Test
	public void aForumPostShowsItIsLoadingUntilItsRepliesCome() throws Exception {
		Intent forum = new Intent(RuntimeEnvironment.getApplication(), StockDetailActivity.class)
				.putExtra("catname", "中国平安").putExtra("catcode", "601318.SH");
		ListView posts = (ListView) Robolectric.buildActivity(StockDetailActivity.class, forum).setup().get()
				.findViewById(R.id.topic_stock_detail_listview);
		waitForRows(posts, 11);
		int post = rowWith(posts, "周末消息面梳理");
		// the text holds the post's links: it must leave a tap beside them to the row
		TestSupport.tapInList(posts, TestSupport.shownRow(posts, post).findViewById(R.id.topic_stock_information_tv));
		Intent opened = TestSupport.nextStarted(HQTZDetailActivity.class);
		assertEquals(((com.yc.ai.topic.entity.HotStockEntity) posts.getAdapter().getItem(post)).getCid(), opened.getStringExtra("tid"));
		try (AutoCloseable slow = TestSupport.slowRequests(uri -> uri.getPath().endsWith("/newarticlests/show"), 1500)) {
			HQTZDetailActivity detail = Robolectric.buildActivity(HQTZDetailActivity.class, opened).setup().get();
			View loading = detail.findViewById(R.id.loading_layout);
			assertEquals(View.VISIBLE, loading.getVisibility());
			TestSupport.waitForAnswers();
			assertEquals(View.GONE, loading.getVisibility());
		}
	}

	/** A stock post's next page of replies that fails takes its "正在加载..." row away, as a post's does. */
	@Test
	public void aFailedNextPageOfAStockPostTakesItsLoadingRowAway() throws Exception {
		TestSupport.loginUser();
		ListView list = (ListView) openStockPost().get().findViewById(R.id.tz_detail_listview);
		try (AutoCloseable dropped = TestSupport.dropRequests(uri -> uri.getPath().endsWith("/newarticlests/show"))) {
			list.setSelection(list.getAdapter().getCount() - 1);
			ShadowLooper.idleMainLooper();
			ReflectionHelpers.<AbsListView.OnScrollListener>getField(list, "mOnScrollListener")
					.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			assertEquals(1, list.getFooterViewsCount());
			waitFor(() -> list.getFooterViewsCount() == 0);
		}
	}

	/** A tap on the star of a stock post whose page could not load (the connection drops) does not crash the page. */
	@Test
	public void theStarOfAStockPostThatCouldNotLoadDoesNotCrash() throws Exception {
		try (AutoCloseable dropped = TestSupport.dropRequests(uri -> uri.getPath().endsWith("/newarticlests/show"))) {
			Intent open = new Intent(RuntimeEnvironment.getApplication(), HQTZDetailActivity.class)
					.putExtra("type", "2").putExtra("tid", "2002");
			HQTZDetailActivity post = Robolectric.buildActivity(HQTZDetailActivity.class, open).setup().get();
			waitFor(() -> post.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
			post.findViewById(R.id.tz_bottom_fav_img).performClick();
			assertFalse(post.isFinishing());
		}
	}

	/** On a stock post's page a reply by someone without a picture, drawn in the row of a reply with one, shows the placeholder, as a post's replies do. */
	@Test
	public void aReplierWithoutAPictureShowsThePlaceholderInTheRowOfOneWithAPicture() {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), HQTZDetailActivity.class)
				.putExtra("type", "2").putExtra("tid", "6003");
		ListView list = (ListView) Robolectric.buildActivity(HQTZDetailActivity.class, open).setup().get()
				.findViewById(R.id.tz_detail_listview);
		waitFor(() -> list.getAdapter() != null && shows(list, "消息面偏暖，继续持有"));
		View reused = list.getAdapter().getView(rowWith(list, "周末消息不少，周一看量能"), null, list);
		ImageView logo = (ImageView) reused.findViewById(R.id.topic_tz_user_logo);
		waitFor(() -> shadowOf(logo.getDrawable()).getCreatedFromResId() != R.drawable.default_icon);
		// 股海行者 has no picture
		list.getAdapter().getView(rowWith(list, "消息面偏暖，继续持有"), reused, list);
		assertEquals(R.drawable.default_icon, shadowOf(logo.getDrawable()).getCreatedFromResId());
	}

	/** In a stock's forum a post by someone without a picture, drawn in the row of a post with one, shows the placeholder, as a topic's posts do. */
	@Test
	public void aForumPosterWithoutAPictureShowsThePlaceholderInTheRowOfOneWithAPicture() {
		Intent forum = new Intent(RuntimeEnvironment.getApplication(), StockDetailActivity.class)
				.putExtra("catname", "中国平安").putExtra("catcode", "601318.SH");
		ListView posts = (ListView) Robolectric.buildActivity(StockDetailActivity.class, forum).setup().get()
				.findViewById(R.id.topic_stock_detail_listview);
		waitForRows(posts, 11);
		// the next page holds 股海行者's post
		posts.setSelection(posts.getAdapter().getCount() - 1);
		ShadowLooper.idleMainLooper();
		ReflectionHelpers.<AbsListView.OnScrollListener>getField(posts, "mOnScrollListener")
				.onScrollStateChanged(posts, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> shows(posts, "缩量横盘等方向"));
		View reused = posts.getAdapter().getView(rowWith(posts, "周末消息面梳理"), null, posts);
		ImageView logo = (ImageView) reused.findViewById(R.id.tp_tz_user_logo);
		waitFor(() -> shadowOf(logo.getDrawable()).getCreatedFromResId() != R.drawable.default_icon);
		posts.getAdapter().getView(rowWith(posts, "缩量横盘等方向"), reused, posts);
		assertEquals(R.drawable.default_icon, shadowOf(logo.getDrawable()).getCreatedFromResId());
	}

	/** The stock named in a stock post's text opens its quote, as it does on a post's page and in the forum's list. */
	@Test
	public void theStockNamedInAStockPostsTextOpensItsQuote() {
		ListView list = (ListView) openStockPost().get().findViewById(R.id.tz_detail_listview);
		TextView desTv = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.theme_tz_des_tv);
		Spanned text = (Spanned) desTv.getText();
		int start = text.toString().indexOf("$中国平安$");
		ClickableSpan[] links = text.getSpans(start, start + "$中国平安$".length(), ClickableSpan.class);
		assertEquals(1, links.length);
		links[0].onClick(desTv);
		assertEquals("601318.SH", TestSupport.nextStarted(HQDetailActivity.class).getStringExtra("code"));
	}

	/** Back on a stock post from a reply kept as a draft offline, the replies it dropped for a reload leave the list, not rows whose tap crashed. */
	@Test
	public void backOfflineFromADraftedReplyTheDroppedRepliesLeaveTheList() {
		TestSupport.loginUser();
		ActivityController<HQTZDetailActivity> detail = openStockPost();
		ListView list = (ListView) detail.get().findViewById(R.id.tz_detail_listview);
		detail.get().findViewById(R.id.tz_bottom_comment_img).performClick();
		ActivityController<ReleaseActivity> release = Robolectric.buildActivity(ReleaseActivity.class,
				TestSupport.nextStarted(ReleaseActivity.class)).setup();
		detail.pause().stop();
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		((EditText) release.get().findViewById(R.id.topic_release_content_et)).setText("先存个草稿");
		release.get().onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		release.pause().stop().destroy();
		detail.restart().start().resume();
		TopicFlow.layout(detail.get().getWindow().getDecorView());
		for (int i = 1; i <= list.getLastVisiblePosition(); i++) {
			TestSupport.tapRow(list, i);
		}
		assertEquals(1, list.getAdapter().getCount());
	}

	private static boolean shows(ListView list, String text) {
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			if (text(row(list, i)).contains(text)) {
				return true;
			}
		}
		return false;
	}

	/** Stock post 2002's page, once its replies have come. */
	private static ActivityController<HQTZDetailActivity> openStockPost() {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), HQTZDetailActivity.class)
				.putExtra("type", "2").putExtra("tid", "2002");
		ActivityController<HQTZDetailActivity> detail = Robolectric.buildActivity(HQTZDetailActivity.class, open).setup();
		ListView list = (ListView) detail.get().findViewById(R.id.tz_detail_listview);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 4);
		return detail;
	}
}
