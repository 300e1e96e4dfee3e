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

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.yc.ai.R;
import com.yc.ai.TestSupport;
import com.yc.ai.find.ui.FindMainActivity;
import com.yc.ai.topic.activity.MainActivity;
import com.yc.ai.topic.activity.ReleaseActivity;
import com.yc.ai.topic.activity.TopicListActivity;
import com.yc.ai.topic.activity.TopicSportActivity;
import com.yc.ai.topic.activity.TzDetailActivity;
import com.yc.ai.topic.mainwidget.TopicHeadView;
import com.yc.ai.topic.utils.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 6: the topics of the topic head and the topic square open a topic's own post list. */
@RunWith(RobolectricTestRunner.class)
public class TopicListTest {

	@Test
	public void topicPagesListTheirPosts() {
		MainActivity topic = TopicFlow.openTopicTab();
		ListView feed = (ListView) topic.findViewById(R.id.topic_main_listview);
		waitForRows(feed, 11);
		// the head's own answer may come after the posts: each wait builds the head row again
		waitFor(() -> "每日点评：指数震荡上行".contentEquals(
				((TextView) row(feed, 0).findViewById(R.id.tv_user_stock)).getText()));
		TopicHeadView head = (TopicHeadView) row(feed, 0);

		head.findViewById(R.id.user_stock).performClick();
		ActivityController<TopicListActivity> dailyPage = Robolectric.buildActivity(TopicListActivity.class,
				nextStarted(TopicListActivity.class)).setup();
		TopicListActivity daily = dailyPage.get();
		assertEquals("11", daily.getIntent().getStringExtra("fid"));
		ListView posts = (ListView) daily.findViewById(R.id.topic_list_listview);
		waitForRows(posts, 10);
		TestSupport.tapRow(posts, rowWith(posts, "大盘放量上涨，后市怎么看？"));
		assertEquals("4001", nextStarted(TzDetailActivity.class).getStringExtra("tid"));
		// writing from a topic posts into that topic, and into no other: back on the topic, it is listed
		daily.findViewById(R.id.topic_list_release_btn).performClick();
		ReleaseActivity release = open(ReleaseActivity.class);
		dailyPage.pause().stop();
		assertEquals("11", release.getIntent().getStringExtra("fid"));
		String title = TopicFlow.unique("今日复盘");
		((EditText) release.findViewById(R.id.topic_release_title_et)).setText(title);
		((EditText) release.findViewById(R.id.topic_release_content_et)).setText("指数站上年线");
		release.findViewById(R.id.topic_release_send_btn).performClick();
		waitFor(release::isFinishing);
		dailyPage.restart().start().resume();
		waitForRows(posts, 11);
		rowWith(posts, title);

		// the topic square lists all topics; each opens its post list
		head.findViewById(R.id.topic_main_sport).performClick();
		TopicSportActivity square = open(TopicSportActivity.class);
		ListView topics = (ListView) square.findViewById(R.id.topic_sport_listview);
		waitForRows(topics, 5);
		TestSupport.tapRow(topics, 3);
		Intent newbies = nextStarted(TopicListActivity.class);
		assertEquals("16", newbies.getStringExtra("fid"));
		assertEquals("新手学堂", newbies.getStringExtra("title"));
		ListView newbiePosts = (ListView) Robolectric.buildActivity(TopicListActivity.class, newbies)
				.setup().get().findViewById(R.id.topic_list_listview);
		waitForRows(newbiePosts, 10);
		for (int i = 0; i < newbiePosts.getAdapter().getCount(); i++) {
			assertFalse(text(row(newbiePosts, i)).contains(title));
		}

		// the head's 问股 opens the questions tab of the find page
		head.findViewById(R.id.topic_question).performClick();
		assertEquals(1, nextStarted(FindMainActivity.class).getIntExtra("skip", -1));

		// the head shows 点评's views as its browse count and its replies as its comment count
		assertEquals(utils.turnNumToTenThousand(28800),
				((TextView) head.findViewById(R.id.user_stock_browse)).getText().toString());
		assertEquals("1520", ((TextView) head.findViewById(R.id.user_stock_comment)).getText().toString());
	}
}
