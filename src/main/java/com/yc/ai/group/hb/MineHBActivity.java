/*
 * Shows the user's own red-packet screen: an avatar, a packet count, an amount and a
 * pull-to-refresh list under a title bar. onCreate drops the window title, inflates mine_hb_layout
 * and then calls initView. initView binds these views, titles the page, hides the right-hand title
 * text and registers this activity for back clicks and refresh callbacks. Pressing back finishes
 * the activity.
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
import com.yc.ai.common.widget.CircleImageView;
import com.yc.ai.common.widget.pullableview.PullToRefreshLayout;
import com.yc.ai.common.widget.pullableview.PullableListView;

/**
 * 类名称：MineHBActivity 类描述：我的红包
 */
public class MineHBActivity extends Activity implements View.OnClickListener,
		PullToRefreshLayout.OnRefreshListener,
		PullToRefreshLayout.OnFirstLoadListener {
	private ImageButton ib_returnBack;
	private TextView tvTitle;
	private TextView tvNextStep;
	private CircleImageView iv_icons; // 头像
	private TextView tv_hbNum;
	private TextView tv_money;
	private PullToRefreshLayout refresh_view;
	private PullableListView lv_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/** 设置无标题 **/
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mine_hb_layout);
		initView();
	}

	private void initView() {
		ib_returnBack = (ImageButton) findViewById(R.id.ib_return_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvNextStep = (TextView) findViewById(R.id.tv_next_step);
		
		iv_icons = (CircleImageView) findViewById(R.id.iv_icons);
		tv_hbNum = (TextView) findViewById(R.id.tv_hb_num);
		tv_money = (TextView) findViewById(R.id.tv_money);
		
		refresh_view = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		lv_content = (PullableListView) findViewById(R.id.lv_content);

		ib_returnBack.setOnClickListener(this);
		tvTitle.setText("我的红包");
		// GONE rather than INVISIBLE, so the hidden text takes no space in the title bar layout.
		tvNextStep.setVisibility(View.GONE);
		refresh_view.setOnRefreshListener(this);
	}

	@Override
	public void onClick(View v) {
		// Trace enter and exit wrap the switch, so new click cases go between them to be traced.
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
		// 刷新操作
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// 加载操作
	}

	@Override
	public void onFirshLoad() {
		
	}
}
