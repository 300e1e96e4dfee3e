package com.yc.ai.start;

import static com.yc.ai.TestSupport.click;
import static com.yc.ai.TestSupport.nextStarted;
import static com.yc.ai.start.Screens.waitFor;
import static com.yc.ai.start.Screens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.yc.ai.MainTabActivity;
import com.yc.ai.R;
import com.yc.ai.StartFlow;
import com.yc.ai.TestSupport;
import com.yc.ai.UILApplication;
import com.yc.ai.find.ui.HotPointActivity;
import com.yc.ai.hq.ui.HQNavActivity;
import com.yc.ai.hq.ui.HQSearchStockActivity;
import com.yc.ai.mine.activity.SettingActivity;
import com.yc.ai.start.manager.AppConfig;
import com.yc.ai.start.ui.GuideActivity;
import com.yc.ai.start.ui.RecommendActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

/** Job 2: visitor login, as the start flow runs it from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class VisitorLoginTest {

	/**
	 * On a 360x640 phone: 为你推荐 shows its rows whole and a 超级高手 without a picture with the placeholder;
	 * 下一步 registers the device as a visitor and the main tabs open on 热点, whose avatar opens the left menu.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h640dp")
	public void theGuidesJumpRegistersTheDeviceAsAVisitorAndOpensTheMainTabs() {
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		click(guide, R.id.guide_jump);
		ShadowActivity.IntentForResult forResult = shadowOf(guide).getNextStartedActivityForResult();
		assertEquals(RecommendActivity.class.getName(), forResult.intent.getComponent().getClassName());
		assertEquals(1, forResult.intent.getIntExtra("reqtype", 0));

		RecommendActivity recommend = Robolectric.buildActivity(RecommendActivity.class, forResult.intent).setup().get();
		TestSupport.waitForAnswers(); // its rows come in the page's answers
		// the last 超级云脑 row can be brought whole on screen, as tall as the first
		ViewGroup rows = recommend.findViewById(R.id.find_hot_point_yun_list);
		assertEquals(2, rows.getChildCount());
		View last = rows.getChildAt(1);
		last.requestRectangleOnScreen(new Rect(0, 0, last.getWidth(), last.getHeight()), true);
		ShadowLooper.idleMainLooper();
		Rect shown = new Rect();
		assertTrue(last.getGlobalVisibleRect(shown));
		assertEquals(rows.getChildAt(0).getHeight(), shown.height());
		// 老股民 has a picture, 稳健派老张 none: drawn in 老股民's row, 稳健派老张 shows the placeholder
		ListView aces = recommend.findViewById(R.id.find_recommend_super_man_listview);
		waitFor(() -> aces.getAdapter().getCount() == 3);
		View reused = aces.getAdapter().getView(0, null, aces);
		ImageView icon = reused.findViewById(R.id.iv_user_icon);
		waitFor(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() != R.drawable.default_icon);
		aces.getAdapter().getView(2, reused, aces);
		assertEquals("稳健派老张", ((TextView) reused.findViewById(R.id.tv_user_name)).getText().toString());
		assertEquals(R.drawable.default_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());

		click(recommend, R.id.bt_recommend);
		waitFor(recommend::isFinishing);
		assertEquals(101, shadowOf(recommend).getResultCode());

		UILApplication app = UILApplication.getInstance();
		assertEquals(30001, app.getUid());
		assertEquals("tk30001visitor", app.getToken());
		assertFalse(app.isLogin());
		assertEquals(true, AppConfig.isCompleteRecommend(app));

		shadowOf(guide).receiveResult(forResult.intent, 101, new Intent());
		assertEquals(2, AppConfig.getConfigIntInfo(app, AppConfig.KEY_ONCE_GUIDE, 0));
		MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class, nextStarted(MainTabActivity.class)).setup().get();
		assertEquals(5, tabs.getTabHost().getTabWidget().getTabCount());
		assertTrue(tabs.getCurrentActivity() instanceof HotPointActivity);

		// the avatar opens the left menu: the visitor's name shows, clear of 登录, and nothing of the first
		// account's is counted (follows, fans, posts…)
		click(tabs.getCurrentActivity(), R.id.hot_point_iv_icon);
		TextView name = tabs.findViewById(R.id.introduct_visitor_iv_name);
		waitFor(() -> name.isShown() && "游客30001".equals(name.getText().toString()));
		Rect login = new Rect();
		name.getGlobalVisibleRect(shown);
		tabs.findViewById(R.id.introduct_visitor_btn_login).getGlobalVisibleRect(login);
		assertFalse(Rect.intersects(shown, login));
		View menu = tabs.getWindow().getDecorView();
		int[] counts = {R.id.introduct_item1, R.id.introduct_item2, R.id.introduct_item3, R.id.introduct_item4,
				R.id.introduct_item5, R.id.introduct_item6, R.id.introduct_item7};
		waitFor(() -> Arrays.stream(counts).allMatch(id -> "0".equals(((TextView) menu.findViewById(id)
				.findViewById(R.id.introduct_item_tv_count)).getText().toString())));

		// 设置 from the menu: a photo cropped for the avatar is uploaded and stays the visitor's
		click(tabs, R.id.introduct_setting_container);
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, nextStarted(SettingActivity.class)).setup().get();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Intent crop = new Intent("com.android.camera.action.CROP");
		settings.startActivityForResult(crop, 1001);
		shadowOf(settings).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
		waitForToast("保存成功");
		app.readUserInfo();
		assertTrue(app.getUserInfo().getImage(), app.getUserInfo().getImage().startsWith("http://"));
	}

	/** 自选 of a visitor from the first start: a touch on the empty list takes the stocks 为你推荐 listed, and the search opens. */
	@Test
	public void aVisitorsMyStocksAreTheRecommendedOnesAndItsSearchOpens() {
		MainTabActivity tabs = (MainTabActivity) StartFlow.start();
		tabs.getTabHost().setCurrentTabByTag("1");
		HQNavActivity quotes = (HQNavActivity) tabs.getLocalActivityManager().getActivity("1");
		View gift = quotes.findViewById(R.id.tv_hq_select_stock_empty);
		waitFor(gift::isShown);
		long now = SystemClock.uptimeMillis();
		gift.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		ListView mine = quotes.findViewById(R.id.lv_select_stock);
		waitFor(() -> mine.getAdapter().getCount() == 4);
		String[] recommended = {"贵州茅台", "中国平安", "宁德时代"};
		for (int i = 0; i < recommended.length; i++) {
			assertEquals(recommended[i], ((TextView) mine.getAdapter().getView(i + 1, null, mine)
					.findViewById(R.id.tv_hq_select_stock_name)).getText().toString());
		}
		// the visitor has taken them, also for the next start: the search opens
		UILApplication.getInstance().readUserInfo();
		shadowOf(tabs.getApplication()).clearNextStartedActivities();
		quotes.findViewById(R.id.iv_search).performClick();
		nextStarted(HQSearchStockActivity.class);
		TestSupport.waitForAnswers();
	}
}
