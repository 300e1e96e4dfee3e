/*
 * Lists all topics from a single request for page 1 with 20 rows, and opens a topic's post list
 * when a row is tapped. onCreate shows the loading layout and sends the request. The callbacks
 * hide the loading layout and, on success, replace datas, which backs TopicListAdapter. No paging
 * state is kept, so only the first page is shown.
 */
package com.yc.ai.topic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.yc.ai.R;
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.net.GenericDataManager;
import com.yc.ai.common.net.IRequestCallback;
import com.yc.ai.topic.adapter.TopicListAdapter;
import com.yc.ai.topic.entity.HotStockEntity;
import com.yc.ai.topic.entity.HotStockListEntity;
import com.yc.ai.topic.inter.AllPatchworkParameter;
import com.yc.ai.topic.parser.TopicParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: TopicSportActivity
 * @Description: 话题广场：全部话题（浏览数、参与人数、评论数），点击进入该话题的帖子列表
 *
 */
public class TopicSportActivity extends BaseActivity implements IRequestCallback {
	private static final int PAGE_SIZE = 20;

	private ListView listView;
	private RelativeLayout loadingLayout;
	private TopicListAdapter adapter;
	private List<HotStockEntity> datas = new ArrayList<HotStockEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topic_sport_activity);
		setTopMenu();
		listView = (ListView) findViewById(R.id.topic_sport_listview);
		loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
		adapter = new TopicListAdapter(this, datas);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// No bounds check is done here; this class adds no footer or header row to the
				// list.
				HotStockEntity topic = datas.get(position);
				Intent intent = new Intent(TopicSportActivity.this, TopicListActivity.class);
				// These extra keys must match the ones TopicListActivity reads: the topic's cid
				// becomes that screen's fid, and its title becomes the heading.
				intent.putExtra("fid", topic.getCid());
				intent.putExtra("title", topic.getTitle());
				startActivity(intent);
			}
		});
		loadingLayout.setVisibility(View.VISIBLE);
		GenericDataManager.getInstance().post(this, 0, AllPatchworkParameter.getTopicSportParams(1, PAGE_SIZE),
				new TopicParser(), this);
	}

	@Override
	protected void setTitles() {
		title.setText(getString(R.string.topic_sport_title));
	}

	@Override
	public void onRequestStart(int requestId) {
	}

	@Override
	public void onRequestSuccess(int requestId, RequestResult<?> requestResult) {
		loadingLayout.setVisibility(View.GONE);
		HotStockListEntity entity = (HotStockListEntity) requestResult.getData();
		// A null entity or a null list leaves the rows already shown in place instead of clearing
		// them.
		if (entity != null && entity.getHotstocks() != null) {
			datas.clear();
			datas.addAll(entity.getHotstocks());
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRequestError(int requestId, AppException e) {
		// On failure only the loading layout is hidden; the list stays as it was, which is empty
		// on the first load.
		loadingLayout.setVisibility(View.GONE);
	}
}
