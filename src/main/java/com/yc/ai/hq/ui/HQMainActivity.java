/*
 * Hosts the main quotes screen: a title bar whose back button closes the screen and whose right
 * button opens stock search, plus one HQHSFragment in the header container. onCreate inflates the
 * layout, findView routes the title bar clicks to this activity's onClick, and initView attaches a
 * new fragment or reuses a restored one.
 */
package com.yc.ai.hq.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yc.ai.R;
import com.yc.ai.common.app.CommandBaseFragmentActivity;
import com.yc.ai.hq.ui.customview.TitleBarView;

public class HQMainActivity extends CommandBaseFragmentActivity implements
		View.OnClickListener {

	protected static final String tag = "HQMainActivity";

	private TitleBarView mTitleView;
	private HQHSFragment mhsFragment;

	/**
	 * Starts the screen with no extras.
	 */
	public static void startAction(Context context) {
		Intent intent = new Intent(context, HQMainActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hq_main);
		findView();
		initView();
	}

	/**
	 * 控件初始化
	 */
	public void findView() {
		mTitleView = (TitleBarView) findViewById(R.id.tbv_hq_main_title);
		// Both title bar buttons share this activity as listener; onClick tells them apart by view
		// id.
		mTitleView.setBackOnClickListener(this);
		mTitleView.setRightOnClickListener(this);
	}

	public void initView() {
		// A new HQHSFragment is added only when the container does not already hold a
		// restored one.
		if (getSupportFragmentManager().findFragmentById(R.id.fl_hq_head_placeholder) instanceof HQHSFragment) {
			mhsFragment = (HQHSFragment) getSupportFragmentManager().findFragmentById(R.id.fl_hq_head_placeholder);
			return;
		}
		mhsFragment = new HQHSFragment();
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fl_hq_head_placeholder, mhsFragment).commit();
	}

	@Override
	public void onClick(View v) {
		// The back id finishes the activity and the right id opens stock search; any other id does
		// nothing.
		NBSEventTrace.onClickEvent(v);
		 switch (v.getId()) {
		case R.id.iv_hq_title_bar_back:
			finish();
			break;
		case R.id.iv_hq_title_bar_right:
			HQSearchStockActivity.startStockAction(HQMainActivity.this);
			break;
		}
	}

}
