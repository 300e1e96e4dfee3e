/*
 * Sets this item's height to the screen height minus the status bar and fixed title and tab
 * heights, so it fills the space left below them.
 */
package com.yc.ai.hq.ui.item;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.yc.ai.common.utils.DensityUtil;
import com.yc.ai.hq.common.Util;

public class ProgressItem extends LinearLayout {
	private RelativeLayout mRlayout;
	private Activity mActivity;
	public ProgressItem(Activity context) {
		super(context);
		this.mActivity = context;
	
		LinearLayout.LayoutParams params = (LayoutParams) this.mRlayout.getLayoutParams();
		params.height = this.getItemHeight();
	}
	
	/**
	 * The 47dp title and 40dp tab heights are turned into pixels by DensityUtil.dip2px before
	 * being subtracted together with the status bar height.
	 */
	private int getItemHeight(){
		int screenHeight = Util.getScreenHeight(mActivity);
		int titleHeight = DensityUtil.dip2px(mActivity,47);
		int tabHeight = DensityUtil.dip2px(mActivity,40);
		int h = Util.getStatusHeight(mActivity);
		return screenHeight - titleHeight - tabHeight - h;
	}
	

}
