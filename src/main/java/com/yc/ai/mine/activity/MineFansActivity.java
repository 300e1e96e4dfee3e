/*
 * Shows a paged list of user entries for the signed-in user id, first from a cached JSON file and
 * then from the network. loadLvData records whether the request refreshes or appends, then asks
 * MineDataManager for one page, and the answer comes back through mHandler. The handler replaces
 * or extends the shared results list, sets mCurrentDataState and the footer from the page's size,
 * and refreshes the adapter. The scroll listener reads that state to ask for the next page, and
 * tapping a row opens PersonalHomePageActivity for that entry's id.
 */
package com.yc.ai.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.app.UIHelper;
import com.yc.ai.common.utils.NetWorkUtils;
import com.yc.ai.common.widget.CustomToast;
import com.yc.ai.common.widget.MyCusListView2;
import com.yc.ai.group.jsonreq.JsonUtil;
import com.yc.ai.group.jsonres.fs.MineFS;
import com.yc.ai.group.jsonres.fs.Result;
import com.yc.ai.mine.adapter.MineFansAdapter;
import com.yc.ai.mine.utils.FileOperator;
import com.yc.ai.mine.utils.MineDataManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的粉丝
 * 
 */

public class MineFansActivity extends Mine_BaseActivity implements
		OnClickListener, OnItemClickListener {

	/**
	 * Filled from the application's uid in onCreate; it names the cache file and is sent with
	 * every page request.
	 */
	int cid = 0;
	protected static final String TAG = "MineFansActivity";
	private ImageButton returnBack;
	private ImageButton nextStep;
	private TextView tv_title;
	private MyCusListView2 listView;
	private View mVwLoading, mFooterView;
	private TextView mFooterText;
	private ProgressBar mFooterProgress;
	/**
	 * mCurrentDataState gates paging in the scroll listener, and mCurrentAction tells the handler
	 * whether a response replaces or appends rows.
	 */
	private int mCurrentDataState, mCurrentAction;
	/**
	 * The same list object is handed to the adapter, so it is only cleared or added to, never
	 * reassigned, and each change is followed by notifyDataSetChanged.
	 */
	private List<Result> results;
	private MineFansAdapter adapter;
	/**
	 * Static, so its value is shared by every instance and reachable from other classes; in this
	 * class it is only set back to true when a page arrives.
	 */
	public static boolean isCompleted = true;
	private boolean isRefresh;
	/**
	 * Drives both the next-page number and the full-page test that decides whether more rows may
	 * exist.
	 */
	private static final int PAGE_SIZE = 10;
	private LinearLayout no_data;
	private UILApplication mApp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mine_fans);
		// initView must run before ShowDataFromLocal, which uses the footer views and the adapter.
		initView();
		listView.setOnScrollListener(getLvScrollEvent());
		listView.setOnRefreshListener(new MyCusListView2.OnRefreshListener() {

			@Override
			public void toRefresh() {
				// 第一页
				loadLvData(true, 1, UIHelper.LISTVIEW_ACTION_REFRESH);
			}
		});
		
		mApp = (UILApplication)getApplicationContext();
		cid = mApp.getUid();
		try {
			// Cached rows are shown at once, before any network answer; a read failure is only
			// logged.
			ShowDataFromLocal();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (NetWorkUtils.checkNet(mApp)) {
			listView.startRefresh();// 初始化加载数据
		} else {
			mVwLoading.setVisibility(View.GONE);
			CustomToast.showToast(R.string.close_net_connect);
			try {
				// The cache is read a second time here only to decide whether the empty-state view
				// should appear while offline.
				List<Result> list_data = ShowDataFromLocal();
				if (list_data == null || list_data.size() <= 0) {
					no_data.setVisibility(View.VISIBLE);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// isRefresh is only set in loadLvData, so this closes the pull-to-refresh header only if a
		// refresh request has already been made.
		if (isRefresh) {
			listView.onRefreshFinished();
		}

	}

	private OnScrollListener getLvScrollEvent() {
		OnScrollListener scrollListener = new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				listView.onScrollStateChanged(listView, scrollState);
				// 检查当前是否在最后一个item
				boolean isLastItem = false;
				// If the footer cannot be placed in the list, the exception is logged and
				// isLastItem stays false, so no page is requested.
				try {
					if (view.getPositionForView(mFooterView) == view
							.getLastVisiblePosition()) {
						isLastItem = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// More rows are requested only when the footer is the last visible row, the
				// previous page was full and no load is marked in progress. State 4
				// (empty) and 3 (last page reached) block paging.
				if (isLastItem && mCurrentDataState == UIHelper.LISTVIEW_DATA_MORE
						&& isCompleted) {
					// 加载更多数据
					// 获取当前页数
					int currentPageNum = results.size() / PAGE_SIZE + 1;
					// With 20 rows loaded, 20 / 10 + 1 = 3, so the third page is requested; a
					// short last page never reaches here because it sets the state to full.
					loadLvData(false, currentPageNum,
							UIHelper.LISTVIEW_ACTION_SCROLL);
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				listView.onScroll(view, firstVisibleItem, visibleItemCount,
						totalItemCount);
			}
		};
		return scrollListener;
	}

	private void initView() {
		returnBack = (ImageButton) findViewById(R.id.ib_return_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		nextStep = (ImageButton) findViewById(R.id.ib_next_step);
		// Starting in the empty state keeps the scroll listener from paging before the first
		// response arrives.
		mCurrentDataState = UIHelper.LISTVIEW_DATA_EMPTY;
		mCurrentAction = UIHelper.LISTVIEW_ACTION_INIT;
		listView = (MyCusListView2) findViewById(R.id.lv_content);
		tv_title.setText("我的粉丝");
		mVwLoading = findViewById(R.id.pb_wait_select_result);
		no_data = (LinearLayout) findViewById(R.id.no_data);
		results = new ArrayList<Result>();
		adapter = new MineFansAdapter(results, getApplicationContext(), listView);
		listView.setAdapter(adapter);
		nextStep.setVisibility(View.GONE);
		returnBack.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		mFooterView = View.inflate(getApplicationContext(),
				R.layout.footer_layout, null);
		// Passing false makes the footer row unselectable; it stays hidden until a response sets
		// its text.
		listView.addFooterView(mFooterView, null, false);
		mFooterProgress = (ProgressBar) mFooterView
				.findViewById(R.id.footer_layout_pb);
		mFooterText = (TextView) mFooterView.findViewById(R.id.footer_layout_tv);
		mFooterProgress.setVisibility(View.GONE);
		mFooterText.setVisibility(View.GONE);
	}

	/**
	 * page here is the 1-based page number; PAGE_SIZE is passed separately as the row count
	 * per page.
	 */
	private void loadLvData(boolean isRefsh, int page, int action) {
		isRefresh = isRefsh;
		mCurrentAction = action;
		// The result is not returned here; MineDataManager posts it to mHandler, which reads
		// mCurrentAction as set just above.
		MineDataManager.getInstance().getFSList(MineFansActivity.this,
				mHandler, page, PAGE_SIZE, cid,mApp);
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 9) {
				MineFS fs = (MineFS) msg.obj;
				// An action with no case here leaves the rows unchanged but still updates the
				// footer state below.
				switch (mCurrentAction) {
				case UIHelper.LISTVIEW_ACTION_INIT:
				case UIHelper.LISTVIEW_ACTION_REFRESH:
				case UIHelper.LISTVIEW_ACTION_CHANGE_CATALOG:
					// 替换列表数据
					results.clear();
					results.addAll(fs.getResults());
					isCompleted = true;
					mVwLoading.setVisibility(View.GONE);
					break;
				case UIHelper.LISTVIEW_ACTION_SCROLL:
					// 追加下一页数据
					results.addAll(fs.getResults());
					isCompleted = true;
					mVwLoading.setVisibility(View.GONE);
					break;

				}
				// The footer is driven by the total for the empty case but by this page's count
				// otherwise.
				int totalSize = results.size();
				if (totalSize <= 0) {
					mCurrentDataState = UIHelper.LISTVIEW_DATA_EMPTY;
					mFooterProgress.setVisibility(View.GONE);
					mFooterText.setVisibility(View.VISIBLE);
					mFooterText.setText(getApplicationContext()
							.getResources().getString(R.string.data_empty));
				} else {
					int currentSize = fs.getResults().size();// 本次加载的条数
					// A full page of 10 means more may exist, so paging stays open; a page of 7
					// marks the list as complete.
					if (currentSize == PAGE_SIZE) { // 尚未加载到最后一页
						mCurrentDataState = UIHelper.LISTVIEW_DATA_MORE;
						mFooterProgress.setVisibility(View.VISIBLE);
						mFooterText.setVisibility(View.VISIBLE);
						mFooterText
								.setText(getApplicationContext()
										.getResources().getString(
												R.string.data_loading));
					} else if (currentSize < PAGE_SIZE) {
						mCurrentDataState = UIHelper.LISTVIEW_DATA_FULL;
						mFooterProgress.setVisibility(View.GONE);
						mFooterText.setText(getApplicationContext()
								.getResources().getString(R.string.data_full));
					}
				}
				adapter.notifyDataSetChanged();
			} else if (msg.what == 0) {
				// Code 0 stops the spinners; when rows exist the footer shows the full text, but
				// mCurrentDataState is left unchanged.
				mVwLoading.setVisibility(View.GONE);
				mFooterProgress.setVisibility(View.GONE);
				if (results != null && results.size() > 0) {
					mFooterText.setText(getApplicationContext()
							.getResources().getString(R.string.data_full));
				}

			} else {
				// Any other code only hides the progress views and shows the footer text as it
				// already stands.
				mVwLoading.setVisibility(View.GONE);
				mFooterProgress.setVisibility(View.GONE);
				mFooterText.setVisibility(View.VISIBLE);
			}
			if (isRefresh) {
				listView.onRefreshFinished();
			}
			// The empty-state view follows the row count after every response, whatever its code.
			if (results != null && results.size() > 0) {
				no_data.setVisibility(View.GONE);
			} else {
				no_data.setVisibility(View.VISIBLE);
			}
		};
	};

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.ib_return_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		int user_id;
		String str_cid;
		// The list has a refresh header at position 0, so data rows are shifted by one. Position 0
		// itself is the header and opens nothing.
		if (position == 0) {
			return;
		}
		if (position > 0) {
			// Row 1 maps to results.get(0); the id is passed as a string under the key uid.
			user_id = results.get(position - 1).getC_id();
			str_cid = Integer.toString(user_id);
			Intent intent = new Intent(getApplicationContext(),
					PersonalHomePageActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("uid", str_cid);
			intent.putExtras(bundle);
			startActivity(intent);
		} else {
			user_id = results.get(position).getC_id();
			str_cid = Integer.toString(user_id);
			Intent intent = new Intent(getApplicationContext(),
					PersonalHomePageActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("uid", str_cid);
			intent.putExtras(bundle);
			startActivity(intent);
		}

	}

	private List<Result> ShowDataFromLocal() throws IOException {
		// Both footer views are hidden so stale paging text is not shown over cached rows.
		mFooterText.setVisibility(View.GONE);
		mFooterProgress.setVisibility(View.GONE);
		// The cache file is per user, for example fs_42.txt for uid 42; an IOException from
		// reading goes to the caller.
		String result = FileOperator.ReadDataFromLocal("fs_" + cid + ".txt",
				mApp);
		MineFS fs = null;
		// A parse failure is logged and leaves fs null, which falls through to an empty list.
		try {
			fs = JsonUtil.getJson(MineFS.class, result);
		} catch (HttpException e) {
			e.printStackTrace();
		}
		List<Result> mresults = new ArrayList<Result>();
		if (fs != null) {
			mresults = fs.getResults();
		}
		// Cached rows replace whatever is shown; a null list from the parsed object clears the
		// rows.
		results.clear();
		if (mresults != null) {
			results.addAll(mresults);
		}

		adapter.notifyDataSetChanged();
		// The returned list may be null when the parsed object holds none, which callers must
		// check.
		return mresults;
	}

}
