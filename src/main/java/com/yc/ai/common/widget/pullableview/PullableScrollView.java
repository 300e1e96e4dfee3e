/*
 * A ScrollView that tells a pull-to-refresh container, through Pullable, when a pull is allowed.
 * Pull-down is closed and pull-up is open by default, and the setters change this. After
 * listenerFlowViewScrollState() is given a list of top views and a floating bar, each scroll shows
 * the bar once the scroll offset passes the summed height of those views, and hides it above that.
 */
package com.yc.ai.common.widget.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import java.util.List;

/**
 * * FileName: PullableScrollView.java <br>
 *
 * 可以实现下拉刷新<br>
 */
public class PullableScrollView extends ScrollView implements Pullable {
	
	/** 下拉刷新是否开启关闭 */
	private boolean isClosePullDown = true;
	/** 上拉加载更多是否开启关闭 */
	private boolean isClosePullUp = false;

	private float mLastX = 0;
	private float mLastY = 0;
	private View mFlowView; // 悬浮栏
	private List<View> mTopViewList; //顶部在隐藏的View

	public PullableScrollView(Context context) {
		super(context);
	}

	public PullableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

	@Override
	public boolean canPullDown() {
		// Pull-down is allowed only when closed is false and the content sits at the very top,
		// with scrollY equal to 0.
		return isClosePullDown ? false : getScrollY() == 0;
	}

	@Override
	public boolean canPullUp() {
		// Pull-up is allowed at the bottom. With a 2000px child and an 800px viewport, that means
		// scrollY of 1200 or more. This reads child 0, so the view needs a child.
		return isClosePullUp ? false : (getScrollY() >= (getChildAt(0).getHeight() - getMeasuredHeight()));
	}

	public boolean isClosePullDown() {
		return isClosePullDown;
	}

	public void setClosePullDown(boolean isClosePullDown) {
		this.isClosePullDown = isClosePullDown;
	}

	public boolean isClosePullUp() {
		return isClosePullUp;
	}

	public void setClosePullUp(boolean isClosePullUp) {
		this.isClosePullUp = isClosePullUp;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);

		// Nothing happens until both the list and the bar have been registered.
		if (mTopViewList != null && mFlowView != null) {
			if (t >= getTopHeight()) {
				mFlowView.setVisibility(View.VISIBLE);
			} else {
				mFlowView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 获取顶部需要隐藏的高度
	 */
	private int getTopHeight() {
		// The sum is taken fresh on each scroll, so it follows layout changes. With top views of
		// 200 and 150, the bar appears at t ≥ 350. Views not yet laid out add 0.
		int height = 0;
		for (View view : mTopViewList) {
			height += view.getHeight();
		}
		return height;
	}

	public void listenerFlowViewScrollState(List<View> topViewList, View flowView) {
		mTopViewList = topViewList;
		mFlowView = flowView;
	}
}
