package com.yc.ai.hq;

import static com.yc.ai.hq.Quotes.text;
import static com.yc.ai.hq.Quotes.waitFor;
import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.yc.ai.R;
import com.yc.ai.TestSupport;
import com.yc.ai.hq.ui.HQDetailActivity;
import com.yc.ai.hq.ui.HQNavActivity;
import com.yc.ai.hq.ui.HQRankActivity;
import com.yc.ai.hq.ui.HQRankStreamActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import component.yc.ai.hq.domain.RANK;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Jobs 1 and 2: the quotes tab shows the indices and the four category ranks from the quote feed
 * and the money-flow lists; each category opens its full rank list.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketTest {

	@After
	public void tearDown() {
		TestSupport.waitForAnswers(); // the quote pages' loads, still on their way, would land in the next test
		Quotes.stopQuoteService();
	}

	private HQNavActivity openQuotesTab() {
		Quotes.startQuoteService();
		return Quotes.openQuotesTab();
	}

	/** The row text of one child of the category list, as the adapter shows it. */
	private static String row(ExpandableListView lv, int group, int child, int id) {
		ExpandableListAdapter adapter = lv.getExpandableListAdapter();
		return text(adapter.getChildView(group, child, false, null, lv), id);
	}

	@Test
	public void quotesTabShowsIndicesAndCategoryRanks() {
		HQNavActivity nav = openQuotesTab();
		View szzs = nav.findViewById(R.id.ll_hq_head_szzs);
		waitFor(() -> text(szzs, R.id.tv_hq_head_last).equals("2985.96"));
		assertEquals("上证指数", text(szzs, R.id.tv_hq_head_name));
		assertEquals("+14.63", text(szzs, R.id.tv_hq_head_diff));
		// each index comes in its own quote: 创业板指's may come after 上证指数's
		waitFor(() -> text(nav.findViewById(R.id.ll_hq_head_czb), R.id.tv_hq_head_last).equals("2179.90"));

		ExpandableListView lv = (ExpandableListView) nav.findViewById(R.id.elv_hq_category_rank);
		// 领涨股: the biggest rise of the group first (东方财富 +3.69%), 领跌股: the biggest fall (中国平安)
		waitFor(() -> row(lv, 0, 0, R.id.tv_hq_category_rank_item_name).equals("东方财富"));
		assertEquals("3.69%", row(lv, 0, 0, R.id.tv_hq_category_rank_item_scope));
		waitFor(() -> row(lv, 0, 1, R.id.tv_hq_category_rank_item_name).equals("五粮液"));
		waitFor(() -> row(lv, 1, 0, R.id.tv_hq_category_rank_item_name).equals("中国平安"));
		// 主力流入 / 主力流出 from the money-flow lists, amount in 万
		waitFor(() -> row(lv, 2, 0, R.id.tv_hq_category_rank_item_name).equals("贵州茅台"));
		assertEquals("52318万", row(lv, 2, 0, R.id.tv_hq_category_rank_item_scope));
		waitFor(() -> row(lv, 3, 0, R.id.tv_hq_category_rank_item_name).equals("中国平安"));
		// a category's row opens its stock
		int top = lv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0));
		lv.performItemClick(lv.getAdapter().getView(top, null, lv), top, 0);
		assertEquals("300059.SZ", TestSupport.nextStarted(HQDetailActivity.class).getStringExtra("code"));
	}

	@Test
	public void categoryOpensItsRankListSortedByChange() {
		HQNavActivity nav = openQuotesTab();
		ExpandableListView lv = (ExpandableListView) nav.findViewById(R.id.elv_hq_category_rank);
		lv.getExpandableListAdapter().getGroupView(1, true, null, lv).findViewById(R.id.tv_hq_category_rank_all).performClick();
		HQRankActivity rank = Quotes.start(HQRankActivity.class);
		ListView list = (ListView) rank.findViewById(R.id.lv_stocks);
		waitFor(() -> list.getAdapter().getCount() == 6
				&& text(list.getAdapter().getView(0, null, list), R.id.tv_hq_category_rank_item_name).equals("中国平安")
				&& "0.00%".equals(text(list.getAdapter().getView(1, null, list), R.id.tv_hq_category_rank_item_scope)));
		String[] ascending = { "601318.SH", "000002.SZ", "600519.SH", "600000.SH", "000858.SZ", "300059.SZ" };
		for (int i = 0; i < ascending.length; i++) {
			assertEquals(ascending[i], text(list.getAdapter().getView(i, null, list), R.id.tv_hq_category_rank_item_code));
		}
		// 万科A, flat at 0.00%, is grey, as in the category it opens from
		int grey = rank.getResources().getColor(R.color.hq_gray);
		View flat = list.getAdapter().getView(1, null, list);
		assertEquals(grey, ((TextView) flat.findViewById(R.id.tv_hq_category_rank_item_price)).getCurrentTextColor());
		assertEquals(grey, ((TextView) flat.findViewById(R.id.tv_hq_category_rank_item_scope)).getCurrentTextColor());

		// Scrolling back to the top re-requests the visible rows: they are updated in place, not appended.
		final int[] ranks = new int[1];
		Object probe = rankCounter(ranks);
		EventBus.getDefault().register(probe);
		AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
		scroll.onScroll(list, 0, 3, 6);
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> ranks[0] > 0);
		ShadowLooper.idleMainLooper();
		EventBus.getDefault().unregister(probe);
		assertEquals(6, list.getAdapter().getCount());
		assertEquals("601318.SH", text(list.getAdapter().getView(0, null, list), R.id.tv_hq_category_rank_item_code));
	}

	/** A reconnect re-subscribes the quotes tab's 领涨 and 领跌 ranks too: the 领涨股 list scrolled below its top takes no 领跌 rows. */
	@Test
	public void theRisersListKeepsItsTopRowsWhenTheFeedReconnects() throws Exception {
		HQNavActivity nav = openQuotesTab();
		ExpandableListView lv = (ExpandableListView) nav.findViewById(R.id.elv_hq_category_rank);
		lv.getExpandableListAdapter().getGroupView(0, true, null, lv).findViewById(R.id.tv_hq_category_rank_all).performClick();
		ListView list = (ListView) Quotes.start(HQRankActivity.class).findViewById(R.id.lv_stocks);
		waitFor(() -> list.getAdapter().getCount() == 6
				&& text(list.getAdapter().getView(0, null, list), R.id.tv_hq_category_rank_item_name).equals("东方财富"));
		final int[] ranks = new int[1];
		Object probe = rankCounter(ranks);
		EventBus.getDefault().register(probe);
		AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
		scroll.onScroll(list, 2, 3, 6);
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> ranks[0] == 1);
		Quotes.reconnectQuoteService();
		// the tab's 领涨 and 领跌 top five, then this list's rows 2 to 4
		waitFor(() -> ranks[0] == 4);
		ShadowLooper.idleMainLooper();
		EventBus.getDefault().unregister(probe);
		assertEquals("300059.SZ", text(list.getAdapter().getView(0, null, list), R.id.tv_hq_category_rank_item_code));
		assertEquals("000858.SZ", text(list.getAdapter().getView(1, null, list), R.id.tv_hq_category_rank_item_code));
	}

	@Test
	public void moneyFlowCategoryOpensTheStreamList() {
		HQNavActivity nav = openQuotesTab();
		ExpandableListView lv = (ExpandableListView) nav.findViewById(R.id.elv_hq_category_rank);
		lv.getExpandableListAdapter().getGroupView(2, true, null, lv).findViewById(R.id.tv_hq_category_rank_all).performClick();
		HQRankStreamActivity stream = Quotes.start(HQRankStreamActivity.class);
		ListView list = (ListView) stream.findViewById(R.id.lv_rank_stream);
		// the list has a pull-to-refresh header first and the footer last
		waitFor(() -> list.getAdapter().getCount() == 8);
		View first = list.getAdapter().getView(1, null, list);
		assertEquals("贵州茅台", text(first, R.id.tv_hq_category_rank_item_name));
		// its amount comes with the stream's own answer
		waitFor(() -> "52318万".equals(text(list.getAdapter().getView(1, null, list), R.id.tv_hq_category_rank_item_scope)));
		// every row's stock has a quote, so none falls back to "0.00"
		waitFor(() -> "9864万".equals(text(list.getAdapter().getView(5, null, list), R.id.tv_hq_category_rank_item_scope)));
		// a short page: no more to load
		assertEquals(stream.getString(R.string.data_full), text(list.getAdapter().getView(7, null, list), R.id.footer_layout_tv));
		// a row opens its stock
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
		assertEquals("600519.SH", TestSupport.nextStarted(HQDetailActivity.class).getStringExtra("code"));

		// 主力流出 shows the change where the price stands: 万科A, flat, grey as in the category
		lv.getExpandableListAdapter().getGroupView(3, true, null, lv).findViewById(R.id.tv_hq_category_rank_all).performClick();
		ListView out = (ListView) Quotes.start(HQRankStreamActivity.class).findViewById(R.id.lv_rank_stream);
		waitFor(() -> out.getAdapter().getCount() > 3
				&& "0.00%".equals(text(out.getAdapter().getView(3, null, out), R.id.tv_hq_category_rank_item_price)));
		View flat = out.getAdapter().getView(3, null, out);
		assertEquals("万科A", text(flat, R.id.tv_hq_category_rank_item_name));
		assertEquals(stream.getResources().getColor(R.color.hq_gray),
				((TextView) flat.findViewById(R.id.tv_hq_category_rank_item_price)).getCurrentTextColor());
	}

	/**
	 * 主力流入 pulled to refresh while its next page loads: the next page, answered late, comes after
	 * the refreshed first page instead of taking its place.
	 */
	@Test
	public void aPullWhileTheNextPageLoadsKeepsTheFirstPage() throws Exception {
		StringBuilder first = new StringBuilder(), next = new StringBuilder();
		for (int i = 1; i <= 25; i++) {
			(i <= 20 ? first : next).append(i == 1 || i == 21 ? "" : ",").append(String.format(
					"{\"stockcode\":\"6010%02d.SH\",\"name\":\"流入%02d\",\"zhulivolin\":\"%d\"}", i, i, 5000 - i));
		}
		AtomicBoolean nextPage = new AtomicBoolean();
		Set<Thread> late = ConcurrentHashMap.newKeySet();
		ListView list;
		// the stand-in's stream is one short page: here a full first page of 20 and a next page of 5,
		// whose answer is held 2 s
		try (AutoCloseable pages = TestSupport.answerRequests(u -> u.getPath().endsWith("/getInStocks"),
				"{\"code\":\"100\",\"results\":[" + first + "]}");
				AutoCloseable page2 = TestSupport.answerRequests(u -> u.getPath().endsWith("/getInStocks") && late.remove(Thread.currentThread()),
						"{\"code\":\"100\",\"results\":[" + next + "]}");
				AutoCloseable slow = TestSupport.slowRequests(u -> u.getPath().endsWith("/getInStocks") && nextPage.getAndSet(false) && late.add(Thread.currentThread()), 2000)) {
			HQNavActivity nav = openQuotesTab();
			ExpandableListView lv = (ExpandableListView) nav.findViewById(R.id.elv_hq_category_rank);
			lv.getExpandableListAdapter().getGroupView(2, true, null, lv).findViewById(R.id.tv_hq_category_rank_all).performClick();
			HQRankStreamActivity stream = Quotes.start(HQRankStreamActivity.class);
			list = (ListView) stream.findViewById(R.id.lv_rank_stream);
			waitFor(() -> list.getAdapter().getCount() == 22);
			View decor = stream.getWindow().getDecorView();
			decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			decor.layout(0, 0, 480, 800);
			// scrolled to the foot of the full first page, the next one is asked for, and it is slow to come
			nextPage.set(true);
			TestSupport.shownRow(list, list.getAdapter().getCount() - 1);
			AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
			scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			TestSupport.shownRow(list, 0);
			// meanwhile a finger pulls the list down from its head, and the refresh is answered at once
			long t = SystemClock.uptimeMillis();
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 20, 0));
			for (int i = 1; i <= 10; i++) {
				list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 10, 20 + i * 100, 0));
			}
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 10, 1020, 0));
			TestSupport.waitForAnswers();
		}
		assertEquals(27, list.getAdapter().getCount());
		assertEquals("流入01", text(list.getAdapter().getView(1, null, list), R.id.tv_hq_category_rank_item_name));
		assertEquals("流入21", text(list.getAdapter().getView(21, null, list), R.id.tv_hq_category_rank_item_name));
	}

	/** A listener that counts the ranks the feed posts (tag "5"), for ranks[0]. */
	private static Object rankCounter(final int[] ranks) {
		return new Object() {
			@Subscriber(tag = "5")
			private void onRank(RANK rank) {
				ranks[0]++;
			}
		};
	}
}
