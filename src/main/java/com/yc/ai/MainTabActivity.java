/*
 * Hosts the main screen as a TabHost of five child-activity tabs with a slide-in left menu, and
 * starts background services when it is created. onCreate builds one tab for each entry of
 * TAB_ACTIVITIES and registers with EventBus. Other screens can then post tagged events to open
 * the menu, switch tabs or close this activity. The stay on a tab is timed through mModuleTimeBean
 * and mLastTabIndex, which statistcsModuleKeepTime reports. onDestroy also reports the whole
 * session length, measured from mStartTime.
 */
package com.yc.ai;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TabHost;
import android.widget.TextView;

import com.yc.ai.common.app.AppManager;
import com.yc.ai.common.app.CommonUserStatistics;
import com.yc.ai.common.app.CommonUserStatisticsParams;
import com.yc.ai.common.app.EventBusTagConstant;
import com.yc.ai.common.bean.StatisticsTimeBean;
import com.yc.ai.common.bean.URLs;
import com.yc.ai.common.utils.DateUtil;
import com.yc.ai.common.widget.ResideMenu.ResideMenu;
import com.yc.ai.find.ui.HotPointActivity;
import com.yc.ai.group.activity.msg.MessageMainActivity;
import com.yc.ai.hq.service.DownloadStockService;
import com.yc.ai.hq.service.HQService;
import com.yc.ai.hq.ui.HQNavActivity;
import com.yc.ai.mine.Controller.LeftMenuController;
import com.yc.ai.mine.activity.MineHostActivity;
import com.yc.ai.topic.activity.MainActivity;
import com.yc.ai.topic.service.StockListService;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 主界面：热点、行情、话题、消息、展点房五个tab，左侧菜单为个人信息
 */
public class MainTabActivity extends TabActivity {

	/**
	 * Parallel to TAB_ICONS and to the tab_options string array: index i of each describes tab i.
	 * All three must keep the same order, and the array resource needs at least this many entries,
	 * or labels[i] throws.
	 */
	private static final Class<?>[] TAB_ACTIVITIES = { HotPointActivity.class, HQNavActivity.class,
			MainActivity.class, MessageMainActivity.class, MineHostActivity.class };
	private static final int[] TAB_ICONS = { R.drawable.tab_button_hot_bg, R.drawable.tab_button_self_stock_bg,
			R.drawable.tab_button_trends_bg, R.drawable.tab_button_message_bg, R.drawable.tab_button_play_bg };

	TabHost mHost;
	String tabIds = "0";
	/**
	 * Index that statistcsModuleKeepTime sends as the tab being left; it starts at 0, the first
	 * tab.
	 */
	int mLastTabIndex;
	/**
	 * Entry time is stamped in onCreate; statistcsModuleKeepTime stamps the leave time and reports
	 * the difference in milliseconds.
	 */
	StatisticsTimeBean mModuleTimeBean = new StatisticsTimeBean();
	/**
	 * Activity start time in milliseconds; onDestroy turns the elapsed time into whole seconds.
	 */
	private long mStartTime;
	private ResideMenu mResideMenu;
	private LeftMenuController mMenuController;

	public static void startAction(Context context, int flag) {
		context.startActivity(getIntent(context));
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as a service or the application,
	 * start this screen.
	 */
	public static Intent getIntent(Context context) {
		Intent intent = new Intent(context, MainTabActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tab);
		AppManager.getAppManager().addActivity(this);
		mStartTime = System.currentTimeMillis();

		mHost = getTabHost();
		String[] labels = getResources().getStringArray(R.array.tab_options);
		for (int i = 0; i < TAB_ACTIVITIES.length; i++) {
			// Each tab gets its own inflated TextView. Passing null as the root leaves the layout
			// params unattached, and the icon goes in the top compound-drawable slot, above the
			// label.
			TextView indicator = (TextView) getLayoutInflater().inflate(R.layout.tab, null);
			indicator.setText(labels[i]);
			indicator.setCompoundDrawablesWithIntrinsicBounds(0, TAB_ICONS[i], 0, 0);
			// The tab tag is the index as a string, "0" to "4", and each tab's content is a
			// separate child activity launched from its intent.
			mHost.addTab(mHost.newTabSpec(String.valueOf(i)).setIndicator(indicator)
					.setContent(new Intent(this, TAB_ACTIVITIES[i])));
		}
		mHost.setOnTabChangedListener(new MainTabChangeListener(this));
		// The first added tab becomes current, so its stay starts counting here.
		mModuleTimeBean.setEntryTime(System.currentTimeMillis());

		mResideMenu = new ResideMenu(this);
		mMenuController = new LeftMenuController(this);
		// The menu content is LeftMenuController's view; the ResideMenu only wraps and shows it.
		mResideMenu.setMenuView(mMenuController.getView());
		// Registered after the menu and controller exist and unregistered first in onDestroy, so
		// the subscriber methods below only run while both are in place.
		EventBus.getDefault().register(this);

		// Runs FaceFileLoader on a separate thread; onCreate does not wait for it.
		new Thread(new FaceFileLoader(this)).start();
		startServices();
	}

	/**
	 * 行情推送、股票列表（每天下载一次）、话题用的股票拼音列表，登录用户连上聊天
	 */
	private void startServices() {
		startService(new Intent(this, HQService.class));
		SharedPreferences sp = getSharedPreferences("appconfig", MODE_PRIVATE);
		// The two stock downloads start at most once per calendar day. They run only when the date
		// stored under lastdowndate in appconfig differs from today's date string; this method
		// reads that date but never writes it.
		if (!DateUtil.genTodayDateString().equals(sp.getString("lastdowndate", ""))) {
			// The same service is started twice, each time with a different downloadtype extra,
			// one for each list type.
			Intent aStock = new Intent(this, DownloadStockService.class);
			aStock.putExtra("downloadtype", DownloadStockService.DOWNLOAD_A_STOCK);
			startService(aStock);
			Intent zsStock = new Intent(this, DownloadStockService.class);
			zsStock.putExtra("downloadtype", DownloadStockService.DOWNLOAD_ZS_STOCK);
			startService(zsStock);
		}
		startService(new Intent(this, StockListService.class));
		// The group chat service starts only for a logged-in user; visitors get no chat
		// connection.
		if (UILApplication.getInstance().isLogin()) {
			UILApplication.getInstance().startGroupService();
		}
	}

	/**
	 * 上报离开的tab的停留时长
	 */
	void statistcsModuleKeepTime() {
		// Example: entered at 1000 ms and left at 6000 ms gives a keepTime of 5000, sent with
		// mLastTabIndex. A null URLs result means nothing is reported.
		mModuleTimeBean.setLeaveTime(System.currentTimeMillis());
		long keepTime = mModuleTimeBean.getLeaveTime() - mModuleTimeBean.getEntryTime();
		URLs urls = CommonUserStatisticsParams.getMainModuleStay(keepTime, mLastTabIndex);
		if (urls != null) {
			CommonUserStatistics.getInstance().statisticsMainModuleTimeFactory(this, urls);
		}
	}

	@Subscriber(mode = ThreadMode.MAIN, tag = EventBusTagConstant.OPEN_LEFT_MENU)
	public void onOpenLeftMenu(Object obj) {
		// the counts may have changed since the menu was last shown (MenuController: the host asks for new data)
		mMenuController.requestNewData();
		mResideMenu.openMenu();
		// Posting TRUE on MAIN_OPEN_LEFT_MENU tells subscribers the menu is now open;
		// dispatchKeyEvent posts FALSE when Back closes it.
		EventBus.getDefault().post(Boolean.TRUE, EventBusTagConstant.MAIN_OPEN_LEFT_MENU);
	}

	@Subscriber(mode = ThreadMode.MAIN, tag = EventBusTagConstant.MAIN_CHANGETAB)
	public void onChangeTab(Integer index) {
		// index is an Integer and is auto-unboxed, so a null payload throws; TabHost ignores
		// indices outside 0 to 4.
		mHost.setCurrentTab(index);
	}

	@Subscriber(mode = ThreadMode.MAIN, tag = EventBusTagConstant.EXIT_ACTIVITY)
	public void onExit(Object obj) {
		finish();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back is intercepted only on key-up and only while the menu is open: it closes the menu
		// and consumes the event instead of leaving the activity. Any other key, and Back with the
		// menu closed, goes to normal dispatch.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
				&& mResideMenu.isOpened()) {
			mResideMenu.closeMenu();
			EventBus.getDefault().post(Boolean.FALSE, EventBusTagConstant.MAIN_OPEN_LEFT_MENU);
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onDestroy() {
		// Unregistering first keeps tagged events from reaching this activity while it tears down.
		EventBus.getDefault().unregister(this);
		AppManager.getAppManager().finishActivity(this);
		// Reports the current tab's stay, then the whole session in seconds; for example, 125000
		// ms since onCreate gives a keepTime of 125.
		statistcsModuleKeepTime();
		long keepTime = (System.currentTimeMillis() - mStartTime) / 1000;
		CommonUserStatistics.getInstance().statisticsUserStayLong(this,
				CommonUserStatisticsParams.getStayLongParams(String.valueOf(keepTime)));
		super.onDestroy();
	}
}
