/*
 * Drives LoginActivity in Robolectric by typing into its fields and tapping its buttons, then
 * checks UILApplication's login state, the cached user and the next activity started. The login
 * page is reached either directly through open(), or through openFromTheStart(), which goes from
 * GuideActivity to MainTabActivity to a refused tab. Logins finish asynchronously, so each test
 * polls with waitFor before asserting. One test swaps the mobileLogin answer only inside a try
 * block, and another waits out the tabs' pending loads, because the application and its answers
 * carry over between tests.
 */
package com.yc.ai.start;

import static com.yc.ai.TestSupport.click;
import static com.yc.ai.TestSupport.nextStarted;
import static com.yc.ai.TestSupport.type;
import static com.yc.ai.start.Screens.waitFor;
import static com.yc.ai.start.Screens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.yc.ai.MainTabActivity;
import com.yc.ai.R;
import com.yc.ai.TestSupport;
import com.yc.ai.UILApplication;
import com.yc.ai.mine.activity.ZHGLActivity;
import com.yc.ai.start.manager.AppConfig;
import com.yc.ai.start.manager.UserInfoCacheManager;
import com.yc.ai.start.ui.GuideActivity;
import com.yc.ai.start.ui.ImproveActivity;
import com.yc.ai.start.ui.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 1: log in with a mobile number and password, or through 微博. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/**
	 * The visitors extra opens the login form on its own, without the guide or the tabs, for tests
	 * that only exercise the form.
	 */
	private LoginActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("visitors", true);
		return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
	}

	/**
	 * From the launcher, the guide already seen: the tabs open at once; 消息 and 我的 ask a visitor to log in
	 * (source 6 and 7) and the tab shown stays, 行情 opens as it is.
	 */
	private LoginActivity openFromTheStart() {
		// openFromTheStart sets this key on every call, so the second Weibo login in a test does
		// not depend on what logging out left in the config.
		AppConfig.setConfigIntInfo(UILApplication.getInstance(), AppConfig.KEY_ONCE_GUIDE, 2);
		// The assertion shows GuideActivity finished at once instead of showing the guide, and the
		// MainTabActivity intent it started is then taken by nextStarted.
		assertTrue(Robolectric.buildActivity(GuideActivity.class).setup().get().isFinishing());
		MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class, nextStarted(MainTabActivity.class))
				.setup().get();
		tabs.getTabHost().setCurrentTab(3);
		assertEquals(6, nextStarted(LoginActivity.class).getIntExtra("soucetype", 0));
		assertEquals(0, tabs.getTabHost().getCurrentTab());
		// Switching to tab 1 first means a refused tap on tab 4 must leave 1 showing, which cannot
		// be confused with a fall back to tab 0.
		tabs.getTabHost().setCurrentTab(1);
		assertEquals(1, tabs.getTabHost().getCurrentTab());
		tabs.getTabHost().setCurrentTab(4);
		assertEquals(1, tabs.getTabHost().getCurrentTab());
		Intent login = nextStarted(LoginActivity.class);
		assertEquals(7, login.getIntExtra("soucetype", 0));
		// The login page is built from the tab's own intent, so it carries soucetype 7 into the
		// test that uses it.
		return Robolectric.buildActivity(LoginActivity.class, login).setup().get();
	}

	@Test
	public void logsInStoresTheUserAndOpensTheMainTabs() {
		LoginActivity login = openFromTheStart();
		type(login, R.id.et_login_tel, TestSupport.LOGIN_MOBILE);
		type(login, R.id.et_login_password, TestSupport.LOGIN_PASSWORD);
		// The button is enabled only once both fields are filled, so this checks the state before
		// the tap.
		assertTrue(login.findViewById(R.id.bt_login).isEnabled());
		click(login, R.id.bt_login);

		UILApplication app = UILApplication.getInstance();
		waitFor(app::isLogin);
		assertEquals(TestSupport.LOGIN_UID, app.getUid());
		assertEquals(TestSupport.LOGIN_TOKEN, app.getToken());
		// The cached user's cid matching the uid shows the login was written to
		// UserInfoCacheManager, not just held in memory.
		assertEquals(TestSupport.LOGIN_UID, UserInfoCacheManager.readUserInfo(app).getCid());
		nextStarted(MainTabActivity.class);
		assertTrue(login.isFinishing());
	}

	/** A first login (the server's first_load 1) goes on to 完善资料 instead of the tabs. */
	@Test
	public void aFirstLoginGoesOnToImproveTheProfile() throws Exception {
		LoginActivity login = open();
		type(login, R.id.et_login_tel, TestSupport.LOGIN_MOBILE);
		type(login, R.id.et_login_password, TestSupport.LOGIN_PASSWORD);
		// Only mobileLogin requests get this answer, whose first_load is 1, and closing the block
		// removes it so later tests are unaffected.
		try (AutoCloseable first = TestSupport.answerRequests(u -> u.getPath().endsWith("/mobileLogin"),
				"{\"code\":\"100\",\"Msg\":\"登录成功\",\"results\":{\"c_id\":" + TestSupport.LOGIN_UID + ",\"uname\":\"股海小白\","
						+ "\"token\":\"" + TestSupport.LOGIN_TOKEN + "\",\"type\":1,\"createtime\":1420167845,\"grade\":0,\"status\":1,\"first_load\":1}}")) {
			click(login, R.id.bt_login);
			// The test waits inside the block so the overridden answer is used before it is
			// closed.
			waitFor(UILApplication.getInstance()::isLogin);
		}
		nextStarted(ImproveActivity.class);
		assertTrue(login.isFinishing());
	}

	/**
	 * 微博 from the start: its account comes as a new user, who goes on to 完善资料; logged out in 账号管理,
	 * 微博 again brings the same user straight to the tabs.
	 */
	@Test
	public void weiboLogsInANewUserFirstAndTheSameUserAgain() {
		click(openFromTheStart(), R.id.login_sina_btn);
		UILApplication app = UILApplication.getInstance();
		waitFor(app::isLogin);
		nextStarted(ImproveActivity.class);
		// The uid is kept so the second Weibo login can be checked against the same user.
		int uid = app.getUid();
		assertEquals(2, app.getUserType());
		assertEquals("微博股友", app.getUserInfo().getUname());

		click(Robolectric.buildActivity(ZHGLActivity.class).setup().get(), R.id.btn_exit);
		// The exit needs its confirmation dialog accepted, and only then does logout happen and
		// GuideActivity start.
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		waitFor(() -> !app.isLogin());
		nextStarted(GuideActivity.class);

		click(openFromTheStart(), R.id.login_sina_btn);
		waitFor(app::isLogin);
		// The tabs opening this time, instead of ImproveActivity, show the account is no longer
		// treated as new.
		nextStarted(MainTabActivity.class);
		assertEquals(uid, app.getUid());
		TestSupport.waitForAnswers(); // the tabs' loads, still on their way, would land in the next test
	}

	@Test
	public void aWrongPasswordShowsTheServersMessage() {
		LoginActivity login = open();
		type(login, R.id.et_login_tel, TestSupport.LOGIN_MOBILE);
		type(login, R.id.et_login_password, "654321");
		click(login, R.id.bt_login);

		// The toast text comes from the server's answer, so the test waits for it instead of
		// reading it at once.
		waitForToast("密码错误，请重新输入");
		assertFalse(UILApplication.getInstance().isLogin());
		assertFalse(login.isFinishing());
	}

	@Test
	public void anEmptyOrMalformedNumberIsRefusedBeforeAnyRequest() {
		LoginActivity login = open();
		assertFalse(login.findViewById(R.id.bt_login).isEnabled());
		type(login, R.id.et_login_password, TestSupport.LOGIN_PASSWORD);
		click(login, R.id.bt_login);
		// The toast is read right after the tap with no wait, because the number is refused before
		// any request is sent.
		assertEquals(login.getString(R.string.login_mobile_error), ShadowToast.getTextOfLatestToast());

		// At seven digits the number is too short, and the button stays disabled.
		type(login, R.id.et_login_tel, "1380013");
		assertFalse(login.findViewById(R.id.bt_login).isEnabled());
		click(login, R.id.bt_login);
		assertEquals(login.getString(R.string.login_valid_mobile), ShadowToast.getTextOfLatestToast());
		// No activity was started, so neither refusal went on to log in.
		assertNull(shadowOf(login).getNextStartedActivity());
	}
}
