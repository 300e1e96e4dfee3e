package com.yc.ai.hq.ui.customview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The time-share chart puts each quote in the slot of its minute: 1 to 120 in the morning, 121 to 240 after lunch. */
@RunWith(RobolectricTestRunner.class)
public class TimeShareSlotsTest {

	@Test
	public void eachQuoteTimeHasItsMinutesSlot() {
		FSLayoutViewEX chart = new FSLayoutViewEX(Robolectric.buildActivity(Activity.class).setup().get());
		FSLayoutViewEX.TimePositionRelation slots = chart.new TimePositionRelation();
		assertEquals(1, slots.getPosition("20261214093000"));
		assertEquals(120, slots.getPosition("20261214113000"));
		assertEquals(120, slots.getPosition("20261214120000"));
		// the afternoon's first quotes, stamped 13:00, stay at the lunch break and do not run to the day's end
		assertEquals(120, slots.getPosition("20261214130030"));
		assertEquals(121, slots.getPosition("20261214130100"));
		assertEquals(240, slots.getPosition("20261214150000"));
		// the feed's snapshot after the close is the close's minute, not 14:59's
		assertEquals(240, slots.getPosition("20261214150500"));
	}
}
