/*
 * Shows every stock forum in a paged list and opens that stock's StockDetailActivity when a row is
 * tapped. loadData requests the current page of 20 rows for the app's current uid. The callbacks
 * merge each reply into datas and clear the busy state, and the scroll listener advances page
 * while hasMore holds. The fields page, isLoading and hasMore tie the listener to the callbacks,
 * so only one page request is in flight at a time.
 */
package com.yc.ai.topic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.net.GenericDataManager;
import com.yc.ai.common.net.IRequestCallback;
import com.yc.ai.topic.adapter.TotalStockAdapter;
import com.yc.ai.topic.entity.HotStockEntity;
import com.yc.ai.topic.entity.HotStockListEntity;
import com.yc.ai.topic.inter.AllPatchworkParameter;
import com.yc.ai.topic.parser.StockTotalParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: TotalStockActivity
 * @Description: 全部股吧，点击进入该股的股吧
 *
 */
public class TotalStockActivity extends BaseActivity implements IRequestCallback {
	private static final int PAGE_SIZE = 20;

	private ListView listView;
	private RelativeLayout loadingLayout;
	private View footerView;
	private TotalStockAdapter adapter;
	private List<HotStockEntity> datas = new ArrayList<HotStockEntity>();
	private int page = 1;
	/**
	 * Set in loadData and cleared only in finishLoading; it blocks overlapping page requests.
	 */
	private boolean isLoading = false;
	private boolean hasMore = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topic_total_stock);
		setTopMenu();
		listView = (ListView) findViewById(R.id.topic_total_stock_listview);
		loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
		footerView = getLayoutInflater().inflate(R.layout.footer_layout, null);
		adapter = new TotalStockAdapter(this, datas);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions at or past datas.size() belong to the loading footer and are ignored.
				if (position < datas.size()) {
					HotStockEntity stock = datas.get(position);
					Intent intent = new Intent(TotalStockActivity.this, StockDetailActivity.class);
					// The row's uName is sent as the forum name, and its stockCode as the forum
					// code.
					intent.putExtra("catname", stock.getuName());
					intent.putExtra("catcode", stock.getStockCode());
					startActivity(intent);
				}
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Triggers only when scrolling has stopped on the final row. The footer added here
				// is removed again in finishLoading, whether the request succeeds or fails.
				if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1
						&& !isLoading && hasMore) {
					page++;
					listView.addFooterView(footerView, null, false);
					loadData();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		loadingLayout.setVisibility(View.VISIBLE);
		loadData();
	}

	@Override
	protected void setTitles() {
		title.setText(getString(R.string.topic_total_stock));
	}

	private void loadData() {
		isLoading = true;
		GenericDataManager.getInstance().post(this, 0,
				AllPatchworkParameter.getTotalStockData(page, PAGE_SIZE, UILApplication.getInstance().getUid() + ""),
				new StockTotalParser(), this);
	}

	@Override
	public void onRequestStart(int requestId) {
	}

	@Override
	public void onRequestSuccess(int requestId, RequestResult<?> requestResult) {
		HotStockListEntity entity = (HotStockListEntity) requestResult.getData();
		List<HotStockEntity> lists = entity == null ? null : entity.getHotstocks();
		if (page == 1) {
			datas.clear();
		}
		if (lists != null) {
			datas.addAll(lists);
		}
		// With a PAGE_SIZE of 20, a reply of 20 rows allows another page, while 13 rows or none
		// ends paging.
		hasMore = lists != null && lists.size() >= PAGE_SIZE;
		adapter.notifyDataSetChanged();
		finishLoading();
	}

	@Override
	public void onRequestError(int requestId, AppException e) {
		// Undoes the page++ from the scroll listener, so the failed page is requested again on the
		// next scroll.
		if (page > 1) {
			page--;
		}
		finishLoading();
	}

	private void finishLoading() {
		isLoading = false;
		loadingLayout.setVisibility(View.GONE);
		listView.removeFooterView(footerView);
	}
}
