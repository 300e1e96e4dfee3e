/*
 * Hosts the topic home screen: three tab labels over a ViewPager, a sliding underline image, a
 * user avatar and action buttons, and it measures how long the user stays on each tab. onCreate
 * must run InitWidth, InitViews and InitViewPager in that order, because each later step uses
 * views or positions set by an earlier one. Stay tracking is shared state in mTimeBean, where an
 * entry time of 0 means no interval is open. EventBus events, Home presses, screen-off, page
 * changes, onPause and onDestroy close an open interval through statTime, and several of these
 * paths reopen it.
 */
package com.yc.ai.topic.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.app.CommonUserStatistics;
import com.yc.ai.common.app.CommonUserStatisticsParams;
import com.yc.ai.common.app.EventBusTagConstant;
import com.yc.ai.common.bean.StatisticsTimeBean;
import com.yc.ai.common.bean.URLs;
import com.yc.ai.common.emotion.ChatEmoji;
import com.yc.ai.common.emotion.FaceConversionUtil;
import com.yc.ai.common.helper.LeftMenuShadeManager;
import com.yc.ai.common.receiver.HomeMonitorReceiver;
import com.yc.ai.common.receiver.ScreenObserver;
import com.yc.ai.common.utils.ImagePathUtils;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.common.widget.CircleImageView;
import com.yc.ai.common.widget.ResideMenu.ResideMenu;
import com.yc.ai.start.ui.MoneyActivity;
import com.yc.ai.topic.adapter.MyFragmentPagerAdapter;
import com.yc.ai.topic.fragment.TopicFragment;
import com.yc.ai.topic.widget.MainViewPage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 首页话题的主界面
 *
 */
public class MainActivity extends FragmentActivity implements HomeMonitorReceiver.OnHomePressedListener, ScreenObserver.ScreenStateListener {

    /**
     * 美女
     */
    public static final int CASE_MEINV = 10;
    /**
     * 萝莉
     */
    public static final int CASE_LUOLI = 11;
    /**
     * 汽车
     */
    public static final int CASE_QICHE = 12;
    /**
     * 论坛
     */
    public static final int CASE_LUNTAN = 13;
    /**
     * 投资机会
     */
    private TextView chanceTv;
    /**
     * 股票锦囊以及股票资料库(股票动态以及股票资料)
     */
    private TextView stockTv;
    /**
     * 投资观点
     */
    private TextView viewpointTv;

    /**
     * 刷新标题显示文字
     */
    private TextView refreshTv;

    /**
     * 刷新标题
     */
    private LinearLayout refreshTvLayout;

    /**
     * 当前选中的页卡标记，与 currIndex 一样从投资机会页（2）开始
     */
    private int tag = 2;
    private MainViewPage mPager;// 页卡内容
    private ArrayList<Fragment> fragmentsList;// Tab页面列表
    private ImageView bottomLine;// 动画图片
    private int bottomLineWidth;// 动画图片宽度
    /**
     * Left margin that centres the underline inside one tab third, e.g. (360 - 200) / 2 = 80 for a
     * 1080-pixel screen and a 200-pixel line.
     */
    private int offset = 0;// 动画图片偏移量
    /**
     * Page whose stay is being timed; it still holds the previous page while onPageSelected runs,
     * so closed intervals are charged to the page being left.
     */
    private int currIndex = 2;// 当前页卡编号
    /**
     * One third of the screen width, the underline's travel per page.
     */
    private int position_one;// 单个水平动画位移

    /**
     * Start of the third tab, twice position_one.
     */
    private int position_two;// 单个水平动画位移
    /**
     * Static and refreshed on every focus change, so these hold the last measured display size for
     * any reader of the class.
     */
    public static double screenWidth = 0;
    public static double screenHeight = 0;
    public static double grid_linear_width = 0;
    public static double grid_linear_height = 0;
    private LinearLayout grid_linearLayout;
    public static int mainPage = 0;
    private Button backBtn;
    private Resources resources;
    private LinearLayout.LayoutParams params;
    private TopicFragment chanceFragment;
    private boolean isFirst = true;
    /**
     * Stays shorter than this are not reported; it is compared with a difference of
     * currentTimeMillis values, so in milliseconds.
     */
    private static final int STAY_TIME = 60; // 停留时间统计阈值
    /**
     * Entry and leave timestamps of the open interval; statTime resets both to 0 after each
     * report.
     */
    private StatisticsTimeBean mTimeBean = new StatisticsTimeBean();
    /**
     * Set from MAIN_OPEN_LEFT_MENU events; onPause reports the stay only while this is true.
     */
    private boolean isOPenLeftMenu = false; // 左侧menu是否打开
    private HomeMonitorReceiver hmReceiver;

    /**
     * Marks that the open interval was already closed by a Home press, so onScreenOff does not
     * close it again and onResume knows to restart timing.
     */
    private boolean isHomePressed = false; // 记录是否是由于home键被点击
    /**
     * Becomes false when the screen turns off outside a Home press; onResume then restarts timing
     * and sets it back.
     */
    private boolean isScreenOn = true;
    /**
     * Static so the spinning refresh icon can be reached without this instance.
     */
    public static ImageView refreshImg;
    private ResideMenu mLeftMenu;
    private CircleImageView mLogo;
    /**
     * Weak handle given to the alpha listener so the shade manager's listener does not keep the
     * avatar view alive.
     */
    private WeakReference<CircleImageView> mLogoRef;
    private DisplayImageOptions options;
    private String image;
    private static final String TAG = "MainActivity";
    private ScreenObserver mScreenReceiver;// 屏幕开关监听

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since window features cannot be requested after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tp_stock_main);
        resources = getResources();
        initOptions();
        InitWidth();// 获得3个图标的宽度
        InitViews();
        InitViewPager();
        // Places the underline under the third tab at start, e.g. 720 + 80 = 800 pixels with the
        // numbers above.
        params = (LinearLayout.LayoutParams) bottomLine.getLayoutParams();
        params.leftMargin = position_two + offset;
        bottomLine.setLayoutParams(params);
        // Registration with EventBus and the receivers below is undone in onDestroy; skipping that
        // would leave callbacks on a dead activity.
        mLeftMenu = new ResideMenu(this);
        EventBus.getDefault().register(this);// 页面的停留时间
        // 在这个页面注册监听home键
        hmReceiver = new HomeMonitorReceiver(this);
        hmReceiver.setOnHomePressedListener(this);
        hmReceiver.startWatch();

        // 监听屏幕开关事件
        initScreenSwitch();
    }

    private void initOptions() {
        // Avatar load options: the default icon stands in for an empty URI, a failure and the
        // loading phase, with memory and disk caching and RGB_565 to halve bitmap memory.
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.default_icon).showImageOnFail
                (R.drawable.default_icon).showImageOnLoading(R.drawable.default_icon).resetViewBeforeLoading(true)
                .cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig
                (Bitmap.Config.RGB_565).considerExifParams(true).build();
    }

    private void initScreenSwitch() {
        // Uses the application context so the observer does not hold this activity.
        mScreenReceiver = new ScreenObserver(UILApplication.getInstance());
        mScreenReceiver.requestScreenStateUpdate(this);
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = EventBusTagConstant.CHANGE_TAB)
    public void onTabChangeEvent(Boolean LeaveOrEnter) {

        // A true event with an open interval closes and reports it; any other event, including
        // true with no open interval, starts a new interval now.
        if (LeaveOrEnter && mTimeBean.getEntryTime() != 0) {
            mTimeBean.setLeaveTime(System.currentTimeMillis());
            statTime(currIndex);
        } else {
            mTimeBean.setEntryTime(System.currentTimeMillis());
        }
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = EventBusTagConstant.MAIN_OPEN_LEFT_MENU)
    public void onOPenMenuEvent(Boolean OPenOrClose) {
        isOPenLeftMenu = OPenOrClose;
        // Closing the menu restarts timing; opening it only records the flag so onPause can
        // report.
        if (!isOPenLeftMenu) {
            mTimeBean.setEntryTime(System.currentTimeMillis());
        }
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = EventBusTagConstant.TOPIC_LIST_EXIT)
    public void onTopicListExitEvent(Boolean isTopicListExit) {
        // A false value restarts timing and clears both pause flags, as when returning from the
        // topic list.
        if (!isTopicListExit) {
            mTimeBean.setEntryTime(System.currentTimeMillis());
            isHomePressed = false;
            isScreenOn = true;
        }
    }

    @Override
    public void onHomePressed() {
        // Only an open interval is reported; the flag lets onResume restart timing after the user
        // comes back.
        if (mTimeBean.getEntryTime() != 0) {
            isHomePressed = true;
            mTimeBean.setLeaveTime(System.currentTimeMillis());
            statTime(currIndex);
        }
    }

    @Override
    public void onHomeLongPressed() {

    }

    private void statTime(int curPage) {
        // E.g. entry 1000 and leave 91000 give 90000, which passes the STAY_TIME check for pages 0
        // and 1.
        long keepTime = (mTimeBean.getLeaveTime() - mTimeBean.getEntryTime());
        LogUtils.i("info", "MainActivity" + "keeptime----" + keepTime);
        if (curPage == 0) {
            statGoldKeepTime(keepTime);
        } else if (curPage == 1) {
            statStockKeepTime(keepTime);
        } else if (curPage == 2) {
            statTopicKeepTime(keepTime);
        }
        // Resetting to 0 marks the interval closed, so the callers' getEntryTime() != 0 checks
        // stop a second report of the same stay.
        mTimeBean.setEntryTime(0);
        mTimeBean.setLeaveTime(0);
    }

    private void statTopicKeepTime(long keepTime) {
        // 不统计话题-只统计股值库和金币大厅
    }

    private void statGoldKeepTime(long keepTime) {
        // Page 0 stays at or above the threshold are sent as gold-hall statistics.
        if (keepTime >= STAY_TIME) {
            URLs urls = CommonUserStatisticsParams.getGoldKeepTimeParams(keepTime);
            CommonUserStatistics.getInstance().statisticsGoldTime(this, urls);
        }
    }

    private void statStockKeepTime(long keepTime) {
        // Page 1 stays at or above the threshold are sent as stock-library statistics.
        if (keepTime >= STAY_TIME) {
            URLs urls = CommonUserStatisticsParams.getStockKeepTimeParams(keepTime);
            CommonUserStatistics.getInstance().statisticsStockTime(this, urls);
        }
    }

    /**
     * 初始化头标
     */
    private void InitViews() {
        mLogo = (CircleImageView) findViewById(R.id.civ_user_logo);
        // 设置画边框，边框宽度为4
        mLogo.setDrawBorder(true);
        mLogo.setBorderWidth(4);

        mLogoRef = new WeakReference<CircleImageView>(mLogo);
        // Passes a static factory's listener so the registered object holds only the weak
        // reference, never this activity.
        LeftMenuShadeManager.getInstance(MainActivity.this).addEventNotity(newLogoAlphaListener(mLogoRef));

        stockTv = (TextView) findViewById(R.id.topic_stock_tv);
        viewpointTv = (TextView) findViewById(R.id.topic_viewpoint_tv);
        chanceTv = (TextView) findViewById(R.id.topic_chance_tv);
        refreshTv = (TextView) findViewById(R.id.topic_main_title_tv);
        refreshTvLayout = (LinearLayout) findViewById(R.id.topic_main_title_layout);
        mMoney = (TextView) findViewById(R.id.tv_money);
        refreshImg = (ImageView) findViewById(R.id.tp_refresh_img);

        // Indices match pager positions: 0 stock, 1 viewpoint, 2 chance.
        stockTv.setOnClickListener(new TagClickListener(0));
        viewpointTv.setOnClickListener(new TagClickListener(1));
        chanceTv.setOnClickListener(new TagClickListener(2));

        ButtonClickListener listener = new ButtonClickListener();
        refreshTvLayout.setOnClickListener(listener);
        mLogo.setOnClickListener(listener);
        findViewById(R.id.topic_main_release_btn).setOnClickListener(listener);

        // Visitors get a disabled, greyed money label; the label is hidden just below either way.
        if (UILApplication.getInstance().isVisitor()) {
            mMoney.setEnabled(false);
            mMoney.setTextColor(getResources().getColor(R.color.qz_group_name));
        }
        mMoney.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                Intent intent = new Intent(MainActivity.this, MoneyActivity.class);
                startActivity(intent);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        mMoney.setVisibility(View.GONE);

    }

    private TextView mMoney;

    /**
     * Static, so the anonymous listener captures only logoRef and not MainActivity; once the view
     * is collected or the reference cleared, alpha changes are ignored.
     */
    private static LeftMenuShadeManager.OnAlphaChangeListener newLogoAlphaListener(
            final WeakReference<CircleImageView> logoRef) {
        return new LeftMenuShadeManager.OnAlphaChangeListener() {
            @Override
            public void onAlphaChange(LeftMenuShadeManager host, float alpha) {
                CircleImageView logo = logoRef.get();
                if (logo != null) {
                    host.playAlphaAnimation(logo, alpha);
                }
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-read on every resume so an avatar changed elsewhere shows; only non-empty values
        // containing "http" are loaded, otherwise the view keeps its current image.
        image = UILApplication.getInstance().getUserInfo().getImage();
        if (!TextUtils.isEmpty(image)) {
            if (image.contains("http")) {
                ImageLoader.getInstance().displayImage(ImagePathUtils.formatImageUrlPath(image), mLogo,
                        options);
            }
        }
        // Restarts timing after returning from Home or screen-off, whose handlers already reported
        // and reset the earlier interval.
        if (isHomePressed || !isScreenOn) {
            mTimeBean.setEntryTime(System.currentTimeMillis());
            isHomePressed = false;

            isScreenOn = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports only while the left menu is open; other pauses are handled by the Home and
        // screen-off paths.
        if (isOPenLeftMenu) {
            if (mTimeBean.getEntryTime() != 0) {
                mTimeBean.setLeaveTime(System.currentTimeMillis());
                statTime(currIndex);
            }
        }
    }

    /**
     * 话题
     */
    private void InitViewPager() {
        mPager = (MainViewPage) findViewById(R.id.myviewpager);
        fragmentsList = new ArrayList<Fragment>();
        // The adapter is given a list holding only this TopicFragment.
        chanceFragment = new TopicFragment();
        fragmentsList.add(chanceFragment);
        mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentsList));
        // Initial page is the chance tab; its label is coloured here because onPageSelected may
        // not fire for this first selection.
        mPager.setOffscreenPageLimit(3);
        mPager.setCurrentItem(2);// 投资机会
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
        viewpointTv.setTextColor(resources.getColor(R.color.umeng_socialize_list_item_textcolor));
        stockTv.setTextColor(resources.getColor(R.color.umeng_socialize_list_item_textcolor));
        chanceTv.setTextColor(resources.getColor(R.color.light_blue));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Stored in the static fields on every focus change.
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        grid_linearLayout = (LinearLayout) findViewById(R.id.title_linearLayout);
        grid_linearLayout.getWidth();
        grid_linearLayout.getHeight();
    }

    /**
     * 获得三个图标的位置；
     */
    private void InitWidth() {
        bottomLine = (ImageView) findViewById(R.id.iv_bottom_line);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;

        bottomLineWidth = bottomLine.getLayoutParams().width;
        // Centres the underline in one third of the screen: (1080 / 3.0 - 200) / 2 = 80.
        offset = (int) (((screenW / 3.0) - bottomLineWidth) / 2);

        position_one = (int) (screenW / 3.0);
        position_two = position_one * 2;
    }

    /**
     * Only the chance page (tag 2) reloads; other tags do nothing.
     */
    public void refreshData() {
        switch (tag) {
            case 2:
                chanceFragment.refreshData();
                break;
            default:
                break;
        }

    }

    /**
     * 头标点击监听
     *
     */
    public class TagClickListener implements View.OnClickListener {
        private int index = 0;

        public TagClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            // Changing the page fires onPageSelected, which recolours labels and handles timing,
            // so this listener only moves the pager.
            mPager.setCurrentItem(index);
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    public class ButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            switch (v.getId()) {
                case R.id.topic_back_btn:
                    finish();
                    break;
                case R.id.civ_user_logo:
                    // The avatar only posts an event; whoever subscribes to OPEN_LEFT_MENU opens
                    // the menu.
                    EventBus.getDefault().post(new Object(), EventBusTagConstant.OPEN_LEFT_MENU);
                    break;
                case R.id.topic_main_title_layout:
                    Animation animation = AnimationUtils.loadAnimation(MainActivity
                            .this
                            .getApplicationContext(), R.anim.refresh);

                    // Spins refreshImg without end; this handler does not stop it.
                    animation.setRepeatMode(Animation.RESTART);
                    animation.setRepeatCount(Animation.INFINITE);
                    refreshImg.startAnimation(animation);
                    refreshData();
                    break;
                case R.id.topic_main_release_btn:
                    List<List<ChatEmoji>> emojis = FaceConversionUtil.getInstace().emojiLists;
                    // If emoji data is not loaded yet, it is read on a background thread, and
                    // ReleaseActivity is opened at once without waiting for that thread.
                    if (emojis == null || emojis.size() == 0) {
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                FaceConversionUtil.getInstace().getFileText(getApplication());
                            }
                        }).start();
                    }
                    Intent intent = new Intent(MainActivity.this, ReleaseActivity.class);
                    intent.putExtra("from", "release");
                    startActivity(intent);
                    break;

                default:
                    break;
            }
            NBSEventTraceEngine.onClickEventExit();
        }

    }

    /**
     * 为ViewPager绑定切换界面监听
     *
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            NBSEventTraceEngine.onPageSelectedEnter(position, this);
            // Closes the interval of the page being left, since currIndex is updated only at the
            // end of this method.
            if (mTimeBean.getEntryTime() != 0) {
                mTimeBean.setLeaveTime(System.currentTimeMillis());
                statTime(currIndex);
            }
            // Always starts a new interval for the page just selected.
            mTimeBean.setEntryTime(System.currentTimeMillis());
            LogUtils.e(TAG, "currIndex=" + currIndex);
            switch (position) {
                case 0:
                    // Only the previously selected label is reset to the default colour before the
                    // new one turns light blue.
                    if (currIndex == 1) {
                        viewpointTv.setTextColor(resources.getColor(R.color.umeng_socialize_list_item_textcolor));
                    } else if (currIndex == 2) {
                        chanceTv.setTextColor(resources.getColor(R.color.umeng_socialize_list_item_textcolor));
                    }
                    tag = 0;
                    stockTv.setTextColor(resources.getColor(R.color.light_blue));
                    break;
                case 1:
                    if (currIndex == 0) {
                        stockTv.setTextColor(resources.getColor(R.color.umeng_socialize_list_item_textcolor));
                    } else if (currIndex == 2) {
                        chanceTv.setTextColor(resources.getColor(R.color.umeng_socialize_list_item_textcolor));
                    }
                    tag = 1;
                    viewpointTv.setTextColor(resources.getColor(R.color.light_blue));
                    break;
                case 2:
                    if (currIndex == 0) {
                        stockTv.setTextColor(resources.getColor(R.color.umeng_socialize_list_item_textcolor));
                    } else if (currIndex == 1) {
                        viewpointTv.setTextColor(resources.getColor(R.color.umeng_socialize_list_item_textcolor));
                    }
                    // tag follows the selected page so refreshData acts only while page 2 is
                    // shown.
                    tag = 2;
                    chanceTv.setTextColor(resources.getColor(R.color.light_blue));
                    break;
                default:
                    break;
            }

            currIndex = position;
            NBSEventTraceEngine.onPageSelectedExit(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Moves the underline in step with the swipe, e.g. position 1 at offset 0.5 with
            // thirds of 360 and a 200-pixel line gives 1.5 * 360 + 80 = 620.
            params.leftMargin = (int) ((position + positionOffset) * position_one + (position_one - bottomLineWidth)
                    / 2);
            bottomLine.setLayoutParams(params);
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reports the stay still open when the activity is destroyed, then releases the bus, the
        // Home receiver, the screen observer and the avatar reference.
        if (mTimeBean.getEntryTime() != 0) {
            mTimeBean.setLeaveTime(System.currentTimeMillis());
            statTime(currIndex);
        }
        EventBus.getDefault().unregister(this);
        if (hmReceiver != null) {
            hmReceiver.stopWatch();
        }
        mScreenReceiver.stopScreenStateUpdate();
        mLogoRef.clear();
    }

    @Override
    public void onScreenOn() {

    }

    @Override
    public void onScreenOff() {
        // After a Home press the interval is already closed, so only screen-off without Home marks
        // the screen off and reports.
        if (!isHomePressed) {
            isScreenOn = false;
            if (mTimeBean.getEntryTime() != 0) {
                mTimeBean.setLeaveTime(System.currentTimeMillis());
                statTime(currIndex);
            }
        }
    }
}
