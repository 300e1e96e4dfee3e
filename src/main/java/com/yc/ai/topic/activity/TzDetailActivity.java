/*
 * Shows one topic in detail and lets the user respond to it: a header with the author, text,
 * pictures, voice clip and counts, a paged list of replies, and a bottom bar for comment, share
 * and favourite. onCreate builds the views, reads the intent extras and asks AllManager for page
 * 1. Results come back to myHandler, where message 7 carries a TzListEntity: its header data
 * replaces entity and refills the header through setUiData, and its replies are added to datas and
 * the adapter. Comments and replies are posted through GenericDataManager with request ids 0 and
 * 1, and a success resets to page 1 and reloads. Several fields decide what a tap or send does:
 * page, isLoad, statue, isInterruptItemClick and isCommned. When the "isCount" extra is set, the
 * time spent on the screen is also measured and reported.
 */
package com.yc.ai.topic.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.mfniu.library.speexlibrary.recorder.SpeexPlayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.sso.UMSsoHandler;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.app.CommonUserStatistics;
import com.yc.ai.common.app.CommonUserStatisticsParams;
import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.bean.StatisticsTimeBean;
import com.yc.ai.common.bean.URLs;
import com.yc.ai.common.emotion.ChatEmoji;
import com.yc.ai.common.emotion.FaceAdapter;
import com.yc.ai.common.emotion.FaceConversionUtil;
import com.yc.ai.common.emotion.FaceRelativeLayout;
import com.yc.ai.common.emotion.ViewPagerAdapter;
import com.yc.ai.common.net.CommonParser;
import com.yc.ai.common.net.GenericDataManager;
import com.yc.ai.common.net.IRequestCallback;
import com.yc.ai.common.utils.Contacts;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.common.utils.NetWorkUtils;
import com.yc.ai.common.widget.CircleImageView;
import com.yc.ai.common.widget.CustomDialog;
import com.yc.ai.common.widget.CustomToast;
import com.yc.ai.group.jsonres.JsonParser;
import com.yc.ai.mine.activity.ReportActivity;
import com.yc.ai.start.ui.LoginActivity;
import com.yc.ai.topic.adapter.DetailGridViewAdapter;
import com.yc.ai.topic.adapter.TzDetailAdapter;
import com.yc.ai.topic.entity.ParamsEntity;
import com.yc.ai.topic.entity.SelectedEntity;
import com.yc.ai.topic.entity.SendEntity;
import com.yc.ai.topic.entity.SendStockEntity;
import com.yc.ai.topic.entity.TzEntity;
import com.yc.ai.topic.entity.TzListEntity;
import com.yc.ai.topic.inter.AllManager;
import com.yc.ai.topic.utils.AudioUtils;
import com.yc.ai.topic.utils.CommendUtil;
import com.yc.ai.topic.utils.ImageUtils;
import com.yc.ai.topic.utils.OperateConfigFun;
import com.yc.ai.topic.utils.TopicPattern;
import com.yc.ai.topic.utils.utils;
import com.yc.ai.topic.widget.KeyboardListenRelativeLayout;
import com.yc.ai.topic.widget.MyGridView;
import com.yc.ai.topic.widget.TzReplyPopupWindow;
import com.yc.ai.topic.widget.TzReportPopupWindow;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class TzDetailActivity extends BaseActivity implements OnClickListener,
		OnItemClickListener, IRequestCallback {
	private static final String TAG = "TzDetailActivity";
	/**
	 * Topic id from the "tid" extra. It is sent with every reply-list request and with the
	 * favourite and comment calls.
	 */
	private String id;

	private RelativeLayout voiceLayout;

	private TextView voiceDuration, timeTv, titleTv, desTv, commitTv, shareTv,
			favTv, userName, levelTv, fromTv, tzTitle;

	private LinearLayout ll_bottom_fav;

	private View mFooterView, headerView;

	private CircleImageView logo;

	private ImageView audioImg, favImg;

	private TextView commentImg, shareImg;

	private MyGridView gridview;

	private RelativeLayout loadingLayout;

	private ListView listView;

	/**
	 * Pages of the emoji pager. They are rebuilt on each press of the face button and set to null
	 * in onDestroy.
	 */
	private static ArrayList<View> pageViews;

	private KeyboardListenRelativeLayout replay_commend;

	private List<TzEntity> datas;

	private DetailGridViewAdapter sim_adapter;

	private TzDetailAdapter adapter;

	private Handler handler;

	private DisplayImageOptions options;

	private Button back_btn;

	/**
	 * 1-based page of replies. loadMore advances it, and every reload after a send or onRestart
	 * sets it back to 1.
	 */
	private int page = 1;

	/**
	 * Stays "0" unless the "type" extra is non-empty. It is passed along with every request and
	 * with share and report.
	 */
	private String type = "0";

	/**
	 * tag is copied from the "from" extra and sent as the last argument of each list request. A
	 * from value of "ask" switches the screen to answer wording.
	 */
	private String tag = "", from;

	/**
	 * entity is the topic header from the latest page that carried one, and it is null until the
	 * first page arrives. stock is the reply last tapped in the list, and it is the target of
	 * reply, delete and person-page actions.
	 */
	private TzEntity entity, stock;

	/**
	 * Read from "satisfyCount" only when from is "ask". It is handed on to the share call.
	 */
	private int satisfyNum = 0;

	/**
	 * Set once the avatar has been loaded from the "image" extra, so that setUiData does not load
	 * a header image over it.
	 */
	private boolean loadedImg = false;

	/**
	 * refreshData clears the loaded replies only while this is true. Each reload path sets it just
	 * before calling refreshData.
	 */
	private boolean isrefresh = false;

	/**
	 * True while the voice clip is playing. refreshStatus flips it on each call.
	 */
	private boolean isPlay = false;

	/**
	 * Stays null until the first download of the voice clip finishes (message 28). After that,
	 * taps replay the saved file.
	 */
	private SpeexPlayer splayer = null;

	private CountDownTimer playTimer;

	private String fileUrl = "";

	private AnimationDrawable playAni;

	/**
	 * Length of the voice clip as given by the header, used as seconds by the playback timer.
	 */
	private int duration;
	/**
	 * Blocks loadMore while a list request is pending. Any message reaching myHandler clears it.
	 */
	private boolean isLoad = false;
	private EditText replay_et;
	private Button mSend;
	private ImageView mFace, mAddFriend, mAddStock;
	private FaceRelativeLayout.OnCorpusSelectedListener mListener;
	private RelativeLayout mDetailLayout, rl_facechoose;
	/**
	 * 1 means the send button replies to the tapped reply (stock); 0 means it posts a new comment
	 * on the topic.
	 */
	private int isCommned = 0;

	/**
	 * Passed to FriendListActivity as the current selection. Results are collected in friendLists
	 * instead.
	 */
	private List<SelectedEntity> friendList = new ArrayList<SelectedEntity>();

	/**
	 * Passed to StockListActivity as the current selection. Results go into stockLists, which the
	 * two send paths read.
	 */
	private List<SelectedEntity> stockList = new ArrayList<SelectedEntity>();
	public List<SelectedEntity> stockLists = new ArrayList<SelectedEntity>();
	public List<SelectedEntity> friendLists = new ArrayList<SelectedEntity>();
	/**
	 * audioUrl comes from the header. stocks and friends are the JSON strings built by
	 * setSelectedData; the long-press copy on the topic text also uses them.
	 */
	private String audioUrl, stocks = "", friends = "";

	private HomeReceiver receiver;

	/**
	 * 1 while the reply input bar is open. The next finger lift on the list closes it and sets
	 * this back to 0.
	 */
	private int statue = 0;

	private ViewPager vpFace;

	private static ArrayList<ImageView> pointViews;

	private static List<List<ChatEmoji>> emojis;

	private static List<FaceAdapter> faceAdapters;

	private static int current = 0;

	/**
	 * Entry and leave times for the stay-time report. They are only used when flag is true, and an
	 * entry time of 0 means no period is open.
	 */
	private StatisticsTimeBean mTimeBean = new StatisticsTimeBean();
	/**
	 * Copied from the "isCount" extra. It turns the stay-time statistics on.
	 */
	private boolean flag = false;
	/**
	 * Set when the Home key is pressed, so that onRestart opens a new timing period.
	 */
	private boolean isReStat = false;

	/**
	 * Builds the launch intent. initlistview reads "tid", "type" and "from", and uses "name" and
	 * "image" to fill the header before the network reply arrives.
	 */
	public static Intent newIntent(Context content, String from, String type,
			String id, String name, String img) {
		Intent intent = new Intent(content, TzDetailActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("tid", id);
		intent.putExtra("name", name);
		intent.putExtra("image", img);
		intent.putExtra("from", from);
		return intent;
	}

	/**
	 * Like the overload above, and also puts "satisfyCount", which is read only when from is
	 * "ask".
	 */
	public static Intent newIntent(Context content, String from, int num,
			String type, String id, String name, String img) {
		Intent intent = new Intent(content, TzDetailActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("tid", id);
		intent.putExtra("name", name);
		intent.putExtra("image", img);
		intent.putExtra("from", from);
		intent.putExtra("satisfyCount", num);

		return intent;
	}

	/**
	 * Like the overload above, and also puts "isCount", which turns on stay-time reporting for
	 * this screen.
	 */
	public static Intent newIntent(Context content, String from, int num,
			String type, String id, String name, String img, boolean isCount) {
		Intent intent = new Intent(content, TzDetailActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("tid", id);
		intent.putExtra("name", name);
		intent.putExtra("image", img);
		intent.putExtra("from", from);
		intent.putExtra("satisfyCount", num);
		intent.putExtra("isCount", isCount);

		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tp_tz_detail_list);
		// Keeps the soft keyboard closed when the screen opens, even though the page contains an
		// EditText. onRestart applies the same mode again.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Sticky registration delivers events that were posted before this screen existed.
		// onDestroy unregisters it.
		EventBus.getDefault().registerSticky(this);
		// The order matters: initlistview fills views that initViews looks up, and it starts the
		// first request.
		initViews();
		initlistview();
		bindListener();

		setTopMenu();
		receiver = new HomeReceiver();
		// Broadcasts that close system dialogs let HomeReceiver notice the Home key. The receiver
		// is unregistered in onDestroy.
		registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		back_btn = (Button) findViewById(R.id.topic_back_btn);
		back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reports the stay time only if counting is on and a period is open.
				// statTopicKeepTime resets the entry time to 0, so onDestroy will not report the
				// same period again.
				if ( flag && mTimeBean.getEntryTime() != 0) {
					mTimeBean.setLeaveTime(System.currentTimeMillis());
					statTopicKeepTime();
				}
				finish();
			}
		});
	}

	/**
	 * Looks up the views and creates both popup menus, which must exist before any list tap or
	 * report tap. The header view is added to the list before any adapter is set on it.
	 */
	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(this);
		dialogMenu = new TzReplyPopupWindow(this, replyMenuListener);
		reportMenu = new TzReportPopupWindow(this, reportMenuListener);
		listView = (ListView) findViewById(R.id.tv_detail_listview);
		loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
		commentImg = (TextView) findViewById(R.id.tv_bottom_comment_img);
		shareImg = (TextView) findViewById(R.id.tv_bottom_share_img);
		favImg = (ImageView) findViewById(R.id.tv_bottom_fav_img);

		tzTitle = (TextView) findViewById(R.id.tz_title_tv);
		tzTitle.setText(getString(R.string.topic_detail_title));
		mFooterView = inflater.inflate(R.layout.footer_layout, null);
		headerView = inflater.inflate(R.layout.tp_tz_header_view, null);
		listView.addHeaderView(headerView);
		timeTv = (TextView) headerView.findViewById(R.id.theme_time_tv);
		titleTv = (TextView) headerView.findViewById(R.id.theme_tz_title_tv);
		desTv = (TextView) headerView.findViewById(R.id.theme_tz_des_tv);
		commitTv = (TextView) headerView.findViewById(R.id.stock_tz_commit_tv);
		shareTv = (TextView) headerView.findViewById(R.id.stock_tz_share_tv);
		favTv = (TextView) headerView.findViewById(R.id.stock_tz_view_tv);
		logo = (CircleImageView) headerView.findViewById(R.id.theme_tz_user_logo);
		userName = (TextView) headerView.findViewById(R.id.theme_tz_user_name);
		levelTv = (TextView) headerView.findViewById(R.id.theme_level_tv);
		fromTv = (TextView) headerView.findViewById(R.id.theme_resource_tv);

		audioImg = (ImageView) findViewById(R.id.tp_header_voice);

		voiceLayout = (RelativeLayout) findViewById(R.id.tp_voice_layout);

		voiceDuration = (TextView) findViewById(R.id.tp_voice_time_tv);

		ll_bottom_fav = (LinearLayout) findViewById(R.id.ll_bottom_fav);

		// Hidden here and made visible at the start of initlistview.
		headerView.setVisibility(View.GONE);
		findViewById(R.id.stock_rearch_btn).setVisibility(View.GONE);
		gridview = (MyGridView) findViewById(R.id.tp_header_gridview);
		// A transparent selector, so tapped pictures show no highlight.
		gridview.setSelector(new ColorDrawable(0));

		playAni = (AnimationDrawable) getResources().getDrawable(R.anim.voice_from_icon);
		replay_commend = (KeyboardListenRelativeLayout) findViewById(R.id.replay_commend);
		replay_et = (EditText) findViewById(R.id.replay_et);

		mSend = (Button) findViewById(R.id.tv_send);
		mAddFriend = (ImageView) findViewById(R.id.iv_release_add_friends_btn);
		mAddStock = (ImageView) findViewById(R.id.iv_release_add_stock_btn);
		mFace = (ImageView) findViewById(R.id.iv_btn_face);
		mDetailLayout = (RelativeLayout) findViewById(R.id.tv_detail_bottom_layout);

		vpFace = (ViewPager) findViewById(R.id.vp_contains);
		rl_facechoose = (RelativeLayout) findViewById(R.id.rl_facechoose);

		mAddFriend.setOnClickListener(this);
		mAddStock.setOnClickListener(this);
		mFace.setOnClickListener(this);
		mSend.setOnClickListener(this);

		// Gaining focus hides the emoji panel and opens the keyboard, so the two never cover the
		// screen together.
		replay_et.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				LogUtils.d(tag, "hasFocus = " + hasFocus);
				if (hasFocus) {
					rl_facechoose.setVisibility(View.GONE);
					utils.openInputMethod(replay_et);
					LogUtils.e(TAG, "onFocusChange");

				}

			}
		});

	}

	private void initlistview() {

		headerView.setVisibility(View.VISIBLE);
		// Image options: a placeholder for an empty URL, a default icon on failure, memory and
		// disk caching, RGB_565 decoding and a 300 ms fade-in.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.default_icon).resetViewBeforeLoading(true)
				.cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		handler = new Handler();
		Intent intent = getIntent();
		if (intent != null) {
			flag = intent.getBooleanExtra("isCount", false);
			id = intent.getStringExtra("tid");
			from = intent.getStringExtra("from");
			String name = intent.getStringExtra("name");
			// This local flag holds the "type" extra and hides the boolean field, which was set
			// from "isCount" two lines above.
			String flag = intent.getStringExtra("type");
			String imageUrl = intent.getStringExtra("image");
			// A missing or empty extra leaves type at "0". name and imageUrl are likewise applied
			// only when non-empty.
			if (flag != null && !flag.equals(""))
				type = flag;
			if (name != null && !name.equals(""))
				userName.setText(name);
			if (imageUrl != null && !imageUrl.equals("")) {
				ImageUtils.setUniversalImage(getApplicationContext(), imageUrl, logo,
						options);
				loadedImg = true;
			}
			tag = from;
			// Answer mode: reads the satisfy count, hides the title and relabels the comment
			// button as an answer button.
			if (from != null && from.equals("ask")) {
				satisfyNum = intent.getIntExtra("satisfyCount", 0);
				titleTv.setVisibility(View.GONE);
				commentImg.setText("回答");
			} else {
				titleTv.setVisibility(View.VISIBLE);
			}
			// With no network, no request is made here.
			if (NetWorkUtils.checkNet(getApplicationContext())) {
				AllManager.getInstance().getTzDetailList(this, id, myHandler,
						page, type, tag);
			}
		}

		findViewById(R.id.report_img).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				reportMenu.showAtLocation((View) findViewById(R.id.tz_detail_layout),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});

		datas = new ArrayList<TzEntity>();
		// The adapter stays null until message 7 brings the first non-empty page.
		adapter = null;
		listView.setAdapter(adapter);

		// While the reply bar is open (statue 1), a finger lift closes it and restores the bottom
		// bar. The touch is consumed and isInterruptItemClick is set, so an item click from the
		// same gesture only clears the flag and does not open anything.
		listView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				LogUtils.d("TzDetailActivity", "event = " + event.getAction());
				if ((statue == 1) && (event.getAction() == MotionEvent.ACTION_UP)) {
					mDetailLayout.setVisibility(View.VISIBLE);
					replay_commend.setVisibility(View.GONE);
					utils.closeInputMethod(TzDetailActivity.this);
					LogUtils.d("TzDetailActivity", "false event = " + event.getAction());
					isInterruptItemClick = true;
					statue = 0;
					return true;
				} else {
					isInterruptItemClick = false;
				}
				return false;
			}
		});
		// The timing period starts only when counting is enabled.
		if ( flag ) {
			mTimeBean.setEntryTime(System.currentTimeMillis());
		}
	}

	private void bindListener() {
		MyViewClickListener clickListener = new MyViewClickListener();

		commentImg.setOnClickListener(this);
		shareImg.setOnClickListener(this);
		favImg.setOnClickListener(this);
		ll_bottom_fav.setOnClickListener(this);

		voiceLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// No player yet means the audio has not been downloaded and played yet. The download
				// reports back through myHandler (message 28), which starts playback. Later taps
				// replay the file saved locally.
				if (splayer == null) {
					// The file name is made unique with the current milliseconds, for example a
					// time of 1700000000000 gives "1700000000000.spx" under TOPIC_AUDIO_DIR.
					fileUrl = Contacts.TOPIC_AUDIO_DIR + System.currentTimeMillis()
							+ ".spx";
					AudioUtils.download(audioUrl, fileUrl, myHandler);

				} else {
					if (splayer != null) {
						// Stops any running playback before utils.playAudio is handed the player,
						// the file and the current state.
						splayer.stopPlay();
						utils.playAudio(isPlay, fileUrl, splayer, audioImg, duration,
								playAni);
					}
				}

			}
		});
		logo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// entity is null until the first header arrives, so taps before that do nothing.
				if (entity != null) {
					startPersonAct(entity);
				}
			}
		});
		// 长按正文复制
		desTv.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				utils.copyTextViewContent(getApplicationContext(), desTv, stocks, friends);
				return true;
			}
		});

		// Opens MyImageActivity with all of the topic's picture paths and the tapped index. The
		// grid only gets an adapter in setUiData once entity is set.
		gridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				ArrayList<String> picpaths = new ArrayList<String>();
				List<String> paths = entity.getPicPath();
				picpaths.addAll(paths);
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), MyImageActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putStringArrayListExtra("data", picpaths);
				intent.putExtra("position", pos);
				startActivity(intent);
			}
		});

		listView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_IDLE:
					// Loads more when the last visible position is the last index of the list,
					// header included. For example, a header plus 20 replies gives a count of 21,
					// so position 20 must be visible.
					if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
						loadMore();
					}
					break; // SCROLL_STATE_IDLE空闲状态
				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					break; // SCROLL_STATE_TOUCH_SCROLL手指拖动状态后笔抬起
				case OnScrollListener.SCROLL_STATE_FLING:
					break; // SCROLL_STATE_FLING手指做了抛的动作（手指离开屏幕前，用力一滑）
				}
				;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				LogUtils.d(TAG, "onItemClick isInterruptItemClick = "
						+ isInterruptItemClick);
				if (isInterruptItemClick) {
					isInterruptItemClick = false;
				} else {
					// Position 0 is the header, so a list position maps to datas index position -
					// 1. For example, position 3 reads datas.get(2).
					if (position > 0) {
						stock = datas.get(position - 1);
						int authorId = stock.getAuthorid();
						// On the user's own reply, opens the popup with person-page and delete
						// actions. On anyone else's reply, opens the input bar in reply mode with
						// "回复：name" as the hint.
						if (authorId == UILApplication.getInstance().getUid()) {
							dialogMenu.setHitView(1);
							dialogMenu.showAtLocation(
									(View) findViewById(R.id.tz_detail_layout),
									Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
									0, 0);
						} else {
							mDetailLayout.setVisibility(View.GONE);
							replay_commend.setVisibility(View.VISIBLE);
							utils.openInputMethod(replay_et);

							isCommned = 1;
							statue = 1;
							replay_et.setHint("回复：" + stock.getUsername());
						}
					}
				}
			}
		});

	}

	/**
	 * Opens the author's person page by author id. A null topic is ignored.
	 */
	private void startPersonAct(TzEntity tz) {
		if (tz != null) {
			int uid = tz.getAuthorid();
			utils.turnToPersonPage(uid, this);
		}
	}

	/**
	 * Runs only when no list request is pending and the network is up. The footer is added without
	 * data and as not selectable.
	 */
	protected void loadMore() {
		if (!isLoad && NetWorkUtils.checkNet(getApplicationContext())) {
			// This advances to the next page. The footer is not clickable and is removed when
			// myHandler gets message 7, or 0 for a failed request.
			page = ++page;
			listView.addFooterView(mFooterView, null, false);
			isLoad = true;
			AllManager.getInstance().getTzDetailList(this, id, myHandler, page, type,
					tag);
		}
	}

	/**
	 * Fills the header from entity. It is called for every page that carries header data, so the
	 * views are rewritten each time.
	 */
	protected void setUiData() {
		if (entity != null) {

			String imageUrl = entity.getImgurl();
			// The avatar is loaded only for a non-empty URL containing "http", and only if the
			// intent extra has not already supplied one.
			if (imageUrl != null && !imageUrl.equals("") && imageUrl.contains("http")
					&& !loadedImg) {

				ImageUtils.setUniversalImage(getApplicationContext(), imageUrl, logo,
						options);
			}
			List<String> paths = entity.getPicPath();
			// The picture grid gets an adapter only when there is at least one path. With no
			// paths, the grid keeps whatever adapter it had.
			if (paths != null && paths.size() > 0) {
				sim_adapter = new DetailGridViewAdapter(getApplicationContext(), paths,
						myHandler, gridview);
				gridview.setAdapter(sim_adapter);
			}
			duration = entity.getDuration();
			userName.setText(entity.getUsername());
			levelTv.setText(getString(R.string.yxl_list) + entity.getGrade());
			fromTv.setText(getString(R.string.from_source) + entity.getSource());
			// The creation time is turned into a string before being passed to getDistanceTime.
			String time = utils.getDistanceTime(entity.getCreatetime() + "");

			timeTv.setText(time);
			titleTv.setText(entity.getTitle());
			TopicPattern.extractTitle2Link(titleTv);
			utils.stripUnderlines(titleTv);
			utils.turnText2face(getApplicationContext(), desTv, entity.getSubject());
			// TopicPattern.position is a static field, and it is reset to 0 before the mention
			// pass over the topic text.
			TopicPattern.position = 0;
			TopicPattern.extractMention2LinkForSubject(desTv, entity.getStocks(),
					entity.getFriends());
			utils.stripUnderlines(desTv);
			voiceDuration.setText(entity.getDuration() + "");
			// Reply and view counts go through turnNumToTenThousand; the share count is shown as
			// the plain number.
			String reply = utils.turnNumToTenThousand(entity.getReplies());
			String view = utils.turnNumToTenThousand(entity.getViewNum());

			favTv.setText(view);
			
			shareTv.setText(entity.getSharetimes()+"");
			commitTv.setText(reply);

			// A favTag of 1 marks the topic as favourite. The view tag "selected" or "normal" is
			// the state that the favourite tap reads later.
			if (entity.getFavTag() == 1) {
				favImg.setTag("selected");
				favImg.setImageResource(R.drawable.tp_tz_fav_seleceted);
			} else {
				favImg.setTag("normal");
				favImg.setImageResource(R.drawable.tp_tz_fav_bg);
			}
			audioUrl = entity.getAudioUrl();
			// The voice row is shown only when the header carries a non-empty audio URL.
			if (audioUrl != null && !audioUrl.equals("")) {
				voiceLayout.setVisibility(View.VISIBLE);
			} else {
				voiceLayout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void setTitles() {

	}

	/**
	 * Handles taps on the bottom bar and on the reply input bar. All cases except share and
	 * favourite change only the local input state or start a picker.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_send:
			// isCommned 1 sends a reply to the reply chosen in the list (request id 1). 0 posts a
			// new comment on the topic (request id 0). Both carry the chosen stocks and friends.
			if (isCommned == 1) {
				commendInfoChind();
				loadingLayout.setVisibility(View.VISIBLE);

			} else {
				loadingLayout.setVisibility(View.VISIBLE);

				setSelectedData();
				commendInfo();
				LogUtils.e(TAG, "========");
			}

			break;
		case R.id.iv_release_add_friends_btn:
			// The pickers start with request codes 91 (friends) and 90 (stocks). onActivityResult
			// dispatches on resultCode, and expects the picker to return the same values.
			Intent intent = new Intent(TzDetailActivity.this, FriendListActivity.class);
			intent.putExtra("friends", (Serializable) friendList);
			startActivityForResult(intent, 91);
			break;
		case R.id.iv_release_add_stock_btn:

			Intent intent1 = new Intent(TzDetailActivity.this, StockListActivity.class);
			intent1.putExtra("stocks", (Serializable) stockList);
			startActivityForResult(intent1, 90);
			break;
		case R.id.iv_btn_face:
			// Hides the keyboard and toggles the emoji panel. The pager is rebuilt on each press,
			// whether the panel opens or closes.
			replay_et.clearFocus();
			utils.closeInputMethod(this);
			if ( rl_facechoose.getVisibility() == View.VISIBLE) {
				rl_facechoose.setVisibility(View.GONE);
			} else {
				rl_facechoose.setVisibility(View.VISIBLE);
			}

			Init_viewPager();

			break;
		// Opens the input bar for a new comment on the topic, or for an answer in "ask" mode, and
		// sets isCommned to 0.
		case R.id.tv_bottom_comment_img:
			if (from != null && from.equals("ask")) {
				replay_et.setHint("回答");
			} else {
				replay_et.setHint("评论");
			}

			mDetailLayout.setVisibility(View.GONE);
			replay_commend.setVisibility(View.VISIBLE);
			rl_facechoose.setVisibility(View.GONE);
			utils.openInputMethod(replay_et);

			statue = 1;
			isCommned = 0;
			break;
		case R.id.tv_bottom_share_img:
			// Share needs the loaded header, so taps before the first page arrives do nothing.
			if (entity != null) {
				utils.postShare(entity, type, from, satisfyNum, this);
			}
			break;
		case R.id.tv_bottom_fav_img:
		case R.id.ll_bottom_fav:
			if (entity == null) {
				break;
			}
			// The icon tag holds the current state: "normal" means not a favourite, so the tap
			// adds it; any other tag removes it.
			if (favImg.getTag().equals("normal")) {
				changeCheckStatus(true);
			} else {
				changeCheckStatus(false);
			}
			break;
		}
	}

	/**
	 * Posts a reply with request id 1: the input text plus the picked stocks and friends, on the
	 * topic's cid, addressed to the author and cid of the tapped reply. Both entity and stock must
	 * be set, which a list tap ensures.
	 */
	private void commendInfoChind() {
		ParamsEntity params = new ParamsEntity();
		params.setSubject(replay_et.getText().toString());
		params.setId(entity.getCid());
		params.setStockList(stockLists);
		params.setFriendList(friendLists);

		URLs urLs = AllManager.reply(this, params, type, stock.getAuthorid() + "",
				stock.getCid());
		GenericDataManager.getInstance().post(this, 1, urLs, new CommonParser(), this);
	}

	/**
	 * Posts a new comment with request id 0. It uses the stocks and friends JSON that
	 * setSelectedData builds just before this call.
	 */
	private void commendInfo() {

		URLs urLs = CommendUtil.releaseData(this, replay_et, id, type, stocks, friends);
		GenericDataManager.getInstance().post(this, 0, urLs, new CommonParser(), this);
	}

	@Override
	public void onRequestStart(int pRequestId) {
		loadingLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onRequestSuccess(int pRequestId, RequestResult<?> pResult) {
		loadingLayout.setVisibility(View.GONE);
		if (pResult.isOK()) {
			replay_et.setText("");
			stockLists.clear();
			friendLists.clear();
			if (pRequestId == 0) {
				isrefresh = true;
				loadingLayout.setVisibility(View.VISIBLE);
				page = 1;
				refreshData();
				// Writes false through OperateConfigFun's refresh setting, as each reload path
				// here does.
				OperateConfigFun.writeBoolRefresh(false, getApplicationContext());
				if (NetWorkUtils.checkNet(getApplicationContext())) {
					// Marks a list request as pending, so scrolling to the end cannot start
					// loadMore while page 1 is reloading.
					isLoad = true;
					AllManager.getInstance().getTzDetailList(this, id, myHandler, page,
							type, tag);
				}
				if (from != null && from.equals("ask")) {
					CustomToast.showToast("回答成功");
				} else {
					CustomToast.showToast("评论成功");
				}
				utils.closeInputMethod(this);
			} else {
				isrefresh = true;
				loadingLayout.setVisibility(View.VISIBLE);
				page = 1;
				refreshData();
				OperateConfigFun.writeBoolRefresh(false, getApplicationContext());
				if (NetWorkUtils.checkNet(getApplicationContext())) {
					isLoad = true;
					AllManager.getInstance().getTzDetailList(this, id, myHandler, page,
							type, tag);
				}
				CustomToast.showToast("回复成功");
				isCommned = 0;
			}
			if (mDetailLayout != null) {
				if (mDetailLayout.getVisibility() == View.GONE)

					mDetailLayout.setVisibility(View.VISIBLE);

			}
			loadingLayout.setVisibility(View.GONE);
			replay_commend.setVisibility(View.GONE);
			isInterruptItemClick = false;
			statue = 0;
			utils.closeInputMethod(this);
			return;
		}
	}

	/**
	 * On failure only the loading view is hidden, so the typed text and the selections stay for
	 * another try.
	 */
	@Override
	public void onRequestError(int pRequestId, AppException pAppException) {
		loadingLayout.setVisibility(View.GONE);
	}

	/**
	 * Updates the icon and its tag at once, then asks AllManager to add or delete the favourite
	 * with the author id, topic id and type. No result is handled here.
	 */
	private void changeCheckStatus(boolean isfav) {

		if (isfav) {
			favImg.setTag("selected");
			favImg.setImageResource(R.drawable.tp_tz_fav_seleceted);
			if (entity != null) {

				AllManager.getInstance().addFavourite(this, entity.getAuthorid(), id,
						type);
			}

		} else {
			favImg.setTag("normal");
			favImg.setImageResource(R.drawable.tp_tz_fav_bg);
			if (entity != null) {
				AllManager.getInstance().deleteFavourite(this, entity.getAuthorid(), id,
						type);

			}

		}
	}

	private TzReplyPopupWindow dialogMenu;
	private TzReportPopupWindow reportMenu;

	/**
	 * Acts on stock, the user's own reply tapped in the list. The popup is dismissed before the
	 * chosen action runs.
	 */
	private OnClickListener replyMenuListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			dialogMenu.dismiss();
			switch (v.getId()) {
			case R.id.tz_reply_userinfo: // go to person page
				startPersonAct(stock);
				break;
			case R.id.tz_reply_delete: // do delete
				showDeleteDialog(stock);
				break;
			}
		}
	};

	/**
	 * Reporting needs a logged-in user; otherwise LoginActivity starts. The report carries the
	 * topic cid, the author id and type.
	 */
	private OnClickListener reportMenuListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			reportMenu.dismiss();
			switch (v.getId()) {
			case R.id.tz_report_send:
				if (!UILApplication.getInstance().isLogin()) {
					LoginActivity.startAction(TzDetailActivity.this, true, 5);
				} else {
					if (entity != null) {
						Intent reportIntent = ReportActivity.startAction(
								TzDetailActivity.this, "tzdetail", entity.getCid() + "",
								entity.getAuthorid() + "", type);
						startActivity(reportIntent);
					}
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Confirming posts message 19 with the reply. myHandler removes it from the list and asks the
	 * server to delete it.
	 */
	private void showDeleteDialog(final TzEntity tz) {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.delete_warn));
		builder.setPositiveButton(getString(R.string.login_sure),
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Message message = myHandler.obtainMessage();
						message.what = 19;
						message.obj = tz;
						myHandler.sendMessage(message);
						dialog.dismiss();
					}
				});

		builder.setNegativeButton(getResources().getString(R.string.login_cancel),
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * Coming back to this screen hides the list and reloads page 1. If the Home key ended the last
	 * timing period, a new one starts here.
	 */
	@Override
	protected void onRestart() {
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Each return to this screen with a connection discards the loaded replies and reloads page 1,
		// so the header and the list show any changes made elsewhere.
		if (NetWorkUtils.checkNet(getApplicationContext())) {
			isrefresh = true;
			listView.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);
			page = 1;
			refreshData();
			OperateConfigFun.writeBoolRefresh(false, getApplicationContext());
			isLoad = true;
			AllManager.getInstance().getTzDetailList(this, id, myHandler, page, type,
					tag);
		}
		if ( flag && isReStat) {
			mTimeBean.setEntryTime(System.currentTimeMillis());
			isReStat = false;
		}
		super.onRestart();
	}

	/**
	 * Swaps in a new empty datas list and clears the adapter's list. The next message 7 passes the
	 * new list to adapter.setData.
	 */
	private void refreshData() {
		if (isrefresh && datas != null) {
			loadingLayout.setVisibility(View.VISIBLE);
			datas = null;
			datas = new ArrayList<TzEntity>();
			if (adapter != null) {
				adapter.clearDataList();
			}

		}
	}

	/**
	 * Set by the list's touch listener when a finger lift only closes the reply bar. The next item
	 * click then just clears it.
	 */
	private boolean isInterruptItemClick = false;

	/**
	 * Retries the current page when the load-failure view is tapped and the network is up.
	 */
	private class MyViewClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {

			case R.id.loading_fail_layout:
				if (NetWorkUtils.checkNet(getApplicationContext())) {
					AllManager.getInstance().getTzDetailList(TzDetailActivity.this, id,
							myHandler, page, type, tag);
				} else {

					if (datas != null && datas.size() == 0) {

					}
				}

				break;
			}

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Every message first clears isLoad. Codes: 0 is a failed list load, 7 a page of data, 19 a
	 * confirmed delete, 28 a finished audio download, and 121 a topic that no longer exists.
	 */
	Handler myHandler = new Handler() {

		public void handleMessage(Message msg) {

			LogUtils.d("tag", "msg.what=================" + msg.what);
			isLoad = false;
			switch (msg.what) {

			case 0:
				loadingLayout.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				listView.removeFooterView(mFooterView);
				if (datas != null && datas.size() == 0) {

				}
				break;

			case 7:
				loadingLayout.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				listView.removeFooterView(mFooterView);
				// Header data, when present, replaces entity and refreshes the header. Replies are
				// added to the end of datas, so later pages follow earlier ones.
				TzListEntity tzlist = (TzListEntity) msg.obj;
				 List<TzEntity> lists = tzlist.getTzList();
				 if( tzlist.getHeaderData() != null) {
					 entity = tzlist.getHeaderData();
					 setUiData();
				 }

				if (lists != null && lists.size() > 0) {
					datas.addAll(lists);
					// The adapter is created once, on the first non-empty page, with the satisfy
					// count and author id from entity. It needs the header from this page or an
					// earlier one.
					if (adapter == null) {
						adapter = new TzDetailAdapter(TzDetailActivity.this, datas,
								listView, myHandler, tag, entity.getSatisfyNum(),
								entity.getAuthorid(), replay_et);
						listView.setAdapter(adapter);
					}
					adapter.setData(datas, entity.getAuthorid());
				}
				break;
			case 19:
				TzEntity _tz = (TzEntity) msg.obj;
				// The reply is taken out of the local list first, so it disappears before the
				// server delete is sent.
				datas.remove(_tz);
				if (adapter != null) {
					adapter.setData(datas, entity.getAuthorid());
				}
				AllManager.getInstance().deleteTzNew(TzDetailActivity.this,
						_tz.getAuthorid(), _tz.getCid(), myHandler, type);
				break;
			case 28:
				// The message carries the local path of the downloaded file, which replaces the
				// name chosen before the download.
				fileUrl = (String) msg.obj;
				playAudio(fileUrl);
				break;
			case 121:
				Toast.makeText(getApplicationContext(), "该贴已经被删除", Toast.LENGTH_SHORT)
						.show();
				finish();
				break;
			}

			super.handleMessage(msg);
		}

	};

	/**
	 * Creates a new player for the file only while nothing is playing. isPlay is left false, so
	 * refreshStatus takes its start branch.
	 */
	private void playAudio(String fileName) {
		if (!isPlay) {
			LogUtils.d("tag", "fileName====\u960c\u71b8\u67bb\u93b7\u5cf0\ue750\u960c\u71b8\u67bb\u93b7\u70fd\u6553\u93c2\u3086\u5af9=" + fileName);
			if (fileName != null && !fileName.equals("")) {
				splayer = null;
				splayer = new SpeexPlayer(fileName);
				isPlay = false;
				refreshStatus();
			}

		}
	}

	/**
	 * Toggles playback. Starting shows the animation and runs a timer for duration seconds, for
	 * example duration 12 gives 12000 ms. When the timer ends, it sets isPlay to true and calls
	 * this method again, which takes the stop branch and restores the static icon.
	 */
	private void refreshStatus() {
		LogUtils.d("tag", "isPlay==refreshStatus==\u960c\u71b8\u67bb\u93b7\u5cf0\ue750\u960c\u71b8\u67bb\u93b7\u70fd\u6553\u93c2\u3086\u5af9=" + isPlay);
		if (isPlay) {

			audioImg.setImageResource(R.drawable.audio_play1);
			isPlay = false;
			splayer.stopPlay();
			playAni.stop();
		} else {
			audioImg.setImageDrawable(playAni);
			isPlay = true;
			splayer.startPlay();
			playAni.start();
			long totalTime = duration * 1000;
			playTimer = new CountDownTimer(totalTime, 1000) {

				@Override
				public void onTick(long millisUntilFinished) {

				}

				@Override
				public void onFinish() {
					isPlay = true;
					refreshStatus();
				}
			}.start();
		}

	}

	/**
	 * First passes the result to the Umeng SSO handler registered for this request code, as used
	 * by sharing. Picker results are then matched by resultCode: 90 for stocks and 91 for friends.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// SSO authorization callback
		UMSsoHandler ssoHandler = SocializeConfig.getSocializeConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		if (resultCode == 8) {
			ArrayList<String> tDataList = (ArrayList<String>) data.getExtras().getSerializable("dataList");

		} else if (resultCode == 90) {
			getLists(data, "stock");
		} else if (resultCode == 91) {
			getLists(data, "friend");
		}

	}

	private void getLists(Intent data, String from) {
		List<SelectedEntity> lists = (List<SelectedEntity>) data.getSerializableExtra("list");
		if (lists != null && lists.size() > 0) {
			String stockContext = "";
			for (SelectedEntity stock : lists) {
				if (from.equals("stock")) {
					stockContext += "$" + stock.getNameStr() + "$";
					stockContext = stockContext.replace(" ", "");
				} else {
					stockContext += "@" + stock.getNameStr() + " ";
				}
			}
			if (from.equals("stock")) {
				// Selections go into this page's lists, which a comment (through setSelectedData)
				// and a reply send; a sent comment or reply clears them.
				stockLists.addAll(lists);
			} else {
				friendLists.addAll(lists);
			}
			replay_et.append(stockContext);
		}
	}

	/**
	 * 初始化viewPager
	 */
	private void Init_viewPager() {
		// Page 0 is an empty transparent view and each emoji list gets its own 7-column grid page.
		// Every grid sends its taps to this activity's onItemClick, and the pager starts on page
		// 1, the first emoji page.
		emojis = FaceConversionUtil.getInstace().emojiLists;
		pageViews = new ArrayList<View>();
		View nullView1 = new View(this);
		nullView1.setBackgroundColor(Color.TRANSPARENT);
		pageViews.add(nullView1);

		faceAdapters = new ArrayList<FaceAdapter>();
		for (int i = 0; i < emojis.size(); i++) {
			GridView view = new GridView(this);
			FaceAdapter adapter = new FaceAdapter(this, emojis.get(i));
			view.setAdapter(adapter);
			faceAdapters.add(adapter);
			view.setOnItemClickListener(this);
			view.setNumColumns(7);
			view.setBackgroundColor(Color.TRANSPARENT);
			view.setHorizontalSpacing(1);
			view.setVerticalSpacing(1);
			view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			view.setCacheColorHint(0);
			view.setPadding(5, 0, 5, 0);
			view.setSelector(new ColorDrawable(Color.TRANSPARENT));
			view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			view.setGravity(Gravity.CENTER);
			pageViews.add(view);

			vpFace.setAdapter(new ViewPagerAdapter(pageViews));
			vpFace.setCurrentItem(1);
		}
	}

	/**
	 * Handles taps on the emoji grids. The delete icon removes text before the cursor, and any
	 * emoji with a character is appended to the input as an image span built by
	 * FaceConversionUtil.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The emoji is looked up in the adapter of the grid page that was tapped.
		ChatEmoji emoji = (ChatEmoji) parent.getItemAtPosition(position);
		// 如果点击了最后一个闲置按钮，则为删除图标，执行删除操作;
		if (emoji.getId() == R.drawable.face_del_icon) {
			// The delete icon works at the cursor position, not at the end of the text.
			int selection = replay_et.getSelectionStart();
			String text = replay_et.getText().toString();
			// Delete key: if the character before the cursor is "]" and a "[" stands before it,
			// everything from that "[" up to the cursor is removed as one emoji code. Otherwise only
			// one character is removed. Nothing happens when the cursor is at 0.
			if (selection > 0) {
				String text2 = text.substring(selection - 1, selection);
				if ("]".equals(text2)) {
					int start = text.lastIndexOf("[", selection - 1);
					int end = selection;
					if (start >= 0) {
						replay_et.getText().delete(start, end);
						return;
					}
				}
				replay_et.getText().delete(selection - 1, selection);
			}
		}
		// The listener, if one is set, hears about the emoji before it is added to the input.
		if (!TextUtils.isEmpty(emoji.getCharacter())) {

			if (mListener != null)
				mListener.onCorpusSelected(emoji);
			SpannableString spannableString = FaceConversionUtil.getInstace().addFace(
					getApplicationContext(), emoji.getId(), emoji.getCharacter());
			replay_et.append(spannableString);
		}
	}

	/**
	 * Sets the listener that onItemClick notifies for each emoji added.
	 */
	public void setOnCorpusSelectedListener(
			FaceRelativeLayout.OnCorpusSelectedListener listener) {
		mListener = listener;
	}

	/**
	 * Turns stockLists and friendLists into JSON through SendStockEntity and SendEntity. The
	 * results are stored in stocks and friends for commendInfo. The local entity here hides the
	 * topic field.
	 */
	private void setSelectedData() {
		SendStockEntity entity = new SendStockEntity();
		entity.setStocks(stockLists);
		stocks = JsonParser.toJson(entity);
		SendEntity friendEntity = new SendEntity();
		friendEntity.setResults(friendLists);
		friends = JsonParser.toJson(friendEntity);
		LogUtils.d("tag", "stockLists====" + stockLists.size() + "friendLists=="
				+ friendLists.size());
		LogUtils.d("tag", "friends====" + friends + "stocks==" + stocks);
	}

	/**
	 * The stay time is the leave time minus the entry time in milliseconds, and it is reported
	 * only when it reaches 180. Both times are then reset to 0, which closes the period, so later
	 * checks on the entry time skip it.
	 */
	private void statTopicKeepTime() {
		long keepTime = mTimeBean.getLeaveTime() - mTimeBean.getEntryTime();
		if ( keepTime >= 180) {
			URLs urls = CommonUserStatisticsParams.getQuestionKeepTimeParams(keepTime);
			CommonUserStatistics.getInstance().statisticsQuestionTime(this, urls);
		}
		mTimeBean.setEntryTime(0);
		mTimeBean.setLeaveTime(0);

	}
	/**
	 * Reports any open timing period, unregisters the receiver and the event bus, and stops the
	 * timer and the player. It also drops the static emoji pager lists.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if ( flag && mTimeBean.getEntryTime() != 0 ) {
			mTimeBean.setLeaveTime(System.currentTimeMillis());
			statTopicKeepTime();
		}
		unregisterReceiver(receiver);
		EventBus.getDefault().unregister(this);
		if (playTimer != null) {
			playTimer.cancel();
		}
		if (splayer != null) {
			splayer.stopPlay();
		}
		pageViews = null;
		faceAdapters = null;
	}

	/**
	 * A close-system-dialogs broadcast with reason "homekey" ends the current timing period and
	 * sets isReStat, so onRestart starts a new one. Other reasons, or no reason, are ignored.
	 */
	class HomeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra("reason");
				if (reason != null) {
					if (reason.equals("homekey")) {
						isReStat = true;
						if (flag && mTimeBean.getEntryTime() != 0) {
							mTimeBean.setLeaveTime(System.currentTimeMillis());
							statTopicKeepTime();
						}
					}
				}
			}
		}
	}
}
