/*
 * Gives a ListView the two checks a pull-to-refresh container makes before a drag. canPullDown is
 * true when the list is at its top, and canPullUp is true when its last row is fully on screen.
 * Each check can be switched off by a flag, and pull-up starts off. setNoDataFooterViewVisibility
 * adds or removes one "no more data" footer, and it remembers the last state, so repeating the
 * same value does nothing.
 */
package com.yc.ai.common.widget.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 放在PullToRefreshLayout中的ListView：到顶时可下拉刷新，到底时可上拉加载(默认关闭上拉)
 */
public class PullableListView extends ListView implements Pullable {

	private boolean isClosePullDown = false;
	private boolean isClosePullUp = true;
	private boolean isPrevShowNoDataFooterView;
	private View footerView;

	public PullableListView(Context context) {
		super(context);
	}

	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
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

	/**
	 * 显示或隐藏无数据时的FooterView
	 */
	public void setNoDataFooterViewVisibility(boolean isShowNoDataFooterView) {
		// The footer is built once and reused, so adding and removing always act on the same view.
		// The padding is in pixels.
		if (footerView == null) {
			TextView tv = new TextView(getContext());
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(0, 24, 0, 24);
			tv.setTextColor(0xFF999999);
			tv.setText("没有更多数据了");
			footerView = tv;
		}
		// Acts only when the state changes; showing twice in a row would otherwise add the footer
		// twice.
		if (isShowNoDataFooterView && !isPrevShowNoDataFooterView) {
			addFooterView(footerView);
			// If the adapter is not yet wrapped for header and footer views, setting it again lets
			// ListView wrap it so the new footer is drawn.
			if (!(getAdapter() instanceof HeaderViewListAdapter)) {
				setAdapter(getAdapter());
			}
		} else if (!isShowNoDataFooterView && isPrevShowNoDataFooterView) {
			removeFooterView(footerView);
		}
		isPrevShowNoDataFooterView = isShowNoDataFooterView;
	}

	@Override
	public boolean canPullDown() {
		if (isClosePullDown) {
			return false;
		}
		// A pull is allowed when there are no rows, or before the first layout has created any
		// child views.
		if (getCount() == 0 || getChildAt(0) == null) {
			return true;
		}
		return getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= 0;
	}

	@Override
	public boolean canPullUp() {
		if (isClosePullUp) {
			return false;
		}
		// The child index is the last visible position minus the first, so this is the last row on
		// screen.
		View last = getChildAt(getLastVisiblePosition() - getFirstVisiblePosition());
		if (getCount() == 0 || last == null) {
			return true;
		}
		return getLastVisiblePosition() == (getCount() - 1) && last.getBottom() <= getMeasuredHeight();
	}
}
