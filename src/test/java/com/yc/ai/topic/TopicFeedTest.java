package com.yc.ai.topic;

import static com.yc.ai.TestSupport.row;
import static com.yc.ai.topic.TopicFlow.rowWith;
import static com.yc.ai.topic.TopicFlow.text;
import static com.yc.ai.topic.TopicFlow.waitFor;
import static com.yc.ai.TestSupport.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.LinearLayout;

import com.yc.ai.R;
import com.yc.ai.TestSupport;
import com.yc.ai.topic.activity.MainActivity;
import com.yc.ai.topic.mainwidget.EssenceView;
import com.yc.ai.topic.mainwidget.HotterView;
import com.yc.ai.topic.mainwidget.TopicHeadView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

/** Job 1: the post feed of the topic tab loads, switches lists, loads more and refreshes. */
@RunWith(RobolectricTestRunner.class)
public class TopicFeedTest {

	@Test
	public void feedLoadsSwitchesLoadsMoreAndRefreshes() throws Exception {
		MainActivity topic = TopicFlow.openTopicTab();
		ListView list = (ListView) topic.findViewById(R.id.topic_main_listview);
		// head + the first page of the essence list (posts written earlier come first)
		waitForRows(list, 11);
		waitFor(() -> text(row(list, 0)).contains("每日点评：指数震荡上行"));
		int first = rowWith(list, "大盘放量上涨，后市怎么看？");
		assertTrue(row(list, first) instanceof EssenceView);
		int page1 = list.getAdapter().getCount();
		// the one page is 投资机会, the third title: the underline sits under it
		assertTrue(((LinearLayout.LayoutParams) topic.findViewById(R.id.iv_bottom_line).getLayoutParams()).leftMargin
				> topic.getResources().getDisplayMetrics().widthPixels * 2 / 3);

		// load more when the last row is reached: page 2 has 3 more
		scrollToEnd(list);
		waitForRows(list, page1 + 3);
		assertTrue(text(row(list, page1 + 2)).contains("如何看待高股息策略"));
		// a short page ends the list: scrolling on asks for nothing more
		scrollToEnd(list);
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		assertEquals(page1 + 3, list.getAdapter().getCount());

		// the head's second tab shows the experts' list
		TopicHeadView head = (TopicHeadView) row(list, 0);
		head.getRightLinearLayout().performClick();
		// (questions other tests asked come first on its page 1)
		waitFor(() -> list.getAdapter().getCount() >= 11 && row(list, 1) instanceof HotterView);
		int asks = list.getAdapter().getCount();

		// refreshing from the title reloads page 1 of the shown list
		scrollToEnd(list);
		waitForRows(list, asks + 2);
		topic.findViewById(R.id.topic_main_title_layout).performClick();
		waitFor(() -> list.getAdapter().getCount() == asks);
		assertTrue(row(list, 1) instanceof HotterView);
		// and so it does while page 2 is still on its way: page 2's late answer is left out
		String top = text(row(list, 1));
		try (AutoCloseable slow = TestSupport.slowRequests(uri -> uri.getPath().endsWith("/essenceAsk"), 1500)) {
			scrollToEnd(list);
			Thread.sleep(200);
		}
		topic.findViewById(R.id.topic_main_title_layout).performClick();
		TestSupport.waitForAnswers();
		assertEquals(asks, list.getAdapter().getCount());
		assertEquals(top, text(row(list, 1)));
	}

	/** Back from the experts' list, the head's first tab (主要观点) shows the essence list again. */
	@Test
	public void theHeadsFirstTabBringsTheEssenceListBack() {
		ListView list = (ListView) TopicFlow.openTopicTab().findViewById(R.id.topic_main_listview);
		waitForRows(list, 11);
		((TopicHeadView) row(list, 0)).getRightLinearLayout().performClick();
		waitFor(() -> row(list, 1) instanceof HotterView);
		((TopicHeadView) row(list, 0)).getLeftLinearLayout().performClick();
		waitFor(() -> row(list, 1) instanceof EssenceView);
		rowWith(list, "大盘放量上涨，后市怎么看？");
	}

	/** What the list's scroll listener gets when the user has scrolled to its last row. */
	private static void scrollToEnd(ListView list) throws Exception {
		list.setSelection(list.getAdapter().getCount() - 1);
		list.measure(0, 0);
		list.layout(0, 0, 480, 100000);
		Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
		f.setAccessible(true);
		AbsListView.OnScrollListener l = (AbsListView.OnScrollListener) f.get(list);
		l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}
}
