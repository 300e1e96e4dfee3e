/*
 * Shows one stock's discussion board: a header with name, code, follower and reply counts, then a
 * paged list of posts fetched 10 at a time. loadData posts a request through GenericDataManager
 * with this activity as the callback. onRequestSuccess either resets the list on page 1 or
 * appends, and derives hasMore from how many posts arrived. onRequestError rolls the page back.
 * Scrolling to the bottom when idle asks for the next page, and returning to the screen reloads
 * page 1.
 */
package com.yc.ai.topic.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.net.GenericDataManager;
import com.yc.ai.common.net.IRequestCallback;
import com.yc.ai.topic.adapter.StockDetailListAdapter;
import com.yc.ai.topic.entity.HotStockEntity;
import com.yc.ai.topic.entity.HotStockListEntity;
import com.yc.ai.topic.inter.AllPatchworkParameter;
import com.yc.ai.topic.parser.StockDetailListarserEX;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: StockDetailActivity
 * @Description: 个股股吧：股票的关注数、讨论数和讨论帖列表，可在该股吧发帖。
 *               打开时带 data（HotStockEntity，title 为股票名称）或 catname、catcode。
 *
 */
public class StockDetailActivity extends BaseActivity implements IRequestCallback {
	private static final int PAGE_SIZE = 10;

	private String stockName;
	private String stockCode;
	private ListView listView;
	private RelativeLayout loadingLayout;
	private View footerView;
	private TextView nameTv, codeTv, fansTv, repliesTv;
	private StockDetailListAdapter adapter;
	/** 第一项为股吧信息，其后为帖子 */
	private List<HotStockEntity> datas = new ArrayList<HotStockEntity>();
	private int page = 1;
	private boolean isLoading = false;
	private boolean hasMore = true;

	/**
	 * 个股帖子（type 为 2、3、4）打开个股帖子详情，其它打开帖子详情
	 */
	public static Intent detailIntent(Activity activity, HotStockEntity stock) {
		// Types 2, 3 and 4 open the stock-post detail page; every other type, e.g. 1, opens the
		// general post detail.
		int type = stock.getType();
		if (type == 2 || type == 3 || type == 4) {
			return HQTZDetailActivity.newIntent(activity, type + "", stock.getCid(), stock.getTitle(),
					stock.getSubject());
		}
		return TzDetailActivity.newIntent(activity, "", type + "", stock.getCid(), stock.getuName(), stock.getImage());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topic_stock_detail);
		Intent intent = getIntent();
		HotStockEntity data = (HotStockEntity) intent.getSerializableExtra("data");
		// Name and code come either from a HotStockEntity or from two string extras; the header
		// and title use whichever is present.
		if (data != null) {
			stockName = data.getTitle();
			stockCode = data.getStockCode();
		} else {
			stockName = intent.getStringExtra("catname");
			stockCode = intent.getStringExtra("catcode");
		}
		setTopMenu();
		listView = (ListView) findViewById(R.id.topic_stock_detail_listview);
		loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
		footerView = getLayoutInflater().inflate(R.layout.footer_layout, null);
		View header = getLayoutInflater().inflate(R.layout.topic_stock_detail_header, null);
		nameTv = (TextView) header.findViewById(R.id.topic_stock_detail_name_tv);
		codeTv = (TextView) header.findViewById(R.id.topic_stock_detail_code_tv);
		fansTv = (TextView) header.findViewById(R.id.topic_stock_detail_fans_tv);
		repliesTv = (TextView) header.findViewById(R.id.topic_stock_detail_replies_tv);
		nameTv.setText(stockName);
		codeTv.setText(stockCode);
		// The header is added before setAdapter and marked as not selectable, so the list wraps
		// the adapter and taps on the header give no item.
		listView.addHeaderView(header, null, false);
		adapter = new StockDetailListAdapter(this, datas);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions include the header, so the item is taken from the list's wrapping
				// adapter rather than from datas. The header yields null and is skipped by the
				// instanceof check.
				Object item = parent.getAdapter().getItem(position);
				if (item instanceof HotStockEntity) {
					startActivity(detailIntent(StockDetailActivity.this, (HotStockEntity) item));
				}
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// getCount includes the header and any footer. The isLoading and hasMore checks
				// keep requests to one at a time and stop paging after a short page.
				if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1
						&& !isLoading && hasMore) {
					// The page is raised before the request and rolled back in onRequestError if
					// the request fails.
					page++;
					listView.addFooterView(footerView, null, false);
					loadData();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		findViewById(R.id.topic_stock_detail_release_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent release = new Intent(StockDetailActivity.this, ReleaseActivity.class);
				release.putExtra("from", "hqrelease");
				release.putExtra("stockcode", stockCode);
				startActivity(release);
			}
		});
		loadingLayout.setVisibility(View.VISIBLE);
		loadData();
	}

	@Override
	protected void setTitles() {
		title.setText(stockName + getString(R.string.topic_stock_bar_suffix));
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back to this screen, e.g. after posting here, reloads from page 1; the list is
		// cleared when that result arrives.
		page = 1;
		hasMore = true;
		loadData();
	}

	private void loadData() {
		isLoading = true;
		// Request id 0 is the only one this activity uses; the parser turns the reply into a
		// HotStockListEntity.
		GenericDataManager.getInstance().post(this, 0, AllPatchworkParameter.getTotalStockDetialData(page, PAGE_SIZE,
				UILApplication.getInstance().getUid() + "", stockCode), new StockDetailListarserEX(), this);
	}

	@Override
	public void onRequestStart(int requestId) {
	}

	@Override
	public void onRequestSuccess(int requestId, RequestResult<?> requestResult) {
		HotStockListEntity entity = (HotStockListEntity) requestResult.getData();
		List<HotStockEntity> lists = entity == null ? null : entity.getHotstocks();
		int posts = 0;
		// On page 1 the first entry carries the board's counts and the rest are posts. For
		// example, 11 entries mean 10 posts, so hasMore stays true, while 7 entries mean 6 posts
		// and end paging.
		if (page == 1) {
			datas.clear();
			if (lists != null && lists.size() > 0) {
				// 第一页的第一项为股吧信息
				HotStockEntity info = lists.get(0);
				fansTv.setText(getString(R.string.fans_text) + info.getFans());
				repliesTv.setText(getString(R.string.comment_text2) + info.getReplies());
				posts = lists.size() - 1;
			}
		} else if (lists != null) {
			posts = lists.size();
		}
		if (lists != null) {
			// The whole list, first entry included, is kept in datas.
			datas.addAll(lists);
		}
		// A null result counts as zero posts and ends paging.
		hasMore = posts >= PAGE_SIZE;
		adapter.setData(datas);
		adapter.notifyDataSetChanged();
		finishLoading();
	}

	@Override
	public void onRequestError(int requestId, AppException e) {
		// Page 1 is never rolled back; a failed later page is retried by the next scroll to the
		// bottom.
		if (page > 1) {
			page--;
		}
		finishLoading();
	}

	private void finishLoading() {
		isLoading = false;
		loadingLayout.setVisibility(View.GONE);
		// This runs after every response, including the first load when no footer was added;
		// removing an absent footer just returns false.
		listView.removeFooterView(footerView);
	}
}
