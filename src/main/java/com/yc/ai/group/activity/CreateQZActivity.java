/*
 * Builds a screen for creating a group chat. It shows the user's followed users or fans in a
 * paged, pull-to-refresh list, lets them tick members, and posts the new group to the server. Tab
 * clicks and scrolling call loadMyGZDatas or loadMyFansData, which record the tab, action and busy
 * flag before the HTTP call. Replies come back as Messages to mHandler, which drops replies meant
 * for the other tab and fills results for the adapter. Ticking a row reaches checkState, which
 * keeps lists, hashMap and images in step with an avatar strip. Commit creates the group, saves it
 * locally, invites any ticked ids, then opens the chat screen.
 */
package com.yc.ai.group.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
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
import com.yc.ai.common.emotion.FaceConversionUtil;
import com.yc.ai.common.widget.MyCusListView2;
import com.yc.ai.group.adapter.CreateQZAdapter;
import com.yc.ai.group.adapter.HorizontalScrollViewAdapter;
import com.yc.ai.group.db.manager.GroupRoomManager;
import com.yc.ai.group.jsonreq.JsonUtil;
import com.yc.ai.group.jsonres.CreateQZJsonDataRes;
import com.yc.ai.group.jsonres.gz_list.GZ_List;
import com.yc.ai.group.jsonres.gz_list.Results;
import com.yc.ai.group.model.Group_Room_Model;
import com.yc.ai.group.utils.CustomToast;
import com.yc.ai.group.utils.GetNetState;
import com.yc.ai.group.utils.relogin.ReLogin;
import com.yc.ai.mine.jonres.BaseRes;
import com.yc.ai.mine.jsonreq.SLSendData;
import com.yc.ai.start.bean.UserEntity;
import com.yc.ai.topic.utils.ImageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 
 * @ClassName: CreateQZActivity 
 * @Description: 创建该圈子界面
 */
public class CreateQZActivity extends QZ_BaseActivity implements View.OnClickListener,
		 AdapterView.OnItemClickListener {

	protected static final String tag = "CreateQZActivity";
	/**
	 * Static, so the avatar paths collected here outlive this activity instance; checkState
	 * appends the path of each ticked user and removeOneData drops one matching entry when a user
	 * is unticked.
	 */
	public static ArrayList<String> images = new ArrayList<String>();;
	private Button btn_gzd, btn_myfans;
	private Button btn_commit;
	private ImageButton return_back;
	private static String TAG = "CreateQZActivity";
	/**
	 * Request code for the name-entry screen; onActivityResult matches it to read back the chosen
	 * name.
	 */
	public static int SEND_TO_GROUPNAME = 400;
	/**
	 * Rows per page; a reply with exactly this many rows marks more data as available, and fewer
	 * rows marks the list full.
	 */
	private static final int PAGE_SIZE = 10;
	private TextView tv_names;
	private RelativeLayout rl_groupName;
	private List<Results> results;
	private CreateQZAdapter adapter;
	private View mFooterView;
	private ProgressBar mFooterProgress;
	private TextView mFooterText;
	/**
	 * One of the UIHelper list actions. The load methods set it, and mHandler reads it to decide
	 * whether a reply replaces results or appends to them.
	 */
	private int mCurrentAction;
	/**
	 * Static; when true, mHandler ends the list's pull-to-refresh state once the reply arrives.
	 */
	private static boolean isRefresh;
	/**
	 * UIHelper data state (empty, more or full) set by mHandler; the scroll listener only fetches
	 * a next page while it is the more state.
	 */
	private int mCurrentDataState;
	private MyCusListView2 lv;
	private View pb;
	private Intent intent;
	/**
	 * Request code for the chat screen; the result it returns can close this screen too.
	 */
	public static int SEND_TO_QZ = 500;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.qz_create_qz);
		// Views must be bound before the adapter is built, because the adapter receives lv.
		initView();
        // mApp must be set before the first load below, which reads mApp.getUid().
        mApp = (UILApplication) getApplicationContext();
        
		results = new ArrayList<Results>();
		adapter = new CreateQZAdapter(results, getApplicationContext(),
				lv);

		getDatas();

		lv.setOnScrollListener(this.getLvScrollEvent());

		lv.setOnRefreshListener(new MyCusListView2.OnRefreshListener() {

			@Override
			public void toRefresh() {
				loadMyGZDatas(true, 1, UIHelper.LISTVIEW_ACTION_REFRESH);
			}
		});

		// The footer is added before setAdapter and is not selectable; the scroll listener uses
		// its position to detect the end of the list.
		lv.addFooterView(mFooterView, null, false);
		lv.setAdapter(adapter);
		// 我的关注点击时加载数据
		this.onClick(btn_gzd);
		// Registers checkState, so ticking a row in the adapter updates the avatar strip and the
		// commit label.
		adapter.checkState(checkState);
		// Registered with AppManager here and paired with the call in onDestroy.
		AppManager.getAppManager().addActivity(this);
	}

	private void getNetState() {
		GetNetState.getInstance(getApplicationContext()).getNetState();
	}

	private void getDatas() {
		intent = getIntent();
		// Reads the stock code the caller sent under the key mCode; it is posted as stockcode when
		// the group is created.
		code = intent.getExtras().getString("mCode");
        
	}

	/**
	 * Maps each ticked user's c_id, as a string, to its avatar view in the strip, so removePath
	 * can find the view to remove.
	 */
	private HashMap<String, ImageView> hashMap = new HashMap<String, ImageView>();

	private void initView() {
		rl_groupName = (RelativeLayout) findViewById(R.id.rl_groupName);
		tv_names = (TextView) findViewById(R.id.tv_names);
		return_back = (ImageButton) findViewById(R.id.ib_returnback);
		btn_commit = (Button) findViewById(R.id.btn_commit);
		btn_gzd = (Button) findViewById(R.id.btn_gzd);
		btn_myfans = (Button) findViewById(R.id.btn_myfans);
		lv = (MyCusListView2) findViewById(R.id.gz_list);
		ll_img = (LinearLayout) findViewById(R.id.id_gallery);
		scrollview = (HorizontalScrollView) findViewById(R.id.scrollview);
		pb = findViewById(R.id.pb_wait_select_result);
		mFooterView = View.inflate(getApplicationContext(),
				R.layout.footer_layout, null);
		mFooterProgress = (ProgressBar) mFooterView
				.findViewById(R.id.footer_layout_pb);
		mFooterText = (TextView) mFooterView
				.findViewById(R.id.footer_layout_tv);

		// 隐藏加载的pb和textview
		mFooterProgress.setVisibility(View.GONE);
		mFooterText.setVisibility(View.GONE);
		// 设置监听事件
		return_back.setOnClickListener(this);
		btn_gzd.setOnClickListener(this);
		btn_commit.setOnClickListener(this);
		btn_myfans.setOnClickListener(this);
		rl_groupName.setOnClickListener(this);
	}

	

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.ib_returnback:
			finish();
			break;
		case R.id.btn_commit:
			tv_names.getText().toString();
			getNetState();
			// The name chosen in the name screen is used when present; otherwise the group is
			// created with the placeholder title 未命名.
			if (!TextUtils.isEmpty(names)) {
				createGroupToCommit(names,code, mApp.getUid());
			} else {
				createGroupToCommit("未命名",code, mApp.getUid());
			}
			break;
		case R.id.rl_groupName:
			intent = new Intent(getApplicationContext(),
					QZ_CreateGroupNameActivity.class);

			startActivityForResult(intent, SEND_TO_GROUPNAME);
			break;
		// Each tab restyles both buttons and reloads page 1 as a refresh. The load methods flip
		// isFans, which mHandler uses to ignore late replies from the other tab.
		case R.id.btn_gzd:
			btn_gzd.setBackgroundResource(R.drawable.qz_selected_one);
			btn_myfans.setBackgroundResource(R.drawable.qz_select_no_select_three);
			btn_gzd.setTextColor(getResources().getColor(R.color.qz_white));
			btn_myfans.setTextColor(getResources().getColor(R.color.qz_font_blue));
			loadMyGZDatas(true, 1, UIHelper.LISTVIEW_ACTION_REFRESH);
			break;
		case R.id.btn_myfans:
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
	 * Count of ticked rows, shown in the commit label.
	 */
	private int checkNum;
	/**
	 * True while the fans tab is shown; it also tags each request's Message in arg1.
	 */
	private boolean isFans;
	/**
	 * Full group name returned by the name screen; tv_names may show only a shortened form of it.
	 */
	private String names;
	/**
	 * Stock code from the launching intent, sent as stockcode.
	 */
	private String code = "";
    private UILApplication mApp;
	// 创建该圈子数据提交
	private void createGroupToCommit(String groupName, String code,int uid) {
		GetNetState.getInstance(getApplicationContext()).getNetState();
		// The progress view is shown and the commit button disabled until a callback branch
		// re-enables it, so a second tap cannot post again while this request is pending.
		pb.setVisibility(View.VISIBLE);
		btn_commit.setEnabled(false);
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("uid", Integer.toString(uid)));
		values.add(new BasicNameValuePair("stockcode", code));
		values.add(new BasicNameValuePair("title", groupName));
		values.add(new BasicNameValuePair("tokenMark", UILApplication.getInstance().getTokenMark()));
		values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
		params.addBodyParameter(values);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example/circle/createCircle", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						CreateQZJsonDataRes jd = null;
						String results = arg0.result;
						try {
							if (!TextUtils.isEmpty(results)) {
								jd = JsonUtil.getJson(
										CreateQZJsonDataRes.class,
										results);
							}

							// Code 100 means success. The group id qid from the reply is saved
							// locally. Then either the ticked users are invited, which opens the
							// chat afterwards, or the chat opens at once.
							if (jd != null && jd.getCode().equals("100")) {
								pb.setVisibility(View.GONE);
								btn_commit.setEnabled(true);
								if (lists.size() > 0) {
									// 保存该表数据
									saveTab(jd.getQid());
									Log.e(TAG, jd.getQid() + "讨论组id");
									enjoyFirends(lists, jd.getQid(),mApp.getUid());
								} else {
									saveTab(jd.getQid());
									// Runs FaceConversionUtil.getFileText off the UI thread before
									// the chat screen starts.
									new Thread(new Runnable() {
										public void run() {
											FaceConversionUtil.getInstace()
													.getFileText(CreateQZActivity.this.getApplication());
										}
									}).start();

									// The chat screen receives qid, the display name and
									// createMark isCreateQZ; starting it with SEND_TO_QZ lets its
									// result finish this screen.
									intent = new Intent(
											getApplicationContext(),
											Fragment_ChatActivity.class);
									int qid = jd.getQid();
									Bundle bundle = new Bundle();
									bundle.putInt("qid", qid);
									String name = getGroupName();
									bundle.putString("name", name);
									bundle.putString("createMark", "isCreateQZ");

									intent.putExtras(bundle);
									startActivityForResult(intent, SEND_TO_QZ);
									CustomToast.customToast(jd
                                    .getMsg(),
                                    getApplicationContext());
								}

							} else {
								pb.setVisibility(View.GONE);
								btn_commit.setEnabled(true);
								if (jd != null) {
									CustomToast.customToast(jd
									.getMsg(),
									getApplicationContext());
								}
							}
							// Code 102 starts a re-login separately from the branch above, and
							// only while this activity is not finishing.
							if (jd != null && !TextUtils.isEmpty(jd.getCode())&&jd.getCode().equals("102")) {
								if(!isFinishing()){
									ReLogin.getInstance(getApplicationContext());
									ReLogin.tryLogin(CreateQZActivity.this);
								}
							} 
						} catch (HttpException e) {
							e.printStackTrace();
							pb.setVisibility(View.GONE);
							btn_commit.setEnabled(true);
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// On network failure only the button and progress view are reset; nothing
						// is saved locally.
						btn_commit.setEnabled(true);
						pb.setVisibility(View.GONE);
						GetNetState.getInstance(
								getApplicationContext())
								.loadDataFaild();
					}
				});

	}

	private String getGroupName() {
		// Prefers the full name from the name screen; otherwise it uses the text in tv_names.
		return !TextUtils.isEmpty(names) ? names : tv_names.getText().toString();
	}

	// 保存数据
	private void saveTab(int qid) {
		// Records the new room locally with the group name, room id qid, the current uid and type
		// 2, all stored as strings.
		Group_Room_Model model = new Group_Room_Model();
		String string = getGroupName();
		model.setGroup_name(string);
		model.setRoomId(Integer.toString(qid));
		model.setUserId(Integer.toString(mApp.getUid()));
		model.setGroup_type("2");
		GroupRoomManager manager = GroupRoomManager
				.getInstance(getApplicationContext());
		manager.save_yc_group_room(model);
	}

	// 邀请从股友列表中选的人入群
	private void enjoyFirends(List<String> list, int qid, int uid) {
		GetNetState.getInstance(getApplicationContext()).getNetState();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		String title = getGroupName();
		values.add(new BasicNameValuePair("uid", Integer.toString(uid)));
		UserEntity userInfo = mApp.getUserInfo();
		// The invitation payload carries the fixed message hello, the inviter's nickname, the
		// group id as pid and the group name; it is serialised to JSON as the data field.
		SLSendData sendData = new SLSendData();
		sendData.setMsg("hello");
		sendData.setNickname(userInfo.getUname());
		sendData.setPid(Integer.toString(qid));
		Log.e(TAG, qid + "邀请");
		sendData.setTitle(title);
		String receiver = "";
		// Joins the ids with commas and drops the last comma, e.g. 12 and 34 give 12,34, sent as
		// [12,34]. The only caller passes a non-empty lists, so there is always a trailing comma
		// to drop.
		if (list != null) {
			for (String q : list) {
				receiver = receiver+ q + ",";
			}
			receiver = receiver.substring(0, receiver.length() - 1);
		}
		String allData = null;
		// The request is built and sent inside this try, so a serialisation error stops the invite
		// and is only printed.
		try {
			allData = JsonUtil.getString(sendData);
			values.add(new BasicNameValuePair("recevier", "[" + receiver + "]"));
			values.add(new BasicNameValuePair("data", allData));
			values.add(new BasicNameValuePair("tokenMark", UILApplication.getInstance().getTokenMark()));
			values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
			params.addBodyParameter(values);
		
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example/group/inviteFriends",
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String results = arg0.result;
						try {
							BaseRes baseRes = JsonUtil.getJson(BaseRes.class,
									results);

							// Both outcomes show the server message and open the chat for qid. The
							// group already exists at this point, so a refused invite still leads
							// to the chat.
							if (baseRes.getCode().equals("100")) {
								CustomToast.customToast(baseRes
										.getMsg(),
										getApplicationContext());
								new Thread(new Runnable() {
									public void run() {
										FaceConversionUtil.getInstace()
												.getFileText(CreateQZActivity.this.getApplication());
									}
								}).start();
								intent = new Intent(getApplicationContext(),
										Fragment_ChatActivity.class);
								Bundle bundle = new Bundle();
								bundle.putInt("qid", qid);
								String name = getGroupName();
								bundle.putString("name", name);
								bundle.putString("createMark", "isCreateQZ");
								
								intent.putExtras(bundle);
								startActivityForResult(intent,SEND_TO_QZ);
							} else {
								CustomToast.customToast(baseRes
										.getMsg(),
										getApplicationContext());
								new Thread(new Runnable() {
									public void run() {
										FaceConversionUtil.getInstace()
												.getFileText(CreateQZActivity.this.getApplication());
									}
								}).start();
								intent = new Intent(getApplicationContext(),
										Fragment_ChatActivity.class);
								Bundle bundle = new Bundle();
								bundle.putInt("qid", qid);
								String name = getGroupName();
								bundle.putString("name", name);
								bundle.putString("createMark", "isCreateQZ");
								intent.putExtras(bundle);
								startActivityForResult(intent,SEND_TO_QZ);
							}
							// As after creation, code 102 triggers a re-login unless the activity
							// is finishing.
							if (!TextUtils.isEmpty(baseRes.getCode())&&baseRes.getCode().equals("102")) {
								if(!isFinishing()){
									ReLogin.getInstance(getApplicationContext());
									ReLogin.tryLogin(CreateQZActivity.this);
								}
							}
						} catch (HttpException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// A network failure shows the load-failed notice and does not open the
						// chat.
						GetNetState.getInstance(
								getApplicationContext())
								.loadDataFaild();
					}
				});
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	// 获取我的关注列表
	private void loadData(int uid, int page, int pageSize) {
		getNetState();
		pb.setVisibility(View.VISIBLE);
		// 获取网络httpData使用xtils框架

		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("uid", Integer.toString(uid)));
		values.add(new BasicNameValuePair("page", Integer.toString(page)));
		values.add(new BasicNameValuePair("pageSize", Integer
				.toString(pageSize)));
		values.add(new BasicNameValuePair("tokenMark", UILApplication.getInstance().getTokenMark()));
		values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
		params.addBodyParameter(values);
		// The Message is taken before sending, and arg1 records the tab as 1 for fans and 0 for
		// followed, so mHandler can tell which tab a late reply belongs to.
		final Message msg = mHandler.obtainMessage();
		msg.arg1 = isFans ? 1 : 0;

		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example/usercenter/myFriends", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						pb.setVisibility(View.GONE);
						GZ_List GZ = null;
						String results = arg0.result;
						// An empty body leaves what at 0, so mHandler only hides the footer
						// spinner.
						if (!TextUtils.isEmpty(results)) {

							try {
								// 解析数据
								GZ = JsonUtil.getJson(GZ_List.class,
										results);

								if (GZ != null) {
									// Code 100 passes the whole GZ_List with what 1; any other
									// code passes what 0 and shows the server message.
									if (!TextUtils.isEmpty(GZ.getCode())&&GZ.getCode().equals("100")) {
										msg.what = 1;
										msg.obj = GZ;
									} else {
										msg.what = 0;
										msg.obj = GZ.getResults();
										com.yc.ai.common.widget.CustomToast.showToast(GZ.getMsg());
									}
									if (!TextUtils.isEmpty(GZ.getCode())&&GZ.getCode().equals("102")) {
										if(!isFinishing()){
											ReLogin.getInstance(getApplicationContext());
											ReLogin.tryLogin(CreateQZActivity.this);
										}
									}
									
								}
							} catch (HttpException e) {
								e.printStackTrace();
							}

						}
						mHandler.sendMessage(msg);
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						pb.setVisibility(View.GONE);
						GetNetState.getInstance(
								getApplicationContext())
								.loadDataFaild();
						// what -1 makes mHandler toast the AppException built from the failure.
						msg.what = -1;
						msg.obj = AppException.http(arg0);
						mHandler.sendMessage(msg);
						// Clearing the busy flag lets the scroll listener try the next page again.
						isCompleted = true;
						com.yc.ai.common.widget.CustomToast.showToast("网络在开小差，检查后再试吧");
					}
				});
	}

	/**
	 * 加载我的粉丝数据
	 */

	private void loadMineFrineds(int uid, int page, int pageSize) {
		// Uses the same request fields and Message protocol as loadData, against the fans
		// endpoint, but it neither shows nor hides pb.
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("uid", Integer.toString(uid)));
		values.add(new BasicNameValuePair("page", Integer.toString(page)));
		values.add(new BasicNameValuePair("pageSize", Integer
				.toString(pageSize)));
		values.add(new BasicNameValuePair("tokenMark", UILApplication.getInstance().getTokenMark()));
		values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
		params.addBodyParameter(values);
		final Message msg = this.mHandler.obtainMessage();
		msg.arg1 = isFans ? 1 : 0;
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example/usercenter/myFans", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						GZ_List GZ = null;
						String results = arg0.result;
						Log.e(TAG, results + "我的粉丝..");
						if (!TextUtils.isEmpty(results)) {

							try {
								GZ = JsonUtil.getJson(GZ_List.class,
										results);

								if (GZ != null) {
									if (!TextUtils.isEmpty(GZ.getCode())&&GZ.getCode().equals("100")) {
										msg.what = 1;
										msg.obj = GZ;
									} else {
										msg.what = 0;
										msg.obj = GZ.getResults();
										com.yc.ai.common.widget.CustomToast.showToast(GZ.getMsg());
									}
									if (!TextUtils.isEmpty(GZ.getCode())&&GZ.getCode().equals("102")) {
										if(!isFinishing()){
											ReLogin.getInstance(getApplicationContext());
											ReLogin.tryLogin(CreateQZActivity.this);
										}
									}
									
								}
							} catch (HttpException e) {
								e.printStackTrace();
							}
						} else {
							// An empty body clears the busy flag here before the what 0 message is
							// sent.
							isCompleted = true;
						}
						mHandler.sendMessage(msg);
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						msg.what = -1;
						msg.obj = AppException.http(arg0);
						mHandler.sendMessage(msg);
						isCompleted = true;
						com.yc.ai.common.widget.CustomToast.showToast("网络在开小差，检查后再试吧");
					}
				});
	}

	/**
	 * False while a list request is in flight; the scroll listener fetches the next page only when
	 * it is true.
	 */
	private boolean isCompleted = true;

	private void loadMyFansData(boolean isResh, int page, int action) {
		// Page 1 with a refresh action reloads the fans list; scrolling passes a later page with
		// the scroll action.
		this.isFans = true;
		CreateQZActivity.isRefresh = isResh;
		this.mCurrentAction = action;
		isCompleted = false;
		this.loadMineFrineds(mApp.getUid(),page, PAGE_SIZE);
	}

	/**
	 * 加载数据
	 */
	private void loadMyGZDatas(boolean isResh, int page, int action) {
		// Same bookkeeping as loadMyFansData, for the followed list; isFans must be set before the
		// request so the Message is tagged for this tab.
		this.isFans = false;
		CreateQZActivity.isRefresh = isResh;
		this.mCurrentAction = action;
		isCompleted = false;
		this.loadData(mApp.getUid(),page, PAGE_SIZE);
	}

	private HorizontalScrollViewAdapter sAdapter;
	private HorizontalScrollView scrollview;

	/**
	 * Adapter callback for each tick or untick. It updates checkNum and the commit label, e.g. two
	 * ticks give 创建(2), and adds or removes the user's avatar in the strip above the list.
	 */
	public CreateQZAdapter.SendCheckState checkState = new CreateQZAdapter.SendCheckState() {
		View groupItem;

		@Override
		public void sendCheckState(Results obj, int position,
				boolean checked) {
			final String path = obj.getImage();
			final int cid = obj.getC_id();
			if (checked) {
				checkNum++;

			} else {
				checkNum--;

			}
			if (checkNum > 0) {
				btn_commit.setText("创建" + "(" + Integer.toString(checkNum) + ")");
			} else {
				btn_commit.setText("创建");
			}

			if (checked) {
				// The c_id goes into lists, which becomes the invite receivers after the group is
				// created.
				lists.add(Integer.toString(cid));
				final ImageView imageView = (ImageView) LayoutInflater.from(
						getApplicationContext()).inflate(
						R.layout.qz_choose_imageview, ll_img, false);
				ll_img.addView(imageView);

				// Scrolling waits 100 ms so the new view has been measured; if the strip is 500 px
				// wide inside a 300 px scroller, it scrolls to 200 to show the newest avatar.
				imageView.postDelayed(new Runnable() {

					@Override
					public void run() {
						int parpath = ll_img.getMeasuredWidth()
								- scrollview.getWidth();
						if (parpath > 0) {
							scrollview.smoothScrollTo(parpath, 0);
						}
					}
				}, 100);
				hashMap.put(Integer.toString(cid), imageView);
				images.add(path);

				// Non-empty paths load through ImageLoader; an empty one goes to ImageManager with
				// default_icon as the placeholder.
				if (!TextUtils.isEmpty(path)) {
					// 用ImageLoader加载方式
					ImageLoader.getInstance()
							.displayImage(path, imageView);

				} else {
					ImageManager
							.from(getApplicationContext())
							.displayImage(
									imageView,
									path,
									R.drawable.default_icon);
				}

				// Tapping an avatar in the strip removes that user through removePath.
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						removePath(path, cid);
					}

				});

			} else {
				removePath(path, cid);
			}
		}
	};

	/**
	 * Ids of ticked users as strings, in tick order; removePath deletes the first entry equal to
	 * the id.
	 */
	private List<String> lists = new ArrayList<String>();
	/**
	 * Built as a field of the activity, so it handles messages on the UI thread and may touch
	 * views; the HTTP callbacks deliver their replies here.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 切换了标签后，上一个标签迟到的返回不再显示
			if ((msg.arg1 == 1) != isFans) {
				return;
			}
			// what 1 carries a GZ_List. Refresh-type actions replace results, and a scroll action
			// appends to it.
			if (msg.what > 0) {
				GZ_List tlz = (GZ_List) msg.obj;
				switch (mCurrentAction) {
				case UIHelper.LISTVIEW_ACTION_INIT:
				case UIHelper.LISTVIEW_ACTION_REFRESH:
				case UIHelper.LISTVIEW_ACTION_CHANGE_CATALOG:
					results.clear();
					results.addAll(tlz.getResults());
					isCompleted = true;
					break;
				case UIHelper.LISTVIEW_ACTION_SCROLL:
					results.addAll(tlz.getResults());
					isCompleted = true;
					break;
				}
				// Footer state comes from the total rows and the rows in this reply. With
				// PAGE_SIZE 10, a reply of 10 rows marks more, 7 rows marks full, and no rows in
				// total marks empty.
				int pageSize = results.size();
				if (pageSize <= 0) {
					// 显示数据为空
					mCurrentDataState = UIHelper.LISTVIEW_DATA_EMPTY;
					mFooterProgress.setVisibility(View.GONE);
					mFooterText.setVisibility(View.VISIBLE);
					mFooterText.setText(getApplicationContext().getResources()
							.getString(R.string.data_empty));
				} else {
					int pageSize1 = tlz.getResults().size();
					if (pageSize1 == PAGE_SIZE) {
						// 还可以再加载
						mCurrentDataState = UIHelper.LISTVIEW_DATA_MORE;
						mFooterProgress.setVisibility(View.VISIBLE);
						mFooterText.setVisibility(View.VISIBLE);
						mFooterText.setText(getApplicationContext()
								.getResources().getString(
										R.string.data_loading));
					} else if (pageSize1 < PAGE_SIZE) {
						// 不可以加载
						mCurrentDataState = UIHelper.LISTVIEW_DATA_FULL;
						mFooterProgress.setVisibility(View.GONE);
						mFooterText.setText(getApplicationContext()
								.getResources().getString(
										R.string.data_full));
					}
				}
				adapter.notifyDataSetChanged();
			} else if (msg.what == 0) {
				mFooterProgress.setVisibility(View.GONE);
			} else {
				((AppException) msg.obj)
						.makeToast(getApplicationContext());
				mFooterProgress.setVisibility(View.GONE);
				mFooterText.setVisibility(View.VISIBLE);
			}
			// Ends the pull-to-refresh animation only for loads that were started as refreshes.
			if (isRefresh) {
				lv.onRefreshFinished();
			}
			if (results != null && results.size() <= 0) {
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	/**
	 * 监听滚动事件
	 * 
	 * @return
	 */
	private AbsListView.OnScrollListener getLvScrollEvent() {

		return new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Both scroll callbacks are passed on to lv's own methods before paging is
				// checked.
				lv.onScrollStateChanged(lv, scrollState);
				boolean scrollEnd = false;
				try {
					// The end is reached when the footer is the last visible row; any exception
					// counts as not being at the end.
					if (view.getPositionForView(mFooterView) == view
							.getLastVisiblePosition())
						scrollEnd = true;
				} catch (Exception e) {
					scrollEnd = false;
					e.printStackTrace();
				}

				if (scrollEnd
						&& mCurrentDataState == UIHelper.LISTVIEW_DATA_MORE
						&& isCompleted && isFans) {
					// The next page is one past the full pages held, e.g. 20 rows give page 3. The
					// load is skipped unless more data is expected and no request is in flight.
					int page = results.size() / PAGE_SIZE + 1;
					loadMyFansData(false, page, UIHelper.LISTVIEW_ACTION_SCROLL);
				} else if (scrollEnd
						&& mCurrentDataState == UIHelper.LISTVIEW_DATA_MORE
						&& isCompleted && !isFans) {
					int page = results.size() / PAGE_SIZE + 1;
					loadMyGZDatas(false, page, UIHelper.LISTVIEW_ACTION_SCROLL);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				lv.onScroll(view, firstVisibleItem, visibleItemCount,
						totalItemCount);
			}
		};
	}

	// 删除选中的头像
	private boolean removePath(String path, int cid) {
		// Returns false and changes nothing if cid is not ticked. Otherwise it removes the strip
		// view, the map entry, one matching image path and the id from lists.
		boolean hasPath = false;
		String key = Integer.toString(cid);
		if (hashMap.containsKey(key)) {
			hasPath = true;
			ll_img.removeView(hashMap.get(key));
			hashMap.remove(key);
			removeOneData(images, path);
			lists.remove(key);

		}
		return hasPath;
	}

	// 删除选中的对应的头像路径
	private void removeOneData(ArrayList<String> imgs, String itme) {
		// Removes only the first equal entry, so two users with the same path leave one copy
		// behind; empty or null paths are never removed.
		if (!TextUtils.isEmpty(itme) && imgs != null && imgs.size() > 0) {
			for (int i = 0; i < imgs.size(); i++) {
				if (imgs.get(i).equals(itme)) {
					imgs.remove(i);
					break;
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == SEND_TO_GROUPNAME) {
			if (resultCode == RESULT_OK && data != null) {
				// The full name is kept in names for submission, while the label shows at most
				// three characters, e.g. ABCDE shows as ABC... .
				names = data.getExtras().getString("name");

				if (!TextUtils.isEmpty(names)) {
					if (names.length() > 3) {
						String substring = names.substring(0, 3);
						tv_names.setText(substring + "...");
					} else {
						tv_names.setText(names);
					}
				}

			}
		}else if(requestCode == SEND_TO_QZ){
			if (resultCode == RESULT_OK && data != null) {
				
			  	// The chat screen can return isColse set to isclose to close this screen as well.
			  	String colse = data.getExtras().getString("isColse");
			  	if(!TextUtils.isEmpty(colse)&&colse.equals("isclose")){
			  		finish();
			  	}

			}
			
		}

	}

	private TextWatcher myWatcher = new TextWatcher() {

		private CharSequence temp;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			temp = s;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			temp = s;
		}

		@Override
		public void afterTextChanged(Editable s) {
			@SuppressWarnings("unused")
			int num = 10 - s.length();

		}

	};
	private LinearLayout ll_img;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the addActivity call in onCreate.
		AppManager.getAppManager().finishActivity();
	}

}
