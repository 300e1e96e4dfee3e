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
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mfniu.library.speexlibrary.helper.AudioPlayerHandler;
import com.yc.ai.R;
import com.yc.ai.TestSupport;
import com.yc.ai.topic.activity.DetailActivity;
import com.yc.ai.topic.activity.HQTZDetailActivity;
import com.yc.ai.topic.activity.ImageGridActivity;
import com.yc.ai.topic.activity.MainActivity;
import com.yc.ai.topic.activity.MyImageActivity;
import com.yc.ai.topic.activity.PickPhotoActivity;
import com.yc.ai.topic.activity.ReleaseActivity;
import com.yc.ai.topic.activity.TzDetailActivity;
import com.yc.ai.topic.mainwidget.HotterView;
import com.yc.ai.topic.mainwidget.TopicHeadView;
import com.yc.ai.topic.widget.MatrixImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

/** Job 5: the picture viewer and picker of posts, and voice playback in the feed. */
@RunWith(RobolectricTestRunner.class)
public class TopicMediaTest {

	@Test
	public void picturesOfAPostOpenInTheViewerAndVoicePlays() {
		MainActivity topic = TopicFlow.openTopicTab();
		ListView feed = (ListView) topic.findViewById(R.id.topic_main_listview);
		waitForRows(feed, 11);
		View post = row(feed, rowWith(feed, "大盘放量上涨，后市怎么看？"));
		GridView pics = (GridView) post.findViewById(R.id.essence_header_gridview);
		assertEquals(2, pics.getAdapter().getCount());
		pics.performItemClick(pics.getAdapter().getView(1, null, pics), 1, 1);
		MyImageActivity viewer = open(MyImageActivity.class);
		TextView indicator = (TextView) viewer.findViewById(R.id.topic_image_indicator);
		assertEquals("2/2", indicator.getText().toString());
		ViewPager pager = (ViewPager) viewer.findViewById(R.id.topic_image_pager);
		pager.setCurrentItem(0);
		assertEquals("1/2", indicator.getText().toString());
		// a single tap on the picture closes the viewer
		MatrixImageView image = findImage(pager);
		long t = SystemClock.uptimeMillis();
		image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
		image.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 20, 20, 0));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(viewer.isFinishing());

		// the post's voice is fetched and played (the player another test left would pass the wait at once)
		AudioPlayerHandler.getInstance().clear();
		post.findViewById(R.id.essence_voice_layout).performClick();
		waitFor(() -> String.valueOf(AudioPlayerHandler.getInstance().getCurrentPlayPath()).endsWith("2001.spx"));
		assertTrue(new File(AudioPlayerHandler.getInstance().getCurrentPlayPath()).isFile());
	}

	/** In the feed's 达人经 list too, a question's picture opens in the viewer and its voice plays. */
	@Test
	public void aQuestionsPicturesAndVoicePlayFromTheExpertsList() {
		ListView feed = (ListView) TopicFlow.openTopicTab().findViewById(R.id.topic_main_listview);
		waitForRows(feed, 11);
		((TopicHeadView) row(feed, 0)).getRightLinearLayout().performClick();
		waitFor(() -> row(feed, 1) instanceof HotterView);
		View question = row(feed, rowWith(feed, "今天两市成交放大"));
		GridView pics = (GridView) question.findViewById(R.id.hotter_header_gridview);
		pics.performItemClick(pics.getAdapter().getView(1, null, pics), 1, 1);
		assertEquals("2/2", ((TextView) open(MyImageActivity.class).findViewById(R.id.topic_image_indicator)).getText().toString());
		question.findViewById(R.id.hotter_voice_layout).performClick();
		waitFor(() -> String.valueOf(AudioPlayerHandler.getInstance().getCurrentPlayPath()).endsWith("3001.spx"));
	}

	/** On a topic's page too, a post's picture opens in the viewer and its voice plays. */
	@Test
	public void aPostsPicturesAndVoicePlayFromATopicsPage() {
		ListView posts = (ListView) Robolectric.buildActivity(com.yc.ai.topic.activity.TopicListActivity.class,
				new Intent(TopicFlow.app(), com.yc.ai.topic.activity.TopicListActivity.class).putExtra("fid", "11")
						.putExtra("title", "每日点评")).setup().get().findViewById(R.id.topic_list_listview);
		waitForRows(posts, 10);
		View post = row(posts, rowWith(posts, "大盘放量上涨，后市怎么看？"));
		GridView pics = (GridView) post.findViewById(R.id.tp_list_item_gridview);
		pics.performItemClick(pics.getAdapter().getView(1, null, pics), 1, 1);
		assertEquals("2/2", ((TextView) open(MyImageActivity.class).findViewById(R.id.topic_image_indicator)).getText().toString());
		post.findViewById(R.id.tp_voice_item_layout).performClick();
		ImageView mark = (ImageView) post.findViewById(R.id.tp_item_header_voice);
		Supplier<Drawable> shown = () -> mark.getDrawable() instanceof AnimationDrawable ? mark.getDrawable() : mark.getBackground();
		waitFor(() -> shown.get() instanceof AnimationDrawable && ((AnimationDrawable) shown.get()).isRunning());
	}

	@Test
	public void picturesFromTheAlbumAndAVoiceArePosted() throws Exception {
		shadowOf(TopicFlow.app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		File dir = new File(TopicFlow.app().getCacheDir(), "DCIM");
		dir.mkdirs();
		Album.paths = new String[3];
		// the first is a large picture, whose upload answers after the small third one's
		for (int i = 0; i < 3; i++) {
			File f = new File(dir, "photo" + i + (i == 0 ? ".jpg" : ".png"));
			FileOutputStream out = new FileOutputStream(f);
			out.write(i == 0 ? new byte[8 << 20] : new byte[] { (byte) 0x89, 'P', 'N', 'G' });
			out.close();
			Album.paths[i] = f.getAbsolutePath();
		}
		Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);

		ActivityController<ReleaseActivity> controller = Robolectric.buildActivity(ReleaseActivity.class,
				new Intent(TopicFlow.app(), ReleaseActivity.class).putExtra("from", "release")).setup();
		ReleaseActivity release = controller.get();
		release.findViewById(R.id.topic_release_pic_btn).performClick();
		PickPhotoActivity albums = open(PickPhotoActivity.class);
		ListView albumList = (ListView) albums.findViewById(R.id.topic_pick_photo_list);
		assertEquals(1, albumList.getAdapter().getCount());
		assertTrue(text(row(albumList, 0)).contains("Camera"));
		TestSupport.tapRow(albumList, 0);
		ImageGridActivity grid = open(ImageGridActivity.class);
		GridView images = (GridView) grid.findViewById(R.id.topic_image_grid);
		assertEquals(3, images.getAdapter().getCount());
		images.performItemClick(images.getAdapter().getView(0, null, images), 0, 0);
		images.performItemClick(images.getAdapter().getView(2, null, images), 2, 2);
		Button finish = (Button) grid.findViewById(R.id.topic_image_grid_finish_btn);
		assertEquals("完成(2/9)", finish.getText().toString());
		finish.performClick();
		controller.newIntent(nextStarted(ReleaseActivity.class));
		GridView chosen = (GridView) release.findViewById(R.id.topic_release_pic_grid);
		assertEquals(2, chosen.getAdapter().getCount());

		// a voice recorded by holding the voice button joins them
		View voiceBtn = release.findViewById(R.id.topic_release_voice_btn);
		long t = SystemClock.uptimeMillis();
		voiceBtn.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		Thread.sleep(2200);
		voiceBtn.dispatchTouchEvent(MotionEvent.obtain(t, t + 2200, MotionEvent.ACTION_UP, 5, 5, 0));
		assertEquals(View.VISIBLE, release.findViewById(R.id.topic_release_voice_layout).getVisibility());
		// a slip of the finger after it, too short to keep, leaves that voice in the post
		t = SystemClock.uptimeMillis();
		voiceBtn.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		Thread.sleep(200);
		voiceBtn.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 5, 5, 0));
		String text = TopicFlow.unique("盘后语音点评");
		((EditText) release.findViewById(R.id.topic_release_content_et)).setText(text);

		// the voice and both pictures are uploaded, then the post is sent; the feed shows it with them
		release.findViewById(R.id.topic_release_send_btn).performClick();
		waitFor(release::isFinishing);
		MainActivity topic = TopicFlow.openTopicTab();
		ListView feed = (ListView) topic.findViewById(R.id.topic_main_listview);
		waitForRows(feed, 11);
		View post = row(feed, rowWith(feed, text));
		assertEquals(View.VISIBLE, post.findViewById(R.id.essence_voice_layout).getVisibility());
		// in the order they were picked
		GridView pics = (GridView) post.findViewById(R.id.essence_header_gridview);
		assertEquals(2, pics.getAdapter().getCount());
		assertTrue(String.valueOf(pics.getAdapter().getItem(0)).endsWith(".jpg"));
		assertTrue(String.valueOf(pics.getAdapter().getItem(1)).endsWith(".png"));

		// its voice plays from the feed; 2001's, tapped meanwhile, takes its place and its icon stops
		AnimationDrawable mine = (AnimationDrawable) post.findViewById(R.id.essence_header_voice).getBackground();
		post.findViewById(R.id.essence_voice_layout).performClick();
		waitFor(() -> AudioPlayerHandler.getInstance().isPlaying() && mine.isRunning());
		row(feed, rowWith(feed, "大盘放量上涨，后市怎么看？")).findViewById(R.id.essence_voice_layout).performClick();
		waitFor(() -> String.valueOf(AudioPlayerHandler.getInstance().getCurrentPlayPath()).endsWith("2001.spx"));
		assertFalse(mine.isRunning());
	}

	/** A stock post's 详情 page shows its title and text, and a tap on its play button plays the voice with its playing mark over the button. */
	@Test
	public void theDetailPagePlaysOnATapOnItsPlayButton() {
		TestSupport.loginUser();
		HQTZDetailActivity post = Robolectric.buildActivity(HQTZDetailActivity.class, new Intent(TopicFlow.app(),
				HQTZDetailActivity.class).putExtra("type", "2").putExtra("tid", "2001")).setup().get();
		ListView replies = (ListView) post.findViewById(R.id.tz_detail_listview);
		waitFor(() -> replies.getAdapter() != null && text(row(replies, 0)).contains("大盘放量上涨，后市怎么看？"));
		row(replies, 0).findViewById(R.id.tz_detail_info_layout).performClick();
		DetailActivity detail = open(DetailActivity.class);
		// the page reads as the post: its title and its text
		assertEquals("大盘放量上涨，后市怎么看？", ((TextView) detail.findViewById(R.id.theme_tz_title_tv)).getText().toString());
		assertTrue(((TextView) detail.findViewById(R.id.theme_tz_des_tv)).getText().toString().contains("两市成交放大"));
		ImageView play = (ImageView) detail.findViewById(R.id.tp_voice_play);
		play.performClick();
		// the voice is fetched and plays; the picture drawn on top of the play button is the running playing mark
		Supplier<Drawable> shown = () -> play.getDrawable() != null ? play.getDrawable() : play.getBackground();
		waitFor(() -> shown.get() instanceof AnimationDrawable && ((AnimationDrawable) shown.get()).isRunning());
	}

	/** On a post's page its pictures open in the viewer and its voice plays. */
	@Test
	public void aPostsPicturesAndVoicePlayFromItsPage() {
		TzDetailActivity post = Robolectric.buildActivity(TzDetailActivity.class,
				TzDetailActivity.newIntent(TopicFlow.app(), "", "1", "2001", "", "")).setup().get();
		View voice = post.findViewById(R.id.tp_voice_layout);
		waitFor(() -> voice.getVisibility() == View.VISIBLE);
		// a tap on its second picture opens the viewer there, and a tap on its voice plays it
		GridView pics = (GridView) post.findViewById(R.id.tp_header_gridview);
		pics.performItemClick(pics.getAdapter().getView(1, null, pics), 1, 1);
		assertEquals("2/2", ((TextView) open(MyImageActivity.class).findViewById(R.id.topic_image_indicator)).getText().toString());
		voice.performClick();
		ImageView mark = (ImageView) post.findViewById(R.id.tp_header_voice);
		waitFor(() -> mark.getDrawable() instanceof AnimationDrawable && ((AnimationDrawable) mark.getDrawable()).isRunning());
	}

	private static MatrixImageView findImage(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			View v = pager.getChildAt(i).findViewById(R.id.topic_image_pager_img);
			if (v != null) {
				return (MatrixImageView) v;
			}
		}
		throw new AssertionError("no picture shown");
	}

	/** The phone's media store: three photos in the "Camera" album. */
	public static class Album extends ContentProvider {
		static String[] paths;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor c = new MatrixCursor(projection);
			for (int i = 0; i < paths.length; i++) {
				c.addRow(new Object[] { String.valueOf(i + 1), "Camera", paths[i] });
			}
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
