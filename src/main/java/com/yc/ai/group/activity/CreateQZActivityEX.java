/*
 * Creates a discussion group. The user names it, picks people from a paged list of followed users
 * or of fans, then commits. onCreate sets up the list, footer and listeners, then calls onClick on
 * the follow tab to load page one. load posts to the tab's endpoint, and ListCallBack passes the
 * reply through mHandler to showList. showList merges the page, syncs checked flags with cids and
 * sets the footer state that LvScrollListener uses to fetch more. Commit posts a create request;
 * CreateCallBack saves the group locally, invites the selected ids if there are any, and every
 * path after a successful create ends in openChat.
 */
package com.yc.ai.group.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.app.AppManager;
import com.yc.ai.common.app.UIHelper;
import com.yc.ai.common.widget.CustomToast;
import com.yc.ai.common.widget.MyCusListView2;
import com.yc.ai.group.adapter.CreateQZEFAdaper;
import com.yc.ai.group.db.manager.GroupRoomManager;
import com.yc.ai.group.jsonreq.JsonUtil;
import com.yc.ai.group.jsonres.CreateQZJsonDataRes;
import com.yc.ai.group.jsonres.gz_list.GZ_List;
import com.yc.ai.group.jsonres.gz_list.Results;
import com.yc.ai.group.model.Group_Room_Model;
import com.yc.ai.group.utils.GetNetState;
import com.yc.ai.group.utils.relogin.ReLogin;
import com.yc.ai.mine.jonres.BaseRes;
import com.yc.ai.mine.jsonreq.SLSendData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 创建讨论组：填写名称，从我的关注或我的粉丝中选人，创建后邀请选中的人并进入讨论组聊天
 * （下拉刷新由 ListRefreshListener 转回 loadMyGZDatas / loadMyFansData）
 */
public class CreateQZActivityEX extends QZ_BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private static final String TAG = "CreateQZActivityEX";
	/**
	 * Request code for the group-name screen; onActivityResult reads the "name" extra back from
	 * it.
	 */
	public static final int SEND_TO_GROUPNAME = 400;
	/**
	 * Request code for the chat screen; when the chat returns the close flag, this screen finishes
	 * too.
	 */
	public static final int SEND_TO_QZ = 500;
	/**
	 * Sent as pageSize. It also decides whether another page may exist and which page number to
	 * request next.
	 */
	private static final int PAGE_SIZE = 10;

	/** 当前是"我的关注"页 */
	boolean isEachGZ;
	/** 当前是"我的粉丝"页 */
	boolean isMyFriends;

	private UILApplication mApp;
	private Button btn_gzd, btn_myfans, btn_commit;
	private TextView tv_names;
	private MyCusListView2 lv;
	private LinearLayout ll_img;
	private HorizontalScrollView scrollview;
	private View pb;
	private View mFooterView;
	private ProgressBar mFooterProgress;
	private TextView mFooterText;

	/**
	 * The adapter is built with this same list, so it is changed in place with clear and addAll
	 * and is never reassigned.
	 */
	private List<Results> results = new ArrayList<Results>();
	/** 选中的人的id */
	private List<String> cids = new ArrayList<String>();
	/**
	 * Maps each selected id to its thumbnail in ll_img, so deselecting removes exactly that view;
	 * its keys follow cids.
	 */
	private HashMap<String, ImageView> selectedViews = new HashMap<String, ImageView>();
	private CreateQZEFAdaper adapter;

	/**
	 * Stock code from the "mCode" extra, sent as stockcode when the group is created.
	 */
	private String code = "";
	/**
	 * Null until the name screen returns one; commit then uses a default title.
	 */
	private String names;
	/**
	 * Action of the latest load; showList appends for LISTVIEW_ACTION_SCROLL and replaces the rows
	 * for anything else.
	 */
	private int mCurrentAction;
	/**
	 * Footer state set by showList; scroll paging only runs while it is LISTVIEW_DATA_MORE.
	 */
	private int mCurrentDataState;
	/**
	 * Tells showList whether to end the pull-to-refresh gesture.
	 */
	private boolean isRefresh;
	/**
	 * False while a list request is in flight, so scrolling to the bottom cannot start a second
	 * page load.
	 */
	private boolean isCompleted = true;
	/** 最近一次列表请求的序号，旧请求的返回直接丢弃 */
	private int mLoadSeq;
	/**
	 * Created with the activity on the main thread, so showList runs on that thread and can touch
	 * views.
	 */
	private Handler mHandler = new Handler(msg -> {
		showList(msg);
		return true;
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.qz_create_qz);
		mApp = (UILApplication) getApplicationContext();
		// Callers must put "mCode" in the extras; the bundle is read without a null check.
		code = getIntent().getExtras().getString("mCode");
		initView();
		adapter = new CreateQZEFAdaper(results, getApplicationContext(), cids);
		lv.setOnRefreshListener(new ListRefreshListener(this));
		lv.setOnScrollListener(new LvScrollListener());
		// The footer is added before setAdapter and is not selectable, so it sits after the rows
		// and never reaches onItemClick.
		lv.addFooterView(mFooterView, null, false);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
		// 进入时加载我的关注
		onClick(btn_gzd);
		AppManager.getAppManager().addActivity(this);
	}

	private void initView() {
		RelativeLayout rl_groupName = (RelativeLayout) findViewById(R.id.rl_groupName);
		tv_names = (TextView) findViewById(R.id.tv_names);
		ImageButton return_back = (ImageButton) findViewById(R.id.ib_returnback);
		btn_commit = (Button) findViewById(R.id.btn_commit);
		btn_gzd = (Button) findViewById(R.id.btn_gzd);
		btn_myfans = (Button) findViewById(R.id.btn_myfans);
		lv = (MyCusListView2) findViewById(R.id.gz_list);
		ll_img = (LinearLayout) findViewById(R.id.id_gallery);
		scrollview = (HorizontalScrollView) findViewById(R.id.scrollview);
		pb = findViewById(R.id.pb_wait_select_result);
		mFooterView = View.inflate(getApplicationContext(), R.layout.footer_layout, null);
		mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.footer_layout_pb);
		mFooterText = (TextView) mFooterView.findViewById(R.id.footer_layout_tv);
		mFooterProgress.setVisibility(View.GONE);
		mFooterText.setVisibility(View.GONE);
		return_back.setOnClickListener(this);
		btn_gzd.setOnClickListener(this);
		btn_myfans.setOnClickListener(this);
		btn_commit.setOnClickListener(this);
		rl_groupName.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.ib_returnback:
			finish();
			break;
		case R.id.rl_groupName:
			Intent intent = new Intent(getApplicationContext(), QZ_CreateGroupNameActivity.class);
			intent.putExtra("name", names);
			startActivityForResult(intent, SEND_TO_GROUPNAME);
			break;
		case R.id.btn_commit:
			// An empty name falls back to a default title; code is the stock code from the intent.
			createGroupToCommit(TextUtils.isEmpty(names) ? "未命名" : names, code, mApp.getUid());
			break;
		case R.id.btn_gzd:
			isEachGZ = true;
			isMyFriends = false;
			btn_gzd.setBackgroundResource(R.drawable.qz_selected_one);
			btn_myfans.setBackgroundResource(R.drawable.qz_select_no_select_three);
			btn_gzd.setTextColor(getResources().getColor(R.color.qz_white));
			btn_myfans.setTextColor(getResources().getColor(R.color.qz_font_blue));
			// Switching tabs reloads page 1 as a refresh, replacing the rows. cids is kept, so
			// people picked on the other tab stay selected and show as checked again.
			loadMyGZDatas(true, 1, UIHelper.LISTVIEW_ACTION_REFRESH);
			break;
		case R.id.btn_myfans:
			isEachGZ = false;
			isMyFriends = true;
			btn_gzd.setBackgroundResource(R.drawable.qz_select_no_select_one);
			btn_myfans.setBackgroundResource(R.drawable.qz_selected_three);
			btn_gzd.setTextColor(getResources().getColor(R.color.qz_font_blue));
			btn_myfans.setTextColor(getResources().getColor(R.color.qz_white));
			loadMyFansData(true, 1, UIHelper.LISTVIEW_ACTION_REFRESH);
			break;
		default:
			break;
		}
	}

	/**
	 * 选中或取消一个人（列表有下拉头部，position 比数据下标大一）
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Results item = results.get(position - 1);
		String cid = Integer.toString(item.getC_id());
		// The id is the decimal string of c_id, the same form showList checks, so a row's checked
		// mark survives reloads.
		if (cids.contains(cid)) {
			cids.remove(cid);
			item.setCheckeds(false);
			ll_img.removeView(selectedViews.remove(cid));
		} else {
			cids.add(cid);
			item.setCheckeds(true);
			ImageView imageView = (ImageView) LayoutInflater.from(this).inflate(R.layout.qz_choose_imageview, ll_img, false);
			if (!TextUtils.isEmpty(item.getImage()) && item.getImage().contains("http")) {
				ImageLoader.getInstance().displayImage(item.getImage(), imageView);
			} else {
				imageView.setImageResource(R.drawable.default_icon);
			}
			ll_img.addView(imageView);
			selectedViews.put(cid, imageView);
			// Posted so the scroll runs after the new thumbnail is laid out; scrolling at once
			// would stop short of it.
			scrollview.post(() -> scrollview.fullScroll(View.FOCUS_RIGHT));
		}
		// Example: three people picked puts the count 3 in brackets on the button; with none the
		// plain label returns.
		btn_commit.setText(cids.size() > 0 ? "创建(" + cids.size() + ")" : "创建");
		adapter.notifyDataSetChanged();
	}

	/**
	 * 刷新或翻页加载我的关注
	 */
	void loadMyGZDatas(boolean isResh, int page, int action) {
		load("http://api.example/usercenter/myFriends", isResh, page, action);
	}

	/**
	 * 刷新或翻页加载我的粉丝
	 */
	void loadMyFansData(boolean isResh, int page, int action) {
		load("http://api.example/usercenter/myFans", isResh, page, action);
	}

	/**
	 * Shared by both tabs. It stores the refresh flag and action for showList, marks a request in
	 * flight and bumps mLoadSeq. It then posts uid, page, pageSize and the token pair. Example:
	 * the follows load gets seq 1, a quick switch to fans gets seq 2, and when the reply for 1
	 * arrives ListCallBack drops it.
	 */
	private void load(String url, boolean isResh, int page, int action) {
		isRefresh = isResh;
		mCurrentAction = action;
		isCompleted = false;
		mLoadSeq++;
		GetNetState.getInstance(getApplicationContext()).getNetState();
		pb.setVisibility(View.VISIBLE);
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("uid", Integer.toString(mApp.getUid())));
		values.add(new BasicNameValuePair("page", Integer.toString(page)));
		values.add(new BasicNameValuePair("pageSize", Integer.toString(PAGE_SIZE)));
		values.add(new BasicNameValuePair("tokenMark", UILApplication.getInstance().getTokenMark()));
		values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
		params.addBodyParameter(values);
		new HttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new ListCallBack(mLoadSeq));
	}

	private void showList(Message msg) {
		// what is 1 for a parsed page with code "100". It is 0 when the reply was empty,
		// unreadable or refused, and -1 for a transport failure with an AppException in obj.
		if (msg.what > 0) {
			GZ_List gz = (GZ_List) msg.obj;
			// A page whose results are null counts as empty.
			List<Results> page = gz.getResults() == null ? new ArrayList<Results>() : gz.getResults();
			for (Results r : page) {
				// Each incoming row is checked against cids so earlier picks stay marked.
				r.setCheckeds(cids.contains(Integer.toString(r.getC_id())));
			}
			if (mCurrentAction == UIHelper.LISTVIEW_ACTION_SCROLL) {
				results.addAll(page);
			} else {
				results.clear();
				results.addAll(page);
			}
			if (results.size() <= 0) {
				mCurrentDataState = UIHelper.LISTVIEW_DATA_EMPTY;
				mFooterProgress.setVisibility(View.GONE);
				mFooterText.setVisibility(View.VISIBLE);
				mFooterText.setText(getResources().getString(R.string.data_empty));
			} else if (page.size() == PAGE_SIZE) {
				mCurrentDataState = UIHelper.LISTVIEW_DATA_MORE;
				mFooterProgress.setVisibility(View.VISIBLE);
				mFooterText.setVisibility(View.VISIBLE);
				mFooterText.setText(getResources().getString(R.string.data_loading));
			} else {
				mCurrentDataState = UIHelper.LISTVIEW_DATA_FULL;
				mFooterProgress.setVisibility(View.GONE);
				mFooterText.setVisibility(View.VISIBLE);
				mFooterText.setText(getResources().getString(R.string.data_full));
			}
			adapter.notifyDataSetChanged();
		} else if (msg.what == 0) {
			mFooterProgress.setVisibility(View.GONE);
		} else {
			((AppException) msg.obj).makeToast(getApplicationContext());
			mFooterProgress.setVisibility(View.GONE);
			mFooterText.setVisibility(View.VISIBLE);
		}
		// Set on every path, including failures, so paging is not blocked after an error.
		isCompleted = true;
		if (isRefresh) {
			lv.onRefreshFinished();
		}
	}

	/**
	 * 创建讨论组
	 */
	private void createGroupToCommit(String groupName, String code, int uid) {
		GetNetState.getInstance(getApplicationContext()).getNetState();
		pb.setVisibility(View.VISIBLE);
		// The button stays disabled until CreateCallBack answers, so a double tap cannot send two
		// create requests.
		btn_commit.setEnabled(false);
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("uid", Integer.toString(uid)));
		values.add(new BasicNameValuePair("stockcode", code));
		values.add(new BasicNameValuePair("title", groupName));
		values.add(new BasicNameValuePair("tokenMark", UILApplication.getInstance().getTokenMark()));
		values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
		params.addBodyParameter(values);
		new HttpUtils().send(HttpRequest.HttpMethod.POST, "http://api.example/circle/createCircle", params,
				new CreateCallBack(groupName));
	}

	/**
	 * 邀请选中的人加入新建的讨论组
	 */
	private void enjoyFriends(int qid, String groupName) {
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("uid", Integer.toString(mApp.getUid())));
		SLSendData sendData = new SLSendData();
		sendData.setMsg("hello");
		sendData.setNickname(mApp.getUserInfo().getUname());
		sendData.setPid(Integer.toString(qid));
		sendData.setTitle(groupName);
		try {
			// Joins the selected ids into a bracketed list, e.g. ids 12 and 34 become [12,34].
			values.add(new BasicNameValuePair("recevier", "[" + TextUtils.join(",", cids) + "]"));
			// If serialising throws, the request is still sent with receivers but without the data
			// field.
			values.add(new BasicNameValuePair("data", JsonUtil.getString(sendData)));
		} catch (HttpException e) {
			e.printStackTrace();
		}
		values.add(new BasicNameValuePair("tokenMark", UILApplication.getInstance().getTokenMark()));
		values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
		params.addBodyParameter(values);
		new HttpUtils().send(HttpRequest.HttpMethod.POST, "http://api.example/group/inviteFriends", params,
				new InviteCallBack(qid, groupName));
	}

	/**
	 * 保存新建的讨论组到本地
	 */
	private void saveTab(int qid, String groupName) {
		// Runs before inviting or opening the chat, so the local record exists whatever the invite
		// returns.
		Group_Room_Model model = new Group_Room_Model();
		model.setGroup_name(groupName);
		model.setRoomId(Integer.toString(qid));
		model.setUserId(Integer.toString(mApp.getUid()));
		model.setGroup_type("2");
		GroupRoomManager.getInstance(getApplicationContext()).save_yc_group_room(model);
	}

	/**
	 * 进入新建讨论组的聊天
	 */
	private void openChat(int qid, String groupName) {
		Intent intent = new Intent(getApplicationContext(), Fragment_ChatActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("qid", qid);
		bundle.putString("name", groupName);
		bundle.putString("createMark", "isCreateQZ");
		intent.putExtras(bundle);
		// Started for a result under SEND_TO_QZ, so onActivityResult can close this screen when
		// the chat asks.
		startActivityForResult(intent, SEND_TO_QZ);
	}

	private void reLogin(String code) {
		// Only code "102" starts a re-login, and never once the activity is finishing.
		if ("102".equals(code) && !isFinishing()) {
			ReLogin.getInstance(getApplicationContext());
			ReLogin.tryLogin(this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == SEND_TO_GROUPNAME) {
			if (resultCode == RESULT_OK && data != null) {
				names = data.getExtras().getString("name");
				if (!TextUtils.isEmpty(names)) {
					// Only the label is shortened; names keeps the full text for commit. Example:
					// a five-letter name shows its first three letters followed by "...".
					tv_names.setText(names.length() > 3 ? names.substring(0, 3) + "..." : names);
				}
			}
		} else if (requestCode == SEND_TO_QZ) {
			// Closes only when the chat returns the "isColse" extra set to "isclose".
			if (resultCode == RESULT_OK && data != null && data.getExtras() != null
					&& "isclose".equals(data.getExtras().getString("isColse"))) {
				finish();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with addActivity in onCreate.
		AppManager.getAppManager().finishActivity(this);
	}

	/**
	 * 我的关注、我的粉丝列表的返回
	 */
	private class ListCallBack extends RequestCallBack<String> {
		private final int seq;

		ListCallBack(int seq) {
			this.seq = seq;
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			// Replies from older loads return before touching pb, so the newer request's spinner
			// stays visible.
			if (seq != mLoadSeq) {
				return;
			}
			pb.setVisibility(View.GONE);
			Message msg = mHandler.obtainMessage();
			// Defaults to 0; only code "100" raises it to 1 and attaches the list.
			msg.what = 0;
			try {
				GZ_List gz = TextUtils.isEmpty(responseInfo.result) ? null
						: JsonUtil.getJson(GZ_List.class, responseInfo.result);
				if (gz != null) {
					if ("100".equals(gz.getCode())) {
						msg.what = 1;
						msg.obj = gz;
					} else {
						CustomToast.showToast(gz.getMsg());
						// Other codes show the server message and may start a re-login; showList
						// still runs to finish the refresh gesture.
						reLogin(gz.getCode());
					}
				}
			} catch (HttpException e) {
				e.printStackTrace();
			}
			mHandler.sendMessage(msg);
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			if (seq != mLoadSeq) {
				return;
			}
			pb.setVisibility(View.GONE);
			GetNetState.getInstance(getApplicationContext()).loadDataFaild();
			Message message = mHandler.obtainMessage();
			message.what = -1;
			message.obj = AppException.http(error);
			mHandler.sendMessage(message);
		}
	}

	/**
	 * 创建讨论组的返回：有选中的人先邀请，再进入聊天
	 */
	private class CreateCallBack extends RequestCallBack<String> {
		private final String groupName;

		CreateCallBack(String groupName) {
			this.groupName = groupName;
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			// Spinner and button are restored before parsing, so they recover even when the reply
			// is empty or unreadable.
			pb.setVisibility(View.GONE);
			btn_commit.setEnabled(true);
			try {
				CreateQZJsonDataRes jd = TextUtils.isEmpty(responseInfo.result) ? null
						: JsonUtil.getJson(CreateQZJsonDataRes.class, responseInfo.result);
				if (jd == null) {
					return;
				}
				if ("100".equals(jd.getCode())) {
					saveTab(jd.getQid(), groupName);
					// With nobody selected the chat opens at once; otherwise it opens after the
					// invite reply.
					if (cids.size() > 0) {
						enjoyFriends(jd.getQid(), groupName);
					} else {
						CustomToast.showToast(jd.getMsg());
						openChat(jd.getQid(), groupName);
					}
				} else {
					CustomToast.showToast(jd.getMsg());
					reLogin(jd.getCode());
				}
			} catch (HttpException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			pb.setVisibility(View.GONE);
			btn_commit.setEnabled(true);
			GetNetState.getInstance(getApplicationContext()).loadDataFaild();
		}
	}

	/**
	 * 邀请的返回：无论成败都进入新建讨论组的聊天
	 */
	private class InviteCallBack extends RequestCallBack<String> {
		private final int qid;
		private final String groupName;

		InviteCallBack(int qid, String groupName) {
			this.qid = qid;
			this.groupName = groupName;
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			try {
				BaseRes res = JsonUtil.getJson(BaseRes.class, responseInfo.result);
				if (res != null) {
					CustomToast.showToast(res.getMsg());
					reLogin(res.getCode());
				}
			} catch (HttpException e) {
				e.printStackTrace();
			}
			// The chat opens whether or not the invite succeeded, because the group already exists
			// and is saved locally.
			openChat(qid, groupName);
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			GetNetState.getInstance(getApplicationContext()).loadDataFaild();
			openChat(qid, groupName);
		}
	}

	/**
	 * 滚到底部时翻页
	 */
	private class LvScrollListener implements AbsListView.OnScrollListener {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Forwarded so the list's own pull-to-refresh header keeps tracking scroll state.
			lv.onScrollStateChanged(lv, scrollState);
			// The footer being the last visible item means the user has reached the end.
			boolean scrollEnd = view.getPositionForView(mFooterView) == view.getLastVisiblePosition();
			if (scrollEnd && mCurrentDataState == UIHelper.LISTVIEW_DATA_MORE && isCompleted) {
				// Example: 20 rows at size 10 requests page 3. In the MORE state the last page was
				// full, so the row count is a multiple of PAGE_SIZE.
				int page = results.size() / PAGE_SIZE + 1;
				// isMyFriends marks the fans tab; otherwise the follow list is paged.
				if (isMyFriends) {
					loadMyFansData(false, page, UIHelper.LISTVIEW_ACTION_SCROLL);
				} else {
					loadMyGZDatas(false, page, UIHelper.LISTVIEW_ACTION_SCROLL);
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			lv.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	/**
	 * 创建圈子
	 * @package: com.yc.ai.group.activity
	 */
	static class ListRefreshListener implements MyCusListView2.OnRefreshListener {
		final CreateQZActivityEX activity;

		ListRefreshListener(CreateQZActivityEX createqzactivityex) {
			activity = createqzactivityex;
		}

		/**
		 * Called by the list on pull-down. It reloads page 1 of the active tab as a refresh,
		 * replacing its rows. If neither flag is set, nothing loads.
		 */
		public void toRefresh() {
			if (activity.isEachGZ) {
				activity.loadMyGZDatas(true, 1, UIHelper.LISTVIEW_ACTION_REFRESH);
			} else if (activity.isMyFriends) {
				activity.loadMyFansData(true, 1, UIHelper.LISTVIEW_ACTION_REFRESH);
			}
		}
	}
}
