/*
 * Hosts a group chat as page 0 of a ViewPager, with up to five stock quote pages behind it. Three
 * lists are kept in step: fragmentes holds the pages, list_title holds one title per page, and
 * stock_code holds the code of page i+1 at index i. Stocks arrive through callbacks registered
 * with GroupChatFragment and ShowDBDataForFragment. They leave through the close button, a quote
 * page's remove listener or a removal mark from RecvMsgToShowView, and each add or removal
 * rebuilds the pager adapter before the dots and header are refreshed. Closes are reported onward
 * through a sticky EventBus event or the static SendClickCloseCallBack, and back navigation
 * returns a result chosen from the launching extras.
 */
package com.yc.ai.group.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.app.AppManager;
import com.yc.ai.common.app.EventBusTagConstant;
import com.yc.ai.common.utils.TeachingLayerUtils;
import com.yc.ai.common.widget.CustomToast;
import com.yc.ai.common.widget.TeachingLayerDialog;
import com.yc.ai.group.activity.msg.MessageMainActivity;
import com.yc.ai.group.bean.SendClickClose;
import com.yc.ai.group.db.manager.ContactsTabManager;
import com.yc.ai.group.db.manager.GroupRoomManager;
import com.yc.ai.group.db.save.offLineMsg.ShowOffLineStockMsg;
import com.yc.ai.group.fragment.GroupChatFragment;
import com.yc.ai.group.inte.RemoveStockIntef;
import com.yc.ai.group.jsonreq.JsonUtil;
import com.yc.ai.group.jsonres.zbj.ChatZBJ;
import com.yc.ai.group.model.ContactsModel;
import com.yc.ai.group.model.Group_Room_Model;
import com.yc.ai.group.utils.chat.RecvMsgToShowView;
import com.yc.ai.group.utils.chat.ShowDBDataForFragment;
import com.yc.ai.hq.ui.fragment.HQDetailAdvancedFragment;
import com.yc.ai.hq.ui.fragment.HQDetailFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.simple.eventbus.EventBus;

public class Fragment_ChatActivity extends QZ_BaseFrgmentActivity implements
		ViewPager.OnPageChangeListener, RemoveStockIntef, View.OnClickListener {

	/**
	 * Static, so one listener is shared by every instance of this screen; it is set through
	 * sendClickClose and called when a quote page's remove listener or the offline-message close
	 * callback reports a closed stock.
	 */
	public static SendClickCloseCallBack callbacks;
	private static final String tag = "Fragment_ChatActivity";
	/**
	 * Request code for GL_ForumActivity started from the share button; onActivityResult acts only
	 * on results carrying this code.
	 */
	private static int CHAT_MARK = 900;
	private ImageButton ib_return_back, ib_close, ib_share;
	public TextView tv_title;
	private TextView tv_hq_code;
	private ImageButton btn_onePage, btn_twoPage, btn_threePage, btn_fourPage,
			btn_fivePage, btn_sixPage;
	private LinearLayout ll_addStockMark;
	/**
	 * Group id read from the extras in getDatas; 0 means neither "qid" nor "str_qid" supplied one.
	 * It keys the room lookup for the title and the contact lookup that decides close rights in
	 * showCloseBtn.
	 */
	public int qid;
	private String qname;
	private int senderIds;
	private String stockName;
	private String stockCode;
	private Intent intent;
	ViewPager viewPager;
	private MyAdapter mAdapter;
	GroupChatFragment groupChatFragment;
	private int cachePagers = 5;
	/**
	 * Index 0 is always the group chat fragment. Adding a stock keeps the pages and adds one behind
	 * them; removing one keeps that entry and recreates the stock pages behind it from stock_code.
	 */
	public ArrayList<Fragment> fragmentes = new ArrayList<Fragment>();
	private boolean isClose = false;
	/**
	 * A nonzero lastTime from the extras makes both back paths return "position" to the caller
	 * instead of the other result shapes.
	 */
	private int lastTime;
	private int position;
	/**
	 * Extra "createMark"; when non-empty and lastTime is 0, back navigation returns an "isColse"
	 * result aimed at CreateQZActivity.
	 */
	private String isCloseMark;
	private Timer start_timer;
	private UILApplication mApp;
	/**
	 * Holds the same extra as marks; the exact string "MessageMainActivity" makes back navigation
	 * return a "close" result, and the share button passes it on to GL_ForumActivity.
	 */
	private String messageMark;
	private int receiverMark;
	String content;
	private int isShown;
	int allgad;
	int seeInfo;
	String image;
	/**
	 * Set asynchronously from loadZBJMsg's response, so it reads 0 until that POST succeeds and
	 * keeps its value if the request or parsing fails.
	 */
	public int iscoll;
	/** 打开本页的来源标记（extra "mark"） */
	public String marks;
	/** 进入时的未读条数（extra "num"），GroupChatFragment 据此请求离线消息 */
	public String num;

	/**
	 * Parallel to fragmentes, with entry i titling page i. Entry 0 is the group title; stock
	 * entries are "name#code" when received from the group or "name#code#senderId" when added
	 * here. onPageSelected picks its branch by this list's size, so it must change together with
	 * the pages.
	 */
	private List<String> list_title = new ArrayList<String>();
	/**
	 * Never reassigned, unlike fragmentes, and removeStock rebuilds every stock page from whatever
	 * codes remain here after deleting one entry.
	 */
	public ArrayList<String> stock_code = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.chat);

		// The views must be found before getDatas runs, because getDatas writes the chosen title
		// into tv_title.
		ib_return_back = (ImageButton) findViewById(R.id.ib_return_back);
		ib_share = (ImageButton) findViewById(R.id.iv_share);
		ib_close = (ImageButton) findViewById(R.id.iv_close);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_hq_code = (TextView) findViewById(R.id.tv_hq_code);
		viewPager = (ViewPager) findViewById(R.id.pager);
		ll_addStockMark = (LinearLayout) findViewById(R.id.ll_add_stock_mark);
		btn_onePage = (ImageButton) findViewById(R.id.btn_onePage);
		btn_twoPage = (ImageButton) findViewById(R.id.btn_twoPage);
		btn_threePage = (ImageButton) findViewById(R.id.btn_threePage);
		btn_fourPage = (ImageButton) findViewById(R.id.btn_fourPage);
		btn_fivePage = (ImageButton) findViewById(R.id.btn_fivePage);
		btn_sixPage = (ImageButton) findViewById(R.id.btn_sixPage);

		mApp = (UILApplication) getApplicationContext();

		// Fills qid and the other extras; the room lookup below depends on qid being set here.
		getDatas();

		groupChatFragment = new GroupChatFragment();

		intent = getIntent();
		qname = intent.getExtras().getString("name");

		// Title priority is the stored room name for qid, then the "name" extra, then the fixed
		// fallback; getDatas applies the same order.
		Group_Room_Model roomModel = GroupRoomManager.getInstance(
				getApplicationContext()).getRoomByFrom(
				Integer.toString(qid));
		String names = roomModel.getGroup_name();
		if (!TextUtils.isEmpty(names)) {
			tv_title.setText(names);
		} else if (!TextUtils.isEmpty(qname)) {
			tv_title.setText(qname);
		} else {
			tv_title.setText("未命名");
		}

		// Non-empty, since each branch above sets non-empty text; onPageSelected shows this entry
		// again whenever page 0 is selected.
		String title = tv_title.getText().toString();

		// ViewPager raises a limit below 1 to its default of 1, so only the neighbours of the
		// current page stay attached.
		viewPager.setOffscreenPageLimit(-1);
		viewPager.setOnPageChangeListener(this);

		list_title.add(title);

		// A fresh list whose first element is the chat fragment, which stays at index 0 as stock
		// pages are later added and removed.
		fragmentes = new ArrayList<Fragment>();
		fragmentes.add(groupChatFragment);

		// MyAdapter reads fragmentes on every call, so the chat page must already be in the list
		// when the adapter is attached.
		mAdapter = new MyAdapter(getSupportFragmentManager());
		viewPager.setAdapter(mAdapter);

		// Registers this screen's handlers for stocks added locally, stocks received from the
		// group and stock removal messages. Each setter takes a single callback, so the screen
		// shown last receives the events; onResume registers them again.
		GroupChatFragment.sendAddStockCallBack(callback);
		ShowDBDataForFragment.sendRecvStockCallBack(recvStockCallBack);
		RecvMsgToShowView.removeStockMark(closeStock);

		ib_return_back.setOnClickListener(this);
		ib_share.setOnClickListener(this);
		ib_close.setOnClickListener(this);

		// The overlay dialog for index 2 is shown only when a positive image resource comes back
		// for it.
		int imgRes = TeachingLayerUtils.getTeachingLayerImgRes(2);
		if (imgRes > 0) {
			TeachingLayerDialog dialog = new TeachingLayerDialog(this, 2, imgRes);
			dialog.show();
		}

		// Paired with finishActivity in onDestroy.
		AppManager.getAppManager().addActivity(this);

		// Started without waiting for the reply; its only effect on this screen is setting iscoll.
		loadZBJMsg();

		Log.d(tag, "onCreate");
	}

	/**
	 * Copies the launching extras into fields. Absent int extras read as 0 and absent strings as
	 * null, which the later TextUtils.isEmpty checks treat as not given.
	 */
	private void getDatas() {
		intent = getIntent();
		Bundle bundle = intent.getExtras();
		qid = bundle.getInt("qid");
		// 讨论组消息列表只传字符串的 "str_qid"
		if (qid == 0 && !TextUtils.isEmpty(bundle.getString("str_qid"))) {
			// Example: extras with no "qid" and a "str_qid" of "57" give qid 57; a non-numeric
			// string makes Integer.parseInt throw NumberFormatException.
			qid = Integer.parseInt(bundle.getString("str_qid"));
		}
		qname = bundle.getString("name");
		content = bundle.getString("content");
		isShown = bundle.getInt("isShown");
		allgad = bundle.getInt("allGad");
		seeInfo = bundle.getInt("seeInfo");
		messageMark = bundle.getString("mark");
		marks = messageMark;
		num = bundle.getString("num");
		receiverMark = bundle.getInt("receiverMark");
		image = bundle.getString("image");
		// Same title order as in onCreate, which repeats it after this call; tv_title must already
		// be found when this runs.
		Group_Room_Model roomModel = GroupRoomManager.getInstance(
				getApplicationContext()).getRoomByFrom(
				Integer.toString(qid));
		String names = roomModel.getGroup_name();
		Log.e(tag, names + "names");

		if (!TextUtils.isEmpty(names)) {
			tv_title.setText(names);
		} else if (!TextUtils.isEmpty(qname)) {
			tv_title.setText(qname);
		} else {
			tv_title.setText("未命名");
		}
		lastTime = bundle.getInt("lastTime");
		// position is read only when lastTime is nonzero, the only case in which back navigation
		// returns it.
		if (lastTime != 0) {
			position = bundle.getInt("position");
		}
		Log.e(tag, qid + "qids");
		isCloseMark = bundle.getString("createMark");
	}

	/**
	 * Posts a sticky SendClickClose under the CLOSE_STOCK tag; being sticky, it stays with the bus
	 * and can still reach subscribers that register after it was posted.
	 */
	private void sendClose(boolean isClick, String title, String code) {
		SendClickClose clickClose = new SendClickClose();
		clickClose.setClicked(isClick);
		clickClose.setCode(code);
		clickClose.setTitle(title);
		EventBus.getDefault().postSticky(clickClose, EventBusTagConstant.CLOSE_STOCK);
	}

	// 当添加股票时调用
	GroupChatFragment.AddStockCallBack callback = new GroupChatFragment.AddStockCallBack() {
		// Adds a stock chosen in this chat. The limit counts pages, so six means the chat plus
		// five stocks. The title carries the sender id so showCloseBtn can give the close button
		// to the member who added it. The passed fragment only receives the remove listener; the
		// page actually shown is a new HQDetailFragment that findViewAndConfigure builds from the
		// code.
		@Override
		public void sendAddStock(int senderId, HQDetailAdvancedFragment hQDetailFragment,
				String name, String code, int fix_type) {
			Log.e(tag, fragmentes.size() + "size");
			if (fragmentes == null || fragmentes.size() >= 6) {
				CustomToast.showToast("每个讨论组最多添加五只股票");
			} else {
				senderIds = senderId;
				if (hQDetailFragment != null) {
					hQDetailFragment
							.setOnRemoveStockListener(Fragment_ChatActivity.this, fix_type);
					String title = name + "#" + code + "#" + senderId;
					findViewAndConfigure(hQDetailFragment, code, title);

					// stockName and stockCode keep their earlier values when the incoming name or
					// code is empty.
					if (!TextUtils.isEmpty(name)) {
						stockName = name;
					}
					if (!TextUtils.isEmpty(code)) {
						stockCode = code;
					}

				}
			}
		}
	};

	// 当首次加载或其他群用户添加股票时调用
	ShowDBDataForFragment.SendRecvStockCallBack recvStockCallBack = new ShowDBDataForFragment.SendRecvStockCallBack() {

		// Same as the local add path, but the title has no sender id, so on this page the close
		// button depends only on the contact type. When six pages already exist the stock is
		// dropped without a message.
		@Override
		public void sendAddStock(HQDetailAdvancedFragment hQDetailFragment, String name,
				String code, int fix_type) {
			if (hQDetailFragment != null) {
				if (fragmentes != null && fragmentes.size() < 6) {
					hQDetailFragment
							.setOnRemoveStockListener(Fragment_ChatActivity.this, fix_type);
					String title = name + "#" + code;
					findViewAndConfigure(hQDetailFragment, code, title);
					System.out.println(hQDetailFragment + "add");

					if (!TextUtils.isEmpty(name)) {

						stockName = name;
					}
					if (!TextUtils.isEmpty(code)) {

						stockCode = code;
					}

				}
			}

		}
	};

	// 添加股票后重新加载FragmentPagerAdapter
	private void findViewAndConfigure(Fragment hQDetailFragment,
			String code, String title) {
		// The title and code are appended first because onPageSelected picks its branch by
		// list_title's size. Example: with the chat and two stocks, adding a third brings both
		// lists to size 4, and onPageSelected(0) shows four dots with the first one selected.
		if (fragmentes != null && fragmentes.size() < 6) {
			list_title.add(title);
			stock_code.add(code);
			// Keeps the pages already shown: the new adapter finds them again under their
			// positions' tags, so removeStock later removes the ones on screen.
			fragmentes = new ArrayList<Fragment>(fragmentes);
			fragmentes.add(HQDetailFragment.newInstance(code));
			mAdapter = new MyAdapter(getSupportFragmentManager());
			// Setting a new adapter returns the pager to page 0 without calling onPageSelected, so
			// the header and dots are refreshed for page 0 by hand on the next line.
			viewPager.setAdapter(mAdapter);
			onPageSelected(0);

			showTipToView(fragmentes);
		}
	}

	/**
	 * Passes the title and code on to the static callbacks with isclose set to true.
	 */
	ShowOffLineStockMsg.SendCloseStockCallBack closeCallBack = new ShowOffLineStockMsg.SendCloseStockCallBack() {

		@Override
		public void sendCloseStock(HQDetailFragment fragment, String title,
				String code) {
			Fragment_ChatActivity.callbacks.sendIsClose(true, title, code);
		}
	};

	/**
	 * Handles removal marks from the group. A mark like "name#code" or "title#true#code" removes
	 * that code's page and title, and anything else with three or more parts is ignored.
	 */
	RecvMsgToShowView.RecvCloseStockMsg closeStock = new RecvMsgToShowView.RecvCloseStockMsg() {

		@Override
		public void sendRemoveStock(String mark) {
			Log.d(tag, "mark=====" + mark);
			if (!TextUtils.isEmpty(mark)) {
				String code = "";
				String[] content = mark.split("#");
				// The page is removed first, found through stock_code by removeStockCallBack; the
				// matching title is dropped afterwards so list_title again lines up with the
				// pages. Example: "Apple#600000" and "Apple#true#600000" both give code 600000.
				if (content.length == 2) {
					code = content[1];
					removeStockCallBack(code);
				} else {
					if (content.length > 2) {
						String types = content[1];
						if (types.equals("true")) {
							code = content[2];
							removeStockCallBack(code);
						}
					}
				}

				// The closed stock's title is found by its code (a title added live also carries
				// the sender id), and the screen returns to the chat page with the group name.
				int closed = -1;
				// Starting at 1 skips the group title; if a code appears in more than one title,
				// the last match is the one removed.
				for (int i = 1; i < list_title.size(); i++) {
					String[] str_title = list_title.get(i).split("#");
					if (str_title.length > 1 && str_title[1].equals(code)) {
						closed = i;
					}
				}
				// When no title matches, the header is left as it was, even if a page was removed
				// above.
				if (closed > 0) {
					list_title.remove(closed);
					// the new adapter is on the chat page already, so setCurrentItem(0) below selects nothing
					onPageSelected(0);
					if (!TextUtils.isEmpty(qname)) {
						tv_title.setText(qname);
					} else {
						tv_title.setText("未命名");
					}
					tv_hq_code.setVisibility(View.GONE);
					ib_close.setVisibility(View.GONE);
					ib_share.setVisibility(View.VISIBLE);
					viewPager.setCurrentItem(0);
				}
			}

		}
	};

	// 当监听到手势滑动时调用
	@Override
	public void onPageSelected(int position) {
		// Branches first on list_title's size (1 to 6), then on position. The selected page's dot
		// gets add_stock_select and the others add_stock_unselect. Page 0 shows title entry 0 with
		// share and without code or close, while a stock page hands its split title to
		// showCloseBtn. A size above 6, or a position at or past the size, changes nothing.
		// Example: size 3 and position 2 split "Apple#600000#12" and highlight the third dot.
		Log.d(tag, "list_title.size====" + list_title.size());
		if (list_title.size() == 1) {
			if (position == 0) {
				ll_addStockMark.setVisibility(View.VISIBLE);
				// With only the chat page the indicator row stays visible, but its single dot is
				// hidden.
				btn_onePage.setVisibility(View.GONE);
				btn_onePage.setBackgroundResource(R.drawable.add_stock_select);
				String title = list_title.get(0);

				if (!TextUtils.isEmpty(title)) {
					tv_title.setText(title);
				}

				tv_hq_code.setVisibility(View.GONE);
				ib_close.setVisibility(View.GONE);
				ib_share.setVisibility(View.VISIBLE);
			}
		} else if (list_title.size() == 2) {
			if (position == 0) {
				ll_addStockMark.setVisibility(View.VISIBLE);
				btn_twoPage.setVisibility(View.VISIBLE);
				btn_onePage.setVisibility(View.VISIBLE);
				btn_onePage.setBackgroundResource(R.drawable.add_stock_select);
				btn_twoPage
						.setBackgroundResource(R.drawable.add_stock_unselect);
				String title = list_title.get(0);
				Log.e(tag, "title=======" + title);

				if (!TextUtils.isEmpty(title)) {
					tv_title.setText(title);
				}

				tv_hq_code.setVisibility(View.GONE);
				ib_close.setVisibility(View.GONE);
				ib_share.setVisibility(View.VISIBLE);
			} else if (position == 1) {
				ll_addStockMark.setVisibility(View.VISIBLE);
				btn_twoPage.setVisibility(View.VISIBLE);
				btn_onePage.setVisibility(View.VISIBLE);
				btn_onePage
						.setBackgroundResource(R.drawable.add_stock_unselect);
				btn_twoPage.setBackgroundResource(R.drawable.add_stock_select);
				String mark = list_title.get(1);
				// Splitting on '#' yields name, code and, for stocks added here, the sender id,
				// which showCloseBtn reads by position.
				String[] str_title = mark.split("#");
				showCloseBtn(str_title, tv_title, tv_hq_code, ib_share);
			}
		} else if (list_title.size() == 3) {
			if (position == 0) {
				ll_addStockMark.setVisibility(View.VISIBLE);
				btn_twoPage.setVisibility(View.VISIBLE);
				btn_onePage.setVisibility(View.VISIBLE);
				btn_threePage.setVisibility(View.VISIBLE);
				btn_onePage.setBackgroundResource(R.drawable.add_stock_select);
				btn_twoPage
						.setBackgroundResource(R.drawable.add_stock_unselect);
				btn_threePage
						.setBackgroundResource(R.drawable.add_stock_unselect);
				String title = list_title.get(0);

				if (!TextUtils.isEmpty(title)) {
					tv_title.setText(title);
				}

				tv_hq_code.setVisibility(View.GONE);
				ib_close.setVisibility(View.GONE);
				ib_share.setVisibility(View.VISIBLE);
			} else if (position == 1) {
				ll_addStockMark.setVisibility(View.VISIBLE);
				btn_twoPage.setVisibility(View.VISIBLE);
				btn_onePage.setVisibility(View.VISIBLE);
				btn_threePage.setVisibility(View.VISIBLE);
				btn_onePage
						.setBackgroundResource(R.drawable.add_stock_unselect);
				btn_twoPage.setBackgroundResource(R.drawable.add_stock_select);
				btn_threePage
						.setBackgroundResource(R.drawable.add_stock_unselect);
				String[] str_title = list_title.get(1).split("#");
				showCloseBtn(str_title, tv_title, tv_hq_code, ib_share);
			} else if (position == 2) {
				ll_addStockMark.setVisibility(View.VISIBLE);
				btn_twoPage.setVisibility(View.VISIBLE);
				btn_onePage.setVisibility(View.VISIBLE);
				btn_threePage.setVisibility(View.VISIBLE);
				btn_onePage
						.setBackgroundResource(R.drawable.add_stock_unselect);
				btn_twoPage
						.setBackgroundResource(R.drawable.add_stock_unselect);
				btn_threePage.setBackgroundResource(R.drawable.add_stock_select);
				String mark = list_title.get(2);
				String[] str_title = mark.split("#");
				showCloseBtn(str_title, tv_title, tv_hq_code, ib_share);
			}
		} else if (list_title.size() == 4) {
			if (position == 0) {
				ll_addStockMark.setVisibility(View.VISIBLE);
				btn_twoPage.setVisibility(View.VISIBLE);
				btn_onePage.setVisibility(View.VISIBLE);
				btn_threePage.setVisibility(View.VISIBLE);
				btn_fourPage.setVisibility(View.VISIBLE);
				btn_onePage.setBackgroundResource(R.drawable.add_stock_select);
				btn_twoPage
						.setBackgroundResource(R.drawable.add_stock_unselect);
				btn_threePage
						.setBackgroundResource(R.drawable.add_stock_unselect);
				btn_fourPage
						.setBackgroundResource(R.drawable.add_stock_unselect);
				String title = list_title.get(0);

				if (!TextUtils.isEmpty(title)) {
					tv_title.setText(title);
				}

				tv_hq_code.setVisibility(View.GONE);
				ib_close.setVisibility(View.GONE);
				ib_share.setVisibility(View.VISIBLE);
			} else if (position == 1) {
				ll_addStockMark.setVisibility(View.VISIBLE);
				btn_twoPage.setVisibility(View.VISIBLE);
				btn_onePage.setVisibility(View.VISIBLE);
				btn_threePage.setVisibility(View.VISIBLE);
				btn_fourPage.setVisibility(View.VISIBLE);
				btn_onePage
						.setBackgroundResource(R.drawable.add_stock_unselect);
				btn_twoPage.setBackgroundResource(R.drawable.add_stock_select);
				btn_threePage
						.setBackgroundResource(R.drawable.add_stock_unselect);
				btn_fourPage
						.setBackgroundResource(R.drawable.add_stock_unselect);
				String mark = list_title.get(1);
				String[] str_title = mark.split("#");
				showCloseBtn(str_title, tv_title, tv_hq_code, ib_share);
			} else if (position == 2) {
				ll_addStockMark.setVisibility(View.VISIBLE);
				btn_twoPage.setVisibility(View.VISIBLE);
				btn_onePage.setVisibility(View.VISIBLE);
				btn_threePage.setVisibility(View.VISIBLE);
				btn_fourPage.setVisibility(View.VISIBLE);
				btn_onePage
						.setBackgroundResource(R.drawable.add_stock_unselect);
				btn_twoPage
						.setBackgroundResource(R.drawable.add_stock_unselect);
				btn_threePage.setBackgroundResource(R.drawable.add_stock_select);
				btn_fourPage
						.setBackgroundResource(R.drawable.add_stock_unselect);
				String mark = list_title.get(2);
				String[] str_title = mark.split("#");
				showCloseBtn(str_title, tv_title, tv_hq_code, ib_share);
			} else if (position == 3) {
				ll_addStockMark.setVisibility(View.VISIBLE);
				btn_twoPage.setVisibility(View.VISIBLE);
				btn_onePage.setVisibility(View.VISIBLE);
				btn_threePage.setVisibility(View.VISIBLE);
				btn_fourPage.setVisibility(View.VISIBLE);
				btn_onePage
						.setBackgroundResource(R.drawable.add_stock_unselect);
				btn_twoPage
						.setBackgroundResource(R.drawable.add_stock_unselect);
				btn_threePage
						.setBackgroundResource(R.drawable.add_stock_unselect);
				btn_fourPage.setBackgroundResource(R.drawable.add_stock_select);
				String mark = list_title.get(3);
				String[] str_title = mark.split("#");
				showCloseBtn(str_title, tv_title, tv_hq_code, ib_share);
			}
		} else if (list_title.size() == 5) {
			if (position == 0) {
				ll_addStockMark.setVisibility(View.VISIBLE);
				btn_twoPage.setVisibility(View.VISIBLE);
				btn_onePage.setVisibility(View.VISIBLE);
				btn_threePage.setVisibility(View.VISIBLE);
				btn_fourPage.setVisibility(View.VISIBLE);
				btn_fivePage.setVisibility(View.VISIBLE);
				btn_onePage.setBackgroundResource(R.drawable.add_stock_select);
				btn_twoPage
						.setBackgroundResource(R.drawable.add_stock_unselect);
				btn_threePage
						.setBackgroundResource(R.drawable.add_stock_unselect);
				btn_fourPage
						.setBackgroundResource(R.drawable.add_stock_unselect);
				btn_fivePage
						.setBackgroundResource(R.drawable.add_stock_unselect);
				String title = list_title.get(0);

				if (!TextUtils.isEmpty(title)) {
					tv_title.setText(title);
				}

				tv_hq_code.setVisibility(View.GONE);
				ib_close.setVisibility(View.GONE);
				ib_share.setVisibility(View.VISIBLE);
			} else if (position == 1) {
				ll_addStockMark.setVisibility(View.VISIBLE);
				btn_twoPage.setVisibility(View.VISIBLE);
				btn_onePage.setVisibility(View.VISIBLE);
				btn_threePage.setVisibility(View.VISIBLE);
				btn_fourPage.setVisibility(View.VISIBLE);
				btn_fivePage.setVisibility(View.VISIBLE);
				btn_onePage
						.setBackgroundResource(R.drawable.add_stock_unselect);
				btn_twoPage.setBackgroundResource(R.drawable.add_stock_select);
				btn_threePage
						.setBackgroundResource(R.drawable.add_stock_unselect);
				btn_fourPage
						.setBackgroundResource(R.drawable.add_stock_unselect);
				btn_fivePage
						.setBackgroundResource(R.drawable.add_stock_unselect);
				String mark = list_title.get(1);
				String[] str_title = mark.split("#");
				showCloseBtn(str_title, tv_title, tv_hq_code, ib_share);
			} else if (position == 2) {
				ll_addStockMark.setVisibility(View.VISIBLE);
				btn_twoPage.setVisibility(View.VISIBLE);
				btn_onePage.setVisibility(View.VISIBLE);
				btn_threePage.setVisibility(View.VISIBLE);
				btn_fourPage.setVisibility(View.VISIBLE);
				btn_fivePage.setVisibility(View.VISIBLE);
				btn_onePage
						.setBackgroundResource(R.drawable.add_stock_unselect);
				btn_twoPage
						.setBackgroundResource(R.drawable.add_stock_unselect);
				btn_threePage.setBackgroundResource(R.drawable.add_stock_select);
				btn_fourPage
						.setBackgroundResource(R.drawable.add_stock_unselect);
				btn_fivePage
						.setBackgroundResource(R.drawable.add_stock_unselect);
				String mark = list_title.get(2);
				String[] str_title = mark.split("#");
				showCloseBtn(str_title, tv_title, tv_hq_code, ib_share);
			} else if (position == 3) {
				ll_addStockMark.setVisibility(View.VISIBLE);
				btn_twoPage.setVisibility(View.VISIBLE);
				btn_onePage.setVisibility(View.VISIBLE);
				btn_threePage.setVisibility(View.VISIBLE);
				btn_fourPage.setVisibility(View.VISIBLE);
				btn_fivePage.setVisibility(View.VISIBLE);
				btn_onePage
						.setBackgroundResource(R.drawable.add_stock_unselect);
				btn_twoPage
						.setBackgroundResource(R.drawable.add_stock_unselect);
				btn_threePage
						.setBackgroundResource(R.drawable.add_stock_unselect);
				btn_fourPage.setBackgroundResource(R.drawable.add_stock_select);
				btn_fivePage
						.setBackgroundResource(R.drawable.add_stock_unselect);
				String mark = list_title.get(3);
				String[] str_title = mark.split("#");
				showCloseBtn(str_title, tv_title, tv_hq_code, ib_share);
			} else if (position == 4) {
				ll_addStockMark.setVisibility(View.VISIBLE);
				btn_twoPage.setVisibility(View.VISIBLE);
				btn_onePage.setVisibility(View.VISIBLE);
				btn_threePage.setVisibility(View.VISIBLE);
				btn_fourPage.setVisibility(View.VISIBLE);
				btn_fivePage.setVisibility(View.VISIBLE);
				btn_onePage
						.setBackgroundResource(R.drawable.add_stock_unselect);
				btn_twoPage
						.setBackgroundResource(R.drawable.add_stock_unselect);
				btn_threePage
						.setBackgroundResource(R.drawable.add_stock_unselect);
				btn_fourPage
						.setBackgroundResource(R.drawable.add_stock_unselect);
				btn_fivePage.setBackgroundResource(R.drawable.add_stock_select);
				String mark = list_title.get(4);
				String[] str_title = mark.split("#");
				showCloseBtn(str_title, tv_title, tv_hq_code, ib_share);
			}
		} else if (list_title.size() == 6) {
			if (position == 0) {
				ll_addStockMark.setVisibility(View.VISIBLE);
				btn_twoPage.setVisibility(View.VISIBLE);
				btn_onePage.setVisibility(View.VISIBLE);
				btn_threePage.setVisibility(View.VISIBLE);
				btn_fourPage.setVisibility(View.VISIBLE);
				btn_fivePage.setVisibility(View.VISIBLE);
				btn_sixPage.setVisibility(View.VISIBLE);
				btn_onePage.setBackgroundResource(R.drawable.add_stock_select);
				btn_twoPage
						.setBackgroundResource(R.drawable.add_stock_unselect);
				btn_threePage
						.setBackgroundResource(R.drawable.add_stock_unselect);
				btn_fourPage
						.setBackgroundResource(R.drawable.add_stock_unselect);
				btn_fivePage
						.setBackgroundResource(R.drawable.add_stock_unselect);
				btn_sixPage
						.setBackgroundResource(R.drawable.add_stock_unselect);
				String title = list_title.get(0);

				if (!TextUtils.isEmpty(title)) {
					tv_title.setText(title);
				}

				tv_hq_code.setVisibility(View.GONE);
				ib_close.setVisibility(View.GONE);
				ib_share.setVisibility(View.VISIBLE);
			} else if (position == 1) {
				ll_addStockMark.setVisibility(View.VISIBLE);
				btn_twoPage.setVisibility(View.VISIBLE);
				btn_onePage.setVisibility(View.VISIBLE);
				btn_threePage.setVisibility(View.VISIBLE);
				btn_fourPage.setVisibility(View.VISIBLE);
				btn_fivePage.setVisibility(View.VISIBLE);
				btn_sixPage.setVisibility(View.VISIBLE);
				btn_onePage
						.setBackgroundResource(R.drawable.add_stock_unselect);
				btn_twoPage.setBackgroundResource(R.drawable.add_stock_select);
				btn_threePage
						.setBackgroundResource(R.drawable.add_stock_unselect);
				btn_fourPage
						.setBackgroundResource(R.drawable.add_stock_unselect);
				btn_fivePage
						.setBackgroundResource(R.drawable.add_stock_unselect);
				btn_sixPage
						.setBackgroundResource(R.drawable.add_stock_unselect);
				String[] str_title = list_title.get(1).split("#");
				showCloseBtn(str_title, tv_title, tv_hq_code, ib_share);
			} else if (position == 2) {
				ll_addStockMark.setVisibility(View.VISIBLE);
				btn_twoPage.setVisibility(View.VISIBLE);
				btn_onePage.setVisibility(View.VISIBLE);
				btn_threePage.setVisibility(View.VISIBLE);
				btn_fourPage.setVisibility(View.VISIBLE);
				btn_fivePage.setVisibility(View.VISIBLE);
				btn_sixPage.setVisibility(View.VISIBLE);
				btn_onePage
						.setBackgroundResource(R.drawable.add_stock_unselect);
				btn_twoPage
						.setBackgroundResource(R.drawable.add_stock_unselect);
				btn_threePage.setBackgroundResource(R.drawable.add_stock_select);
				btn_fourPage
						.setBackgroundResource(R.drawable.add_stock_unselect);
				btn_fivePage
						.setBackgroundResource(R.drawable.add_stock_unselect);
				btn_sixPage
						.setBackgroundResource(R.drawable.add_stock_unselect);
				String[] str_title = list_title.get(2).split("#");
				showCloseBtn(str_title, tv_title, tv_hq_code, ib_share);
			} else if (position == 3) {
				ll_addStockMark.setVisibility(View.VISIBLE);
				btn_twoPage.setVisibility(View.VISIBLE);
				btn_onePage.setVisibility(View.VISIBLE);
				btn_threePage.setVisibility(View.VISIBLE);
				btn_fourPage.setVisibility(View.VISIBLE);
				btn_fivePage.setVisibility(View.VISIBLE);
				btn_sixPage.setVisibility(View.VISIBLE);
				btn_onePage
						.setBackgroundResource(R.drawable.add_stock_unselect);
				btn_twoPage
						.setBackgroundResource(R.drawable.add_stock_unselect);
				btn_threePage
						.setBackgroundResource(R.drawable.add_stock_unselect);
				btn_fourPage.setBackgroundResource(R.drawable.add_stock_select);
				btn_fivePage
						.setBackgroundResource(R.drawable.add_stock_unselect);
				btn_sixPage
						.setBackgroundResource(R.drawable.add_stock_unselect);
				String[] str_title = list_title.get(3).split("#");
				showCloseBtn(str_title, tv_title, tv_hq_code, ib_share);
			} else if (position == 4) {
				ll_addStockMark.setVisibility(View.VISIBLE);
				btn_twoPage.setVisibility(View.VISIBLE);
				btn_onePage.setVisibility(View.VISIBLE);
				btn_threePage.setVisibility(View.VISIBLE);
				btn_fourPage.setVisibility(View.VISIBLE);
				btn_fivePage.setVisibility(View.VISIBLE);
				btn_sixPage.setVisibility(View.VISIBLE);
				btn_onePage
						.setBackgroundResource(R.drawable.add_stock_unselect);
				btn_twoPage
						.setBackgroundResource(R.drawable.add_stock_unselect);
				btn_threePage
						.setBackgroundResource(R.drawable.add_stock_unselect);
				btn_fourPage
						.setBackgroundResource(R.drawable.add_stock_unselect);
				btn_fivePage.setBackgroundResource(R.drawable.add_stock_select);
				btn_sixPage
						.setBackgroundResource(R.drawable.add_stock_unselect);
				String[] str_title = list_title.get(4).split("#");
				showCloseBtn(str_title, tv_title, tv_hq_code, ib_share);
			} else if (position == 5) {
				ll_addStockMark.setVisibility(View.VISIBLE);
				btn_twoPage.setVisibility(View.VISIBLE);
				btn_onePage.setVisibility(View.VISIBLE);
				btn_threePage.setVisibility(View.VISIBLE);
				btn_fourPage.setVisibility(View.VISIBLE);
				btn_fivePage.setVisibility(View.VISIBLE);
				btn_sixPage.setVisibility(View.VISIBLE);
				btn_onePage
						.setBackgroundResource(R.drawable.add_stock_unselect);
				btn_twoPage
						.setBackgroundResource(R.drawable.add_stock_unselect);
				btn_threePage
						.setBackgroundResource(R.drawable.add_stock_unselect);
				btn_fourPage
						.setBackgroundResource(R.drawable.add_stock_unselect);
				btn_fivePage
						.setBackgroundResource(R.drawable.add_stock_unselect);
				btn_sixPage.setBackgroundResource(R.drawable.add_stock_select);
				String[] str_title = list_title.get(5).split("#");
				showCloseBtn(str_title, tv_title, tv_hq_code, ib_share);
			}
		}

	}

	/**
	 * Fills the header from a split stock title and hides share. With three or more parts the
	 * sender always sees close, and other members see it only with contact type "2" or "3". With
	 * two parts only the type rule applies, and with fewer parts nothing changes.
	 */
	private void showCloseBtn(String[] str_title, TextView tv_title,
			TextView tv_hq_code, ImageButton ib_share) {
		String name;
		String code;
		String senderId;
		String type;
		if (str_title.length > 2) {
			name = str_title[0];
			code = str_title[1];
			senderId = str_title[2];

			tv_title.setText(name);
			tv_hq_code.setVisibility(View.VISIBLE);
			tv_hq_code.setText(code);
			// Reads this user's membership row for group qid to get the contact type that decides
			// close rights.
			ContactsModel model = ContactsTabManager.getInstance(
					getApplicationContext()).getUserMsg(qid, mApp.getUid());
			type = model.getContacts_type();
			Log.d(tag, "types=====" + type);
			if (!TextUtils.isEmpty(senderId)) {
				// The third part must be numeric or Integer.parseInt throws NumberFormatException.
				// Example: "Apple#600000#12" shows close to the user whose uid is 12, whatever
				// that user's contact type.
				int intSender = Integer.parseInt(senderId);
				if (intSender == mApp.getUid()) {
					ib_close.setVisibility(View.VISIBLE);
				} else {
					// With a type other than "2" or "3", close is hidden.
					if (!TextUtils.isEmpty(type)) {
						if (type.equals("2") || type.equals("3")) {
							ib_close.setVisibility(View.VISIBLE);
						} else {
							ib_close.setVisibility(View.GONE);
						}
					} else {
						ib_close.setVisibility(View.GONE);
					}
				}
			}
			ib_share.setVisibility(View.GONE);
		} else {
			if (str_title.length > 1) {
				name = str_title[0];
				code = str_title[1];
				tv_title.setText(name);
				tv_hq_code.setVisibility(View.VISIBLE);
				tv_hq_code.setText(code);
				ContactsModel model = ContactsTabManager.getInstance(
						getApplicationContext()).getUserMsg(qid, mApp.getUid());
				type = model.getContacts_type();
				Log.d(tag, "types=====" + type);
				if (!TextUtils.isEmpty(type)) {
					if (type.equals("2") || type.equals("3")) {
						ib_close.setVisibility(View.VISIBLE);
					} else {
						ib_close.setVisibility(View.GONE);
					}
				} else {
					ib_close.setVisibility(View.GONE);
				}
				ib_share.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * getItem and getCount read the activity's current fragmentes field, so replacing that field
	 * changes what any adapter reports. FragmentPagerAdapter reuses fragments it already added,
	 * found by a tag built from the pager id and position, instead of calling getItem. That is why
	 * removeStock removes the old stock fragments before a new adapter is set.
	 */
	class MyAdapter extends FragmentPagerAdapter {

		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int index) {
			return fragmentes.get(index);
		}

		@Override
		public int getCount() {
			return fragmentes.size();
		}

	}

	/**
	 * Scroll callbacks need no handling; page changes are handled in onPageSelected.
	 */
	@Override
	public void onPageScrollStateChanged(int position) {

	}

	@Override
	public void onPageScrolled(int index, float arg1, int arg2) {

	}

	// 当某只股票关闭时调用该方法
	@Override
	public void sendRemoveStockFragment(HQDetailAdvancedFragment mHQDetailFragment, String goodsCode, String stockName) {
		// Called by a quote page's remove listener. The page index is found from stock_code before
		// removeStockCallBack deletes the code, then the title at that index is removed and the
		// close is reported through callbacks. Example: stock_code [600000, 000001] and a fragment
		// code of 000001 give closed = 2, so page 2 and list_title entry 2 are removed.
		if (mHQDetailFragment != null) {
			System.out.println(mHQDetailFragment + "remove");
			if (fragmentes.size() > 1) {
				String fragmentCode = mHQDetailFragment.getCode();
				// indexOf returns -1 for an unknown code, which gives 0 and skips the title step
				// below.
				int closed = stock_code.indexOf(fragmentCode) + 1;
				removeStockCallBack(fragmentCode);

				if (closed > 0 && list_title.size() > closed) {
					String titles = list_title.get(closed);
					list_title.remove(closed);
					String[] str_title = titles.split("#");
					if (str_title.length > 1) {
						String tTitle = str_title[0];
						String code = str_title[1];
						stock_code.remove(code);
						// Together with the separate code, this matches the three-part
						// "title#true#code" form that closeStock accepts.
						titles = tTitle + "#" + "true";
						callbacks.sendIsClose(true, titles, code);
					}
				}

				showTipToView(fragmentes);
			}

			// Afterwards the header is reset to the group name on page 0.
			if (list_title.size() > 1) {

				if (!TextUtils.isEmpty(qname)) {
					tv_title.setText(qname);
				} else {
					tv_title.setText("未命名");
				}
				tv_hq_code.setVisibility(View.GONE);
				ib_close.setVisibility(View.GONE);
				ib_share.setVisibility(View.VISIBLE);
				viewPager.setCurrentItem(0);
			}

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only GL_ForumActivity's result under CHAT_MARK is handled: a non-empty "close" extra
		// closes this screen too, returning "isColse" = "isclose" to its own caller.
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CHAT_MARK) {
			if (resultCode == RESULT_OK) {
				if (data != null) {
					String close = data.getExtras().getString("close");
					if (!TextUtils.isEmpty(close)) {
						intent = new Intent(getApplicationContext(),
								CreateQZActivityEX.class);
						Bundle bundle = new Bundle();
						bundle.putString("isColse", "isclose");
						intent.putExtras(bundle);
						setResult(RESULT_OK, intent);
						finish();
					}
				}
			}
		}
	}

	/**
	 * Returns the live list rather than a copy, so the caller sees later adds and removals and can
	 * change it.
	 */
	public List<String> getCodeList() {
		return stock_code;
	}

	@Override
	public void onClick(View v) {
		// Reports the click to the NBSEventTrace instrumentation before handling it.
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.ib_return_back:
			// Back offers three result shapes, checked in order: "position" when lastTime is
			// nonzero, "isColse" for a createMark launch, and "close" for a launch from
			// MessageMainActivity; otherwise the screen just finishes. onKeyDown repeats these
			// rules for the hardware key.
			if (lastTime != 0) {
				intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("position", position);
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();
			} else {
				if (!TextUtils.isEmpty(isCloseMark)) {
					intent = new Intent(getApplicationContext(),
							CreateQZActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("isColse", "isclose");
					intent.putExtras(bundle);
					setResult(RESULT_OK, intent);
					finish();
				} else {
					if (!TextUtils.isEmpty(messageMark)
							&& messageMark.equals("MessageMainActivity")) {
						intent = new Intent(getApplicationContext(),
								MessageMainActivity.class);
						Bundle bundles = new Bundle();
						bundles.putString("close", "isFinish");
						intent.putExtras(bundles);
						setResult(RESULT_OK, intent);
						finish();
					} else {
						finish();
					}
				}
			}
			break;

		case R.id.iv_share:
			// Passes the group's launch extras on to GL_ForumActivity and waits for its result
			// under CHAT_MARK.
			intent = new Intent(getApplicationContext(), GL_ForumActivity.class);
			Bundle bundle = new Bundle();
			if (qid != 0) {
				bundle.putInt("qid", qid);
			} else {
				bundle.putInt("qid", 0);
			}
			bundle.putString("name", qname);
			bundle.putString("content", content);
			bundle.putInt("isShown", isShown);
			bundle.putInt("allGad", allgad);
			bundle.putInt("seeInfo", seeInfo);
			bundle.putInt("receiverMark", receiverMark);
			bundle.putString("mark", messageMark);
			bundle.putString("image", image);

			intent.putExtras(bundle);
			startActivityForResult(intent, CHAT_MARK);
			break;

		// Closes the stock on the current page. The event is sent before the page is removed,
		// while the header still shows its name and code. The page's title is removed by its
		// position, since a stored title may also carry the sender id.
		case R.id.iv_close:
			String title = tv_title.getText().toString();
			String code = tv_hq_code.getText().toString();
			// Close is hidden on page 0 by onPageSelected, and removeStock needs a page index of
			// at least 1.
			int page = viewPager.getCurrentItem();
			sendClose(true, title, code);
			removeStock(page);
			showTipToView(fragmentes);

			stock_code.remove(code);
			// Example: closing page 2 of the chat plus three stocks leaves two codes, three pages
			// and three titles, and onPageSelected(0) then shows three dots.
			list_title.remove(page);
			onPageSelected(0);

			if (!TextUtils.isEmpty(qname)) {
				tv_title.setText(qname);
			} else {
				tv_title.setText("未命名");
			}
			tv_hq_code.setVisibility(View.GONE);
			ib_close.setVisibility(View.GONE);
			ib_share.setVisibility(View.VISIBLE);
			break;
		}
	}

	// 移出股票，重新加载FragmentPagerAdapter
	private void removeStock(int index) {
		// Removes page index by rebuilding all stock pages: every fragment except the chat is
		// removed from the FragmentManager, the code at index - 1 is dropped, and a fresh
		// HQDetailFragment is made for each remaining code. index must be between 1 and
		// stock_code.size(). Example: pages [chat, A, B, C] and index 2 give stock_code [A, C] and
		// pages [chat, A', C'].
		FragmentManager fm = getSupportFragmentManager();
		// 保存Fragment事务
		FragmentTransaction transaction = fm.beginTransaction();
		// Without this removal the new adapter would find the old fragments under their position
		// tags and show them in place of the rebuilt pages.
		for (Fragment childFragment : fragmentes) {
			if (fragmentes != null && fragmentes.get(0) != null) {
				if (childFragment != null
						&& !childFragment.equals(fragmentes.get(0))) {
					transaction.remove(childFragment);
				}
			}
		}
		// commit() schedules the transaction on the main thread rather than running it at once.
		transaction.commit();

		stock_code.remove(index - 1);

		HQDetailFragment stockFragment;
		Fragment frag = fragmentes.get(0);
		fragmentes = new ArrayList<Fragment>();
		fragmentes.add(frag);
		for (String code : stock_code) {
			stockFragment = HQDetailFragment.newInstance(code);
			fragmentes.add(stockFragment);
		}

		mAdapter = new MyAdapter(getSupportFragmentManager());
		viewPager.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
	}

	// 回调监听
	public interface SendClickCloseCallBack {
		/**
		 * Each call shown passes true for isclose; title is "name#true" from
		 * sendRemoveStockFragment or the offline message's title, and code is the stock's code.
		 */
		void sendIsClose(boolean isclose, String title, String code);
	}

	public static void sendClickClose(SendClickCloseCallBack sendClickCloseCallBack) {
		// Replaces any earlier listener; because the field is static, the last one set serves
		// every instance of this screen.
		callbacks = sendClickCloseCallBack;
	}

	// 监听当前页面，添加或关闭股票时显示Tip
	private void showTipToView(ArrayList<Fragment> fragments) {
		// Shows one dot per page for two to six pages and hides the whole row when only the chat
		// page is left; a size of 0 or above 6 changes nothing. Apart from selecting the first dot
		// for some sizes, selection colours are left to onPageSelected.
		if (fragments != null && fragments.size() > 0) {
			if (fragments.size() == 1) {
				ll_addStockMark.setVisibility(View.GONE);
				btn_onePage.setVisibility(View.GONE);
				btn_twoPage.setVisibility(View.GONE);
				btn_threePage.setVisibility(View.GONE);
				btn_fourPage.setVisibility(View.GONE);
				btn_fivePage.setVisibility(View.GONE);
				btn_sixPage.setVisibility(View.GONE);
			} else if (fragments.size() == 2) {
				ll_addStockMark.setVisibility(View.VISIBLE);
				btn_onePage.setVisibility(View.VISIBLE);
				btn_twoPage.setVisibility(View.VISIBLE);
				btn_threePage.setVisibility(View.GONE);
				btn_fourPage.setVisibility(View.GONE);
				btn_fivePage.setVisibility(View.GONE);
				btn_sixPage.setVisibility(View.GONE);
				btn_onePage.setBackgroundResource(R.drawable.add_stock_select);
			} else if (fragments.size() == 3) {
				ll_addStockMark.setVisibility(View.VISIBLE);
				btn_onePage.setVisibility(View.VISIBLE);
				btn_twoPage.setVisibility(View.VISIBLE);
				btn_threePage.setVisibility(View.VISIBLE);
				btn_fourPage.setVisibility(View.GONE);
				btn_fivePage.setVisibility(View.GONE);
				btn_sixPage.setVisibility(View.GONE);
			} else if (fragments.size() == 4) {
				ll_addStockMark.setVisibility(View.VISIBLE);
				btn_onePage.setVisibility(View.VISIBLE);
				btn_twoPage.setVisibility(View.VISIBLE);
				btn_threePage.setVisibility(View.VISIBLE);
				btn_fourPage.setVisibility(View.VISIBLE);
				btn_fivePage.setVisibility(View.GONE);
				btn_sixPage.setVisibility(View.GONE);
				btn_onePage.setBackgroundResource(R.drawable.add_stock_select);
			} else if (fragments.size() == 5) {
				ll_addStockMark.setVisibility(View.VISIBLE);
				btn_onePage.setVisibility(View.VISIBLE);
				btn_twoPage.setVisibility(View.VISIBLE);
				btn_threePage.setVisibility(View.VISIBLE);
				btn_fourPage.setVisibility(View.VISIBLE);
				btn_fivePage.setVisibility(View.VISIBLE);
				btn_sixPage.setVisibility(View.GONE);
				btn_onePage.setBackgroundResource(R.drawable.add_stock_select);
			} else if (fragments.size() == 6) {
				ll_addStockMark.setVisibility(View.VISIBLE);
				btn_onePage.setVisibility(View.VISIBLE);
				btn_twoPage.setVisibility(View.VISIBLE);
				btn_threePage.setVisibility(View.VISIBLE);
				btn_fourPage.setVisibility(View.VISIBLE);
				btn_fivePage.setVisibility(View.VISIBLE);
				btn_sixPage.setVisibility(View.VISIBLE);
				btn_onePage.setBackgroundResource(R.drawable.add_stock_select);
			}
		}
	}

	/**
	 * Finds the code's index in stock_code and removes page index + 1, because page 0 is the chat.
	 * An unknown code removes nothing but still refreshes the dots, and an empty stock_code does
	 * nothing. list_title is left to the caller. Example: [600000, 000001] with 000001 gives i = 1
	 * and removeStock(2).
	 */
	public void removeStockCallBack(String fragmentCode) {
		Log.d(tag, "removeStockCallBack");
		int i = 0;
		if (stock_code != null && stock_code.size() > 0) {
			while (i < stock_code.size()) {
				if (stock_code.get(i).equals(fragmentCode)) {
					break;
				}
				i++;
			}

			if (i < stock_code.size()) {
				removeStock(i + 1);
			}
			showTipToView(fragmentes);
		}
	}

	/**
	 * Returns the list held at the moment of the call; adding and removing stocks replace
	 * fragmentes with a new list, so a list returned earlier does not follow later changes.
	 */
	public List<Fragment> getListFragments() {
		return fragmentes;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key follows the same result rules as the on-screen back button and then still
		// passes the event to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (lastTime != 0) {
				intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("position", position);
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();
			} else {
				if (!TextUtils.isEmpty(isCloseMark)) {
					intent = new Intent(getApplicationContext(),
							CreateQZActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("isColse", "isclose");
					intent.putExtras(bundle);
					setResult(RESULT_OK, intent);
					finish();
				} else {
					if (!TextUtils.isEmpty(messageMark)
							&& messageMark.equals("MessageMainActivity")) {
						intent = new Intent(getApplicationContext(),
								MessageMainActivity.class);
						Bundle bundles = new Bundle();
						bundles.putString("close", "isFinish");
						intent.putExtras(bundles);
						setResult(RESULT_OK, intent);
						finish();
					} else {
						finish();
					}
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.e(tag, "onDestorys====");

		// Removes this screen from AppManager, matching addActivity in onCreate.
		AppManager.getAppManager().finishActivity(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// back from another group's chat opened over this one, which took these
		GroupChatFragment.sendAddStockCallBack(callback);
		ShowDBDataForFragment.sendRecvStockCallBack(recvStockCallBack);
		RecvMsgToShowView.removeStockMark(closeStock);
		Log.d(tag, "onResume");

	}

	/**
	 * POSTs "group" as uid, the user id as uid2, plus tokenMark and token, asynchronously through
	 * xUtils HttpUtils. On success the reply is parsed as ChatZBJ to set iscoll. A failed request
	 * is ignored and a parse error is only printed, so in both cases iscoll keeps its value.
	 */
	private void loadZBJMsg() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("uid", "group"));
		values.add(new BasicNameValuePair("uid2", ""
				+ UILApplication.getInstance().getUid()));
		values.add(new BasicNameValuePair("tokenMark",
				UILApplication.getInstance().getTokenMark()));
		values.add(new BasicNameValuePair("token",
				UILApplication.getInstance().getToken()));
		params.addBodyParameter(values);
		httpUtils
				.send(HttpRequest.HttpMethod.POST,
						"https://video.example/uservideo/userVideoList",
						params, new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								String result = arg0.result;
								Log.d(tag, result);
								ChatZBJ zbj;
								try {
									// JsonUtil.getJson declares HttpException, so a parse failure
									// lands in the catch below instead of reaching the caller.
									zbj = JsonUtil.getJson(ChatZBJ.class, result);
									zbj.getCode();
									zbj.getMsg();
									zbj.getIsset();
									iscoll = zbj.getIscoll();
								} catch (HttpException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(HttpException arg0, String arg1) {

							}
						});
	}
}
