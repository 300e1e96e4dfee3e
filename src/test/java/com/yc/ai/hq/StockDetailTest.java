package com.yc.ai.hq;

import static com.yc.ai.hq.Quotes.text;
import static com.yc.ai.hq.Quotes.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.yc.ai.TestSupport;
import com.yc.ai.R;
import com.yc.ai.common.widget.pullableview.PullToRefreshLayout;
import com.yc.ai.UILApplication;
import com.yc.ai.hq.db.HQDBStockSelectManager;
import com.yc.ai.hq.domain.TickEntity;
import com.yc.ai.hq.ui.HQDetailActivity;
import com.yc.ai.topic.activity.HQTZDetailActivity;
import com.yc.ai.hq.ui.HQNavActivity;
import com.yc.ai.hq.ui.HQRankActivity;
import com.yc.ai.hq.ui.HQSkipDetailActivity;
import com.yc.ai.hq.ui.HQZSDetailLandscapeActivity;
import com.yc.ai.topic.activity.ReleaseActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Job 3: a stock's detail from the quotes tab: price and handicap with ticks, the time-share chart,
 * K-lines by cycle, the news, announcement and report pages, and the landscape chart.
 */
@RunWith(RobolectricTestRunner.class)
public class StockDetailTest {

	@After
	public void tearDown() {
		TestSupport.waitForAnswers(); // the quote pages' loads, still on their way, would land in the next test
		Quotes.stopQuoteService();
	}

	/** Quotes tab → 领涨股 更多 → first row (东方财富 300059.SZ) → its detail. */
	private HQDetailActivity openTopGainerDetail() {
		Quotes.startQuoteService();
		HQNavActivity nav = Quotes.openQuotesTab();
		ExpandableListView lv = (ExpandableListView) nav.findViewById(R.id.elv_hq_category_rank);
		lv.getExpandableListAdapter().getGroupView(0, true, null, lv).findViewById(R.id.tv_hq_category_rank_all).performClick();
		HQRankActivity rank = Quotes.start(HQRankActivity.class);
		ListView list = (ListView) rank.findViewById(R.id.lv_stocks);
		waitFor(() -> list.getAdapter().getCount() == 6);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		return Quotes.start(HQDetailActivity.class);
	}

	private static Fragment content(HQDetailActivity detail) {
		return detail.getSupportFragmentManager().findFragmentById(R.id.hq_detail_content);
	}

	private static List<Fragment> pages(HQDetailActivity detail) {
		return ReflectionHelpers.getField(content(detail), "mFragments");
	}

	@Test
	public void detailShowsPriceHandicapTicksAndTimeShare() {
		HQDetailActivity detail = openTopGainerDetail();
		assertEquals("300059.SZ", text(detail.getWindow().getDecorView(), R.id.tv_title_detail));
		// the head above the chart shows the live price
		waitFor(() -> text(detail.getWindow().getDecorView(), R.id.tv_hq_zs_stock_head_numeric).equals("28.93"));
		View handicap = pages(detail).get(1).getView();
		// the tab bar highlights the page it opens on, 盘口
		android.view.ViewGroup tabs = (android.view.ViewGroup) detail.findViewById(R.id.svpi_hq_detail_indicator);
		assertEquals(0xFF2F7FD8, ((TextView) tabs.getChildAt(1)).getCurrentTextColor());
		waitFor(() -> text(handicap, R.id.hq_gg_pk_last).equals("28.93"));
		assertEquals("3.69%", text(handicap, R.id.hq_gg_pk_scope));
		assertEquals("1.03", text(handicap, R.id.hq_gg_pk_zhangdie));
		// base data (getstockbase): 总股本 339053 万股, and the live price gives 总市值
		waitFor(() -> text(handicap, R.id.hq_gg_pk_zongguben).equals("33.91亿"));
		assertEquals("980.88亿", text(handicap, R.id.hq_gg_pk_zongshizhi));
		// ticks: 12 from getTrdDayTickData after the feed's live ones, under the head row, newest first
		ListView ticks = (ListView) handicap.findViewById(R.id.lv_handicap);
		waitFor(() -> ticks.getAdapter().getCount() >= 1 + 12 + 5);
		// a second stock's detail opened over it: its trades (浦发银行, 16.5x) stay out of this list
		HQDetailActivity.startAction(detail, "600000.SH", "浦发银行");
		View other = pages(Quotes.start(HQDetailActivity.class)).get(1).getView();
		ListView otherTicks = (ListView) other.findViewById(R.id.lv_handicap);
		waitFor(() -> otherTicks.getAdapter().getCount() >= 1 + 12);
		String later = "9";
		for (int i = 0; i < ticks.getAdapter().getCount(); i++) {
			Object row = ticks.getAdapter().getItem(i);
			assertTrue(!(row instanceof TickEntity) || ((TickEntity) row).getPrice() > 20);
			if (row instanceof TickEntity) {
				assertTrue(later.compareTo(((TickEntity) row).getDate()) >= 0);
				later = ((TickEntity) row).getDate();
			}
		}

		View fs = detail.findViewById(R.id.fs_view);
		waitFor(() -> {
			Quotes.draw(fs.findViewById(R.id.tsv_hq_stock_fs));
			return text(fs, R.id.tv_hq_stock_fs_l3).equals("27.90");
		});
	}

	@Test
	public void aStockWithoutBaseDataShowsItsQuoteInTheHandicap() {
		Quotes.startQuoteService();
		// 招商银行 trades at 17.62 (low 17.41), and getstockbase has no base data for it
		HQDetailActivity.startAction(Quotes.openQuotesTab(), "600036.SH", "招商银行");
		View handicap = pages(Quotes.start(HQDetailActivity.class)).get(1).getView();
		// as the index's 盘口 does, the quote's own fields show; those of the base data stay empty
		waitFor(() -> text(handicap, R.id.hq_gg_pk_last).equals("17.62"));
		assertEquals("17.41", text(handicap, R.id.hq_gg_pk_zuidi));
		TestSupport.waitForAnswers();
		assertEquals("--", text(handicap, R.id.hq_gg_pk_zongguben));
	}

	/** An index opened from the quotes tab's head shows its own 盘口: its quote and how many stocks rose, stayed and fell. */
	@Test
	public void anIndexsHandicapShowsItsQuoteAndTheRisersAndFallers() {
		Quotes.startQuoteService();
		Quotes.openQuotesTab().findViewById(R.id.ll_hq_head_szzs).performClick();
		View handicap = pages(Quotes.start(HQDetailActivity.class)).get(1).getView();
		waitFor(() -> text(handicap, R.id.hq_pk_last).equals("2985.96"));
		assertEquals("0.49%", text(handicap, R.id.hq_pk_scope));
		assertEquals("612", text(handicap, R.id.hq_pk_upnum));
		assertEquals("92", text(handicap, R.id.hq_pk_equalnum));
		assertEquals("386", text(handicap, R.id.hq_pk_downnum));
		// a later quote brings only the latest price, below the previous close of 2971.33: the fall shows green
		component.yc.ai.hq.domain.HQ quote = new component.yc.ai.hq.domain.HQ();
		quote.code = "000001.SH";
		quote.last = 2960.00;
		quote.has_last = true;
		quote.update_time = "20160318145800";
		quote.has_update_time = true;
		org.simple.eventbus.EventBus.getDefault().post(quote, "4");
		waitFor(() -> text(handicap, R.id.hq_pk_last).equals("2960.00"));
		assertEquals(handicap.getResources().getColor(R.color.hq_green),
				((TextView) handicap.findViewById(R.id.hq_pk_last)).getCurrentTextColor());
	}

	@Test
	public void klineCyclesAndInformationPages() {
		HQDetailActivity detail = openTopGainerDetail();
		detail.findViewById(R.id.tv_hq_zs_stock_head_day_kline).performClick();
		View day = detail.findViewById(R.id.day_kline_view);
		assertEquals(View.VISIBLE, day.getVisibility());
		waitFor(() -> text(day, R.id.tv_stock_kline_end_date).equals("2016/03/18"));
		// of 60 day bars the chart keeps the newest 50: its price scale tops at their 30.26, not at the older bars' 35.27
		waitFor(() -> {
			Quotes.draw(day);
			return text(day, R.id.tv_hq_stock_kline_l1).equals("30.26");
		});
		// crosshair on the first candle shown (of 50, the 480px chart shows the newest 30): the head shows that candle's close
		View k = day.findViewById(R.id.ll_hq_stock_kline_content);
		long t = SystemClock.uptimeMillis();
		k.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 60, 100, 0));
		ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
		k.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_MOVE, 57, 100, 0));
		assertEquals(text(day, R.id.tv_hq_stock_kline_l_move), text(detail.getWindow().getDecorView(), R.id.tv_hq_zs_stock_head_numeric));
		k.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, 57, 100, 0));
		detail.findViewById(R.id.tv_hq_zs_stock_head_week_kline).performClick();
		View week = detail.findViewById(R.id.week_kline_view);
		waitFor(() -> text(week, R.id.tv_stock_kline_end_date).equals("2016/03/18"));
		assertNotEquals(text(day, R.id.tv_stock_kline_start_date), text(week, R.id.tv_stock_kline_start_date));
		assertEquals(View.GONE, day.getVisibility());

		List<Fragment> pages = pages(detail);
		ViewPager pager = ReflectionHelpers.getField(content(detail), "mViewPager");
		String[] firstTitles = { "两融余额连续回升 银行股获资金关注", "关于召开2015年年度股东大会的通知", "年报点评：资产质量稳定 分红率维持高位" };
		for (int i = 0; i < firstTitles.length; i++) {
			pager.setCurrentItem(2 + i);
			ListView list = (ListView) pages.get(2 + i).getView().findViewById(R.id.lv_stock);
			waitFor(() -> list.getAdapter().getCount() > 0);
			assertEquals(firstTitles[i], text(list.getAdapter().getView(0, null, list), R.id.hq_news_item_title));
			// a tap opens that item
			list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
			HQTZDetailActivity opened = Quotes.start(HQTZDetailActivity.class);
			String title = firstTitles[i];
			waitFor(() -> title.equals(text(opened.getWindow().getDecorView(), R.id.theme_tz_title_tv)));
		}
		// the "no more data" footer under the short report list is not a row to open
		ListView reports = (ListView) pages.get(4).getView().findViewById(R.id.lv_stock);
		waitFor(() -> reports.getFooterViewsCount() > 0);
		assertFalse(reports.getAdapter().isEnabled(reports.getAdapter().getCount() - 1));
	}

	/** 分钟 opens its menu of minute cycles, and each picked shows its own bars (浦发银行's 5 minutes of the 18th, its 60 from the 17th). */
	@Test
	public void aMinuteCyclePickedFromItsMenuShowsItsBars() {
		Quotes.startQuoteService();
		HQDetailActivity.startAction(Quotes.openQuotesTab(), "600000.SH", "浦发银行");
		HQDetailActivity detail = Quotes.start(HQDetailActivity.class);
		int[] views = { R.id.min_5_kline_view, R.id.min_120_kline_view };
		int[] items = { 0, 3 };
		String[] starts = { "18 13:05", "17 16:00" };
		for (int i = 0; i < items.length; i++) {
			detail.findViewById(R.id.tv_hq_zs_stock_head_minute).performClick();
			ListView menu = (ListView) shadowOf(Quotes.app()).getLatestPopupWindow().getContentView();
			menu.performItemClick(menu.getAdapter().getView(items[i], null, menu), items[i], items[i]);
			View chart = detail.findViewById(views[i]);
			assertEquals(View.VISIBLE, chart.getVisibility());
			String start = starts[i];
			waitFor(() -> text(chart, R.id.tv_stock_kline_start_date).equals(start));
			assertEquals("18 15:00", text(chart, R.id.tv_stock_kline_end_date));
		}
		assertEquals("60分钟", text(detail.getWindow().getDecorView(), R.id.tv_hq_zs_stock_head_minute));
		TestSupport.waitForAnswers();
	}

	@Test
	public void postWrittenFromTheDetailShowsInItsForum() {
		TestSupport.loginUser();
		Quotes.startQuoteService();
		HQDetailActivity.startAction(Quotes.openQuotesTab(), "600000.SH", "浦发银行");
		HQDetailActivity detail = Quotes.start(HQDetailActivity.class);
		detail.findViewById(R.id.ll_hq_bottom_fatie).performClick();
		ReleaseActivity release = Quotes.start(ReleaseActivity.class);
		((EditText) release.findViewById(R.id.topic_release_title_et)).setText("浦发银行分红预案出来了");
		((EditText) release.findViewById(R.id.topic_release_content_et)).setText("每10股派现5元，股息率不错");
		release.findViewById(R.id.topic_release_send_btn).performClick();
		waitFor(release::isFinishing);

		// the stock's forum, pulled to refresh, lists the new post first
		ViewPager pager = ReflectionHelpers.getField(content(detail), "mViewPager");
		pager.setCurrentItem(0);
		PullToRefreshLayout refresh = (PullToRefreshLayout) detail.findViewById(R.id.refresh_view);
		ReflectionHelpers.<PullToRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh(refresh);
		ListView forum = (ListView) pages(detail).get(0).getView().findViewById(R.id.lv_stock);
		waitFor(() -> forum.getAdapter().getCount() > 0
				&& text(forum.getAdapter().getView(0, null, forum), R.id.essence_title).equals("浦发银行分红预案出来了"));
	}

	@Test
	public void forumPostsShowNoExpertFollowButtonAndOpenOnATapOnTheirText() {
		Quotes.startQuoteService();
		HQDetailActivity.startAction(Quotes.openQuotesTab(), "600000.SH", "浦发银行");
		HQDetailActivity detail = Quotes.start(HQDetailActivity.class);
		ViewPager pager = ReflectionHelpers.getField(content(detail), "mViewPager");
		pager.setCurrentItem(0);
		ListView forum = (ListView) pages(detail).get(0).getView().findViewById(R.id.lv_stock);
		waitFor(() -> forum.getAdapter().getCount() > 1);
		int post = 0;
		while (!text(forum.getAdapter().getView(post, null, forum), R.id.essence_title).equals("年报出来了，分红不错")) {
			post++;
		}
		// the row is the 超级高手 one's, whose +关注 and badge only that list shows; a forum post has neither
		View row = forum.getAdapter().getView(post, null, forum);
		assertEquals(View.GONE, row.findViewById(R.id.ft_superman_addfocusTv).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.ft_superman_mark).getVisibility());
		// post 5001 has a picture, whose grid must not take the row's focus, or the list clicks no row
		TestSupport.tapInList(forum, TestSupport.shownRow(forum, post).findViewById(R.id.essence_content));
		assertEquals("5001", TestSupport.nextStarted(com.yc.ai.topic.activity.TzDetailActivity.class).getStringExtra("tid"));
	}

	/** A double tap on the time-share chart opens the landscape chart. */
	private static HQZSDetailLandscapeActivity landscape(HQDetailActivity detail) {
		View content = detail.findViewById(R.id.fs_view).findViewById(R.id.ll_hq_stock_fs_content);
		long now = SystemClock.uptimeMillis();
		for (int i = 0; i < 2; i++) {
			content.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 100, 0));
			content.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 200, 100, 0));
		}
		return Quotes.start(HQZSDetailLandscapeActivity.class);
	}

	@Test
	public void doubleTapOpensTheLandscapeChartAndBackKeepsItsCycle() {
		HQDetailActivity detail = openTopGainerDetail();
		HQZSDetailLandscapeActivity land = landscape(detail);
		assertEquals("300059.SZ", text(land.getWindow().getDecorView(), R.id.tv_hq_stock_detail_landscape_code));
		waitFor(() -> text(land.getWindow().getDecorView(), R.id.tv_hq_stock_detail_landscape_zs).equals("28.93"));
		// volume in lots as the portrait screen shows it (the quote service has already divided by 100)
		assertEquals("90.21万", text(land.getWindow().getDecorView(), R.id.tv_hq_stock_detail_landscape_vol));
		land.findViewById(R.id.tv_hq_detail_landscape_monthk).performClick();
		// the landscape chart draws the cycle's own bars, months up to March 2016
		waitFor(() -> land.findViewById(R.id.kline_view) != null
				&& text(land.findViewById(R.id.kline_view), R.id.tv_stock_kline_start_date).equals("2014/04/28"));
		land.findViewById(R.id.iv_hq_detail_landscape_back).performClick();
		Quotes.waitFor(() -> detail.findViewById(R.id.month_kline_view).getVisibility() == View.VISIBLE);
		TestSupport.waitForAnswers();
	}

	/**
	 * The landscape chart shows 万科A, unchanged from its previous close, in red as the portrait does; 加自选
	 * there makes the stock one of mine, and the detail under it then offers 删自选.
	 */
	@Test
	public void aStockAddedOnTheLandscapeChartIsMineOnTheDetail() {
		new HQDBStockSelectManager().update(UILApplication.getInstance().getUid(), new java.util.ArrayList<>());
		Quotes.startQuoteService();
		HQDetailActivity.startAction(Quotes.openQuotesTab(), "000002.SZ", "万科A");
		HQDetailActivity detail = Quotes.start(HQDetailActivity.class);
		HQZSDetailLandscapeActivity land = landscape(detail);
		TextView price = (TextView) land.findViewById(R.id.tv_hq_stock_detail_landscape_zs);
		waitFor(() -> price.getText().toString().equals("24.43"));
		assertEquals(land.getResources().getColor(R.color.hq_red), price.getCurrentTextColor());
		land.findViewById(R.id.ll_set_stock).performClick();
		waitFor(() -> new HQDBStockSelectManager().query(UILApplication.getInstance().getUid(), "000002.SZ"));
		waitFor(() -> text(detail.getWindow().getDecorView(), R.id.tv_hq_bottom_stock).equals(detail.getString(R.string.delete_select_stock)));
		TestSupport.waitForAnswers();
	}

	@Test
	public void timeShareCrosshairShowsItsMinuteInTheHead() {
		Quotes.startQuoteService();
		// 中国平安 opened at 35.20 and trades at 34.61
		HQDetailActivity.startAction(Quotes.openQuotesTab(), "601318.SH", "中国平安");
		HQDetailActivity detail = Quotes.start(HQDetailActivity.class);
		TestSupport.waitForAnswers(); // the day's minutes come in an answer; the feed's quotes alone draw no line
		View fs = detail.findViewById(R.id.fs_view);
		View chart = fs.findViewById(R.id.tsv_hq_stock_fs);
		waitFor(() -> {
			Quotes.draw(chart);
			return text(fs, R.id.tv_hq_stock_fs_l3).equals("35.20");
		});
		// a fall: the price band holds the line, and the line runs to the day's last minute, the chart's right edge
		assertTrue(Double.parseDouble(text(fs, R.id.tv_hq_stock_fs_l5)) <= 34.61);
		int blue = detail.getResources().getColor(R.color.hq_blue);
		float[] end = {-1};
		chart.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(chart.getWidth(), chart.getHeight(),
				android.graphics.Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawLine(float startX, float startY, float stopX, float stopY, android.graphics.Paint paint) {
				if (paint.getColor() == blue) {
					end[0] = Math.max(end[0], stopX);
				}
			}
		});
		assertEquals(chart.getWidth(), end[0], 0.5f);
		// long press and drag on a morning minute, as on the K-line: the head shows that minute's price
		View content = fs.findViewById(R.id.ll_hq_stock_fs_content);
		long t = SystemClock.uptimeMillis();
		content.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 60, 100, 0));
		ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
		content.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_MOVE, 57, 100, 0));
		assertNotEquals("34.61", text(fs, R.id.tv_hq_stock_fs_l_move));
		assertEquals(text(fs, R.id.tv_hq_stock_fs_l_move), text(detail.getWindow().getDecorView(), R.id.tv_hq_zs_stock_head_numeric));
	}

	/** At the open 万科A's minute and quotes stand at its previous close, 24.43: the chart still has a price band, its line in the middle. */
	@Test
	public void aTimeShareAtThePreviousCloseHasAPriceBand() throws Exception {
		Quotes.startQuoteService();
		HQDetailActivity detail;
		try (AutoCloseable open = TestSupport.answerRequests(u -> u.getPath().endsWith("/getTrdDayMinutesData"),
				"{\"data\":[{\"d\":\"20160318093100,24.43,24.43,24.43,24.43,100,2443.0,24.43,24.43,1\"}]}")) {
			HQDetailActivity.startAction(Quotes.openQuotesTab(), "000002.SZ", "万科A");
			detail = Quotes.start(HQDetailActivity.class);
			TestSupport.waitForAnswers();
		}
		View fs = detail.findViewById(R.id.fs_view);
		waitFor(() -> {
			Quotes.draw(fs.findViewById(R.id.tsv_hq_stock_fs));
			return text(fs, R.id.tv_hq_stock_fs_l3).equals("24.43");
		});
		assertEquals("24.44", text(fs, R.id.tv_hq_stock_fs_l1));
		// a long press on the first minute: the crosshair's line is in the middle of the chart
		long t = SystemClock.uptimeMillis();
		fs.findViewById(R.id.ll_hq_stock_fs_content).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 51, 100, 0));
		ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
		assertEquals(fs.findViewById(R.id.tsv_hq_stock_fs).getHeight() / 2,
				((android.view.ViewGroup.MarginLayoutParams) fs.findViewById(R.id.vw_hq_stock_fs_x).getLayoutParams()).topMargin, 1);
	}

	@Test
	public void aKLineThatFailsToLoadStopsSpinningAndSaysSo() throws Exception {
		HQDetailActivity detail = openTopGainerDetail();
		View day = detail.findViewById(R.id.day_kline_view);
		try (AutoCloseable dropped = TestSupport.dropRequests(uri -> uri.getPath().endsWith("/hqstatic/gethqkline"))) {
			detail.findViewById(R.id.tv_hq_zs_stock_head_day_kline).performClick();
			TestSupport.waitForAnswers();
		}
		// as the 分时 chart does when its data fails: the spinner goes and 数据加载失败 shows
		assertEquals(View.GONE, day.findViewById(R.id.ll_hq_stock_kline_progress).getVisibility());
		assertEquals(View.VISIBLE, day.findViewById(R.id.ll_hq_stock_kline_toast).getVisibility());
		// the chart has no bar: the crosshair finds none to point at, and the screen stays
		View content = day.findViewById(R.id.ll_hq_stock_kline_content);
		long t = SystemClock.uptimeMillis();
		content.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 120, 100, 0));
		ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
		content.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_MOVE, 140, 100, 0));
		content.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, 140, 100, 0));
		ShadowLooper.idleMainLooper();
		assertFalse(detail.isFinishing());
		assertEquals(View.VISIBLE, day.findViewById(R.id.ll_hq_stock_kline_toast).getVisibility());
	}

	@Test
	public void theVolumeChartHasABarForTheNewestMinute() {
		Quotes.startQuoteService();
		HQDetailActivity.startAction(Quotes.openQuotesTab(), "601318.SH", "中国平安");
		HQDetailActivity detail = Quotes.start(HQDetailActivity.class);
		TestSupport.waitForAnswers(); // the day's minutes come in an answer
		View fs = detail.findViewById(R.id.fs_view);
		View vol = fs.findViewById(R.id.tsv_hq_stock_fs_vol);
		// a minute's bar is drawn only once the feed has given the previous close
		waitFor(() -> {
			Quotes.draw(vol);
			return (Integer) ReflectionHelpers.getField(vol, "mPos") > 200 && text(fs, R.id.tv_hq_stock_fs_l3).equals("35.20");
		});
		// the session's next one-minute bar (14:58, slot 238), as HQService hands it on while 日K is shown
		detail.findViewById(R.id.tv_hq_zs_stock_head_day_kline).performClick();
		waitFor(() -> detail.findViewById(R.id.day_kline_view).getVisibility() == View.VISIBLE);
		component.yc.ai.hq.domain.KDATA bar = new component.yc.ai.hq.domain.KDATA();
		bar.timeunit = component.yc.ai.hq.domain.KDataCycle.KDC_MINUTE1;
		bar.code = "601318.SH";
		bar.date = "201603181458";
		bar.open = bar.high = bar.low = bar.close = 34.60;
		bar.preclose = 35.20;
		bar.vol = 5000;
		org.simple.eventbus.EventBus.getDefault().post(bar, "6");
		detail.findViewById(R.id.tv_hq_zs_stock_head_fs).performClick();
		waitFor(() -> (Integer) ReflectionHelpers.getField(vol, "mPos") == 238);
		float[] right = {-1};
		vol.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(vol.getWidth(), vol.getHeight(),
				android.graphics.Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawRect(float left, float top, float r, float bottom, android.graphics.Paint paint) {
				right[0] = Math.max(right[0], r);
			}
		});
		float slot = (vol.getWidth() - 239 * 2f) / 240f;
		assertEquals((2f + slot) * 237 + slot, right[0], 0.5f);
	}

	@Test
	public void deepLinkOpensTheStocksDetail() {
		// none of my stocks yet (the tests share the app's stock database)
		new HQDBStockSelectManager().update(UILApplication.getInstance().getUid(), new java.util.ArrayList<>());
		HQSkipDetailActivity skip = Robolectric.buildActivity(HQSkipDetailActivity.class, new Intent(Intent.ACTION_VIEW,
				Uri.parse("devdiv://yinc_profile1?stockcode=600000.SH"))).setup().get();
		assertTrue(skip.isFinishing());
		Intent detail = TestSupport.nextStarted(HQDetailActivity.class);
		assertEquals("600000.SH", detail.getStringExtra("code"));

		// the name comes with the quote: added to my stocks, the stock keeps it
		Quotes.startQuoteService();
		ActivityController<HQDetailActivity> shown = Robolectric.buildActivity(HQDetailActivity.class, detail).setup();
		waitFor(() -> text(shown.get().getWindow().getDecorView(), R.id.tv_title).equals("浦发银行"));
		shown.get().findViewById(R.id.ll_hq_bottom_select_stock).performClick();
		waitFor(() -> new HQDBStockSelectManager().queryAll(UILApplication.getInstance().getUid()).stream()
				.anyMatch(s -> "600000.SH".equals(s.getStockCode()) && "浦发银行".equals(s.getCatName())));
		// back leaves the detail, and its closing pages don't crash the app
		shown.get().onBackPressed();
		shown.pause().stop().destroy();
		ShadowLooper.idleMainLooper();
	}
}
