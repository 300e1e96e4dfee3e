/*
 * Robolectric tests of the video room screen across several room hashes. room8801 shows its info,
 * stream and notices, with a second case where the info request is slowed. room8808 has no notice
 * and gets a broadcast pushed over chat. room8803 is collected and uncollected, checked against
 * the collection list. room0000 is a closed room. Room info arrives asynchronously, so each test
 * waits for the room name field to fill before reading anything else. The room8808 test also needs
 * a logged-in user, a running ZBJChatService and a Live.Peer that has seen the join before it
 * pushes.
 */
package com.yc.ai.mine;

import static com.yc.ai.mine.Live.openRoom;
import static com.yc.ai.mine.Live.text;
import static com.yc.ai.mine.Live.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.yc.ai.R;
import com.yc.ai.TestSupport;
import com.yc.ai.mine.activity.MineCollectionActivity;
import com.yc.ai.mine.activity.VideoRoomActivity;
import com.yc.ai.mine.service.ZBJChatService;

import io.vov.vitamio.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Job 2: a video room shows its info and notices, plays the room's address, and is collected. */
@RunWith(RobolectricTestRunner.class)
public class LiveVideoRoomTest {

	@Test
	public void roomShowsItsInfoNoticesAndPlaysItsStream() {
		VideoRoomActivity room = openRoom("room8801").get();
		TextView name = (TextView) room.findViewById(R.id.video_room_tv_room_name);
		waitFor(() -> name.getText().length() > 0);
		assertEquals("老股民的价值课堂", name.getText().toString());
		// The online count is shown as 在线(N), here N = 1286 from the room info.
		assertEquals("在线(1286)", ((TextView) room.findViewById(R.id.video_room_tv_online_count)).getText().toString());
		// The loading bar is hidden once the info has arrived.
		assertEquals(View.GONE, room.findViewById(R.id.video_room_pb_loading).getVisibility());

		VideoView player = (VideoView) room.findViewById(R.id.video_room_buffer);
		// The stream address is an index.m3u8 path built from the room hash.
		assertEquals(Uri.parse("http://www.videohost.example/live/room8801/index.m3u8"),
				ReflectionHelpers.getField(player, "mUri"));
		waitFor(player::isPlaying);
		room.findViewById(R.id.video_room_play_pause).performClick();
		// This is checked right after the click with no wait, so the pause must take effect within
		// the click.
		assertFalse(player.isPlaying());

		// the notice tab: the room's notice, then its broadcasts
		room.findViewById(R.id.ll_noite).performClick();
		ListView notices = (ListView) room.findViewById(R.id.notice);
		assertEquals(View.VISIBLE, notices.getVisibility());
		// Exactly two rows: the room's own notice at position 0, then its one broadcast at
		// position 1.
		assertEquals(2, notices.getAdapter().getCount());
		assertEquals("欢迎来到老股民的价值课堂，文明发言，理性投资", text(notices, 0, R.id.live_noite_content));
		assertEquals("今晚八点直播：下周行情展望", text(notices, 1, R.id.live_noite_content));
	}

	@Test
	public void theNoticeTabOpenedBeforeTheRoomInfoShowsItsNotices() throws Exception {
		VideoRoomActivity room;
		// getRoomInfo is delayed 1500 ms so the notice tab opens before any info exists. Closing
		// the try ends the delay only after the name has shown.
		try (AutoCloseable slow = TestSupport.slowRequests(uri -> uri.getPath().endsWith("/getRoomInfo"), 1500)) {
			room = openRoom("room8801").get();
			room.findViewById(R.id.ll_noite).performClick();
			TextView name = (TextView) room.findViewById(R.id.video_room_tv_room_name);
			waitFor(() -> name.getText().length() > 0);
		}
		ListView notices = (ListView) room.findViewById(R.id.notice);
		// getChildAt reads a laid-out row rather than adapter data, so the open tab must have
		// redrawn once the late info came.
		View first = notices.getChildAt(0);
		assertNotNull("the open notice tab shows none of the room's notices", first);
		assertEquals("欢迎来到老股民的价值课堂，文明发言，理性投资",
				((TextView) first.findViewById(R.id.live_noite_content)).getText().toString());
	}

	@Test
	public void aBroadcastInARoomWithoutANoticeShowsInItsNoticeTab() throws Exception {
		TestSupport.loginUser();
		// 价值投资晚间答疑 (盘后复盘's room, in the search too) has no notice and no broadcast yet
		Live.Peer peer = new Live.Peer("room8808");
		ActivityController<VideoRoomActivity> controller = openRoom("room8808");
		VideoRoomActivity room = controller.get();
		ServiceController<ZBJChatService> chat = Robolectric.buildService(ZBJChatService.class).create();
		waitFor(() -> peer.got("\"event\":\"join\""));
		waitFor(() -> ((TextView) room.findViewById(R.id.video_room_tv_room_name)).getText().length() > 0);
		// The peer pushes a raw frame: the 5::: prefix, then a message whose args hold a broadcast
		// event with data.content.
		peer.send("5:::{\"name\":\"message\",\"args\":[{\"event\":\"broadcast\",\"data\":{\"content\":\"九点半开盘解读\"}}]}");
		// The tab is opened after the push, and the count is awaited because the frame is handled
		// asynchronously.
		room.findViewById(R.id.ll_noite).performClick();
		ListView notices = (ListView) room.findViewById(R.id.notice);
		// room8808 has no notice of its own, so the broadcast is the only row.
		waitFor(() -> notices.getAdapter().getCount() == 1);
		assertEquals("九点半开盘解读", text(notices, 0, R.id.live_noite_content));
		controller.pause().stop().destroy();
		chat.destroy();
		peer.close();
	}

	@Test
	public void collectingAndUncollectingTheRoom() {
		TestSupport.loginUser();
		VideoRoomActivity room = openRoom("room8803").get();
		waitFor(() -> ((TextView) room.findViewById(R.id.video_room_tv_room_name)).getText().length() > 0);
		ImageButton collect = (ImageButton) room.findViewById(R.id.zbj_sc);

		// Collecting needs the logged-in user set above and a loaded room, hence the wait on the
		// name before clicking.
		collect.performClick();
		waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		// getCreatedFromResId identifies which drawable the button now shows: sc_success after
		// collecting.
		assertEquals(R.drawable.sc_success, shadowOf(collect.getDrawable()).getCreatedFromResId());
		// 量化投资入门 is room8803's name as listed on the collection screen.
		assertTrue(collectedRooms().contains("量化投资入门"));

		// opened again, the room shows it collected; un-collected there, it leaves 我的收藏
		VideoRoomActivity again = openRoom("room8803").get();
		ImageButton collected = (ImageButton) again.findViewById(R.id.zbj_sc);
		waitFor(() -> ((TextView) again.findViewById(R.id.video_room_tv_room_name)).getText().length() > 0);
		// A fresh screen shows the collected icon before any click, so the state comes from the
		// room's info, not from the first screen.
		assertEquals(R.drawable.sc_success, shadowOf(collected.getDrawable()).getCreatedFromResId());
		collected.performClick();
		waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		// Uncollecting restores the zbj_sc drawable.
		assertEquals(R.drawable.zbj_sc, shadowOf(collected.getDrawable()).getCreatedFromResId());
		assertFalse(collectedRooms().contains("量化投资入门"));
	}

	/** The rooms' names in 我的收藏 as it opens. */
	private static java.util.List<String> collectedRooms() {
		// The collection screen is opened anew on each call, so it reflects the current server
		// state.
		MineCollectionActivity mine = Live.open(MineCollectionActivity.class,
				new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), MineCollectionActivity.class));
		ListView lv = mine.findViewById(R.id.lv_collection_room1);
		// The adapter stays null until the collection answer arrives, so the wait is on the
		// adapter being set.
		waitFor(() -> lv.getAdapter() != null);
		return Live.texts(lv, R.id.tv_collection_name);
	}

	@Test
	public void aClosedRoomShowsTheServersMessage() {
		// room0000 is answered as closed, and the server's message is shown as a toast.
		VideoRoomActivity room = openRoom("room0000").get();
		waitFor(() -> "直播间已关闭".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, room.findViewById(R.id.video_room_pb_loading).getVisibility());
		// An empty name shows that no room info was applied for the closed room.
		assertTrue(((TextView) room.findViewById(R.id.video_room_tv_room_name)).getText().length() == 0);
		// A null mUri shows the player was never given an address to play.
		assertEquals(null, ReflectionHelpers.getField(room.findViewById(R.id.video_room_buffer), "mUri"));
	}
}
