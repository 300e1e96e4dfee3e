package com.yc.ai.hq;

import static com.yc.ai.hq.Quotes.text;
import static com.yc.ai.hq.Quotes.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.yc.ai.R;
import com.yc.ai.TestSupport;
import com.yc.ai.hq.ui.HQDetailActivity;
import com.yc.ai.hq.ui.HQWarnActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Job 5: the price warning opened from a stock's detail: a chosen row without a value is refused,
 * a value is stored on the server and comes back when the warning opens again.
 */
@RunWith(RobolectricTestRunner.class)
public class WarnTest {

	@After
	public void tearDown() {
		TestSupport.waitForAnswers(); // the quote pages' loads, still on their way, would land in the next test
		Quotes.stopQuoteService();
	}

	private HQWarnActivity openWarn() {
		Quotes.openQuotesTab().findViewById(R.id.ll_hq_head_szzs).performClick();
		return openWarnFromDetail("2985.96");
	}

	private HQWarnActivity openWarnFromDetail(String price) {
		HQDetailActivity detail = Quotes.start(HQDetailActivity.class);
		detail.findViewById(R.id.ll_hq_bottom_remind).performClick();
		HQWarnActivity warn = Quotes.start(HQWarnActivity.class);
		// the saved warnings load once the first quote has given the price
		waitFor(() -> text(warn.getWindow().getDecorView(), R.id.tv_hq_warn_price).equals(price));
		return warn;
	}

	@Test
	public void warningWithoutValueIsRefusedAndAValueIsStored() {
		TestSupport.loginUser();
		Quotes.startQuoteService();
		HQWarnActivity warn = openWarn();
		assertEquals("上证指数(000001.SH)", text(warn.getWindow().getDecorView(), R.id.tv_hq_warn_name));
		// an index has no announcement warning
		assertEquals(android.view.View.GONE, warn.findViewById(R.id.ll_hq_stock_warn_gg).getVisibility());

		// 涨幅超过 chosen but left empty: nothing to commit
		warn.findViewById(R.id.iv_hq_warn_setting_zfcg).performClick();
		warn.findViewById(R.id.bt_warn_ok).performClick();
		assertEquals("未设置提醒项", ShadowToast.getTextOfLatestToast());
		assertFalse(warn.isFinishing());

		// a value keeps at most three decimals, is committed, and the screen closes
		EditText zf = (EditText) warn.findViewById(R.id.et_warn_zfcg);
		zf.setText("5.12345");
		assertEquals("5.123", zf.getText().toString());
		// a further digit typed at the cursor is refused too, not put in place of the third
		zf.getText().insert(zf.getSelectionStart(), "6");
		assertEquals("5.123", zf.getText().toString());
		warn.findViewById(R.id.bt_warn_ok).performClick();
		waitFor(warn::isFinishing);
		assertEquals(warn.getString(R.string.commit_succeed), ShadowToast.getTextOfLatestToast());

		HQWarnActivity again = openWarn();
		EditText saved = (EditText) again.findViewById(R.id.et_warn_zfcg);
		waitFor(() -> saved.getText().toString().equals("5.123"));
		assertTrue(saved.isEnabled());

		// a changed value comes back in place of the first, and a warning stays with its stock
		saved.setText("4");
		again.findViewById(R.id.bt_warn_ok).performClick();
		waitFor(again::isFinishing);
		EditText changed = (EditText) openWarn().findViewById(R.id.et_warn_zfcg);
		waitFor(() -> changed.getText().toString().equals("4"));
		Quotes.openQuotesTab().findViewById(R.id.ll_hq_head_szcz).performClick();
		HQWarnActivity other = openWarnFromDetail("10398.57");
		waitFor(() -> !((Dialog) ReflectionHelpers.getField(other, "mLoadDialog")).isShowing());
		assertEquals("", text(other.getWindow().getDecorView(), R.id.et_warn_zfcg));
	}

	/** 万科A's warning from its detail, once the saved warnings have loaded. */
	private HQWarnActivity openVankeWarn() {
		HQDetailActivity.startAction(Quotes.openQuotesTab(), "000002.SZ", "万科A");
		HQWarnActivity warn = openWarnFromDetail("24.43");
		waitFor(() -> !((Dialog) ReflectionHelpers.getField(warn, "mLoadDialog")).isShowing());
		return warn;
	}

	/** Checks a warning row on or off, whatever it showed. */
	private static void check(HQWarnActivity warn, int icon, boolean on) {
		if ("1".equals(warn.findViewById(icon).getTag()) != on) {
			warn.findViewById(icon).performClick();
		}
	}

	@Test
	public void everyKindOfWarningComesBackAndAnUncheckedOneGoes() {
		TestSupport.loginUser();
		Quotes.startQuoteService();
		HQWarnActivity warn = openVankeWarn();
		// 万科A trades at its previous close: its price is gray, neither the rise's red nor the fall's green
		assertEquals(warn.getResources().getColor(R.color.hq_gray),
				((TextView) warn.findViewById(R.id.tv_hq_warn_price)).getCurrentTextColor());
		int[] icons = { R.id.iv_hq_warn_setting_zfcg, R.id.iv_hq_warn_setting_dfcg, R.id.iv_hq_warn_setting_zyjg,
				R.id.iv_hq_warn_setting_zsjg, R.id.iv_hq_warn_setting_xgsgg };
		int[] fields = { R.id.et_warn_zfcg, R.id.et_warn_dfcg, R.id.et_warn_zyjg, R.id.et_warn_zsjg };
		String[] values = { "2", "3.5", "26", "22.8" };
		for (int i = 0; i < icons.length; i++) {
			check(warn, icons[i], true);
		}
		// a checked row's keyboard labels its action key from what the field tells it: 下一项 moves on,
		// and 股价跌到, which nothing follows, needs 完成, the key the screen's listener closes on
		for (int i = 0; i < fields.length; i++) {
			EditorInfo info = new EditorInfo();
			warn.findViewById(fields[i]).onCreateInputConnection(info);
			assertEquals(i < 3 ? EditorInfo.IME_ACTION_NEXT : EditorInfo.IME_ACTION_DONE,
					info.imeOptions & EditorInfo.IME_MASK_ACTION);
			((EditText) warn.findViewById(fields[i])).setText(values[i]);
		}
		warn.findViewById(R.id.bt_warn_ok).performClick();
		waitFor(warn::isFinishing);

		// 涨幅, 跌幅, price up to, price down to and the announcement all come back
		HQWarnActivity again = openVankeWarn();
		for (int i = 0; i < fields.length; i++) {
			assertEquals(values[i], text(again.getWindow().getDecorView(), fields[i]));
		}
		assertEquals("1", again.findViewById(R.id.iv_hq_warn_setting_xgsgg).getTag());

		// unchecked, 涨幅 and the announcement are off the next time
		check(again, R.id.iv_hq_warn_setting_zfcg, false);
		check(again, R.id.iv_hq_warn_setting_xgsgg, false);
		again.findViewById(R.id.bt_warn_ok).performClick();
		waitFor(again::isFinishing);
		HQWarnActivity last = openVankeWarn();
		assertEquals("3.5", text(last.getWindow().getDecorView(), R.id.et_warn_dfcg));
		assertEquals("", text(last.getWindow().getDecorView(), R.id.et_warn_zfcg));
		assertEquals("0", last.findViewById(R.id.iv_hq_warn_setting_xgsgg).getTag());
	}
}
