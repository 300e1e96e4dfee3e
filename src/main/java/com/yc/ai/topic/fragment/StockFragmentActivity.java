/*
 * Shows two always-expanded groups, hot stock bars and latest posts, in a pull-to-refresh
 * expandable list filled by one network request. onCreate creates both inner lists in datas before
 * building the adapter, which receives datas itself, so later clear and addAll calls followed by
 * notifyDataSetChanged update the screen without a new adapter. The first load and each pull-down
 * both call loadData. Its reply lands in onRequestSuccess or onRequestError, and both paths end in
 * finishLoading, which hides the loading overlay and stops the refresh header.
 */
package com.yc.ai.topic.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yc.ai.R;
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.net.GenericDataManager;
import com.yc.ai.common.net.IRequestCallback;
import com.yc.ai.topic.activity.StockDetailActivity;
import com.yc.ai.topic.adapter.StockExpandableAdapter;
import com.yc.ai.topic.entity.HotStockEntity;
import com.yc.ai.topic.entity.HotStockListEntity;
import com.yc.ai.topic.inter.AllManager;
import com.yc.ai.topic.parser.HotStockListParser;
import com.yc.ai.topic.widget.PullRushExpandableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: StockFragmentActivity
 * @Description: 股吧：最热股吧和最新帖子两组，下拉刷新。点股吧进入该股吧，点帖子进入帖子详情。
 *
 */
public class StockFragmentActivity extends FragmentActivity implements IRequestCallback {

	private PullRushExpandableListView listView;
	private RelativeLayout loadingLayout;
	private StockExpandableAdapter adapter;
	/** 0 最热股吧，1 最新帖子 */
	private List<List<HotStockEntity>> datas = new ArrayList<List<HotStockEntity>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topic_stock_fragment);
		((TextView) findViewById(R.id.tz_title_tv)).setText(getString(R.string.topic_stock_bar));
		findViewById(R.id.topic_back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The group index doubles as the list index, so both inner lists must exist before the
		// adapter or any click reads datas.get(groupPosition).
		datas.add(new ArrayList<HotStockEntity>());
		datas.add(new ArrayList<HotStockEntity>());
		listView = (PullRushExpandableListView) findViewById(R.id.topic_stock_listview);
		loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
		adapter = new StockExpandableAdapter(this, datas, listView);
		listView.setAdapter(adapter);
		listView.setGroupIndicator(null);
		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			// Returning true marks the tap as handled, so ExpandableListView never toggles the
			// group.
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// 两组始终展开
				return true;
			}
		});
		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
					long id) {
				// groupPosition picks the inner list and childPosition the row; group 0 sends the
				// entity itself as the data extra, while group 1 lets
				// StockDetailActivity.detailIntent build the intent.
				HotStockEntity stock = datas.get(groupPosition).get(childPosition);
				Intent intent;
				if (groupPosition == 0) {
					intent = new Intent(StockFragmentActivity.this, StockDetailActivity.class);
					intent.putExtra("data", stock);
				} else {
					intent = StockDetailActivity.detailIntent(StockFragmentActivity.this, stock);
				}
				startActivity(intent);
				return true;
			}
		});
		listView.setOnRefreshListener(new PullRushExpandableListView.OnRefreshListener() {
			@Override
			public void toRefresh() {
				loadData();
			}
		});
		loadingLayout.setVisibility(View.VISIBLE);
		loadData();
	}

	private void loadData() {
		// Request id 0 and the page argument 1 are fixed, so every refresh reloads the first page
		// and replaces both groups.
		GenericDataManager.getInstance().post(this, 0, AllManager.getInstance().getHotStockData(this, 1),
				new HotStockListParser(), this);
	}

	@Override
	public void onRequestStart(int requestId) {
	}

	@Override
	public void onRequestSuccess(int requestId, RequestResult<?> requestResult) {
		HotStockListEntity entity = (HotStockListEntity) requestResult.getData();
		// A null result leaves the current rows untouched; otherwise both groups are cleared first
		// so old rows never mix with new ones, and a missing list just leaves its group empty.
		if (entity != null) {
			datas.get(0).clear();
			datas.get(1).clear();
			if (entity.getHotstocks() != null) {
				datas.get(0).addAll(entity.getHotstocks());
			}
			if (entity.getPastes() != null) {
				datas.get(1).addAll(entity.getPastes());
			}
			adapter.notifyDataSetChanged();
			// Groups are expanded again after each update so newly filled children show; the group
			// click listener keeps them from collapsing.
			for (int i = 0; i < adapter.getGroupCount(); i++) {
				listView.expandGroup(i);
			}
		}
		finishLoading();
	}

	@Override
	public void onRequestError(int requestId, AppException e) {
		finishLoading();
	}

	private void finishLoading() {
		loadingLayout.setVisibility(View.GONE);
		listView.onRefreshFinished();
	}
}
