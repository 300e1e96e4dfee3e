/*
 * Tests that drive the quotes screens by clicks under Robolectric and check what each screen loads
 * or hands on. Each test reaches a screen through the Quotes helpers and uses waitFor where a
 * server answer or quote arrives asynchronously. The tests that need live prices start the quote
 * service first, and tearDown stops it once pending answers have settled.
 */
package com.yc.ai.hq;

import static com.yc.ai.hq.Quotes.text;
import static com.yc.ai.hq.Quotes.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.yc.ai.R;
import com.yc.ai.TestSupport;
import com.yc.ai.UILApplication;
import com.yc.ai.group.activity.MineQZActivity;
import com.yc.ai.hq.ui.HQDetailActivity;
import com.yc.ai.hq.ui.HQFundActivity;
import com.yc.ai.hq.ui.HQToolActivity;
import com.yc.ai.hq.ui.HQToolDetailActivity;
import com.yc.ai.hq.ui.HQToolHelpActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Job 6: the fund page from the quotes tab loads the address the server gives, a tool page loads
 * its address, the tools page opens its help, and a stock's share panel opens and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolsAndFundTest {

	@After
	public void tearDown() {
		TestSupport.waitForAnswers(); // the quote pages' loads, still on their way, would land in the next test
		Quotes.stopQuoteService();
	}

	@Test
	public void fundPageLoadsTheAddressTheServerGives() {
		// The click only asks for the fund screen, and Quotes.start is then given the class that
		// the click should have started.
		Quotes.openQuotesTab().findViewById(R.id.nav_tv_fund).performClick();
		HQFundActivity fund = Quotes.start(HQFundActivity.class);
		WebView web = (WebView) fund.findViewById(R.id.wv_hq_fund);
		// The expected address ends with the current application uid, so the page must add that
		// uid to the address it receives.
		String url = "http://stockapp.example/fund/index?uid=" + UILApplication.getInstance().getUid();
		// The WebView loads asynchronously, so the test polls the shadow's last loaded URL instead
		// of reading it once.
		waitFor(() -> url.equals(shadowOf(web).getLastLoadedUrl()));
		assertEquals("AI基金", text(fund.getWindow().getDecorView(), R.id.tv_title));
	}

	@Test
	public void toolPagesAndHelp() {
		// The tools screen is built directly by setup(), which runs its lifecycle up to resume
		// without going through the quotes tab.
		HQToolActivity tools = Robolectric.buildActivity(HQToolActivity.class).setup().get();
		assertEquals("金融工具", text(tools.getWindow().getDecorView(), R.id.tv_title));
		// The right-hand title text opens the help screen, and the next line checks that it was
		// the one started.
		tools.findViewById(R.id.tv_right_text).performClick();
		Quotes.start(HQToolHelpActivity.class);

		// the tools grid: 主力追踪 opens its page
		GridView grid = (GridView) tools.findViewById(R.id.find_tools_gridview);
		// getView builds the row for position 3, the fourth tool, and the click passes 3 as both
		// position and id.
		grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 3);
		HQToolDetailActivity detail = Quotes.start(HQToolDetailActivity.class);
		assertEquals("主力追踪", text(detail.getWindow().getDecorView(), R.id.tv_title));
		assertEquals("http://tools.example/tool/track/",
				shadowOf((WebView) detail.findViewById(R.id.wv_hq_banking_detail)).getLastLoadedUrl());
	}

	@Test
	public void sharePanelOpensFromTheDetailAndAShareClosesIt() {
		Quotes.startQuoteService();
		Quotes.openQuotesTab().findViewById(R.id.ll_hq_head_szcz).performClick();
		HQDetailActivity detail = Quotes.start(HQDetailActivity.class);
		detail.findViewById(R.id.ll_hq_bottom_transpond).performClick();
		// The share panel is a PopupWindow, so it is found through the application shadow, not the
		// activity's views.
		PopupWindow popup = shadowOf(Quotes.app()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		View panel = popup.getContentView();
		assertEquals(View.VISIBLE, panel.findViewById(R.id.hq_share_winxin).getVisibility());
		panel.findViewById(R.id.hq_share_winxin).performClick();
		assertFalse(popup.isShowing());
	}

	/** 讨论组 on the share panel of a stock's detail hands the stock with its live quote on to the choice of my groups. */
	@Test
	public void aStockSharedToAGroupFromTheDetailGoesWithItsQuote() {
		TestSupport.loginUser();
		Quotes.startQuoteService();
		HQDetailActivity.startAction(Quotes.openQuotesTab(), "600000.SH", "浦发银行");
		HQDetailActivity detail = Quotes.start(HQDetailActivity.class);
		// The price field filling shows that the first quote has arrived. Idling the main looper
		// then runs any queued UI updates before the share reads the quote.
		waitFor(() -> text(detail.getWindow().getDecorView(), R.id.tv_hq_zs_stock_head_numeric).equals("16.58"));
		ShadowLooper.idleMainLooper();
		detail.findViewById(R.id.ll_hq_bottom_transpond).performClick();
		shadowOf(Quotes.app()).getLatestPopupWindow().getContentView().findViewById(R.id.hq_share_tlz).performClick();
		Intent share = TestSupport.nextStarted(MineQZActivity.class);
		assertEquals("600000.SH", share.getStringExtra(MineQZActivity.SEND_STOCK_CODE));
		assertEquals("浦发银行", share.getStringExtra(MineQZActivity.SEND_STOCK_NAME));
		// The quote's numbers agree with each other: the previous close is 16.58 − 0.26 = 16.32,
		// and 0.26 / 16.32 ≈ 0.0159, which gives "1.59%".
		assertEquals("16.58", share.getStringExtra("stock_price"));
		assertEquals("1.59%", share.getStringExtra("stock_scope"));
		assertEquals("0.26", share.getStringExtra("stock_diff"));
	}
}
