package com.yc.ai.mine;

import static com.yc.ai.TestSupport.click;
import static com.yc.ai.mine.MineScreens.dataRows;
import static com.yc.ai.TestSupport.nextStarted;
import static com.yc.ai.mine.MineScreens.open;
import static com.yc.ai.mine.MineScreens.waitFor;
import static com.yc.ai.mine.MineScreens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mfniu.library.speexlibrary.helper.AudioPlayerHandler;
import com.yc.ai.R;
import com.yc.ai.TestSupport;
import com.yc.ai.find.fragment.FindQuestionFragment;
import com.yc.ai.group.activity.ConfirmSCActivity;
import com.yc.ai.group.activity.CreateQZActivityEX;
import com.yc.ai.group.activity.Fragment_ChatActivity;
import com.yc.ai.mine.activity.MineCollectionActivity;
import com.yc.ai.mine.activity.MineTLZActivity;
import com.yc.ai.mine.activity.Mine_PLActivity;
import com.yc.ai.mine.activity.Mine_SCActivity;
import com.yc.ai.mine.activity.Mine_TWActivity;
import com.yc.ai.mine.activity.Mine_YJFKListActivity;
import com.yc.ai.mine.activity.Mine_TZActivity;
import com.yc.ai.mine.activity.VideoRoomActivity;
import com.yc.ai.mine.bean.TopicEntity;
import com.yc.ai.mine.jonres.PLResult;
import com.yc.ai.topic.activity.HQTZDetailActivity;
import com.yc.ai.topic.activity.MyImageActivity;
import com.yc.ai.topic.activity.ReleaseActivity;
import com.yc.ai.topic.activity.TzDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Job 4: my collections, posts, comments and discussion groups. */
@RunWith(RobolectricTestRunner.class)
public class MyListsTest {

	@Before
	public void login() {
		TestSupport.loginUser();
	}

	@Test
	public void collectedRoomsOpenTheirRoomAndCollectedPostsGoBackToChat() throws Exception {
		MineCollectionActivity rooms = open(MineCollectionActivity.class, null);
		ListView lv = rooms.findViewById(R.id.lv_collection_room1);
		waitFor(() -> lv.getAdapter() != null);
		int count = lv.getAdapter().getCount();
		assertEquals("收藏的直播间(" + count + ")", MineScreens.text(rooms, R.id.tv_mine_collection_now));
		int room = Live.texts(lv, R.id.tv_collection_name).indexOf("短线王盘中直播");
		lv.getAdapter().getView(room, null, lv).findViewById(R.id.relative_collection).performClick();
		assertEquals("room8802", nextStarted(VideoRoomActivity.class).getStringExtra("c_hash"));

		// 喜爱的房间: the room picked is the only one with the heart (the list came with a later room as the loved one)
		click(rooms, R.id.tv_mine_conllection_menu);
		rooms.onPopupWindowItemClick(1);
		String loved = Live.texts(lv, R.id.tv_collection_name).get(0);
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.relative_collection).performClick();
		click(rooms, R.id.ll_delete);
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure).performClick();
		waitForToast("已设为喜爱的房间");
		int hearts = 0;
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			hearts += lv.getAdapter().getView(i, null, lv).findViewById(R.id.iv_is_love).getVisibility() == View.VISIBLE ? 1 : 0;
		}
		assertEquals(1, hearts);

		// 编辑收藏 left with 取消: the room ticked there is not deleted with the next pick
		click(rooms, R.id.tv_mine_conllection_menu);
		rooms.onPopupWindowItemClick(0);
		lv.getAdapter().getView(room == 0 ? 1 : 0, null, lv).findViewById(R.id.relative_collection).performClick();
		click(rooms, R.id.tv_cancel);
		// a delete that fails (the connection drops) is not carried into the next one
		click(rooms, R.id.tv_mine_conllection_menu);
		rooms.onPopupWindowItemClick(0);
		lv.getAdapter().getView(room == 0 ? 1 : 0, null, lv).findViewById(R.id.relative_collection).performClick();
		try (AutoCloseable dropped = TestSupport.dropRequests(uri -> uri.getPath().endsWith("/dellcollection"))) {
			click(rooms, R.id.ll_delete);
			waitForToast("删除失败");
		}
		// 编辑收藏: the room deleted from the list stays deleted when the list is opened again
		click(rooms, R.id.tv_mine_conllection_menu);
		rooms.onPopupWindowItemClick(0);
		lv.getAdapter().getView(room, null, lv).findViewById(R.id.relative_collection).performClick();
		assertEquals("删除(1)", MineScreens.text(rooms, R.id.tv_delete));
		click(rooms, R.id.ll_delete);
		waitFor(() -> lv.getAdapter().getCount() == count - 1);
		MineCollectionActivity again = open(MineCollectionActivity.class, null);
		ListView left = again.findViewById(R.id.lv_collection_room1);
		waitFor(() -> left.getAdapter() != null);
		assertFalse(Live.texts(left, R.id.tv_collection_name).contains("短线王盘中直播"));
		// and the room set as 喜爱的房间 keeps its heart
		int lovedRow = Live.texts(left, R.id.tv_collection_name).indexOf(loved);
		assertEquals(View.VISIBLE, left.getAdapter().getView(lovedRow, null, left).findViewById(R.id.iv_is_love).getVisibility());

		// From a chat, a collected post is picked, confirmed, and handed back to the chat.
		Bundle extras = new Bundle();
		extras.putString("mark", "ChatFragments");
		org.robolectric.android.controller.ActivityController<Mine_SCActivity> sc =
				Robolectric.buildActivity(Mine_SCActivity.class,
						new Intent(rooms, Mine_SCActivity.class).putExtras(extras)).setup();
		ListView posts = sc.get().findViewById(R.id.lv_content);
		waitFor(() -> dataRows(posts) >= 3);
		int first = scTitles(posts).indexOf("央行下调存款准备金率0.5个百分点");
		assertEquals("央行下调存款准备金率0.5个百分点", shownText(posts, first + 1, R.id.hq_news_item_title));
		// A stock post (type 4) shown in a row recycled from a plain post shows its code, and back.
		android.widget.Adapter scAdapter = ((android.widget.HeaderViewListAdapter) posts.getAdapter()).getWrappedAdapter();
		android.view.View row = scAdapter.getView(first + 2, scAdapter.getView(first + 1, null, posts), posts);
		assertEquals(android.view.View.VISIBLE, row.findViewById(R.id.header_stock_tv).getVisibility());
		assertEquals(android.view.View.GONE, scAdapter.getView(first + 1, row, posts).findViewById(R.id.header_stock_tv).getVisibility());
		posts.performItemClick(null, first + 1, first + 1);
		Intent confirmIntent = nextStarted(ConfirmSCActivity.class);
		assertEquals("央行下调存款准备金率0.5个百分点", confirmIntent.getStringExtra(Mine_SCActivity.SC_TITLE_MARK));
		// 取消 hands nothing back; 确定 hands the post back with the words written to it
		ConfirmSCActivity cancel = Robolectric.buildActivity(ConfirmSCActivity.class, confirmIntent).setup().get();
		click(cancel, R.id.tv_cancle);
		assertTrue(cancel.isFinishing());
		assertFalse(sc.get().isFinishing());
		ConfirmSCActivity confirm = Robolectric.buildActivity(ConfirmSCActivity.class, confirmIntent).setup().get();
		assertEquals("央行下调存款准备金率0.5个百分点", MineScreens.text(confirm, R.id.tv_title));
		((EditText) confirm.findViewById(R.id.et_content)).setText("值得一看");
		click(confirm, R.id.tv_ok);
		assertTrue(sc.get().isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(sc.get()).getResultCode());
		assertEquals(3101, shadowOf(sc.get()).getResultIntent().getIntExtra(Mine_SCActivity.SC_CID_MARK, 0));
		assertEquals("值得一看", shadowOf(sc.get()).getResultIntent().getStringExtra(Mine_SCActivity.SC_CONTENT_TEXT));

		// a post collected on its page shows in 我的收藏; deleted there, it stays deleted
		TzDetailActivity post = Robolectric.buildActivity(TzDetailActivity.class,
				TzDetailActivity.newIntent(rooms, "", "1", "4011", "", "")).setup().get();
		// the star can be used once the post has come (its state is set then)
		waitFor(() -> post.findViewById(R.id.tv_bottom_fav_img).getTag() != null);
		post.findViewById(R.id.ll_bottom_fav).performClick();
		// the collect is sent unseen (no toast): the list is opened until it has come
		ListView[] opened = {openCollections()};
		waitFor(() -> dataRows(opened[0]) > 0 && (scTitles(opened[0]).contains("年底行情展望")
				|| (opened[0] = openCollections()) == null));
		ListView collected = opened[0];
		int at = scTitles(collected).indexOf("年底行情展望") + 1;
		// its row shows its author's 影响力 (价值投资者's, 30), as the rows of the same layout in a topic's list do
		assertEquals("影响力 30", shownText(collected, at, R.id.theme_level_tv));
		collected.performItemClick(null, at, at);
		assertEquals("4011", nextStarted(TzDetailActivity.class).getStringExtra("tid"));
		// one collected before opens with its star on
		int baijiu = scTitles(collected).indexOf("白酒板块还能上车吗") + 1;
		assertEquals("白酒板块还能上车吗", shownText(collected, baijiu, R.id.header_tz_title_tv));
		collected.performItemClick(null, baijiu, baijiu);
		TzDetailActivity before = Robolectric.buildActivity(TzDetailActivity.class, nextStarted(TzDetailActivity.class)).setup().get();
		waitFor(() -> before.findViewById(R.id.tv_bottom_fav_img).getTag() != null);
		assertEquals("selected", before.findViewById(R.id.tv_bottom_fav_img).getTag());
		collected.getOnItemLongClickListener().onItemLongClick(collected, null, at, at);
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		waitFor(() -> !scTitles(collected).contains("年底行情展望"));
		ListView again2 = openCollections();
		waitFor(() -> dataRows(again2) > 0);
		assertFalse(scTitles(again2).contains("年底行情展望"));

		// a research report (type 5) collected on its page reopens on that page
		HQTZDetailActivity report = Robolectric.buildActivity(HQTZDetailActivity.class,
				HQTZDetailActivity.newIntent(rooms, "5", "501", null, null)).setup().get();
		waitFor(() -> report.findViewById(R.id.tz_bottom_fav_img).getTag() != null);
		report.findViewById(R.id.tz_bottom_fav_img).performClick();
		String title = "年报点评：资产质量稳定 分红率维持高位";
		ListView[] withReport = {openCollections()};
		waitFor(() -> dataRows(withReport[0]) > 0 && (scTitles(withReport[0]).contains(title)
				|| (withReport[0] = openCollections()) == null));
		int reportRow = scTitles(withReport[0]).indexOf(title) + 1;
		withReport[0].performItemClick(null, reportRow, reportRow);
		assertEquals("5", nextStarted(HQTZDetailActivity.class).getStringExtra("type"));
		TestSupport.waitForAnswers();
	}

	/** 喜爱的房间's 完成 takes a finger's tap after a 编辑收藏 left with a room ticked and unticked again. */
	@Test
	public void theLovedRoomsDoneTakesATapAfterAnEditLeftWithNothingTicked() {
		MineCollectionActivity rooms = open(MineCollectionActivity.class, null);
		ListView lv = rooms.findViewById(R.id.lv_collection_room1);
		waitFor(() -> lv.getAdapter() != null);
		click(rooms, R.id.tv_mine_conllection_menu);
		rooms.onPopupWindowItemClick(0);
		View tick = lv.getAdapter().getView(0, null, lv).findViewById(R.id.relative_collection);
		tick.performClick();
		tick.performClick();
		click(rooms, R.id.tv_cancel);
		click(rooms, R.id.tv_mine_conllection_menu);
		rooms.onPopupWindowItemClick(1);
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.relative_collection).performClick();
		assertEquals("完成", MineScreens.text(rooms, R.id.tv_delete));
		View done = rooms.findViewById(R.id.ll_delete);
		long t = SystemClock.uptimeMillis();
		done.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		done.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		assertTrue(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
	}

	/** 我的收藏 as the mine page opens it. */
	private static ListView openCollections() {
		Bundle extras = new Bundle();
		extras.putString("mark", "MineHostActivity");
		return open(Mine_SCActivity.class, extras).findViewById(R.id.lv_content);
	}

	/** The posts' titles in a collections list. */
	private static List<String> scTitles(ListView lv) {
		List<String> titles = new ArrayList<String>();
		for (int i = 1; i <= dataRows(lv); i++) {
			titles.add(((com.yc.ai.mine.jonres.SCResult) lv.getAdapter().getItem(i)).getTitle());
		}
		return titles;
	}

	/**
	 * In 我的收藏 a question by someone without a picture, drawn in the row of a question by one with a picture, shows the
	 * placeholder, as a post's row does; a question's voice shows its length in seconds, 5’’, as a post's voice there and
	 * in 问答 do, and a tap plays it with the voice mark the player animates.
	 */
	@Test
	public void collectedQuestionsShowAPlaceholderForNoPictureAndTheirVoice() {
		// 价值投资者 asked 3013 (he has a picture, and a voice of 5 seconds), 股海老兵 asked 3201 (he has none)
		for (String tid : new String[] {"3013", "3201"}) {
			TzDetailActivity question = Robolectric.buildActivity(TzDetailActivity.class,
					TzDetailActivity.newIntent(RuntimeEnvironment.getApplication(), "ask", 0, "1", tid, "", "")).setup().get();
			View fav = question.findViewById(R.id.tv_bottom_fav_img);
			waitFor(() -> fav.getTag() != null);
			if (!"selected".equals(fav.getTag())) {
				question.findViewById(R.id.ll_bottom_fav).performClick();
			}
			waitFor(() -> "selected".equals(fav.getTag()));
		}
		// the star turns at the tap; the list is asked for once the collects are stored
		TestSupport.waitForAnswers();
		ListView collected = openCollections();
		waitFor(() -> scRow(collected, 3013) > 0 && scRow(collected, 3201) > 0);
		View reused = collected.getAdapter().getView(scRow(collected, 3013), null, collected);
		android.widget.ImageView logo = reused.findViewById(R.id.tp_tz_user_logo_new);
		waitFor(() -> shadowOf(logo.getDrawable()).getCreatedFromResId() != R.drawable.default_icon);
		collected.getAdapter().getView(scRow(collected, 3201), reused, collected);
		assertEquals(R.drawable.default_icon, shadowOf(logo.getDrawable()).getCreatedFromResId());

		View row = collected.getAdapter().getView(scRow(collected, 3013), null, collected);
		assertEquals("5’’", ((TextView) row.findViewById(R.id.voice_timer_new)).getText().toString());
		row.findViewById(R.id.rl_voice_new).performClick();
		waitFor(() -> String.valueOf(AudioPlayerHandler.getInstance().getCurrentPlayPath()).endsWith("3001.spx"));
		assertTrue(row.findViewById(R.id.iv_tp_item_header_voice).getBackground() instanceof AnimationDrawable);
	}

	/** The list position of a collected post or question, or -1. */
	private static int scRow(ListView lv, int tid) {
		for (int i = 1; i <= dataRows(lv); i++) {
			if (((com.yc.ai.mine.jonres.SCResult) lv.getAdapter().getItem(i)).getTid() == tid) {
				return i;
			}
		}
		return -1;
	}

	/** A loved room with a long name: on a 360x640 phone its name stays off the heart, and off the tick box while editing. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h640dp")
	public void aLongRoomNameStaysOffTheHeartAndTheTickBox() throws Exception {
		String name = "收评：大盘缩量震荡，明日关注券商与军工板块";
		try (AutoCloseable answered = TestSupport.answerRequests(uri -> uri.getPath().endsWith("/myCollectionVideo"),
				"{\"code\":\"100\",\"Msg\":\"\",\"results\":[{\"hash\":\"room8804\",\"name\":\"" + name
						+ "\",\"image\":\"\",\"type\":1,\"playtime\":25}]}")) {
			MineCollectionActivity rooms = open(MineCollectionActivity.class, null);
			ListView lv = rooms.findViewById(R.id.lv_collection_room1);
			waitFor(() -> lv.getAdapter() != null);
			View row = TestSupport.shownRow(lv, 0);
			assertEquals(name, MineScreens.text(rooms, R.id.tv_collection_name));
			assertFalse(Rect.intersects(shown(row.findViewById(R.id.iv_is_love)), shown(row.findViewById(R.id.tv_collection_name))));
			click(rooms, R.id.tv_mine_conllection_menu);
			rooms.onPopupWindowItemClick(0);
			org.robolectric.shadows.ShadowLooper.idleMainLooper();
			View editing = TestSupport.shownRow(lv, 0);
			assertFalse(Rect.intersects(shown(editing.findViewById(R.id.stock_check_box)), shown(editing.findViewById(R.id.iv_collection_logo))));
		}
	}

	private static Rect shown(View v) {
		Rect r = new Rect();
		assertTrue(v.getGlobalVisibleRect(r));
		return r;
	}

	private static void writePost(String title) {
		ReleaseActivity release = Robolectric.buildActivity(ReleaseActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ReleaseActivity.class).putExtra("from", "release")).setup().get();
		((EditText) release.findViewById(R.id.topic_release_title_et)).setText(title);
		((EditText) release.findViewById(R.id.topic_release_content_et)).setText("先写一帖试试");
		release.findViewById(R.id.topic_release_send_btn).performClick();
		waitFor(release::isFinishing);
	}

	@Test
	public void aPullUpAfterAFullPageOfMyPostsAddsNoneTwice() {
		// a page is 6 posts: with a full page the list pulls up for the next one
		for (int n = myPosts().size(); n % 6 != 0; n++) {
			writePost("翻页帖" + n);
		}
		Mine_TZActivity mine = open(Mine_TZActivity.class, null);
		PullToRefreshListView pull = mine.findViewById(R.id.lv_content);
		ListView lv = pull.getRefreshableView();
		waitFor(() -> dataRows(lv) > 0);
		int rows = dataRows(lv);
		// pulled up from the list's end, however many posts earlier tests wrote
		for (int i = 0; i < 5 && !refreshing(pull); i++) {
			drag(mine, pull, -100);
		}
		assertTrue(refreshing(pull));
		waitFor(() -> !refreshing(pull));
		Set<String> ids = new HashSet<String>();
		for (int i = lv.getHeaderViewsCount(); i < lv.getHeaderViewsCount() + dataRows(lv); i++) {
			assertTrue(ids.add(((TopicEntity) lv.getAdapter().getItem(i)).getCid()));
		}
		assertEquals(rows, ids.size());
	}

	/** A post deleted from a full page of 我的帖子 moves the next one up: a pull-up adds that one, and none twice. */
	@Test
	public void aPullUpAfterADeleteAddsTheNextPostOnce() throws Exception {
		Mine_TZActivity mine;
		try (AutoCloseable page = TestSupport.answerRequests(uri -> uri.getPath().endsWith("/myTopic"),
				myPostsPage(880001, 880002, 880003, 880004, 880005, 880006))) {
			mine = open(Mine_TZActivity.class, null);
			ListView shown = ((PullToRefreshListView) mine.findViewById(R.id.lv_content)).getRefreshableView();
			waitFor(() -> dataRows(shown) == 6);
		}
		PullToRefreshListView pull = mine.findViewById(R.id.lv_content);
		ListView lv = pull.getRefreshableView();
		int third = lv.getHeaderViewsCount() + 2;
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, third, third);
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		waitFor(() -> dataRows(lv) == 5);
		// the server's first page now ends with the 7th post
		try (AutoCloseable page = TestSupport.answerRequests(uri -> uri.getPath().endsWith("/myTopic"),
				myPostsPage(880001, 880002, 880004, 880005, 880006, 880007))) {
			for (int i = 0; i < 5 && !refreshing(pull); i++) {
				drag(mine, pull, -100);
			}
			assertTrue(refreshing(pull));
			waitFor(() -> !refreshing(pull));
		}
		List<String> ids = new ArrayList<String>();
		for (int i = lv.getHeaderViewsCount(); i < lv.getHeaderViewsCount() + dataRows(lv); i++) {
			ids.add(((TopicEntity) lv.getAdapter().getItem(i)).getCid());
		}
		assertEquals(java.util.Arrays.asList("880001", "880002", "880004", "880005", "880006", "880007"), ids);
	}

	/** A page of 我的帖子 as the server answers it, with these posts. */
	private static String myPostsPage(int... ids) {
		StringBuilder rows = new StringBuilder();
		for (int id : ids) {
			rows.append(rows.length() == 0 ? "" : ",").append("{\"uid\":20001,\"c_id\":").append(id)
					.append(",\"title\":\"帖").append(id).append("\",\"createtime\":1718001000,\"uname\":\"股海小白\",")
					.append("\"type\":1,\"effect\":88,\"replies\":0,\"status\":1,\"source\":\"云财\",\"image\":\"\",")
					.append("\"stockscode\":\"[]\",\"sing\":\"\",\"singtime\":0,\"views\":0,\"subject\":\"帖\",")
					.append("\"pic\":\"[]\",\"friends\":\"[]\"}");
		}
		return "{\"code\":\"100\",\"page\":1,\"pagesize\":6,\"rows\":" + ids.length + ",\"results\":[" + rows + "]}";
	}

	/** Whether the list shows its 正在载入... sign at its head or foot, as it does while it refreshes. */
	private static boolean refreshing(PullToRefreshListView pull) {
		ListView lv = pull.getRefreshableView();
		for (int at : new int[] {0, lv.getAdapter().getCount() - 1}) {
			View sign = ((ViewGroup) lv.getAdapter().getView(at, null, lv)).getChildAt(0);
			if (sign.getVisibility() == View.VISIBLE) {
				return true;
			}
		}
		return false;
	}

	/** A finger drawn ten steps of {@code step} pixels over the list: up from its foot, or down from its head. */
	private static void drag(Activity a, PullToRefreshListView pull, int step) {
		View decor = a.getWindow().getDecorView();
		decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 480, 3000);
		long t = SystemClock.uptimeMillis();
		float y = step < 0 ? pull.getHeight() - 20 : 20;
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		for (int i = 1; i <= 10; i++) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 10, y + i * step, 0));
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 10, y + 10 * step, 0));
	}

	/** A tap on the 3rd picture of a post in 我的帖子 opens the viewer at it, not the post. */
	@Test
	public void theThirdPictureOfMyPostOpensInTheViewer() {
		Mine_TZActivity mine = open(Mine_TZActivity.class, null);
		ListView lv = ((PullToRefreshListView) mine.findViewById(R.id.lv_content)).getRefreshableView();
		waitFor(() -> dataRows(lv) > 0);
		int at = lv.getHeaderViewsCount();
		while (!"3005".equals(((TopicEntity) lv.getAdapter().getItem(at)).getCid())) {
			at++;
		}
		GridView pics = TestSupport.shownRow(lv, at).findViewById(R.id.tp_list_item_gridview);
		assertEquals(3, pics.getChildCount());
		TestSupport.tapInList(lv, pics.getChildAt(2));
		MyImageActivity viewer = Robolectric.buildActivity(MyImageActivity.class, nextStarted(MyImageActivity.class)).setup().get();
		assertEquals("3/3", MineScreens.text(viewer, R.id.topic_image_indicator));
	}

	/** A pull on 我的帖子 whose request fails (the connection drops) ends its refresh. */
	@Test
	public void aPullWhoseRequestFailsEndsItsRefresh() throws Exception {
		Mine_TZActivity mine = open(Mine_TZActivity.class, null);
		PullToRefreshListView pull = mine.findViewById(R.id.lv_content);
		waitFor(() -> dataRows(pull.getRefreshableView()) > 0);
		try (AutoCloseable dropped = TestSupport.dropRequests(uri -> uri.getPath().endsWith("/myTopic"))) {
			drag(mine, pull, 100);
			assertTrue(refreshing(pull));
			waitFor(() -> !refreshing(pull));
		}
	}

	/** With no network a pull on 我的帖子, and 反馈信息 opening, end their refresh at once. */
	@Test
	public void withNoNetworkARefreshEndsAtOnce() {
		Mine_TZActivity mine = open(Mine_TZActivity.class, null);
		PullToRefreshListView pull = mine.findViewById(R.id.lv_content);
		waitFor(() -> dataRows(pull.getRefreshableView()) > 0);
		shadowOf((ConnectivityManager) mine.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		drag(mine, pull, 100);
		assertFalse(refreshing(pull));

		ListView feedback = open(Mine_YJFKListActivity.class, null).findViewById(R.id.lv_content);
		waitFor(() -> feedback.getAdapter().getView(0, null, feedback).getPaddingTop() < 0);
	}

	/** The titles in 我的帖子 as it opens, once the server answered. */
	private static List<String> myPosts() {
		Mine_TZActivity mine = open(Mine_TZActivity.class, null);
		ListView lv = ((PullToRefreshListView) mine.findViewById(R.id.lv_content)).getRefreshableView();
		waitFor(() -> dataRows(lv) > 0);
		List<String> titles = new ArrayList<String>();
		for (int i = lv.getHeaderViewsCount(); i < lv.getHeaderViewsCount() + dataRows(lv); i++) {
			titles.add(((TopicEntity) lv.getAdapter().getItem(i)).getTitle());
		}
		return titles;
	}

	/** The comments' texts in 我的评论 as it opens, once the server answered. */
	private static List<String> myComments() {
		Mine_PLActivity.isCompleted = false;
		ListView pl = open(Mine_PLActivity.class, null).findViewById(R.id.lv_content);
		waitFor(() -> Mine_PLActivity.isCompleted);
		List<String> texts = new ArrayList<String>();
		for (int i = 1; i <= dataRows(pl); i++) {
			texts.add(((PLResult) pl.getAdapter().getItem(i)).getContent());
		}
		return texts;
	}

	/** The posts' titles in the 话题 feed (the topic page) as it opens, once the server answered. */
	private static List<String> feedTitles() {
		com.yc.ai.topic.activity.MainActivity topic = Robolectric.buildActivity(com.yc.ai.topic.activity.MainActivity.class).setup().get();
		// the page lays out its pager, which adds the feed's fragment
		View decor = topic.getWindow().getDecorView();
		decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 480, 800);
		ListView feed = topic.findViewById(R.id.topic_main_listview);
		waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getCount() >= 11);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < feed.getAdapter().getCount(); i++) {
			android.widget.TextView t = feed.getAdapter().getView(i, null, feed).findViewById(R.id.essence_title);
			if (t != null) {
				titles.add(t.getText().toString());
			}
		}
		return titles;
	}

	@Test
	public void myPostsOpenThePostAndCommentsCanBeDeleted() {
		// a post I write shows in 我的帖子; deleted there, it stays deleted
		String title = "我的新帖" + System.currentTimeMillis() % 100000;
		writePost(title);
		assertTrue(myPosts().contains(title));
		assertTrue(feedTitles().contains(title));

		Mine_TZActivity topics = open(Mine_TZActivity.class, null);
		ListView lv = ((PullToRefreshListView) topics.findViewById(R.id.lv_content)).getRefreshableView();
		waitFor(() -> dataRows(lv) > 0);
		int mine = lv.getHeaderViewsCount();
		while (!title.equals(((TopicEntity) lv.getAdapter().getItem(mine)).getTitle())) {
			mine++;
		}
		assertEquals(title, shownText(lv, mine, R.id.header_tz_title_tv));
		lv.performItemClick(null, mine, mine);
		Intent detail = nextStarted(TzDetailActivity.class);
		assertEquals(((TopicEntity) lv.getAdapter().getItem(mine)).getCid(), detail.getStringExtra("tid"));
		// a reply I write on it shows in 我的评论; deleted there, it stays deleted
		String reply = "我的评论" + System.currentTimeMillis() % 100000;
		TzDetailActivity post = Robolectric.buildActivity(TzDetailActivity.class, detail).setup().get();
		post.findViewById(R.id.tv_bottom_comment_img).performClick();
		((EditText) post.findViewById(R.id.replay_et)).setText(reply);
		post.findViewById(R.id.tv_send).performClick();
		waitFor(() -> ShadowToast.showedToast("评论成功"));
		List<String> comments = myComments();
		assertTrue(comments.contains(reply));

		Mine_PLActivity.isCompleted = false;
		Mine_PLActivity mineComments = open(Mine_PLActivity.class, null);
		ListView pl = mineComments.findViewById(R.id.lv_content);
		waitFor(() -> Mine_PLActivity.isCompleted);
		int at = comments.indexOf(reply) + 1;
		pl.getOnItemLongClickListener().onItemLongClick(pl, null, at, at);
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		waitFor(() -> dataRows(pl) == comments.size() - 1);
		assertFalse(myComments().contains(reply));

		lv.getOnItemLongClickListener().onItemLongClick(lv, null, mine, mine);
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		int rows = dataRows(lv);
		waitFor(() -> dataRows(lv) == rows - 1);
		assertFalse(myPosts().contains(title));
		// nor does the 话题 feed list it any more
		assertFalse(feedTitles().contains(title));
		// and the post, opened again, says it is gone and closes
		TzDetailActivity gone = Robolectric.buildActivity(TzDetailActivity.class, detail).setup().get();
		waitFor(gone::isFinishing);
		assertTrue(ShadowToast.showedToast("该贴已经被删除"));
	}

	/**
	 * A post in 我的帖子 shows its influence apart from the label and opens on a tap on its text, as on a tap on its title;
	 * a face in a comment of mine there shows as a picture in 我的评论, as under the post.
	 */
	@Test
	public void aFaceInMyCommentShowsAsAPictureInMyComments() {
		Mine_TZActivity mine = open(Mine_TZActivity.class, null);
		ListView lv = ((PullToRefreshListView) mine.findViewById(R.id.lv_content)).getRefreshableView();
		waitFor(() -> dataRows(lv) > 0);
		TopicEntity first = (TopicEntity) lv.getAdapter().getItem(1);
		// the label's space is kept: "影响力 88", not "影响力88"
		assertEquals("影响力 " + first.getLevel(), ((TextView) TestSupport.shownRow(lv, 1).findViewById(R.id.theme_level_tv)).getText().toString());
		TestSupport.tapInList(lv, TestSupport.shownRow(lv, 1).findViewById(R.id.header_tz_des_tv));
		Intent opened = nextStarted(TzDetailActivity.class);
		assertEquals(first.getCid(), opened.getStringExtra("tid"));
		TzDetailActivity post = Robolectric.buildActivity(TzDetailActivity.class, opened).setup().get();
		post.findViewById(R.id.tv_bottom_comment_img).performClick();
		String reply = "看好" + System.currentTimeMillis() % 100000;
		((EditText) post.findViewById(R.id.replay_et)).setText(reply);
		post.findViewById(R.id.iv_btn_face).performClick();
		ViewPager faces = post.findViewById(R.id.vp_contains);
		((GridView) faces.getAdapter().instantiateItem(faces, 1)).performItemClick(null, 0, 0);
		post.findViewById(R.id.tv_send).performClick();
		waitFor(() -> ShadowToast.showedToast("评论成功"));

		Mine_PLActivity.isCompleted = false;
		ListView pl = open(Mine_PLActivity.class, null).findViewById(R.id.lv_content);
		waitFor(() -> Mine_PLActivity.isCompleted);
		int at = 1;
		while (!(reply + "[微笑]").equals(((PLResult) pl.getAdapter().getItem(at)).getContent())) {
			at++;
		}
		CharSequence shown = ((TextView) pl.getAdapter().getView(at, null, pl).findViewById(R.id.tv_content)).getText();
		assertEquals(1, new SpannableString(shown).getSpans(0, shown.length(), ImageSpan.class).length);
	}

	private static String shownText(ListView lv, int position, int id) {
		return ((TextView) lv.getAdapter().getView(position, null, lv).findViewById(id)).getText().toString();
	}

	/** A comment tapped in 我的评论 opens the post it is on. */
	@Test
	public void aCommentTappedInMyCommentsOpensItsPost() {
		Mine_PLActivity.isCompleted = false;
		ListView pl = open(Mine_PLActivity.class, null).findViewById(R.id.lv_content);
		waitFor(() -> Mine_PLActivity.isCompleted && dataRows(pl) > 0);
		pl.performItemClick(pl.getAdapter().getView(1, null, pl), 1, 1);
		assertEquals(String.valueOf(((PLResult) pl.getAdapter().getItem(1)).getTid()),
				nextStarted(TzDetailActivity.class).getStringExtra("tid"));
	}

	/** A group tapped in 我的讨论组 opens that group's chat, and 创建 the page to make a new one. */
	@Test
	public void aDiscussionGroupTappedOpensItsChatAndCreateMakesANewOne() {
		MineTLZActivity groups = open(MineTLZActivity.class, null);
		click(groups, R.id.tv_create);
		nextStarted(CreateQZActivityEX.class);
		ListView lv = groups.findViewById(R.id.lv_content);
		waitFor(() -> dataRows(lv) > 0);
		int at = lv.getHeaderViewsCount();
		lv.performItemClick(lv.getAdapter().getView(at, null, lv), at, at);
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		assertEquals(((com.yc.ai.group.jsonres.qz_list.Results) lv.getAdapter().getItem(at)).getC_id(),
				nextStarted(Fragment_ChatActivity.class).getIntExtra("qid", 0));
	}

	@Test
	public void myDiscussionGroupsAndQuestionsAreListed() {
		MineTLZActivity groups = open(MineTLZActivity.class, null);
		ListView lv = groups.findViewById(R.id.lv_content);
		waitFor(() -> dataRows(lv) > 0);
		int group = lv.getHeaderViewsCount();
		assertEquals(((com.yc.ai.group.jsonres.qz_list.Results) lv.getAdapter().getItem(group)).getTitle(),
				shownText(lv, group, R.id.tv_username));

		Mine_TWActivity questions = open(Mine_TWActivity.class, null);
		assertEquals("我的提问", MineScreens.text(questions, R.id.tv_title));
		assertTrue(questions.getSupportFragmentManager().findFragmentById(R.id.find_question_fragment) instanceof FindQuestionFragment);
		TestSupport.waitForAnswers(); // 我的提问's list, still on its way, would land in the next test
	}
}
