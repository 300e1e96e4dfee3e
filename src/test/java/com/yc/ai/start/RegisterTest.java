package com.yc.ai.start;

import static com.yc.ai.TestSupport.click;
import static com.yc.ai.start.Screens.toastOf;
import static com.yc.ai.TestSupport.nextStarted;
import static com.yc.ai.TestSupport.type;
import static com.yc.ai.TestSupport.waitForAnswers;
import static com.yc.ai.start.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.yc.ai.MainTabActivity;
import com.yc.ai.R;
import com.yc.ai.TestSupport;
import com.yc.ai.UILApplication;
import com.yc.ai.mine.activity.PersonalHomePageActivity;
import com.yc.ai.mine.activity.ZHGLActivity;
import com.yc.ai.start.bean.UserEntity;
import com.yc.ai.start.manager.AppConfig;
import com.yc.ai.start.manager.UserInfoCacheManager;
import com.yc.ai.start.service.TimerService;
import com.yc.ai.hq.ui.HQNavActivity;
import com.yc.ai.hq.ui.HQSearchStockActivity;
import com.yc.ai.start.ui.ImproveActivity;
import com.yc.ai.start.ui.LoginActivity;
import com.yc.ai.start.ui.RegisterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** Job 3: register with an SMS code, improve the profile, reach the main tabs. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
	private static final String MOBILE = "13900139000";
	private TimerService mTimer;

	@Before
	public void bindTimer() {
		Application app = RuntimeEnvironment.getApplication();
		mTimer = Robolectric.buildService(TimerService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TimerService.class),
				mTimer.onBind(new Intent(app, TimerService.class)));
	}

	private RegisterActivity openFromLogin() {
		Intent toLogin = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("visitors", true);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
		type(login, R.id.et_login_tel, MOBILE);
		click(login, R.id.tv_login_register);
		Intent intent = shadowOf(login).getNextStartedActivityForResult().intent;
		assertEquals(MOBILE, intent.getStringExtra("mobile"));
		return Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
	}

	/** The left menu's seven counts, in its rows' order, as the server answers them for the user. */
	private static String[] serverCounts(int uid) throws Exception {
		java.net.HttpURLConnection info = (java.net.HttpURLConnection) new URL("http://service.example/ucenter/userInfo")
				.openConnection();
		info.setDoOutput(true);
		info.getOutputStream().write(("uid=" + uid).getBytes("UTF-8"));
		org.json.JSONObject counts = new org.json.JSONObject(new String(info.getInputStream().readAllBytes(), "UTF-8"));
		return Arrays.stream(new String[] {"myconcernNum", "concernNum", "myPasteNum", "myQuizNum", "myCircleNum",
				"myFavtimesNum", "myVideoNum"}).map(counts::optString).toArray(String[]::new);
	}

	@Test
	public void registersWithTheSmsCodeThenImprovesTheProfileAndReachesTheMainTabs() throws Exception {
		RegisterActivity reg = openFromLogin();
		// the number typed on the login page is there
		assertEquals(MOBILE, ((EditText) reg.findViewById(R.id.et_register_tel)).getText().toString());
		Button send = (Button) reg.findViewById(R.id.bt_register_get_authcode);
		assertTrue(send.isEnabled());
		send.performClick();
		assertFalse(send.isEnabled());
		assertEquals("60秒后重发", send.getText().toString());
		waitFor(() -> "123456".equals(reg.getSharedPreferences("authcode.config", 0).getString("lastauthcode", "")));

		type(reg, R.id.et_register_authcode, "123456");
		type(reg, R.id.et_register_password, "abc123");
		assertTrue(reg.findViewById(R.id.bt_register_agree).isEnabled());
		// a 13th character is cut off and the 12 left still pass
		type(reg, R.id.et_register_password, "abc123456789x");
		assertEquals("abc123456789", ((EditText) reg.findViewById(R.id.et_register_password)).getText().toString());
		assertTrue(reg.findViewById(R.id.bt_register_agree).isEnabled());
		UILApplication app = UILApplication.getInstance();
		// the password goes over https: a plain-http register would be dropped
		try (AutoCloseable plain = TestSupport.dropRequests(u -> "http".equals(u.getScheme()) && u.getPath().endsWith("/mobileRegister"))) {
			click(reg, R.id.bt_register_agree);
			waitFor(app::isLogin);
		}
		assertEquals(20002, app.getUid());
		Intent improve = nextStarted(ImproveActivity.class);
		ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
		assertTrue(send.isEnabled());

		ImproveActivity imp = Robolectric.buildActivity(ImproveActivity.class, improve).setup().get();
		type(imp, R.id.et_improve_name, "新股民");
		click(imp, R.id.tv_improve_40);
		click(imp, R.id.im_ib_next_step);
		waitFor(imp::isFinishing);
		Intent toTabs = nextStarted(MainTabActivity.class);
		assertEquals("新股民", app.getUserInfo().getUname());
		// with the default picture of the age and sex picked, uploaded as the avatar
		assertTrue(app.getUserInfo().getImage(), app.getUserInfo().getImage().startsWith("http://"));
		// the new account's left menu counts nothing of the first account's (follows, fans, posts…)
		MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class, toTabs).setup().get();
		tabs.getTabHost().setCurrentTabByTag("4");
		click(tabs.getLocalActivityManager().getActivity("4"), R.id.iv_left_icon);
		View menu = tabs.getWindow().getDecorView();
		int[] rows = {R.id.introduct_item1, R.id.introduct_item2, R.id.introduct_item3, R.id.introduct_item4,
				R.id.introduct_item5, R.id.introduct_item6, R.id.introduct_item7};
		// but what the server counts for him (0 each, unless another test acted as 20002 before)
		String[] his = serverCounts(20002);
		waitFor(() -> java.util.stream.IntStream.range(0, 7).allMatch(i -> his[i].equals(((TextView) menu
				.findViewById(rows[i]).findViewById(R.id.introduct_item_tv_count)).getText().toString())));
		// nor the first account's follows in the home tab's 牛人 block
		LinearLayout superMen = (LinearLayout) tabs.getLocalActivityManager().getActivity("0")
				.findViewById(R.id.find_hot_point_superman_list);
		waitFor(() -> superMen.getChildCount() == 3);
		for (int i = 0; i < 3; i++) {
			assertEquals(View.GONE, superMen.getChildAt(i).findViewById(R.id.tv_attr_type).getVisibility());
		}
		assertEquals(3, app.getUserInfo().getAge());
		assertEquals(2, app.getUserInfo().getImproveHandle());
		// the new account's quotes tab opens on 自选 with the stock gift not yet taken: the search waits for it
		HQNavActivity quotes = Robolectric.buildActivity(HQNavActivity.class).setup().get();
		View gift = quotes.findViewById(R.id.tv_hq_select_stock_empty);
		waitFor(() -> gift.isShown());
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		quotes.findViewById(R.id.iv_search).performClick();
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// a touch on the empty list takes the gift (once the list's own load from the server is back, which
		// would otherwise replace the list); the account keeps it after a restart, and the search opens
		waitForAnswers();
		long now = SystemClock.uptimeMillis();
		gift.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		ListView mine = (ListView) quotes.findViewById(R.id.lv_select_stock);
		waitFor(() -> mine.getAdapter().getCount() == 3);
		assertEquals(1, UserInfoCacheManager.readUserInfo(app).getReceiverstockHandle());
		quotes.findViewById(R.id.iv_search).performClick();
		nextStarted(HQSearchStockActivity.class);

		// the new account logs in again with its number and password, under the name it chose
		Intent toLogin = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("visitors", true);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
		type(login, R.id.et_login_tel, MOBILE);
		type(login, R.id.et_login_password, "abc123456789");
		ShadowToast.reset();
		click(login, R.id.bt_login);
		waitFor(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
		assertTrue(login.isFinishing());
		assertEquals("新股民", app.getUserInfo().getUname());
		assertEquals(3, app.getUserInfo().getAge());

		// and its page, as others open it, shows that name
		Intent page = new Intent(RuntimeEnvironment.getApplication(), PersonalHomePageActivity.class).putExtra("uid", "20002");
		PersonalHomePageActivity home = Robolectric.buildActivity(PersonalHomePageActivity.class, page).setup().get();
		waitFor(() -> "新股民".equals(((TextView) home.findViewById(R.id.tv_name)).getText().toString()));
		waitForAnswers();
	}

	@Test
	public void aPhotoTakenBeforeTheSexIsPickedIsTheAvatarSaved() throws Exception {
		// a new account of its own, as registering leaves it
		UILApplication app = UILApplication.getInstance();
		UserEntity user = new UserEntity();
		int uid = 27000 + (int) (System.currentTimeMillis() % 900);
		user.setCid(uid);
		user.setToken("tk" + uid);
		user.setUname("新股民" + uid);
		user.setType(1);
		UserInfoCacheManager.writeUserInfo(app, user);
		AppConfig.setConfigBooleanInfo(app, AppConfig.KEY_IS_LOGIN, true);
		app.readUserInfo();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ImproveActivity imp = Robolectric.buildActivity(ImproveActivity.class, new Intent(app, ImproveActivity.class)).setup().get();

		// 头像 → 拍照: the photo taken comes back cropped; then 男 is picked
		click(imp, R.id.grid_item_i);
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.rl_photo).performClick();
		Intent camera = shadowOf(imp).getNextStartedActivityForResult().intent;
		shadowOf(imp).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = shadowOf(imp).getNextStartedActivityForResult().intent;
		shadowOf(imp).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
		click(imp, R.id.rb_man);
		click(imp, R.id.im_ib_next_step);
		waitFor(imp::isFinishing);
		// the account's avatar is that photo, not the default picture of the sex
		try (InputStream in = new URL(app.getUserInfo().getImage()).openStream()) {
			assertEquals(300, BitmapFactory.decodeStream(in).getWidth());
		}
		// and its sex is the one picked, as 账号管理 shows
		ZHGLActivity account = Robolectric.buildActivity(ZHGLActivity.class).setup().get();
		assertEquals("男", ((TextView) account.findViewById(R.id.tv_sex)).getText().toString());
		waitForAnswers();

		// later 头像 → 相册: the picker writes the picture to the file it was given and answers with no data
		ImproveActivity again = Robolectric.buildActivity(ImproveActivity.class, new Intent(app, ImproveActivity.class)).setup().get();
		click(again, R.id.grid_item_i);
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.rl_mobile_picture).performClick();
		Intent gallery = shadowOf(again).getNextStartedActivityForResult().intent;
		try (OutputStream out = new FileOutputStream(((Uri) gallery.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
			Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(again).receiveResult(gallery, Activity.RESULT_OK, null);
		ImageView icon = (ImageView) again.findViewById(R.id.grid_item_i);
		assertEquals(60, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
		// an upload answered with a reply that cannot be read still saves the profile, with no picture
		try (AutoCloseable unreadable = TestSupport.answerRequests(u -> u.getPath().equals("/uppf"), "<html>busy</html>")) {
			click(again, R.id.im_ib_next_step);
			waitFor(again::isFinishing);
		}
		assertEquals("", app.getUserInfo().getImage());
	}

	@Test
	public void theFirstAccountsNumberIsRefused() {
		RegisterActivity reg = openFromLogin();
		type(reg, R.id.et_register_tel, "13800138000");
		click(reg, R.id.bt_register_get_authcode);
		type(reg, R.id.et_register_authcode, "123456");
		type(reg, R.id.et_register_password, "abc123");
		assertEquals("该手机号已注册", toastOf(reg, R.id.bt_register_agree));
		assertFalse(UILApplication.getInstance().isLogin());
	}

	@Test
	public void aPasswordOrCodeErasedAtOnceTurnsRegisterOffAgain() {
		RegisterActivity reg = openFromLogin();
		type(reg, R.id.et_register_authcode, "123456");
		type(reg, R.id.et_register_password, "abc123");
		assertTrue(reg.findViewById(R.id.bt_register_agree).isEnabled());
		type(reg, R.id.et_register_password, "");
		assertFalse(reg.findViewById(R.id.bt_register_agree).isEnabled());
		type(reg, R.id.et_register_password, "abc123");
		type(reg, R.id.et_register_authcode, "");
		assertFalse(reg.findViewById(R.id.bt_register_agree).isEnabled());
	}

	@Test
	public void aFourthCodeRequestWithinEightMinutesLocksSendingAndRegisteringFor300Seconds() {
		RegisterActivity reg = openFromLogin();
		type(reg, R.id.et_register_tel, MOBILE);
		for (int i = 0; i < 4; i++) {
			click(reg, R.id.bt_register_get_authcode);
		}
		assertEquals("操作过于频繁，请稍后再试", ShadowToast.getTextOfLatestToast());
		assertEquals(300, mTimer.getCurrentInterval());

		// the lock outlives the page: a new register page counts on from the service
		RegisterActivity again = openFromLogin();
		Button send = (Button) again.findViewById(R.id.bt_register_get_authcode);
		assertEquals("300秒后重发", send.getText().toString());
		type(again, R.id.et_register_tel, MOBILE);
		type(again, R.id.et_register_authcode, "123456");
		type(again, R.id.et_register_password, "abc123");
		assertFalse(again.findViewById(R.id.bt_register_agree).isEnabled());
		assertFalse(send.isEnabled());
		waitForAnswers(); // the code requests, still on their way, would land in the next test
	}
}
