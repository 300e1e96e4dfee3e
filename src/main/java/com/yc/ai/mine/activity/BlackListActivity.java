/*
 * Shows the current user's blacklist, first from a locally cached file and then, when NetWorkUtils
 * reports a connection, from the server in pages of ten; tapping a row opens that user's profile.
 * The refresh listener and the scroll listener both go through loadLvData, which records the
 * action and asks MineDataManager for a page with mHandler as the reply target. mHandler merges
 * each reply into results according to mCurrentAction, sets mCurrentDataState from the size of the
 * page just received, and updates the footer text. The scroll listener asks for further pages only
 * when that state allows more data and isCompleted is true.
 */
package com.yc.ai.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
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
import com.yc.ai.mine.adapter.BlackListAdapter;
import com.yc.ai.mine.jonres.MineBlack;
import com.yc.ai.mine.jonres.MineBlackListResult;
import com.yc.ai.mine.utils.FileOperator;
import com.yc.ai.mine.utils.MineDataManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BlackListActivity extends Mine_BaseActivity implements
		View.OnClickListener,AdapterView.OnItemClickListener {
	protected static final String TAG = "BlackListActivity";
	private ImageButton ib_return;// 返回
	private TextView tv_title;// 顶部显示
	private ImageButton ib_next;// 下一步按钮
	private MyCusListView2 lv;
	private List<MineBlackListResult> results;//黑名单列表集合
	private static final int PAGE_SIZE = 10;
	private int mCurrentAction;//当前动作
	private int mCurrentDataState;//当前要加载的数据状态
	private boolean isRefresh;
	/**
	 * Static, so its value is shared by every instance of this class; the handler sets it to true
	 * after a page is merged.
	 */
	public static boolean isCompleted = true;
	private  BlackListAdapter adapter;
	private UILApplication mApp;
	private Intent intent;
	private View mFooterView;// 加载更多的fooview
	private ProgressBar mFooterProgress;// 加载loading小图标
	private TextView mFooterText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mine_blaklist);
		// No paging happens until the first response arrives.
		mCurrentDataState = UIHelper.LISTVIEW_DATA_EMPTY;
		// Action 1 replaces the list on its first load; action 3
		// appends the next page.
		mCurrentAction = UIHelper.LISTVIEW_ACTION_INIT;// 初次进入默认状态 加载最新的数据
		// initView must run first, because it creates lv and the footer views that the calls below
		// and ShowDataFromLocal use.
		initView();
		results = new ArrayList<MineBlackListResult>();
		adapter = new BlackListAdapter(results, getApplicationContext());
		mApp = (UILApplication) getApplicationContext();
		// cid must be set before the cached file name and every page request are built from it.
		cid = mApp.getUid();
		lv.setOnScrollListener(getLvScrollEvent());//给ListView设置滑动监听器
		lv.setOnRefreshListener(new MyCusListView2.OnRefreshListener() {
			@Override
			public void toRefresh() {
				loadLvData(true, 1, UIHelper.LISTVIEW_ACTION_REFRESH);
			}
		});
		// Added before setAdapter, which older Android versions require for footer views; the
		// false argument makes the footer not selectable.
		lv.addFooterView(mFooterView, null, false);
		lv.setAdapter(adapter);
		try {
			ShowDataFromLocal();// 默认先从本地取出数据显示
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (NetWorkUtils.checkNet(mApp)) {
			lv.startRefresh();
		}
	}
	
	int cid = 0;

	private void ShowDataFromLocal() throws IOException {
		mFooterText.setVisibility(View.GONE);
		mFooterProgress.setVisibility(View.GONE);
		// The cache file is named per user, for example hmd_42.txt for uid 42.
		String result = FileOperator.ReadDataFromLocal("hmd_"+cid+".txt", mApp);
		MineBlack blackList = null;
		try {
			blackList = JsonUtil.getJson(MineBlack.class, result);
		} catch (HttpException e1) {
			e1.printStackTrace();
		}
		List<MineBlackListResult> hmdResults = new ArrayList<MineBlackListResult>();
		if(blackList!=null){
			hmdResults = blackList.getResults();
		}
		// The list is cleared even when the cached text fails to parse, so such a cache shows an
		// empty list rather than earlier rows.
		results.clear();
		if(hmdResults!=null){
			results.addAll(hmdResults);
		}
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * 初始化控件
	 */
	private void initView() {
		ib_return = (ImageButton) findViewById(R.id.ib_return_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		ib_next = (ImageButton) findViewById(R.id.ib_next_step);
		lv = (MyCusListView2) findViewById(R.id.lv_content);
		lv.setDividerHeight(0);
		ib_next.setVisibility(View.GONE);
		tv_title.setText("黑名单");
		mFooterView = View.inflate(getApplicationContext(),
				R.layout.footer_layout, null);
		mFooterProgress = (ProgressBar) mFooterView
				.findViewById(R.id.footer_layout_pb);
		mFooterText = (TextView) mFooterView
				.findViewById(R.id.footer_layout_tv);
		mFooterProgress.setVisibility(View.GONE);
		mFooterText.setVisibility(View.GONE);
		ib_return.setOnClickListener(this);
		lv.setOnItemClickListener(this);
	}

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

	/**
	 * Created with the no-argument constructor while the activity is being constructed, so it runs
	 * on the main thread and may update the views directly.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message 6 carries the parsed page in obj, message 0 carries a text that is shown as
			// a toast, and any other message only shows the error footer.
			case 6:
				MineBlack blackList = (MineBlack) msg.obj;
				switch (mCurrentAction) {
				case UIHelper.LISTVIEW_ACTION_INIT:
				case UIHelper.LISTVIEW_ACTION_REFRESH:
				case UIHelper.LISTVIEW_ACTION_CHANGE_CATALOG:
					results.clear();
					results.addAll(blackList.getResults());
					isCompleted = true;
					break;
				case UIHelper.LISTVIEW_ACTION_SCROLL:
					results.addAll(blackList.getResults());
					isCompleted = true;
					break;
				default:
					break;
				}
				// Holds the total row count after merging, not the page size, so an empty first
				// load shows the empty text, while an empty later page falls through to the
				// short-page case.
				int pageSize = results.size();
				if(pageSize<=0){
					mCurrentDataState = UIHelper.LISTVIEW_DATA_EMPTY;
					mFooterProgress.setVisibility(View.GONE);
					mFooterText.setVisibility(View.VISIBLE);
					mFooterText.setText(getApplicationContext()
							.getResources().getString(
									R.string.data_empty));
				}else{
					int pageSize2 = blackList.getResults().size();
					// A page of more than ten rows matches neither branch and leaves the state and
					// footer as they were.
					if (pageSize2 == PAGE_SIZE) {// 如果该请求是满页（也就是说集合中条目个数和请求条目个数相等）
						mCurrentDataState = UIHelper.LISTVIEW_DATA_MORE;
						mFooterProgress.setVisibility(View.VISIBLE);
						mFooterText.setVisibility(View.VISIBLE);
						mFooterText.setText(getApplicationContext()
								.getResources().getString(
										R.string.data_loading));
					} else if (pageSize2 < PAGE_SIZE) {// 如果请求一页的数据小于分页条目，说明数据已经全部加载完毕了
						// A short page, for example 7 of 10, marks the data as complete, and no
						// more pages are requested.
						mCurrentDataState = UIHelper.LISTVIEW_DATA_FULL;
						mFooterProgress.setVisibility(View.GONE);
						mFooterText.setVisibility(View.VISIBLE);
						mFooterText.setText(getApplicationContext()
								.getResources().getString(
										R.string.data_full));
					}
				}
				adapter.notifyDataSetChanged();
				break;
			case 0:
				CustomToast.showToast((String) msg.obj);
				mFooterProgress.setVisibility(View.GONE);
				mFooterText.setVisibility(View.VISIBLE);
				mFooterText.setText(getApplicationContext().getResources().getString(R.string.data_error));
				break;
			default:
				mFooterProgress.setVisibility(View.GONE);
				mFooterText.setVisibility(View.VISIBLE);
				mFooterText.setText(getApplicationContext().getResources().getString(R.string.data_error));
				break;
			}
			// Only loads started by a refresh end the refresh indicator; scroll loads pass false.
			if (isRefresh) {
				lv.onRefreshFinished();
			}
		};
	};

	/**
	 * 
	 * 方法的功能描述 给 ListView添加滑动监听器
	 * 
	 * @return OnScrollListener
	 */
	private AbsListView.OnScrollListener getLvScrollEvent() {
		return new AbsListView.OnScrollListener() {
			// 当滚动状态改变时候执行
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Passes each scroll state change on to the list view itself as well, so its own
				// handling still runs alongside this listener.
				lv.onScrollStateChanged(lv, scrollState);
				boolean scrollEnd = false;
				try {
					if (view.getPositionForView(mFooterView) == view
							.getLastVisiblePosition())// FooterView是否为最后一个可见项
						scrollEnd = true;
				} catch (Exception e) {
					scrollEnd = false;
					e.printStackTrace();
				}
				if (scrollEnd && mCurrentDataState == UIHelper.LISTVIEW_DATA_MORE && isCompleted) {//如果滚动到了底部
					// The next page is worked out from the rows already loaded, for example 20
					// rows gives 20 / 10 + 1 = page 3.
					int page = results.size() / PAGE_SIZE + 1;
					loadLvData(false, page, UIHelper.LISTVIEW_ACTION_SCROLL);
				}
			}

			// 滚动状态
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				lv.onScroll(view, firstVisibleItem, visibleItemCount,
						totalItemCount);
			}
		};
	}

	// 分页请求服务器，加载数据
	@SuppressWarnings("unchecked")
	private void loadLvData(boolean isrefresh, int page, int action) {
		// Stored here so that mHandler, which receives only the reply, knows whether to replace or
		// append and whether to end the refresh.
		isRefresh = isrefresh;
		mCurrentAction = action;
		MineDataManager.getInstance().getBlackList(BlackListActivity.this,
				mHandler, page, PAGE_SIZE, cid, mApp);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is not a data row here, so position p maps to results index p - 1.
		if(position>0){
			int buid = results.get(position-1).getBuid();
			String str_buid = Integer.toString(buid);
			Intent	intent = new Intent(getApplicationContext(),PersonalHomePageActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("uid", str_buid);
			bundle.putString("mark", "blackList");
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}
}
