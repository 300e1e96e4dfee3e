package com.yc.ai.mine;

import static com.yc.ai.TestSupport.click;
import static com.yc.ai.mine.MineScreens.dataRows;
import static com.yc.ai.TestSupport.nextStarted;
import static com.yc.ai.mine.MineScreens.open;
import static com.yc.ai.mine.MineScreens.text;
import static com.yc.ai.TestSupport.type;
import static com.yc.ai.mine.MineScreens.waitFor;
import static com.yc.ai.mine.MineScreens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mfniu.library.speexlibrary.helper.AudioPlayerHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yc.ai.R;
import com.yc.ai.TestSupport;
import com.yc.ai.UILApplication;
import com.yc.ai.hq.ui.HQToolDetailActivity;
import com.yc.ai.mine.activity.Mine_YJFKListActivity;
import com.yc.ai.mine.activity.Mine_YXLActivity;
import com.yc.ai.mine.activity.Mine_YXL_HelpActivity;
import com.yc.ai.mine.activity.NewsNotificationActivity;
import com.yc.ai.mine.activity.SettingActivity;
import com.yc.ai.mine.activity.YJFKActivity;
import com.yc.ai.mine.activity.ZHGLActivity;
import com.yc.ai.start.bean.UserEntity;
import com.yc.ai.start.manager.UserInfoCacheManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

/** Job 6: settings, notification settings, feedback and influence. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Before
	public void login() {
		TestSupport.loginUser();
	}

	@Test
	public void settingsOpenItsPagesAndNotificationsFollowTheServer() {
		SettingActivity settings = open(SettingActivity.class, null);
		click(settings, R.id.zhgl);
		nextStarted(ZHGLActivity.class);
		click(settings, R.id.rl_yjfk);
		nextStarted(YJFKActivity.class);
		click(settings, R.id.rl_jptj);
		waitFor(() -> org.robolectric.Shadows.shadowOf(settings).peekNextStartedActivity() != null);
		assertEquals("http://mm.app.example/recommend/index", nextStarted(HQToolDetailActivity.class).getStringExtra("url"));
		click(settings, R.id.news);
		nextStarted(NewsNotificationActivity.class);

		// the page shows the server's choice over the phone's copy: the copy says 全天免打扰 (switches off), the
		// server has no quiet time, and marked 关闭免打扰 sound and vibration work again
		news(20001).edit().putInt("open", 1).commit();
		NewsNotificationActivity news = open(NewsNotificationActivity.class, null);
		waitFor(() -> news.findViewById(R.id.iv_close).getVisibility() == View.VISIBLE);
		assertTrue(news.findViewById(R.id.tb_voice).isEnabled());
		assertTrue(news.findViewById(R.id.tb_shake).isEnabled());
		// 全天免打扰 turns sound and vibration off (one request: two sent at once may land in either order)
		click(news, R.id.rl_open);
		// its answer shows nothing: the page opened next must find the choice on the server
		TestSupport.waitForAnswers();
		assertFalse(news.findViewById(R.id.tb_voice).isEnabled());
		assertEquals(1, news(20001).getInt("open", 0));
		assertEquals(2, news(20001).getInt("voice", 0));

		// the server keeps the choice: with the phone's copy saying "closed", a new page still shows 全天免打扰
		news(20001).edit().putInt("open", 3).commit();
		NewsNotificationActivity again = open(NewsNotificationActivity.class, null);
		waitFor(() -> again.findViewById(R.id.iv_open).getVisibility() == View.VISIBLE);
		click(again, R.id.close);

		// the choice is this user's own: another account on the phone still gets its notifications
		UserEntity other = UILApplication.getInstance().getUserInfo();
		other.setCid(20002);
		UserInfoCacheManager.writeUserInfo(news, other);
		UILApplication.getInstance().readUserInfo();
		news(20002).edit().putInt("open", 2).commit();
		NewsNotificationActivity others = open(NewsNotificationActivity.class, null);
		waitFor(() -> others.findViewById(R.id.iv_close).getVisibility() == View.VISIBLE);
		TestSupport.waitForAnswers();
	}

	/** The sound switch and 夜间免打扰 go to the server: the page opened again without the phone's copy shows each. */
	@Test
	public void theSoundSwitchAndNightQuietAreKeptOnTheServer() {
		NewsNotificationActivity news = open(NewsNotificationActivity.class, null);
		TestSupport.waitForAnswers();
		int sound = news(20001).getInt("voice", 0);
		click(news, R.id.tb_voice);
		TestSupport.waitForAnswers();
		news(20001).edit().clear().commit();
		NewsNotificationActivity again = open(NewsNotificationActivity.class, null);
		TestSupport.waitForAnswers();
		assertEquals(sound == 1 ? 2 : 1, news(20001).getInt("voice", 0));
		click(again, R.id.open_night);
		TestSupport.waitForAnswers();
		news(20001).edit().clear().commit();
		NewsNotificationActivity third = open(NewsNotificationActivity.class, null);
		waitFor(() -> third.findViewById(R.id.iv_open_night).getVisibility() == View.VISIBLE);
		// set back for the tests after
		click(third, R.id.tb_voice);
		TestSupport.waitForAnswers();
		click(third, R.id.close);
		TestSupport.waitForAnswers();
	}

	/** 头像: the photo taken comes back cropped, is uploaded and becomes my picture. */
	@Test
	public void aPhotoTakenForTheAvatarBecomesMyPicture() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SettingActivity settings = open(SettingActivity.class, null);
		click(settings, R.id.rl_icon);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rl_photo).performClick();
		Intent camera = shadowOf(settings).getNextStartedActivityForResult().intent;
		shadowOf(settings).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = shadowOf(settings).getNextStartedActivityForResult().intent;
		// the new picture is given over https: a plain-http editMyPic is dropped
		try (AutoCloseable plain = TestSupport.dropRequests(u -> "http".equals(u.getScheme()) && u.getPath().endsWith("/editMyPic"))) {
			shadowOf(settings).receiveResult(crop, Activity.RESULT_OK,
					new Intent().putExtra("data", Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
			waitForToast("保存成功");
		}
		try (InputStream in = new URL(UILApplication.getInstance().getUserInfo().getImage()).openStream()) {
			assertEquals(300, BitmapFactory.decodeStream(in).getWidth());
		}
	}

	@Test
	public void aRefusedRecommendPageClosesItsLoadingBox() throws Exception {
		SettingActivity settings = open(SettingActivity.class, null);
		try (AutoCloseable refused = TestSupport.answerRequests(u -> u.getPath().endsWith("/apply_img/ficRecom"),
				"{\"code\":\"101\",\"Msg\":\"暂无推荐\"}")) {
			click(settings, R.id.rl_jptj);
			assertTrue(ShadowDialog.getLatestDialog().isShowing());
			TestSupport.waitForAnswers();
		}
		// no page opens, and the loading box goes, as when the request fails
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(null, org.robolectric.Shadows.shadowOf(settings).peekNextStartedActivity());
	}

	@Test
	public void clearingTheCacheEmptiesThePicturesAndKeepsTheUser() throws IOException {
		// the program starts here (the picture loader is set up once per process)
		ImageLoader.getInstance().destroy();
		UILApplication.getInstance().onCreate();
		File pictures = ImageLoader.getInstance().getDiskCache().getDirectory();
		Files.write(new File(pictures, "picture").toPath(), new byte[2048]);
		SettingActivity settings = open(SettingActivity.class, null);
		assertEquals("2.00K", text(settings, R.id.tv_qqhc));
		click(settings, R.id.rl_qqhc);
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure).performClick();
		assertEquals(0, pictures.listFiles().length);
		// the next start still knows who is logged in
		UILApplication.getInstance().readUserInfo();
		assertEquals(TestSupport.LOGIN_UID, UILApplication.getInstance().getUid());
	}

	@Test
	public void feedbackIsSentAndListed() throws Exception {
		YJFKActivity feedback = open(YJFKActivity.class, null);
		type(feedback, R.id.et_content, "希望增加夜间模式");
		click(feedback, R.id.btn_commit);
		waitForToast("提交成功，感谢您的反馈");
		assertEquals("", text(feedback, R.id.et_content));

		// a held 按住说话 adds a voice, which is uploaded before the feedback goes out
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		View talk = feedback.findViewById(R.id.push_talk);
		talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		long until = System.currentTimeMillis() + 1500;
		waitFor(() -> System.currentTimeMillis() > until);
		talk.dispatchTouchEvent(MotionEvent.obtain(0, 1500, MotionEvent.ACTION_UP, 10, 10, 0));
		String seconds = text(feedback, R.id.voice_timer);
		// before it is sent, a tap on it plays the recording
		click(feedback, R.id.rl_voice);
		waitFor(() -> !feedback.findViewById(R.id.rl_voice).isEnabled());
		type(feedback, R.id.et_content, "语音说明一下");
		click(feedback, R.id.btn_commit);
		waitFor(() -> text(feedback, R.id.et_content).isEmpty());
		byte[] recorded = Files.readAllBytes(Paths.get((String) ReflectionHelpers.getField(feedback, "audiofileName")));
		// a new voice for the next one: a tap plays it, not fetching the one sent
		talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		long again = System.currentTimeMillis() + 1500;
		waitFor(() -> System.currentTimeMillis() > again);
		talk.dispatchTouchEvent(MotionEvent.obtain(0, 1500, MotionEvent.ACTION_UP, 10, 10, 0));
		AtomicBoolean fetched = new AtomicBoolean();
		try (AutoCloseable watch = TestSupport.dropRequests(u -> {
			fetched.compareAndSet(false, u.getPath().endsWith(".spx"));
			return false;
		})) {
			click(feedback, R.id.rl_voice);
			waitFor(() -> !feedback.findViewById(R.id.rl_voice).isEnabled());
		}
		assertFalse(fetched.get());

		click(feedback, R.id.ib_yjfk_msg);
		nextStarted(Mine_YJFKListActivity.class);
		Mine_YJFKListActivity list = open(Mine_YJFKListActivity.class, null);
		ListView lv = list.findViewById(R.id.lv_content);
		waitFor(() -> dataRows(lv) == 3);
		View voice = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
		assertEquals(View.VISIBLE, voice.findViewById(R.id.message_voice_right).getVisibility());
		assertEquals(seconds, ((TextView) voice.findViewById(R.id.tv_voice_right)).getText().toString());
		// tapped, it plays the voice as it was recorded
		voice.findViewById(R.id.message_voice_right).performClick();
		waitFor(() -> {
			String played = AudioPlayerHandler.getInstance().getCurrentPlayPath();
			try {
				return played != null && Arrays.equals(recorded, Files.readAllBytes(Paths.get(played)));
			} catch (IOException e) {
				return false;
			}
		});
		View mine = lv.getAdapter().getView(lv.getHeaderViewsCount() + 1, null, lv);
		assertEquals("希望增加夜间模式", ((TextView) mine.findViewById(R.id.tv_yjfk_content)).getText().toString());

		// the feedback is this user's own: another account on the phone does not get it listed
		UserEntity other = UILApplication.getInstance().getUserInfo();
		other.setCid(20002);
		UserInfoCacheManager.writeUserInfo(list, other);
		UILApplication.getInstance().readUserInfo();
		Mine_YJFKListActivity othersList = open(Mine_YJFKListActivity.class, null);
		ListView others = othersList.findViewById(R.id.lv_content);
		waitFor(() -> othersList.findViewById(R.id.footer_layout_tv).getVisibility() == View.VISIBLE);
		assertEquals(0, dataRows(others));
	}

	@Test
	public void influenceShowsMyRankAndItsHelp() throws Exception {
		Mine_YXLActivity yxl;
		// asked over https: a plain-http myEffect is dropped
		try (AutoCloseable plain = TestSupport.dropRequests(u -> "http".equals(u.getScheme()) && u.getPath().endsWith("/myEffect"))) {
			yxl = open(Mine_YXLActivity.class, null);
			waitFor(() -> "156".equals(text(yxl, R.id.tv_pmvalues)));
		}
		assertEquals("88", text(yxl, R.id.tv_yxl_values));
		assertEquals("老股民", text(yxl, R.id.username));
		// the second bar stands 210/320 as high as the first's
		assertEquals(yxl.findViewById(R.id.maxValues).getLayoutParams().height * 210 / 320,
				yxl.findViewById(R.id.maxValues_f).getLayoutParams().height, 1);
		click(yxl, R.id.tv_help);
		nextStarted(Mine_YXL_HelpActivity.class);
		Mine_YXL_HelpActivity help = open(Mine_YXL_HelpActivity.class, null);
		waitFor(() -> "如何提升影响力".equals(text(help, R.id.tv_help)));
	}

	/** The phone's copy of a user's notification choices. */
	private static SharedPreferences news(int uid) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(uid + "news_file", Context.MODE_PRIVATE);
	}
}
