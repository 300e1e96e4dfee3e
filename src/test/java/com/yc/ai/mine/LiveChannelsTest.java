package com.yc.ai.mine;

import static com.yc.ai.TestSupport.nextStarted;
import static com.yc.ai.mine.Live.open;
import static com.yc.ai.mine.Live.text;
import static com.yc.ai.mine.Live.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.yc.ai.MainTabActivity;
import com.yc.ai.R;
import com.yc.ai.StartFlow;
import com.yc.ai.TestSupport;
import com.yc.ai.mine.Controller.LeftMenuController;
import com.yc.ai.mine.activity.AllChannelActivity;
import com.yc.ai.mine.activity.AllChannelSearchActivity;
import com.yc.ai.mine.activity.ChannelRoomActivity;
import com.yc.ai.mine.activity.MineGZActivity;
import com.yc.ai.mine.activity.MineHostActivity;
import com.yc.ai.mine.activity.VideoRoomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Job 1: the channel list and the channel search of the live rooms, each opening a room. */
@RunWith(RobolectricTestRunner.class)
public class LiveChannelsTest {

	/** 我的关注 opened from the left menu while the tab's live list is loading: both lists come. */
	@Test
	public void followsOpenedWhileTheLiveListLoadsLeaveItsAnswerToIt() {
		TestSupport.loginUser();
		MainTabActivity main = (MainTabActivity) StartFlow.start();
		main.getTabHost().setCurrentTab(4);
		MineHostActivity host = (MineHostActivity) main.getCurrentActivity();
		LeftMenuController menu = ReflectionHelpers.getField(main, "mMenuController");
		menu.getView().findViewById(R.id.introduct_item1).performClick();
		MineGZActivity follows = open(MineGZActivity.class, nextStarted(MineGZActivity.class));
		ListView followed = (ListView) follows.findViewById(R.id.lv_content);
		waitFor(() -> followed.getAdapter().getCount() > 2);
		waitFor(() -> host.getTodayHotFragment().getEntity().getList() != null);
	}

	/** The "mine" tab's today-hot list, then all channels, a channel's rooms, and a room. */
	@Test
	public void channelsFromTheMineTabOpenAChannelAndItsRoom() {
		MineHostActivity host = Live.openMineTab();
		waitFor(() -> host.getTodayHotFragment().getEntity().getList() != null);
		ListView hot = (ListView) host.findViewById(R.id.live_today_hot_lv);
		// the list has a refresh header in row 0
		assertEquals("名家直播", text(hot, 1, R.id.channel_name));
		assertEquals("短线王盘中直播", text(hot, 1, R.id.room_name2));
		// a channel with five top rooms fills all four tiles
		assertEquals("价值选股小课堂", text(hot, 1, R.id.room_name4));

		host.findViewById(R.id.all_room).performClick();
		AllChannelActivity all = open(AllChannelActivity.class, nextStarted(AllChannelActivity.class));
		ListView channels = (ListView) all.findViewById(R.id.lv_all_channel);
		assertEquals(3, channels.getCount());
		assertEquals("盘后复盘", text(channels, 1, R.id.tv_all_channel_name));
		assertEquals("(2)", text(channels, 1, R.id.tv_all_channel_item_count));

		all.findViewById(R.id.rl_all_channel_serch).performClick();
		nextStarted(AllChannelSearchActivity.class);

		channels.performItemClick(channels.getAdapter().getView(1, null, channels), 1, 1);
		Intent channel = nextStarted(ChannelRoomActivity.class);
		assertEquals(2, channel.getIntExtra("c_id", 0));
		ChannelRoomActivity rooms = open(ChannelRoomActivity.class, channel);
		ListView roomList = (ListView) rooms.findViewById(R.id.live_channel_room_lv);
		waitFor(() -> roomList.getCount() == 1);
		assertEquals("盘后复盘", ((TextView) rooms.findViewById(R.id.live_channel_room_title)).getText());
		assertEquals("明日热点前瞻", text(roomList, 0, R.id.room_name2));
		roomList.getAdapter().getView(0, null, roomList).findViewById(R.id.l2).performClick();
		assertEquals("room8805", nextStarted(VideoRoomActivity.class).getStringExtra("c_hash"));
		// the room opened is the one its tile named
		TextView name = (TextView) Live.openRoom("room8805").get().findViewById(R.id.video_room_tv_room_name);
		waitFor(() -> "明日热点前瞻".equals(name.getText().toString()));
	}

	/** A room the list gives no name shows none in the tile of a row the list recycles, not another room's. */
	@Test
	public void aRoomWithoutANameShowsNoOtherRoomsNameInARecycledRow() {
		MineHostActivity host = Live.openMineTab();
		waitFor(() -> host.getTodayHotFragment().getEntity().getList() != null);
		ListView hot = (ListView) host.findViewById(R.id.live_today_hot_lv);
		// row 1 名家直播 (its third tile 量化投资入门), row 2 盘后复盘 drawn in it (its third room has no name)
		View famous = hot.getAdapter().getView(1, null, hot);
		assertEquals("量化投资入门", ((TextView) famous.findViewById(R.id.room_name3)).getText().toString());
		View review = hot.getAdapter().getView(2, famous, hot);
		assertEquals("盘后复盘", ((TextView) review.findViewById(R.id.channel_name)).getText().toString());
		assertEquals("", ((TextView) review.findViewById(R.id.room_name3)).getText().toString());
		review.findViewById(R.id.l3).performClick();
		assertEquals("room8808", nextStarted(VideoRoomActivity.class).getStringExtra("c_hash"));
	}

	/** With no connection the today-hot list never comes: 全部 still opens the channel list, empty. */
	@Test
	public void allChannelsOpensEmptyWhenTheListHasNotCome() {
		TestSupport.loginUser();
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		MineHostActivity host = Robolectric.buildActivity(MineHostActivity.class).setup().get();
		host.findViewById(R.id.all_room).performClick();
		AllChannelActivity all = open(AllChannelActivity.class, nextStarted(AllChannelActivity.class));
		assertEquals(0, ((ListView) all.findViewById(R.id.lv_all_channel)).getCount());
	}

	/** A search lists the rooms of its text only; emptying the box empties the list without asking. */
	@Test
	public void searchListsMatchingRoomsAndOpensOne() throws Exception {
		AllChannelSearchActivity search = Robolectric.buildActivity(AllChannelSearchActivity.class).setup().get();
		ListView list = (ListView) search.findViewById(R.id.lv_all_channel_serch);
		EditText box = (EditText) search.findViewById(R.id.et_all_search);

		box.setText("价值");
		// reaching the bottom while page 1 is still loading asks for nothing and skips no page
		scrollStops(list);
		waitFor(() -> list.getCount() == 2);
		assertEquals("价值选股小课堂", text(list, 1, R.id.live_search_item_name));
		assertEquals("37人", text(list, 1, R.id.live_search_item_sum));
		// a second page that fails is asked again by the next scroll
		try (AutoCloseable dropped = TestSupport.dropRequests(uri -> uri.getPath().endsWith("/video/searchRoom"))) {
			scrollStops(list);
			waitFor(() -> searchDone(search));
		}
		assertEquals(2, list.getCount());
		scrollStops(list);
		waitFor(() -> searchDone(search));
		assertEquals(3, list.getCount());
		assertEquals("价值投资晚间答疑", text(list, 2, R.id.live_search_item_name));
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		TextView name = (TextView) Live.openRoom(nextStarted(VideoRoomActivity.class).getStringExtra("c_hash")).get()
				.findViewById(R.id.video_room_tv_room_name);
		waitFor(() -> "价值投资晚间答疑".equals(name.getText().toString()));

		box.setText("短线王");
		waitFor(() -> list.getCount() == 1);
		assertEquals("短线王盘中直播", text(list, 0, R.id.live_search_item_name));
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertEquals("room8802", nextStarted(VideoRoomActivity.class).getStringExtra("c_hash"));

		// the box emptied by hand, or by its clear icon, empties the list
		box.setText("");
		assertEquals(0, list.getCount());
		box.setText("短线王");
		waitFor(() -> list.getCount() == 1);
		search.findViewById(R.id.iv_all_channel_clear_img).performClick();
		assertEquals(0, list.getCount());
		box.setText("没有这个房间");
		waitFor(() -> searchDone(search));
		assertEquals(0, list.getCount());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		// text typed on while a search is still out is searched, and the earlier text's rooms are left out
		box.setText("价值");
		box.setText("短线王");
		TestSupport.waitForAnswers();
		assertEquals(1, list.getCount());
		assertEquals("短线王盘中直播", text(list, 0, R.id.live_search_item_name));
	}

	/** The list comes to rest with its last row in view. */
	private static void scrollStops(ListView list) {
		list.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		ReflectionHelpers.<AbsListView.OnScrollListener>getField(list, "mOnScrollListener")
				.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** Whether the search's request has come back. */
	private static boolean searchDone(AllChannelSearchActivity search) {
		return ReflectionHelpers.<Boolean>getField(search, "isCompleted");
	}
}
