/*
 * Searches the local stock list as the user types, and shows search history while the box is
 * empty. The input type from the intent picks the query: chat picking passes the static
 * mAddStocksList of codes already added, while the other types pass the current user id. Every
 * text change and every onResume reruns search with the trimmed text, so results reflect changes
 * made on other pages. Row clicks and scrolling go to separate listener classes built with this
 * activity; itemClick records a chosen stock in history and opens its detail page.
 */
package com.yc.ai.hq.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.app.CommandBaseActivity;
import com.yc.ai.common.app.UIHelper;
import com.yc.ai.hq.adapter.SearchStockAdapter;
import com.yc.ai.hq.db.HQDBStockListManager;
import com.yc.ai.hq.db.HQDBStockSearchHisoryManager;
import com.yc.ai.hq.domain.StockInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 股票搜索：按代码、名称、拼音查本地股票库(DownloadStockService下载)，输入为空时显示搜索历史。
 * 输入类型 1、2 可加删自选股，点击打开详情；3 为聊天选股，选中后以结果码100返回代码和名称。
 */
public class HQSearchStockActivity extends CommandBaseActivity {
	private static final String tag = "HQSearchStockActivity";

	/**
	 * These are the values of the inputtype extra. onCreate falls back to INPUT_TYPE_ADD when the
	 * extra is missing, and passes the value on to both adapters.
	 */
	public static final int INPUT_TYPE_ADD = 1;
	public static final int INPUT_TYPE_STOCK = 2;
	public static final int INPUT_TYPE_CHART = 3;

	/** 聊天选股时已添加的股票代码，选中其中的股票会提示已添加 */
	static List<String> mAddStocksList;

	int mInputType;
	EditText mEtSearchText;
	InputMethodManager mInputManager;
	List<StockInfo> mHistoryList;
	List<StockInfo> mResultList;

	private View mHistoryLayout;
	private ListView mLvHistory;
	private ListView mLvResult;
	private TextView mTvEmpty;
	private SearchStockAdapter mHistoryAdapter;
	private SearchStockAdapter mResultAdapter;
	private HQDBStockListManager mStockListManager;
	private HQDBStockSearchHisoryManager mHistoryManager;

	/**
	 * 搜索并可加入自选股
	 */
	public static void startAction(Context context) {
		Intent intent = new Intent(context, HQSearchStockActivity.class);
		intent.putExtra("inputtype", INPUT_TYPE_ADD);
		context.startActivity(intent);
	}

	/**
	 * 从行情页搜索股票
	 */
	public static void startStockAction(Context context) {
		Intent intent = new Intent(context, HQSearchStockActivity.class);
		intent.putExtra("inputtype", INPUT_TYPE_STOCK);
		context.startActivity(intent);
	}

	/**
	 * 聊天中选股，结果交给fragment的onActivityResult
	 */
	public static void startChartAction(Activity activity, Fragment fragment, List<String> addStockCodes,
			int requestCode) {
		// Stored before the activity starts, so the first search("") in onCreate already queries
		// history with these codes.
		mAddStocksList = addStockCodes;
		Intent intent = new Intent(activity, HQSearchStockActivity.class);
		intent.putExtra("inputtype", INPUT_TYPE_CHART);
		fragment.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hq_search_stock);
		mInputType = getIntent().getIntExtra("inputtype", INPUT_TYPE_ADD);
		mInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mStockListManager = new HQDBStockListManager();
		mHistoryManager = new HQDBStockSearchHisoryManager(this);

		findViewById(R.id.iv_hq_search_back).setOnClickListener(UIHelper.finish(this));
		mEtSearchText = (EditText) findViewById(R.id.et_hq_search_text);
		mEtSearchText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs a full database query on every edit. Because of the trim, text made only of
				// spaces shows history.
				search(s.toString().trim());
			}
		});

		mHistoryLayout = findViewById(R.id.ll_hq_search_history);
		mTvEmpty = (TextView) findViewById(R.id.tv_hq_search_empty);
		findViewById(R.id.tv_hq_search_history_clean).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// Reloaded at once so the cleared history disappears from view.
				mHistoryManager.clean();
				loadHistory();
			}
		});

		mHistoryList = new ArrayList<StockInfo>();
		mLvHistory = (ListView) findViewById(R.id.lv_hq_search_history);
		// search and loadHistory clear and refill mHistoryList and mResultList instead of
		// assigning new lists, since these are the objects passed to the adapters.
		mHistoryAdapter = new SearchStockAdapter(this, R.layout.hq_search_stock_item, mHistoryList, mInputType);
		mLvHistory.setAdapter(mHistoryAdapter);
		mLvHistory.setOnItemClickListener(new SearchHistoryClickListener(this));

		mResultList = new ArrayList<StockInfo>();
		mLvResult = (ListView) findViewById(R.id.lv_hq_search_result);
		mResultAdapter = new SearchStockAdapter(this, R.layout.hq_search_stock_item, mResultList, mInputType);
		mLvResult.setAdapter(mResultAdapter);
		mLvResult.setOnItemClickListener(new SearchResultClickListener(this));
		mLvResult.setOnScrollListener(new SearchScrollListener(this));

		// Starts with an empty key so history shows before any typing.
		search("");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 详情页里加删自选后回来，刷新加删自选的状态
		search(mEtSearchText.getText().toString().trim());
	}

	/**
	 * For types 1 and 2 history is kept per user. For chat picking it is queried with the
	 * already-added codes instead of a user id.
	 */
	private void loadHistory() {
		List<StockInfo> list;
		if (mInputType == INPUT_TYPE_CHART) {
			list = mHistoryManager.queryAll(mAddStocksList);
		} else {
			list = mHistoryManager.queryAll(UILApplication.getInstance().getUid());
		}
		mHistoryList.clear();
		mHistoryList.addAll(list);
		mHistoryAdapter.notifyDataSetChanged();
	}

	/**
	 * 输入为空显示历史，否则最多显示20条匹配的股票
	 */
	private void search(String key) {
		// With an empty key, history is visible and both the result list and the empty hint are
		// hidden.
		if (TextUtils.isEmpty(key)) {
			loadHistory();
			mHistoryLayout.setVisibility(View.VISIBLE);
			mLvResult.setVisibility(View.GONE);
			mTvEmpty.setVisibility(View.GONE);
			return;
		}
		List<StockInfo> list;
		if (mInputType == INPUT_TYPE_CHART) {
			// Chat picking queries with the added codes; the other types use queryTwenty with the
			// user id.
			list = mStockListManager.query(key, mAddStocksList);
		} else {
			list = mStockListManager.queryTwenty(key, UILApplication.getInstance().getUid(), false);
		}
		mResultList.clear();
		mResultList.addAll(list);
		mResultAdapter.notifyDataSetChanged();
		mHistoryLayout.setVisibility(View.GONE);
		// After a non-empty key exactly one of these two is visible: a key with no matches shows
		// only the empty hint.
		mLvResult.setVisibility(list.size() > 0 ? View.VISIBLE : View.GONE);
		mTvEmpty.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
	}

	/**
	 * 记入搜索历史并打开行情详情
	 */
	void itemClick(StockInfo info) {
		// Recorded before opening the detail page, so history is already current when onResume
		// reruns search on return.
		mHistoryManager.insert(info);
		// The keyboard is hidden before leaving so it is not still up when the user comes back.
		mInputManager.hideSoftInputFromWindow(mEtSearchText.getWindowToken(), 0);
		HQDetailActivity.startAction(this, info.Code, info.Name);
	}
}
