/*
 * Hosts four discovery tabs in a ViewPager. Tabs 0 to 3 hold SuperCloudHeadFragment,
 * FindQuestionFragment, FindSuperManFragment and FindToolsFragment, and startAction's "skip" extra
 * picks the starting tab. A header row of four labels and a sliding bottom line follow the pager:
 * onPageScrolled moves the line, and onPageSelected recolours the labels, swaps the ask/search
 * buttons and updates fromTag for SearchActivity. Time spent on tab 1 is tracked in mTimeBean. The
 * clock starts on entering the tab or on restart after the home key, and it is reported through
 * statQuestionKeepTime on leaving the tab, on the back button, on the home key or on onDestroy.
 */
package com.yc.ai.find.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.viewpagerindicator.TabPageIndicator;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.app.CommandBaseFragmentActivity;
import com.yc.ai.common.app.CommonUserStatistics;
import com.yc.ai.common.app.CommonUserStatisticsParams;
import com.yc.ai.common.bean.StatisticsTimeBean;
import com.yc.ai.common.bean.URLs;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.common.widget.CustomerPopupWindow;
import com.yc.ai.find.activity.SearchActivity;
import com.yc.ai.find.fragment.FindQuestionFragment;
import com.yc.ai.find.fragment.FindSuperManFragment;
import com.yc.ai.find.fragment.FindToolsFragment;
import com.yc.ai.find.fragment.SuperCloudHeadFragment;
import com.yc.ai.hq.ui.customview.TitleBarView;
import com.yc.ai.start.ui.LoginActivity;
import com.yc.ai.topic.activity.AskReleaseActivity;

import java.util.ArrayList;
import java.util.List;

public class FindMainActivity extends CommandBaseFragmentActivity implements CustomerPopupWindow.OnPopupWindowItemClick{
	protected static final String tag = "FindMainActivity";
	private List<Fragment> mFragmentList;
	private String[] mTitles;
	private Resources resources;

	private TitleBarView mTitleView;
	private TabPageDetailAdapter mDetailAdapter;
	
	private TabPageIndicator mTabIndicator;
	private ViewPager mViewPager;
	private List<View> mTabViewList;//tab顶部item的list
	private TextView mIbQuestion;
	private ImageView mIbSearch;
	private ImageView mIVBack;
	private CustomerPopupWindow mPopwindow;	
	private boolean isLogin;//是否登陆
	
	/**
	 * Starting tab from the "skip" extra, which is 0 when the extra is absent.
	 */
	private int mSkip;
	/**
	 * Tab source passed to SearchActivity; setFromTag or the popup's search item sets it.
	 */
	private String fromTag;
	
	private ImageView bottomLine;
	/**
	 * Quarter of the screen width in pixels, used as the width of each tab slot and of the bottom
	 * line.
	 */
	private int width;
	private LinearLayout.LayoutParams params;
	private LinearLayout container;
	
	/**
	 * Entry and leave times of tab 1. An entry time of 0 means there is no open stay to report.
	 */
	private StatisticsTimeBean mTimeBean = new StatisticsTimeBean();
	/**
	 * Last selected page, so that leaving tab 1 can be detected.
	 */
	private int prevIndex = 0;
	private FindMainHomeReceiver receiver;
	/**
	 * Set only by the home-key broadcast, so onRestart restarts the tab-1 clock only after the
	 * home key.
	 */
	private boolean isRestat = false;
	/**
	 * 跳转到findMainActivity
	 * @param ctx
	 * @param skip "0"-热门个股，"1"-问答，"2"-高手，"3"-工具
	 */
	public static void startAction(Context ctx,int skip){
		Intent mIntent = new Intent(ctx, FindMainActivity.class);
		mIntent.putExtra("skip", skip);
		ctx.startActivity(mIntent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_main);
		
		isLogin = UILApplication.getInstance().isLogin();
		// Defaults to 0 when no "skip" extra is present.
		mSkip = getIntent().getIntExtra("skip", 0);
		mTitles = getResources().getStringArray(R.array.find_tab_options);
		resources = getResources();
		
		initViewPager();
		
		mIbQuestion = (TextView) findViewById(R.id.ib_find_main_question);
		mIbSearch = (ImageView) findViewById(R.id.ib_find_main_search);
		mIVBack = (ImageView)findViewById(R.id.iv_find_main_back);
		
		setFromTag(mSkip);
		//初始化fragmentList
		mFragmentList = new ArrayList<Fragment>();
		// List order is the tab index order that startAction callers pass as skip.
		mFragmentList.add(new SuperCloudHeadFragment());
		mFragmentList.add(new FindQuestionFragment());
		mFragmentList.add(new FindSuperManFragment());
		mFragmentList.add(new FindToolsFragment());
				
		findViewById(R.id.ib_find_main_search).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				Intent t_intent = new Intent(FindMainActivity.this, SearchActivity.class);
				startActivity(t_intent);
			}
		});
		
		mIbSearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// Passes fromTag so SearchActivity receives the current tab's source.
				Intent t_intent = SearchActivity.newIntent(FindMainActivity.this, fromTag);
				startActivity(t_intent);
			}
		});
		
		mDetailAdapter = new TabPageDetailAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mDetailAdapter);
		// The header state for the starting tab is set directly here. For example, with mSkip 2 on
		// a 1080 px screen, width is 270 and the line's leftMargin becomes 540.
		mViewPager.setCurrentItem(mSkip);
		refreshSearchIcon(mSkip);
		onTabSelected(mSkip);
		params.leftMargin = mSkip * width;
		bottomLine.setLayoutParams(params);
		
		mPopwindow = new CustomerPopupWindow(this, 0);
		List<String> mDatas = new ArrayList<String>();
		mDatas.add("提问");
		mDatas.add("搜索");
		mPopwindow.setDataSource(mDatas);
		mPopwindow.setOnItemClick(this);
		mIbQuestion.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				Intent intent = new Intent(FindMainActivity.this, AskReleaseActivity.class);
				intent.putExtra("from", "ask");
				startActivity(intent);
			}
		});
		mIVBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// Reports the tab-1 time before finishing. statQuestionKeepTime resets the entry
				// time to 0, so the same check in onDestroy then skips a second report.
				if(prevIndex == 1 && mTimeBean.getEntryTime() != 0){
					mTimeBean.setLeaveTime(System.currentTimeMillis());
					statQuestionKeepTime();
				}
				FindMainActivity.this.finish();
			}
		});
		receiver = new FindMainHomeReceiver();
		// Paired with unregisterReceiver in onDestroy; this receiver catches the home key.
		registerReceiver(receiver, new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
	}
	
	private void initViewPager(){
		bottomLine = (ImageView)findViewById(R.id.find_main_bottom_line);
        params = (LinearLayout.LayoutParams)bottomLine.getLayoutParams();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Integer pixels; for example, 1080 / 4.0 gives 270.
        width = (int) (dm.widthPixels / 4.0);
        params.width = width;
        bottomLine.setLayoutParams(params);
        params = (LinearLayout.LayoutParams)bottomLine.getLayoutParams();
        container = (LinearLayout)findViewById(R.id.find_main_linearLayout1);
        
        // Tapping a label only moves the pager, and the page-change listener updates the header.
        findViewById(R.id.find_main_stock_tv).setOnClickListener(new TagClickListener(0));
        findViewById(R.id.find_main_question_tv).setOnClickListener(new TagClickListener(1));
        findViewById(R.id.find_main_superman_tv).setOnClickListener(new TagClickListener(2));
        findViewById(R.id.find_main_tools_tv).setOnClickListener(new TagClickListener(3));
        mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{
		
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int postion, float positionOffset, int positionOffsetPixels) {
			LogUtils.d("MainActivity","postion = "+ postion +", positionOffset = "+ positionOffset
					+", positionOffsetPixels = "+ positionOffsetPixels);
			// Moves the line smoothly during a swipe. For example, at position 1 with offset 0.5
			// and width 270, leftMargin becomes 405.
			params.leftMargin = (int) ((postion + positionOffset) * width);
			bottomLine.setLayoutParams(params);
		}

		@Override
		public void onPageSelected(int arg0) {
			// Entering tab 1 starts the clock. Selecting any other page right after tab 1 closes
			// the stay and reports it.
			if(arg0==1){
				mTimeBean.setEntryTime(System.currentTimeMillis());
			}else{
				if(prevIndex == 1){
					mTimeBean.setLeaveTime(System.currentTimeMillis());
					statQuestionKeepTime();
				}
			}
			prevIndex = arg0;
			setFromTag(arg0);
			refreshSearchIcon(arg0);
			onTabSelected(arg0);
		}
	}
	
	public class TagClickListener implements View.OnClickListener{
		private int index = 0;
		public TagClickListener(int i){
			index  = i;
		}
		
		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			mViewPager.setCurrentItem(index);
			
		}
		
	}
	
	private void setFromTag(int position){
		Log.d("tag", "position===============" + position);
		// Position 3 has no case, so fromTag keeps the value it had before.
		switch (position) {
		case 0:
			fromTag = "hotstock";
			break;
		case 1:
			fromTag = "ask";
			break;
		case 2:		
			fromTag = "ace";
			break;
		}
	}
	private void refreshSearchIcon(int pos)
	{
		// Tab 1 shows only the ask button, tab 3 shows neither button, and every other tab shows
		// only search.
		if(pos == 1){
			mIbQuestion.setVisibility(View.VISIBLE);	
			mIbSearch.setVisibility(View.GONE);
		}
		else if(pos == 3){
			mIbSearch.setVisibility(View.GONE);			
			mIbQuestion.setVisibility(View.GONE);
		}else {			
			mIbQuestion.setVisibility(View.GONE);	
			mIbSearch.setVisibility(View.VISIBLE);
		}
	}
	
	class FindMainHomeReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)){
				String reason = intent.getStringExtra("reason");
				// Only the "homekey" reason counts. It marks the activity for a restart and
				// reports any open tab-1 stay.
				if(reason != null && reason.equals("homekey")){
					isRestat = true;
					if(prevIndex == 1 && mTimeBean.getEntryTime() != 0){
						mTimeBean.setLeaveTime(System.currentTimeMillis());
						statQuestionKeepTime();
					}
				}
			}
		}
	}

	@Override
	public void onPopupWindowItemClick(int position) {
		// Item 0 is ask and goes to login first when the user is not logged in. Item 1 opens
		// search with the "ask" source.
		if(0 == position){
			if(!isLogin){
				// isLogin is read once in onCreate, so a login made after that is not seen here.
				LoginActivity.startAction(this, true, 8);
			}else{
				Intent intent = new Intent(FindMainActivity.this, AskReleaseActivity.class);
				intent.putExtra("from", "ask");
				startActivity(intent);
			}
		}else if(1 == position){
			fromTag = "ask";
			Intent t_intent = SearchActivity.newIntent(this,fromTag);
			startActivity(t_intent);
		}
		// Runs for every position, including ones that match neither branch.
		mPopwindow.dismiss();
	}
	
	class TabPageDetailAdapter extends FragmentPagerAdapter{
		public TabPageDetailAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public CharSequence getPageTitle(int position) {
			// Titles come from R.array.find_tab_options, indexed like the pages.
			return mTitles[position];
		}
		@Override
		public Fragment getItem(int i) {
			// mFragmentList has four entries, so it needs one entry for each title counted by
			// getCount.
			return mFragmentList.get(i);
		}
		@Override
		public int getCount() {
			return mTitles.length;
		}
	}
	
	private void onTabSelected(int tag){
		TextView tv;
		// Casts each header child to TextView. Child index i is the label of tab i, so only the
		// selected tab is shown in light blue.
		for (int i = 0; i < container.getChildCount(); i++) {
			tv = (TextView) container.getChildAt(i);
			if(i == tag)
			{
				tv.setTextColor(resources.getColor(R.color.light_blue));
			}
			else {
				tv.setTextColor(resources.getColor(R.color.umeng_socialize_list_item_textcolor));
			}
		}
		
	}
	
	@Override
	protected void onRestart() {
		// Restarts the clock only if the home key ended the last stay and tab 1 is still the
		// current page. The flag is then cleared.
		if(prevIndex == 1  && isRestat){
			mTimeBean.setEntryTime(System.currentTimeMillis());
			isRestat = false;
		}
		super.onRestart();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(prevIndex == 1 && mTimeBean.getEntryTime() != 0){
			mTimeBean.setLeaveTime(System.currentTimeMillis());
			statQuestionKeepTime();
		}
		unregisterReceiver(receiver);
	}
	/**
	 * 提问tab页留存时间统计
	 */
	private void statQuestionKeepTime(){
		// Both times come from System.currentTimeMillis, so the difference is in milliseconds.
		long keep_time = mTimeBean.getLeaveTime() - mTimeBean.getEntryTime();
		// Stays shorter than 180 are not sent. Both times are reset to 0 in either case, which
		// closes the stay.
		if(keep_time >= 180){
			URLs t_urls = CommonUserStatisticsParams.getQuestionKeepTimeParams(keep_time);
			CommonUserStatistics.getInstance().statisticsQuestionTime(this,t_urls);			
		}
		mTimeBean.setEntryTime(0);
		mTimeBean.setLeaveTime(0);
	}	

	
	
	
}
