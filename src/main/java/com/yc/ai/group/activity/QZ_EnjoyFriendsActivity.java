/*
 * Lets the user pick people from two paged lists and send them an invitation to the group given by
 * qid. The btn_gzd tab loads from one endpoint and the fans tab from another. Both loaders post a
 * Message to the shared mHandler, tagged with the tab it was requested for. The handler drops
 * replies from the other tab, then clears or appends to the shared results list according to
 * mCurrentAction. Adapter check events keep names, cids, str_list, images and a thumbnail strip in
 * step. The commit button posts the collected ids and hands names and images back through
 * setResult.
 */
package com.yc.ai.group.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.yc.ai.group.adapter.GZ_ListAdapter;
import com.yc.ai.group.jsonreq.JsonUtil;
import com.yc.ai.group.jsonres.EnjoyFriends;
import com.yc.ai.group.jsonres.gz_list.GZ_List;
import com.yc.ai.group.jsonres.gz_list.Results;
import com.yc.ai.group.utils.GetNetState;
import com.yc.ai.group.utils.relogin.ReLogin;
import com.yc.ai.mine.jsonreq.SLSendData;
import com.yc.ai.start.bean.UserEntity;
import com.yc.ai.topic.utils.ImageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 邀请好友
 */
public class QZ_EnjoyFriendsActivity extends QZ_BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private ImageButton ib_del;
	private Button btn_gzd;
	private Button my_fans;
	private MyCusListView2 gz_list;
	private View mFooterView;
	private TextView mFooterText;
	private GZ_ListAdapter adapter;
	private ProgressBar mFooterProgress;
	protected static final String TAG = "QZ_EnjoyFriendsActivity";
	private static final int PAGE_SIZE = 10;
	private ProgressBar pb_wait_select_result;
	private Button btn_commit;
	/**
	 * Ids of the picked people as strings; filled on check and trimmed one at a time by
	 * removeOneData.
	 */
	private List<String> str_list = new ArrayList<String>();
	private HorizontalScrollView scrollview;
	private LinearLayout id_gallery;
	/**
	 * Maps an image path to its thumbnail in id_gallery; a later pick with the same path replaces
	 * the earlier entry, so only the newest view is reachable from removePath.
	 */
	private HashMap<String, ImageView> hashMap = new HashMap<String, ImageView>();
	/**
	 * Number of current picks, raised or lowered by the adapter callback; it drives the commit
	 * button label.
	 */
	private int checkNum;
	/**
	 * Backing list handed to the adapter in onCreate; the handler mutates it in place so the
	 * adapter sees the change after notifyDataSetChanged.
	 */
	private List<Results> results;

	private UILApplication mApp;
	/** 是否正在刷新判断标记 */
	private static boolean isRefresh;
	private Intent intent;
	/**
	 * Group id from the launch extras; stays 0 when the extra is absent or 0.
	 */
	private int qid;
	private String qname;
	// 取得返回来的图片的名字
	private ArrayList<String> images = new ArrayList<String>();
	/**
	 * User names of the picks; returned to the caller together with images.
	 */
	private ArrayList<String> names = new ArrayList<String>();

	/**
	 * Ids sent as the invitation recipients.
	 */
	private List<String> cids = new ArrayList<String>();

	/** 判断当前请求是加载还是刷新?1:刷新；2:下拉刷新;3:滚动加载;4:清空数据刷新 */
	private int mCurrentAction;

	/** 当前页面状态：0:默认 1:加载中 2:失败 3:没有更多 4:清空状态 */
	private int mCurrentDataState;
	/** 数据是否加载完成 */
	private boolean isCompleted = true;

	/**
	 * Built on the main thread, so its messages are handled there. A positive what carries a
	 * GZ_List, 0 means the server answered with a code other than "100", and a negative what
	 * carries an AppException.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			int action = msg.what;
			// arg1 is 1 for a fans request and 0 otherwise. A late reply for the tab the user has
			// just left is ignored. Example: a btn_gzd page is in flight, the user taps fans, and
			// the reply arrives with arg1 0 while isFans is true, so it is dropped.
			if ((msg.arg1 == 1) != isFans) {
				return;
			}
			if (action > 0) {// 获取成功
				GZ_List tlz = (GZ_List) msg.obj;
				// The refresh cases have no break, so they clear results and then fall through
				// into the SCROLL case's addAll.
				switch (mCurrentAction) {
				case UIHelper.LISTVIEW_ACTION_REFRESH:
				case UIHelper.LISTVIEW_ACTION_INIT:
				case UIHelper.LISTVIEW_ACTION_CHANGE_CATALOG:
					results.clear();
				case UIHelper.LISTVIEW_ACTION_SCROLL:
					results.addAll(tlz.getResults());
					isCompleted = true;
					break;

				}

				/** 获取当前页面展示的数据长度 */
				int len = results.size();
				// No rows at all after the merge, so the footer shows the empty text and no
				// spinner.
				if (len <= 0) {
					mCurrentDataState = UIHelper.LISTVIEW_DATA_EMPTY;
					mFooterProgress.setVisibility(View.GONE);
					mFooterText.setVisibility(View.VISIBLE);
					mFooterText.setText(getApplicationContext().getResources()
							.getString(R.string.data_empty));
				} else {
					/** 获取本次返回的数据长度 */
					int len2 = tlz.getResults().size();
					// A full page means more may follow. Example: 10 rows sets LISTVIEW_DATA_MORE
					// and keeps the spinner; 7 rows sets LISTVIEW_DATA_FULL and hides it.
					if (len2 == PAGE_SIZE) {
						mCurrentDataState = UIHelper.LISTVIEW_DATA_MORE;
						mFooterProgress.setVisibility(View.VISIBLE);
						mFooterText.setVisibility(View.VISIBLE);
						mFooterText.setText(getApplicationContext()
								.getResources()
								.getString(R.string.data_loading));
					} else if (len2 < PAGE_SIZE) {
						mCurrentDataState = UIHelper.LISTVIEW_DATA_FULL;
						mFooterProgress.setVisibility(View.GONE);
						mFooterText.setText(getApplicationContext()
								.getResources()
								.getString(R.string.data_full));
					}
				}
				adapter.notifyDataSetChanged();

			} else if (action == 0) {// 若请求结果正常但是获取数据失败
				mFooterProgress.setVisibility(View.GONE);

			} else {// 表示返回失败数据
				((AppException) msg.obj)
						.makeToast(getApplicationContext());
				mFooterProgress.setVisibility(View.GONE);
				mFooterText.setVisibility(View.VISIBLE);
			}

			// Only requests started as refreshes close the pull-to-refresh header.
			if (isRefresh) {
				gz_list.onRefreshFinished();
			}
			if (results != null && results.size() <= 0) {
			}
		}
	};

	/**
	 * Registered with the adapter through the static checkedStateCallBack in onCreate. It is
	 * called each time a row's check state changes, with the row's data and its new state.
	 */
	public GZ_ListAdapter.GZ_ListSendCallBack callback = new GZ_ListAdapter.GZ_ListSendCallBack() {
		@Override
		public void sendChecked(Results obj, int position, boolean backChecked) {
			Log.e(TAG, "callback-------" + backChecked);
			final String path = obj.getImage();
			Log.e(TAG, path + "path");
			final int cid = obj.getC_id();
			String name = obj.getUname();
			// Unchecking removes the first equal name and id, so two people with the same name
			// share one removal.
			if (backChecked) {
				names.add(name);
				cids.add(Integer.toString(cid));
			} else {
				names.remove(name);
				cids.remove(Integer.toString(cid));
			}
			if (backChecked) {
				checkNum++;
			} else {
				checkNum--;
			}

			// Example: three picks give the label "邀请(3)"; zero gives the plain label.
			if (checkNum > 0) {
				btn_commit.setText("邀请(" + Integer.toString(checkNum) + ")");
			} else {
				btn_commit.setText("邀请");
			}
			final String str_cid = Integer.toString(cid);
			if (backChecked) {
				if (!TextUtils.isEmpty(str_cid)) {
					str_list.add(str_cid);
				}
				// Inflated with id_gallery as parent but not attached, so the layout params come
				// from the strip; it is then added explicitly.
				final ImageView imageView = (ImageView) LayoutInflater.from(
						getApplicationContext()).inflate(
						R.layout.qz_choose_imageview, id_gallery, false);
				id_gallery.addView(imageView);

				// Waits 100 ms so the strip is re-measured with the new view. The offset is
				// content width minus viewport width, e.g. 500 - 320 = 180 px scrolled to show the
				// newest thumbnail; zero or less means it already fits.
				imageView.postDelayed(new Runnable() {
					@Override
					public void run() {
						int offset = id_gallery.getMeasuredWidth()
								- scrollview.getWidth();
						if (offset > 0) {
							scrollview.smoothScrollTo(offset, 0);
						}
					}
				}, 100);
				hashMap.put(path, imageView);// 标注path，若要删除根据此存取是否在
				// An empty path is recorded as "normal", the same token removePath removes, so
				// images keeps one entry per pick.
				if (TextUtils.isEmpty(path)) {
					images.add("normal");
				} else {
					images.add(path);
				}
				if (!TextUtils.isEmpty(path)) {
					// The size suffix is appended to the stored path to request an 80x80
					// thumbnail.
					ImageLoader.getInstance().displayImage(path + "0_80x80_p.png",
							imageView);
				} else {
					ImageManager.from(getApplicationContext()).displayImage(
							imageView, path, R.drawable.default_icon);
				}

				// Tapping a thumbnail removes that pick from the strip and the id lists.
				imageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						removePath(path, str_cid);
					}
				});

			} else {
				removePath(path, str_cid);
			}

		}
	};

	/**
	 * Order matters: the views must exist before any listener is set, and qid must be read before
	 * the adapter is built with it. results must be created before the adapter receives it, and
	 * the footer is added before setAdapter.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.qz_gzlist);
		initView();
		mApp = (UILApplication) getApplicationContext();
		getDatas();
		GZ_ListAdapter.checkedStateCallBack(callback);
		results = new ArrayList<Results>();
		adapter = new GZ_ListAdapter(results, getApplicationContext(),
				gz_list, qid);
		gz_list.setOnScrollListener(getLvScrollEvent());
		gz_list.setOnRefreshListener(new MyCusListView2.OnRefreshListener() {

			@Override
			public void toRefresh() {
				loadMyGZDatas(true, 1, UIHelper.LISTVIEW_ACTION_REFRESH);
			}
		});
		// The footer is added as not selectable; its position is also what the scroll listener
		// compares against to detect the end of the list.
		gz_list.addFooterView(mFooterView, null, false);
		gz_list.setAdapter(adapter);
		// Simulates a tap on the first tab, which styles the tabs and loads page 1 as a refresh.
		onClick(btn_gzd);
		AppManager.getAppManager().addActivity(this);
	}


	/**
	 * Requires the launching intent to carry extras; getExtras is dereferenced without a check.
	 */
	private void getDatas() {
		intent = getIntent();
		Bundle bundle = intent.getExtras();
		int qids = bundle.getInt("qid");
		qname = bundle.getString("qname");
		if (qids != 0) {
			qid = qids;
		}
	}

	/**
	 * The footer starts hidden and is shown only once the handler sets a data state.
	 */
	private void initView() {
		ib_del = (ImageButton) this.findViewById(R.id.ib_del);
		btn_gzd = (Button) this.findViewById(R.id.btn_gzd);
		my_fans = (Button) this.findViewById(R.id.btn_myfans);
		gz_list = (MyCusListView2) this.findViewById(R.id.gz_list);
		mFooterView = View.inflate(getApplicationContext(),
				R.layout.footer_layout, null);

		mFooterProgress = (ProgressBar) mFooterView
				.findViewById(R.id.footer_layout_pb);
		mFooterText = (TextView) mFooterView
				.findViewById(R.id.footer_layout_tv);

		mFooterProgress.setVisibility(View.GONE);
		mFooterText.setVisibility(View.GONE);
		pb_wait_select_result = (ProgressBar) this
				.findViewById(R.id.pb_wait_select_result);

		scrollview = (HorizontalScrollView) this
				.findViewById(R.id.scrollview);

		id_gallery = (LinearLayout) this.findViewById(R.id.id_gallery);
		btn_commit = (Button) this.findViewById(R.id.btn_commit);

		btn_gzd.setOnClickListener(this);
		my_fans.setOnClickListener(this);
		btn_commit.setOnClickListener(this);
		ib_del.setOnClickListener(this);

	}

	/**
	 * Posts uid, page, pageSize, tokenMark and token as form fields and shows the wait spinner
	 * until a response or a failure arrives.
	 */
	private void loadDataFromService(int uid, int page, int pageSize) {
		GetNetState.getInstance(getApplicationContext()).getNetState();
		pb_wait_select_result.setVisibility(View.VISIBLE);
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("uid", Integer.toString(mApp.getUid())));
		values.add(new BasicNameValuePair("page", Integer.toString(page)));
		values.add(new BasicNameValuePair("pageSize", Integer.toString(pageSize)));
		values.add(new BasicNameValuePair("tokenMark", "" + UILApplication.getInstance().getTokenMark()));
		values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
		params.addBodyParameter(values);
		// The message is obtained before sending and stamped with the current tab, so the handler
		// can match the reply to the tab that asked for it.
		final Message message = mHandler.obtainMessage();
		message.arg1 = isFans ? 1 : 0;
		utils.send(HttpRequest.HttpMethod.POST,
				"https://mm.service.example/usercenter/myFriends", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						pb_wait_select_result.setVisibility(View.GONE);
						Log.e(TAG, result + "我的粉丝..");
						// An empty body sends no message at all. If parsing throws, the message
						// keeps what 0 from obtainMessage, so the handler only hides the footer
						// spinner.
						if (!TextUtils.isEmpty(result)) {
							GZ_List gz_lists;
							try {
								gz_lists = JsonUtil.getJson(GZ_List.class, result);
								if (null != gz_lists) {
									// Code "100" is success; any other code toasts the server
									// message and goes to the handler as what 0.
									if (!TextUtils.isEmpty(gz_lists.getCode())
											&& gz_lists.getCode().equals("100")) {
										message.what = 1;
										message.obj = gz_lists;
									} else {
										message.what = 0;
										message.obj = gz_lists.getResults();
										CustomToast.showToast(gz_lists.getMsg());
									}
									// Code "102" starts a re-login, unless the screen is already
									// finishing.
									if (!TextUtils.isEmpty(gz_lists.getCode()) && gz_lists.getCode().equals("102")) {
										if(!QZ_EnjoyFriendsActivity.this.isFinishing()){
											ReLogin.getInstance(getApplicationContext());
											ReLogin.tryLogin(QZ_EnjoyFriendsActivity.this);}
									}
								}

							} catch (HttpException e) {
								e.printStackTrace();
							}
							mHandler.sendMessage(message);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						pb_wait_select_result.setVisibility(View.GONE);
						// Failures reach the handler as what -1 with an AppException, which the
						// handler shows as a toast.
						message.what = -1;
						message.obj = AppException.http(error);
						mHandler.sendMessage(message);
						isCompleted = true;
						CustomToast.showToast("网络在开小差，检查后再试吧");
					}
				});

	}

	/**
	 * The tab buttons swap their backgrounds and text colours, then reload page 1 of their list as
	 * a refresh.
	 */
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.btn_commit:
			enjoyFirends(cids, qid);
			break;
		case R.id.ib_del:
			finish();
			break;
		case R.id.btn_gzd:
			btn_gzd.setBackgroundResource(R.drawable.qz_selected_one);
			my_fans.setBackgroundResource(R.drawable.qz_select_no_select_three);
			btn_gzd.setTextColor(getResources().getColor(R.color.qz_white));
			my_fans.setTextColor(getResources().getColor(R.color.qz_font_blue));
			loadMyGZDatas(true, 1, UIHelper.LISTVIEW_ACTION_REFRESH);
			break;
		case R.id.btn_myfans:
			btn_gzd.setBackgroundResource(R.drawable.qz_select_no_select_one);
			my_fans.setBackgroundResource(R.drawable.qz_selected_three);
			btn_gzd.setTextColor(getResources().getColor(R.color.qz_font_blue));
			my_fans.setTextColor(getResources().getColor(R.color.qz_white));
			// 告诉自己点了我的粉丝
			loadMyFansData(true, 1, UIHelper.LISTVIEW_ACTION_REFRESH);

			break;
		}
	}

	/**
	 * Forwards both scroll callbacks to the custom list view so its pull-to-refresh keeps working,
	 * then decides whether to page.
	 */
	private AbsListView.OnScrollListener getLvScrollEvent() {

		return new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				gz_list.onScrollStateChanged(gz_list, scrollState);
				/**
				 * 当不滚动时
				 */
				boolean scrollEnd = false;
				try {
					// Reaching the end means the footer is the last visible item; any exception
					// from the lookup counts as not at the end.
					if (view.getPositionForView(mFooterView) == view
							.getLastVisiblePosition())
						scrollEnd = true;
				} catch (Exception e) {
					scrollEnd = false;
					e.printStackTrace();
				}

				if (scrollEnd && mCurrentDataState == UIHelper.LISTVIEW_DATA_MORE && isCompleted && isFans) {// 下一页
					// Pages are 1-based and follow the rows already held. Example: 20 rows give 20
					// / 10 = 2, so page 3 is requested.
					int page = results.size() / PAGE_SIZE;
					page++;
					loadMyFansData(false, page, UIHelper.LISTVIEW_ACTION_SCROLL);
				} else if (scrollEnd && mCurrentDataState == UIHelper.LISTVIEW_DATA_MORE && isCompleted && !isFans) {// 下一页
					int page = results.size() / PAGE_SIZE;
					page++;
					loadMyGZDatas(false, page, UIHelper.LISTVIEW_ACTION_SCROLL);
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				gz_list.onScroll(view, firstVisibleItem, visibleItemCount,
						totalItemCount);
			}

		};
	}

	/**
	 * 我的关注
	 * 
	 * @param isResh
	 * @param page
	 * @param action
	 */
	private void loadMyGZDatas(boolean isResh, int page, int action) {
		// isFans is set before the request so the reply is tagged 0.
		isFans = false;
		isRefresh = isResh;
		mCurrentAction = action;
		isCompleted = false;
		loadDataFromService(mApp.getUid(), page, PAGE_SIZE);
	}

	/**
	 * 我的粉丝
	 * 
	 * @param isRefsh
	 * @param page
	 * @param action
	 */
	private void loadMyFansData(boolean isRefsh, int page, int action) {
		// isFans is set before the request so the reply is tagged 1.
		isFans = true;
		isRefresh = isRefsh;
		mCurrentAction = action;
		isCompleted = false;
		loadMineFrineds(mApp.getUid(), page, PAGE_SIZE);
	}

	/**
	 * 提取网络数据,加载我的粉丝
	 * 
	 * @param uid
	 * @param page
	 * @param pageSize
	 */
	private void loadMineFrineds(int uid, int page, int pageSize) {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("uid", Integer.toString(uid)));
		values.add(new BasicNameValuePair("page", Integer.toString(page)));
		values.add(new BasicNameValuePair("pageSize", Integer
				.toString(pageSize)));
		values.add(new BasicNameValuePair("tokenMark", "" + UILApplication.getInstance().getTokenMark()));
		values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
		params.addBodyParameter(values);
		final Message message = mHandler.obtainMessage();
		message.arg1 = isFans ? 1 : 0;
		httpUtils.send(HttpRequest.HttpMethod.POST,
				"https://mm.service.example/usercenter/myFans", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						pb_wait_select_result.setVisibility(View.GONE);
						String result = responseInfo.result;
						Log.e(TAG, result + "我的粉丝..");
						if (!TextUtils.isEmpty(result)) {
							GZ_List gz_lists = null;
							try {
								gz_lists = JsonUtil.getJson(GZ_List.class, result);
								if (null != gz_lists) {
									if (!TextUtils.isEmpty(gz_lists.getCode())
											&& gz_lists.getCode().equals("100")) {
										message.what = 1;
										message.obj = gz_lists;
									} else {
										message.what = 0;
										message.obj = gz_lists.getResults();
										CustomToast.showToast(gz_lists.getMsg());
									}
								}

							} catch (HttpException e) {
								e.printStackTrace();
							}
							mHandler.sendMessage(message);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						message.what = -1;
						pb_wait_select_result.setVisibility(View.GONE);
						message.obj = AppException.http(error);
						mHandler.sendMessage(message);
						isCompleted = true;
						CustomToast.showToast("网络在开小差，检查后再试吧");
					}
				});
	}

	/**
	 * The tab currently shown; read by the handler's filter and by the scroll listener to pick
	 * which loader to page.
	 */
	private boolean isFans;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * 删除集合里的图片并更新gallery删除对应view
	 * 
	 * @param path
	 * @param cid
	 * @return
	 */
	private boolean removePath(String path, String cid) {
		boolean removeOne = false;
		if (!TextUtils.isEmpty(path)) {
			images.remove(path);
		} else {
			images.remove("normal");
		}
		if (hashMap.containsKey(path)) {
			ImageView imageView = hashMap.get(path);
			id_gallery.removeView(imageView);
			hashMap.remove(path);
			removeOne = true;

			removeOneData(str_list, cid);
			removeOneData(cids, cid);
		}
		return removeOne;
	}

	/**
	 *  从集合里面删除string出现的位置的数据
	 *  
	 * @param arrayList 要进行删除的集合
	 * @param string 要删除的元素对应的格式
	 */
	private void removeOneData(List<String> arrayList, String string) {
		// An empty id is ignored. Only the first equal element is removed, and the loop breaks
		// right after it, so the index shift from remove never matters.
		if (!TextUtils.isEmpty(string)) {
			for (int i = 0; i < arrayList.size(); i++) {
				if (arrayList.get(i).equals(string)) {
					arrayList.remove(i);
					break;
				}
			}
		}
	}

	/**
	 * 邀请好友接口
	 */
	private void enjoyFirends(List<String> list, int qid) {
		GetNetState.getInstance(getApplicationContext()).getNetState();
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();

		try {
			values.add(new BasicNameValuePair("uid", Integer.toString(mApp
					.getUid())));
			values.add(new BasicNameValuePair("tokenMark", "" + UILApplication.getInstance().getTokenMark()));
			values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
			String uidStr = "";
			if (list != null && list.size() > 0) {
				for (String i : list) {
					uidStr += i + ",";
				}
				uidStr = uidStr.substring(0, uidStr.length() - 1);
			}
			String[] strings = new String[1024];
			for (int i = 0; i < cids.size(); i++) {
				strings[i] = cids.get(i);
			}
			// The data field is the JSON form of an SLSendData holding the sender's nickname, the
			// group id as pid and the group name as title.
			UserEntity entity = mApp.getUserInfo();
			SLSendData datas = new SLSendData();
			datas.setMsg("hello");
			datas.setNickname(entity.getUname());
			datas.setPid(Integer.toString(qid));
			datas.setTitle(qname);
			String msgs = JsonUtil.getString(datas);
			values.add(new BasicNameValuePair("recevier", "[" + uidStr + "]"));
			values.add(new BasicNameValuePair("data", msgs));
			params.addBodyParameter(values);
		} catch (HttpException e1) {
			e1.printStackTrace();
		}
		utils.send(HttpRequest.HttpMethod.POST,
				"https://mm.service.example/group/inviteFriends", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String results = responseInfo.result;
						Log.e(TAG, results);
						EnjoyFriends friends;
						try {
							friends = JsonUtil.getJson(EnjoyFriends.class,
									results);
							// Code "100" returns RESULT_OK and any other code returns
							// RESULT_CANCELED; both hand back names and images and close the
							// screen.
							if (friends.getCode().equals("100")) {

								com.yc.ai.group.utils.CustomToast.customToast(friends.getMsg(),
										getApplicationContext());
								Intent intent = new Intent(
										getApplicationContext(),
										GL_ForumActivity.class);
								Bundle bundle = new Bundle();
								bundle.putStringArrayList("names", names);
								bundle.putStringArrayList("images", images);
								intent.putExtras(bundle);
								QZ_EnjoyFriendsActivity.this.setResult(
										Activity.RESULT_OK, intent);
								QZ_EnjoyFriendsActivity.this.finish();
							} else {
								Intent intent = new Intent(
										getApplicationContext(),
										GL_ForumActivity.class);
								Bundle bundle = new Bundle();
								bundle.putStringArrayList("names", names);
								bundle.putStringArrayList("images", images);
								intent.putExtras(bundle);
								QZ_EnjoyFriendsActivity.this.setResult(
										Activity.RESULT_CANCELED, intent);
								QZ_EnjoyFriendsActivity.this.finish();
								com.yc.ai.group.utils.CustomToast.customToast(friends.getMsg(),
										getApplicationContext());
							}

						} catch (HttpException e) {
							e.printStackTrace();
							GetNetState.getInstance(getApplicationContext())
									.loadDataFaild();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						GetNetState.getInstance(getApplicationContext())
								.loadDataFaild();
					}
				});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the addActivity call made in onCreate.
		AppManager.getAppManager().finishActivity();
	}
}
