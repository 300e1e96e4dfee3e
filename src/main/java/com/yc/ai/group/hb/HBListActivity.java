/*
 * Shows a red-packet list screen with a title bar and a pull-to-refresh list. onCreate removes the
 * window title, inflates hb_list and calls initView. initView finds the views, sets the title and
 * right-hand texts, and registers this activity for back clicks and refresh callbacks; the back
 * button finishes the activity.
 */
package com.yc.ai.group.hb;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.yc.ai.R;
import com.yc.ai.common.widget.pullableview.PullToRefreshLayout;
import com.yc.ai.common.widget.pullableview.PullableListView;

/**
 * 类名称：HBListActivity
 * 类描述：红包列表
 */
public class HBListActivity extends Activity implements View.OnClickListener, 
PullToRefreshLayout.OnRefreshListener,PullToRefreshLayout.OnFirstLoadListener{
	private ImageButton ib_returnBack;
	private TextView tvTitle;
	private TextView tvNextStep;
	private PullToRefreshLayout refreshView;
	private PullableListView lvContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/** 设置无标题 **/
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hb_list);
		initView();
	}

	private void initView() {
		ib_returnBack = (ImageButton) findViewById(R.id.ib_return_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvNextStep = (TextView) findViewById(R.id.tv_next_step);
		refreshView = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		lvContent = (PullableListView) findViewById(R.id.lv_content);
		tvTitle.setText("钱眼红包");
		tvNextStep.setText("我的红包");
		ib_returnBack.setOnClickListener(this);
		refreshView.setOnRefreshListener(this);
	}

	@Override
	public void onClick(View v) {
		// The trace enter and exit calls wrap the click switch, so any new click case should go
		// between them to be traced.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.ib_return_back:
			finish();
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// 下拉刷新操作
	}
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// 加载操作
	}

	@Override
	public void onFirshLoad() {
		
	}
}
