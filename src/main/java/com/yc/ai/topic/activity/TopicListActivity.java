/*
 * Shows the posts of one topic in a paged list and lets the user start a new post under it. The
 * topic id and heading arrive as the intent extras "fid" and "title". loadData requests the
 * current page, and the IRequestCallback methods merge each reply into datas, which backs the
 * adapter. The scroll listener and the callbacks share the fields page, isLoading and hasMore. A
 * scroll to the bottom advances page, and both success and error clear the busy state through
 * finishLoading.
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
import com.yc.ai.common.app.EventBusTagConstant;
import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.net.GenericDataManager;
import com.yc.ai.common.net.IRequestCallback;
import com.yc.ai.topic.adapter.FriendCicleAdapter;
import com.yc.ai.topic.entity.HotStockEntity;
import com.yc.ai.topic.entity.HotStockListEntity;
import com.yc.ai.topic.inter.AllPatchworkParameter;
import com.yc.ai.topic.parser.TopicListParser;

import org.simple.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: TopicListActivity
 * @Description: 一个话题（栏目 fid）下的帖子列表，可在该话题下发帖
 *
 */
public class TopicListActivity extends BaseActivity implements IRequestCallback {
	/**
	 * Number of rows asked for per request; a reply shorter than this marks the last page.
	 */
	private static final int PAGE_SIZE = 10;

	private String fid;
	private String topicTitle;
	private ListView listView;
	private RelativeLayout loadingLayout;
	private View footerView;
	private FriendCicleAdapter adapter;
	private List<HotStockEntity> datas = new ArrayList<HotStockEntity>();
	/**
	 * One-based page of the next or in-flight request; onRestart resets it to 1.
	 */
	private int page = 1;
	/**
	 * True from loadData until a callback reaches finishLoading, so a second scroll to the bottom
	 * does not fire a parallel request.
	 */
	private boolean isLoading = false;
	private boolean hasMore = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topic_list_activity);
		fid = getIntent().getStringExtra("fid");
		topicTitle = getIntent().getStringExtra("title");
		setTopMenu();
		listView = (ListView) findViewById(R.id.topic_list_listview);
		loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
		footerView = getLayoutInflater().inflate(R.layout.footer_layout, null);
		adapter = new FriendCicleAdapter(this, datas);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Skips taps on positions past the data, such as the footer row that is added
				// while a page loads.
				if (position < datas.size()) {
					HotStockEntity stock = datas.get(position);
					startActivity(TzDetailActivity.newIntent(TopicListActivity.this, "", stock.getType() + "",
							stock.getCid(), stock.getuName(), stock.getImage()));
				}
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads the next page only when scrolling has stopped on the last row and no
				// request is busy. With 10 rows shown, the last position is 9, so resting on row 9
				// triggers the load; the footer added here is removed in finishLoading.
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
		findViewById(R.id.topic_list_release_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TopicListActivity.this, ReleaseActivity.class);
				intent.putExtra("from", "release");
				// Passes the current topic id on to ReleaseActivity.
				intent.putExtra("fid", fid);
				startActivity(intent);
			}
		});
		loadingLayout.setVisibility(View.VISIBLE);
		loadData();
	}

	@Override
	protected void setTitles() {
		title.setText(topicTitle);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// 发帖后回到本页时重新加载第一页
		page = 1;
		hasMore = true;
		loadData();
	}

	private void loadData() {
		isLoading = true;
		GenericDataManager.getInstance().post(this, 0,
				AllPatchworkParameter.getTopicListData(page, PAGE_SIZE, UILApplication.getInstance().getUid() + "", fid),
				new TopicListParser(), this);
	}

	@Override
	public void onRequestStart(int requestId) {
	}

	@Override
	public void onRequestSuccess(int requestId, RequestResult<?> requestResult) {
		HotStockListEntity entity = (HotStockListEntity) requestResult.getData();
		List<HotStockEntity> lists = entity == null ? null : entity.getHotstocks();
		// A first-page reply replaces the list, so a reload after onRestart does not duplicate
		// rows; later pages append.
		if (page == 1) {
			datas.clear();
		}
		if (lists != null) {
			datas.addAll(lists);
		}
		// Example: a full reply of 10 rows keeps hasMore true; 7 rows or a null list stops further
		// paging.
		hasMore = lists != null && lists.size() >= PAGE_SIZE;
		adapter.notifyDataSetChanged();
		finishLoading();
	}

	@Override
	public void onRequestError(int requestId, AppException e) {
		// Rolls back the increment made by the scroll listener, so the next scroll retries the
		// same page; page 1 is never decremented.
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 通知话题首页重新开始计时
		EventBus.getDefault().post(Boolean.FALSE, EventBusTagConstant.TOPIC_LIST_EXIT);
	}
}
