package com.yc.ai.hq;

import static com.yc.ai.hq.Quotes.text;
import static com.yc.ai.hq.Quotes.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.yc.ai.R;
import com.yc.ai.TestSupport;
import com.yc.ai.UILApplication;
import com.yc.ai.hq.ui.HQDetailActivity;
import com.yc.ai.hq.ui.HQDetailAdvancedActivity;
import com.yc.ai.hq.ui.HQNavActivity;
import com.yc.ai.hq.ui.HQSearchStockActivity;
import com.yc.ai.common.widget.pullableview.PullToRefreshLayout;
import com.yc.ai.find.bean.HotStockEntity;
import com.yc.ai.hq.db.HQDBStockSearchHisoryManager;
import com.yc.ai.hq.db.HQDBStockSelectManager;
import com.yc.ai.hq.service.DownloadStockService;
import com.yc.ai.start.bean.UserEntity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Job 4: my stocks on the quotes tab: a stock added from search (over the downloaded stock library)
 * shows with its live price, a second tap on the same result takes it out again, the search keeps
 * a history, a row opens the detail, and a long press deletes.
 */
@RunWith(RobolectricTestRunner.class)
public class MyStocksTest {

	/** Starts with no stocks and no search history for the current user (the tests share the app's database). */
	@Before
	public void setUp() {
		new HQDBStockSelectManager().update(UILApplication.getInstance().getUid(), new ArrayList<HotStockEntity>());
		new HQDBStockSearchHisoryManager().clean();
	}

	@After
	public void tearDown() {
		TestSupport.waitForAnswers(); // the quote pages' loads, still on their way, would land in the next test
		Quotes.stopQuoteService();
	}

	private HQNavActivity openMyStocks() {
		Quotes.startQuoteService();
		// search opens for a user who has taken the recommended stocks
		UILApplication.getInstance().getUserInfo().setReceiverstockHandle(UserEntity.FINISH_RECOMMEND);
		HQNavActivity nav = Quotes.openQuotesTab();
		Quotes.downloadStocks();
		nav.findViewById(R.id.tv_stock).performClick();
		return nav;
	}

	private static HQSearchStockActivity search(HQNavActivity nav, String key) {
		nav.findViewById(R.id.iv_search).performClick();
		HQSearchStockActivity search = Quotes.start(HQSearchStockActivity.class);
		((EditText) search.findViewById(R.id.et_hq_search_text)).setText(key);
		return search;
	}

	private static View result(HQSearchStockActivity search, int position) {
		ListView list = (ListView) search.findViewById(R.id.lv_hq_search_result);
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void stockAddedFromSearchShowsWithLivePriceAndSecondTapRemovesIt() {
		HQNavActivity nav = openMyStocks();
		ListView mine = (ListView) nav.findViewById(R.id.lv_select_stock);
		assertEquals(1, mine.getAdapter().getCount()); // the column header only

		HQSearchStockActivity search = search(nav, "pfyh");
		View row = result(search, 0);
		assertEquals("浦发银行", text(row, R.id.tv_hq_search_stock_item_name));
		assertEquals("加自选", text(row, R.id.tv_hq_search_stock_item_oper));
		row.findViewById(R.id.tv_hq_search_stock_item_oper).performClick();
		waitFor(() -> mine.getAdapter().getCount() == 2);
		waitFor(() -> text(mine.getAdapter().getView(1, null, mine), R.id.tv_hq_select_stock_price).equals("16.58"));
		assertEquals("1.59%", text(mine.getAdapter().getView(1, null, mine), R.id.tv_hq_select_stock_range));

		// searched again, the stock is marked as already added; tapping removes it instead of adding twice
		HQSearchStockActivity again = search(nav, "600000");
		View same = result(again, 0);
		assertEquals("删自选", text(same, R.id.tv_hq_search_stock_item_oper));
		same.findViewById(R.id.tv_hq_search_stock_item_oper).performClick();
		waitFor(() -> mine.getAdapter().getCount() == 1);

		// a suspended stock (万科A) shows 停牌 beside its last close
		result(search(nav, "wka"), 0).findViewById(R.id.tv_hq_search_stock_item_oper).performClick();
		waitFor(() -> mine.getAdapter().getCount() == 2
				&& text(mine.getAdapter().getView(1, null, mine), R.id.tv_hq_select_stock_range).equals("停牌"));
	}

	@Test
	public void searchHistoryRowOpensDetailAndLongPressDeletes() {
		HQNavActivity nav = openMyStocks();
		HQSearchStockActivity search = search(nav, "gzmt");
		result(search, 0).findViewById(R.id.tv_hq_search_stock_item_oper).performClick();
		ListView results = (ListView) search.findViewById(R.id.lv_hq_search_result);
		results.performItemClick(result(search, 0), 0, 0);
		// the picked stock opens and goes into the search history
		TestSupport.nextStarted(com.yc.ai.hq.ui.HQDetailActivity.class);
		((EditText) search.findViewById(R.id.et_hq_search_text)).setText("");
		ListView history = (ListView) search.findViewById(R.id.lv_hq_search_history);
		assertEquals(1, history.getAdapter().getCount());
		assertEquals("贵州茅台", text(history.getAdapter().getView(0, null, history), R.id.tv_hq_search_stock_item_name));
		// a tap on the history row opens that stock again
		history.performItemClick(history.getAdapter().getView(0, null, history), 0, 0);
		assertEquals("600519.SH", TestSupport.nextStarted(HQDetailActivity.class).getStringExtra("code"));

		// (the stand-in keeps what earlier tests added for this visitor: other rows may be there too)
		ListView mine = (ListView) nav.findViewById(R.id.lv_select_stock);
		waitFor(() -> names(mine).contains("贵州茅台"));
		int at = names(mine).indexOf("贵州茅台") + 1;
		mine.performItemClick(mine.getAdapter().getView(at, null, mine), at, 0);
		assertEquals("600519.SH", TestSupport.nextStarted(HQDetailAdvancedActivity.class).getStringExtra("code"));

		mine.getOnItemLongClickListener().onItemLongClick(mine, mine.getAdapter().getView(at, null, mine), at, 0);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getWindow().getDecorView().findViewById(R.id.positiveButton).performClick();
		waitFor(() -> !names(mine).contains("贵州茅台"));
	}

	/** A stock of mine opened from the search shows 删自选 on its detail, and a tap there takes it off my stocks. */
	@Test
	public void aStockOfMineOpenedFromTheSearchIsTakenOffFromItsDetail() {
		HQNavActivity nav = openMyStocks();
		HQSearchStockActivity search = search(nav, "wly");
		result(search, 0).findViewById(R.id.tv_hq_search_stock_item_oper).performClick();
		ListView mine = (ListView) nav.findViewById(R.id.lv_select_stock);
		waitFor(() -> names(mine).contains("五粮液"));
		ListView results = (ListView) search.findViewById(R.id.lv_hq_search_result);
		results.performItemClick(result(search, 0), 0, 0);
		HQDetailActivity detail = Quotes.start(HQDetailActivity.class);
		assertEquals(detail.getString(R.string.delete_select_stock), text(detail.getWindow().getDecorView(), R.id.tv_hq_bottom_stock));
		detail.findViewById(R.id.ll_hq_bottom_select_stock).performClick();
		waitFor(() -> !names(mine).contains("五粮液"));
	}

	@Test
	public void loggedInUsersStocksComeFromTheServerWhichKeepsAdditionsAndDeletions() {
		TestSupport.loginUser();
		HQNavActivity nav = openMyStocks();
		ListView mine = (ListView) nav.findViewById(R.id.lv_select_stock);
		// myStocks: the stocks the account follows
		waitFor(() -> names(mine).contains("贵州茅台") && names(mine).contains("浦发银行"));

		HQSearchStockActivity search = search(nav, "dfcf");
		result(search, 0).findViewById(R.id.tv_hq_search_stock_item_oper).performClick();
		waitFor(() -> names(mine).contains("东方财富"));

		// pulling to refresh syncs with the server, which kept the addition, newest first
		PullToRefreshLayout refresh = (PullToRefreshLayout) nav.findViewById(R.id.refresh_view);
		PullToRefreshLayout.OnRefreshListener listener = ReflectionHelpers.getField(refresh, "mListener");
		listener.onRefresh(refresh);
		waitFor(() -> names(mine).size() > 2 && names(mine).get(0).equals("东方财富") && names(mine).contains("贵州茅台"));

		// a deleted one is gone from the server too: the next sync doesn't bring it back
		int maotai = names(mine).indexOf("贵州茅台") + 1;
		mine.getOnItemLongClickListener().onItemLongClick(mine, mine.getAdapter().getView(maotai, null, mine), maotai, 0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getWindow().getDecorView().findViewById(R.id.positiveButton).performClick();
		waitFor(() -> !names(mine).contains("贵州茅台"));
		Object shown = mine.getAdapter().getItem(1);
		listener.onRefresh(refresh);
		waitFor(() -> mine.getAdapter().getItem(1) != shown);
		assertEquals("东方财富", names(mine).get(0));
		assertFalse(names(mine).contains("贵州茅台"));

		// the next start first shows the copy kept on the phone, in the same order
		HQNavActivity next = Quotes.openQuotesTab();
		next.findViewById(R.id.tv_stock).performClick();
		assertEquals(names(mine), names((ListView) next.findViewById(R.id.lv_select_stock)));
		TestSupport.waitForAnswers();
	}

	@Test
	public void aStockDownloadOverADroppedConnectionKeepsTheLibrary() throws Exception {
		HQNavActivity nav = openMyStocks();
		// the next day's download of the A shares finds the connection dropped
		Intent next = new Intent(UILApplication.getInstance(), DownloadStockService.class);
		next.putExtra("downloadtype", DownloadStockService.DOWNLOAD_A_STOCK);
		try (AutoCloseable dropped = TestSupport.dropRequests(uri -> uri.getPath().endsWith("/hqstatic/getKeySpirit"))) {
			DownloadStockService service = Robolectric.buildIntentService(DownloadStockService.class, next).create().get();
			service.onStartCommand(next, 0, 1);
			waitFor(() -> shadowOf(service).isStoppedBySelf());
		}
		// the search still finds the stocks of the last download
		assertEquals("浦发银行", text(result(search(nav, "pfyh"), 0), R.id.tv_hq_search_stock_item_name));
	}

	/** The names of my stocks as the list shows them, below the column header. */
	private static List<String> names(ListView mine) {
		List<String> names = new ArrayList<String>();
		for (int i = 1; i < mine.getAdapter().getCount(); i++) {
			names.add(text(mine.getAdapter().getView(i, null, mine), R.id.tv_hq_select_stock_name));
		}
		return names;
	}
}
