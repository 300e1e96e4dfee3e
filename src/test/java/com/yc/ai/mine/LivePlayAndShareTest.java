/*
 * Robolectric tests for three things: sharing from a live video room, the course room screen
 * opened by two kinds of launch intent, and three player screens started without extras. Each test
 * opens a screen, waits for content that arrives asynchronously, clicks a control, and then checks
 * one of three things: view text, the player's address read by reflection, or the intent the click
 * started. The room values expected here (name, 1286 viewers) are the ones room8801's info answer
 * serves.
 */
package com.yc.ai.mine;

import static com.yc.ai.TestSupport.nextStarted;
import static com.yc.ai.mine.Live.open;
import static com.yc.ai.mine.Live.openRoom;
import static com.yc.ai.mine.Live.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.yc.ai.R;
import com.yc.ai.TestSupport;
import com.yc.ai.common.activity.FullScreenActivity;
import com.yc.ai.common.activity.VideoPlayActivity;
import com.yc.ai.common.activity.VideoShareActivity;
import com.yc.ai.group.ZBJActivity;
import com.yc.ai.mine.activity.ActualCourseRoomActivity;
import com.yc.ai.mine.activity.VideoRoomActivity;

import io.vov.vitamio.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Job 4: sharing a room, the course room, and the plain player screens. */
@RunWith(RobolectricTestRunner.class)
public class LivePlayAndShareTest {

	@Test
	public void sharingARoomReportsItShared() {
		VideoRoomActivity room = openRoom("room8801").get();
		// The share click waits until the room info has filled the name field, so it runs against
		// a loaded room.
		waitFor(() -> ((TextView) room.findViewById(R.id.video_room_tv_room_name)).getText().length() > 0);
		room.findViewById(R.id.zbj_share).performClick();
		Intent intent = nextStarted(VideoShareActivity.class);
		// The share address carries the room's hash as its query value: room8801 becomes
		// hash=room8801.
		assertEquals("http://mm.videoroom.example/share/room?hash=room8801", intent.getStringExtra("shareurl"));

		VideoShareActivity board = open(VideoShareActivity.class, intent);
		String content = ((TextView) board.findViewById(R.id.live_share_content)).getText().toString();
		// Only the start is checked: room name, viewer count and live state. Passing content as
		// the message shows the actual text on failure.
		assertTrue(content, content.startsWith("老股民的价值课堂，1286人在看，已开播"));
		board.findViewById(R.id.video_hq_share_winxin).performClick();
		// Success shows only as a toast, so the test polls for it before checking that the share
		// board closed itself.
		waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(board.isFinishing());
	}

	@Test
	public void courseRoomPlaysACourseFromTheHomeCarouselOrAChatCard() {
		// The HomeCarousel mark sends each course field as its own extra, share address included.
		Intent carousel = new Intent(RuntimeEnvironment.getApplication(), ActualCourseRoomActivity.class)
				.putExtra("mark", "HomeCarousel").putExtra("hash", "ke301").putExtra("name", "K线入门第一课")
				.putExtra("teacher", "李老师").putExtra("ke_content", "认识阴线和阳线").putExtra("add_time", "2016-03-01")
				.putExtra("ke_views", "128").putExtra("video", "http://www.videohost.example/course/ke301.mp4")
				.putExtra("catalog", "入门").putExtra("shareurl", "http://mm.videoroom.example/share/course?hash=ke301");
		ActualCourseRoomActivity course = open(ActualCourseRoomActivity.class, carousel);
		assertEquals("K线入门第一课", ((TextView) course.findViewById(R.id.live_course_name)).getText().toString());
		assertEquals("李老师", ((TextView) course.findViewById(R.id.tv_teacher)).getText().toString());
		// The views field appends 人看过 to the ke_views extra, so 128 becomes 128人看过.
		assertEquals("128人看过", ((TextView) course.findViewById(R.id.live_course_views)).getText().toString());
		VideoView player = (VideoView) course.findViewById(R.id.live_course_video);
		// The Vitamio player keeps its address in the private mUri field, read here to prove the
		// video extra became the playback source.
		assertEquals(Uri.parse("http://www.videohost.example/course/ke301.mp4"), ReflectionHelpers.getField(player, "mUri"));
		waitFor(player::isPlaying);
		course.findViewById(R.id.live_course_share).performClick();
		// Sharing from the course room forwards the course name as the name extra.
		assertEquals("K线入门第一课", nextStarted(VideoShareActivity.class).getStringExtra("name"));

		// The szjd mark uses different keys (szjd_name, szjd_content, peo_num) and sends no
		// shareurl.
		Intent card = new Intent(RuntimeEnvironment.getApplication(), ActualCourseRoomActivity.class)
				.putExtra("mark", "szjd").putExtra("hash", "ke302").putExtra("szjd_name", "均线实战")
				.putExtra("szjd_content", "五日线的用法").putExtra("peo_num", "56")
				.putExtra("video", "http://www.videohost.example/course/ke302.mp4");
		ActualCourseRoomActivity fromChat = open(ActualCourseRoomActivity.class, card);
		// From a card the name lands in live_course_title, not in live_course_name as for the
		// carousel.
		assertEquals("均线实战", ((TextView) fromChat.findViewById(R.id.live_course_title)).getText().toString());
		assertEquals("56人看过", ((TextView) fromChat.findViewById(R.id.live_course_views)).getText().toString());
		// a card without a share address offers nothing to share
		fromChat.findViewById(R.id.live_course_share).performClick();
		// Null means the share click started no activity at all.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void plainPlayerScreensStart() {
		// setup runs the full launch; not finishing means each screen stays open with no extras
		// given.
		assertFalse(Robolectric.buildActivity(FullScreenActivity.class).setup().get().isFinishing());
		assertFalse(Robolectric.buildActivity(VideoPlayActivity.class).setup().get().isFinishing());
		assertFalse(Robolectric.buildActivity(ZBJActivity.class).setup().get().isFinishing());
	}
}
