package com.yc.ai.mine;

import static com.yc.ai.TestSupport.click;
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
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.yc.ai.MainTabActivity;
import com.yc.ai.R;
import com.yc.ai.StartFlow;
import com.yc.ai.TestSupport;
import com.yc.ai.UILApplication;
import com.yc.ai.group.hb.gridpasswordview.GridPasswordView;
import com.yc.ai.mine.activity.CityActivity;
import com.yc.ai.mine.activity.IdentifyRedCodeActivity;
import com.yc.ai.mine.activity.MinePersonalIntroActivity;
import com.yc.ai.mine.activity.Mine_EditUserNameActivity;
import com.yc.ai.mine.activity.ModifyPasswordActivity;
import com.yc.ai.mine.activity.ModifyRedCodeActivity;
import com.yc.ai.mine.activity.PersonalHomePageActivity;
import com.yc.ai.mine.activity.ZHGLActivity;
import com.yc.ai.mine.bean.CityModel;
import com.yc.ai.mine.widget.WheelView;
import com.yc.ai.start.ui.GuideActivity;
import com.yc.ai.start.ui.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 5: the account page and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@Before
	public void login() {
		TestSupport.loginUser();
	}

	private static View latestPopup() {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return popup.getContentView();
	}

	@Test
	public void changesSexAgeNameAndCity() {
		ZHGLActivity account = open(ZHGLActivity.class, null);
		assertEquals("股海小白", text(account, R.id.et_username));
		assertEquals("男", text(account, R.id.tv_sex));

		click(account, R.id.rl_sex);
		latestPopup().findViewById(R.id.rl_femal).performClick();
		waitForToast("性别修改成功");
		assertEquals("女", text(account, R.id.tv_sex));
		assertEquals(2, UILApplication.getInstance().getUserInfo().getSex());

		// The age wheel: a tap on the row below the selected one selects it.
		click(account, R.id.rl_age);
		View agePopup = latestPopup();
		WheelView wheel = agePopup.findViewById(R.id.wheel1);
		wheel.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(wheel.getChildAt(0).getLayoutParams().height * 3, View.MeasureSpec.EXACTLY));
		wheel.layout(0, 0, wheel.getMeasuredWidth(), wheel.getMeasuredHeight());
		assertEquals(1, wheel.getSelectedItemPosition());
		View below = wheel.getChildAt(2);
		tap(wheel, (below.getTop() + below.getBottom()) / 2f);
		assertEquals(2, wheel.getSelectedItemPosition());
		agePopup.findViewById(R.id.btn_position).performClick();
		waitForToast("年龄修改成功");
		assertEquals("30-40岁", text(account, R.id.tv_age));
		assertEquals(3, UILApplication.getInstance().getUserInfo().getAge());

		click(account, R.id.rl_username);
		Mine_EditUserNameActivity name = open(Mine_EditUserNameActivity.class, null);
		Intent toName = nextForResult(account, Mine_EditUserNameActivity.class);
		// it opens on the account's name
		assertEquals(UILApplication.getInstance().getUserInfo().getUname(), text(name, R.id.et_group_name));
		type(name, R.id.et_group_name, "稳健投资者");
		// the keyboard's return key breaks no line into it, as in the group-name and remark editors
		EditText box = name.findViewById(R.id.et_group_name);
		box.requestFocus();
		box.setSelection(box.length());
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		click(name, R.id.ib_next_step);
		waitFor(name::isFinishing);
		assertEquals("稳健投资者", shadowOf(name).getResultIntent().getStringExtra("name"));
		assertEquals("稳健投资者", UILApplication.getInstance().getUserInfo().getUname());
		// and the account page shows it
		shadowOf(account).receiveResult(toName, Activity.RESULT_OK, shadowOf(name).getResultIntent());
		assertEquals("稳健投资者", text(account, R.id.et_username));

		// It opens on the account's introduction; an empty one is refused and the screen stays for another try.
		UILApplication.getInstance().getUserInfo().setIntroduction("长线持有");
		click(account, R.id.rl_intro);
		MinePersonalIntroActivity intro = open(MinePersonalIntroActivity.class, null);
		nextForResult(account, MinePersonalIntroActivity.class);
		assertEquals("长线持有", text(intro, R.id.et_personal_intro));
		type(intro, R.id.et_personal_intro, "");
		click(intro, R.id.ib_next_step);
		assertEquals("个人简介内容不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(intro.isFinishing());
		type(intro, R.id.et_personal_intro, "价值投资，长期持有");
		click(intro, R.id.ib_next_step);
		assertTrue(intro.isFinishing());
		assertEquals("价值投资，长期持有", shadowOf(intro).getResultIntent().getStringExtra("intro"));

		click(account, R.id.rl_city);
		Intent toCity = nextForResult(account, CityActivity.class);
		CityActivity city = open(CityActivity.class, null);
		ListView cities = city.findViewById(R.id.lv_city);
		int hangzhou = -1;
		for (int i = 0; i < cities.getAdapter().getCount(); i++) {
			if ("杭州".equals(((CityModel) cities.getAdapter().getItem(i)).getName())) {
				hangzhou = i;
			}
		}
		cities.performItemClick(null, hangzhou, hangzhou);
		waitFor(city::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(city).getResultCode());
		assertEquals("杭州", shadowOf(city).getResultIntent().getStringExtra("city"));
		assertEquals("杭州", UILApplication.getInstance().getUserInfo().getArea());
		shadowOf(account).receiveResult(toCity, Activity.RESULT_OK, shadowOf(city).getResultIntent());
		assertEquals("杭州", text(account, R.id.tv_city));

		// My page, as others open it, shows what the server now holds.
		Bundle me = new Bundle();
		me.putString("uid", "20001");
		PersonalHomePageActivity page = open(PersonalHomePageActivity.class, me);
		waitFor(() -> "稳健投资者".equals(text(page, R.id.tv_name)));
		assertEquals("杭州", text(page, R.id.tv_city));

		// Logging in again brings the edited profile back, not the one of the first login.
		LoginActivity login = open(LoginActivity.class, null);
		type(login, R.id.et_login_tel, TestSupport.LOGIN_MOBILE);
		type(login, R.id.et_login_password, TestSupport.LOGIN_PASSWORD);
		click(login, R.id.bt_login);
		waitFor(login::isFinishing);
		assertEquals("稳健投资者", UILApplication.getInstance().getUserInfo().getUname());
		assertEquals("杭州", UILApplication.getInstance().getUserInfo().getArea());
		assertEquals(2, UILApplication.getInstance().getUserInfo().getSex());
		assertEquals(3, UILApplication.getInstance().getUserInfo().getAge());
	}

	/** The next page the activity started for a result, which must be of the given class. */
	private static Intent nextForResult(Activity a, Class<? extends Activity> cls) {
		Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(cls.getName(), started.getComponent().getClassName());
		return started;
	}

	private static void tap(View v, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y, 0));
	}

	/**
	 * The introduction stops at the 30 characters the form takes (a longer one typed is kept to 30, not thrown away),
	 * and a full one lies beside 个人简介 on 帐号管理, and between the photo and the sex mark on my page.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h640dp")
	public void theIntroductionStopsAtThirtyCharactersAndCoversNoLabelPhotoOrMark() {
		ZHGLActivity account = open(ZHGLActivity.class, null);
		click(account, R.id.rl_intro);
		Intent toIntro = shadowOf(account).getNextStartedActivityForResult().intent;
		MinePersonalIntroActivity intro = open(MinePersonalIntroActivity.class, null);
		String ten = "价值投资长期持有看好";
		String thirty = ten + ten + ten;
		type(intro, R.id.et_personal_intro, thirty + ten);
		assertEquals(thirty, text(intro, R.id.et_personal_intro));
		click(intro, R.id.ib_next_step);
		shadowOf(account).receiveResult(toIntro, Activity.RESULT_OK, shadowOf(intro).getResultIntent());
		TestSupport.waitForAnswers();
		assertEquals(thirty, text(account, R.id.tv_intro));
		View label = ((ViewGroup) account.findViewById(R.id.rl_intro)).getChildAt(0);
		assertFalse(Rect.intersects(shown(label), shown(account.findViewById(R.id.tv_intro))));

		Bundle me = new Bundle();
		me.putString("uid", String.valueOf(TestSupport.LOGIN_UID));
		PersonalHomePageActivity page = open(PersonalHomePageActivity.class, me);
		waitFor(() -> thirty.equals(text(page, R.id.tv_intro)) && page.findViewById(R.id.mine_arrow).isShown());
		for (int id : new int[] { R.id.tv_name, R.id.tv_intro }) {
			assertFalse(Rect.intersects(shown(page.findViewById(R.id.icon)), shown(page.findViewById(id))));
			assertFalse(Rect.intersects(shown(page.findViewById(R.id.mine_arrow)), shown(page.findViewById(id))));
		}
		TestSupport.waitForAnswers(); // his page's other loads, still on their way, would land in the next test
	}

	private static Rect shown(View v) {
		Rect r = new Rect();
		v.getGlobalVisibleRect(r);
		return r;
	}

	@Test
	public void passwordChecksRefuseBadInputAndAcceptAGoodChange() {
		// 帐号管理's 修改密码 opens the form
		click(open(ZHGLActivity.class, null), R.id.rl_modifyPass);
		ModifyPasswordActivity pass = open(ModifyPasswordActivity.class, nextStarted(ModifyPasswordActivity.class).getExtras());
		type(pass, R.id.et_Pass, "123456");
		type(pass, R.id.et_newPass, "abc");
		click(pass, R.id.confirm);
		assertEquals("新密码 6-12位英文或数字区分大小写", ShadowToast.getTextOfLatestToast());

		type(pass, R.id.et_Pass, "000000");
		type(pass, R.id.et_newPass, "abc12345");
		type(pass, R.id.et_confrim_newPass, "abc12345");
		click(pass, R.id.confirm);
		waitForToast("原密码错误");

		type(pass, R.id.et_Pass, "123456");
		type(pass, R.id.et_confrim_newPass, "abc12399");
		click(pass, R.id.confirm);
		waitForToast("两次密码不一致");

		// typed with a space at its end, which the form drops as login, register and reset do
		type(pass, R.id.et_newPass, "abc12345 ");
		type(pass, R.id.et_confrim_newPass, "abc12345 ");
		click(pass, R.id.confirm);
		waitForToast("密码修改成功");
		nextStarted(ZHGLActivity.class);
		// login now takes the new password as typed and refuses the old one
		assertEquals("密码错误，请重新输入", logIn("123456"));
		assertEquals("ok", logIn("abc12345 "));

		// the changed password is now the one to give, and the old one is refused (then changed back)
		ShadowToast.reset();
		type(pass, R.id.et_newPass, "123456");
		type(pass, R.id.et_confrim_newPass, "123456");
		click(pass, R.id.confirm);
		waitForToast("原密码错误");
		type(pass, R.id.et_Pass, "abc12345");
		click(pass, R.id.confirm);
		waitForToast("密码修改成功");
	}

	private static String logIn(String password) {
		LoginActivity login = open(LoginActivity.class, null);
		type(login, R.id.et_login_tel, TestSupport.LOGIN_MOBILE);
		type(login, R.id.et_login_password, password);
		ShadowToast.reset();
		click(login, R.id.bt_login);
		waitFor(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
		return login.isFinishing() ? "ok" : ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void payPasswordIsCheckedBeforeItCanBeChanged() {
		IdentifyRedCodeActivity identify = open(IdentifyRedCodeActivity.class, null);
		GridPasswordView grid = identify.findViewById(R.id.hongbao_pay_passwordView);
		grid.setPassword("111111");
		waitForToast("支付密码错误");
		grid.setPassword("135790");
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		assertEquals("135790", nextStarted(ModifyRedCodeActivity.class).getStringExtra("redpassword"));
	}

	@Test
	public void loggingOutGoesBackToTheGuide() {
		MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		ZHGLActivity account = open(ZHGLActivity.class, null);
		click(account, R.id.btn_exit);
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		waitFor(() -> !UILApplication.getInstance().isLogin());
		waitForToast("退出成功");
		assertEquals(2, nextStarted(GuideActivity.class).getIntExtra("flag", 0));
		assertTrue(UILApplication.getInstance().isVisitor());
		assertFalse(account.findViewById(R.id.pb_wait_select_result).isShown());
		// the logged-out user's tabs close with the other screens
		assertTrue(tabs.isFinishing());
		// through the guide again as a visitor: the new visitor, not the logged-out user, is the app's user
		StartFlow.start();
		assertEquals(30001, UILApplication.getInstance().getUid());
		TestSupport.waitForAnswers();
	}
}
