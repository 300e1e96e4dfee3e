/*
 * An expandable list that tells a pull container, through the Pullable methods, whether it is
 * scrolled to its top or bottom. It can also toggle a no-data footer and a no-network header.
 * Pulling down is open by default and pulling up is closed; the setters change this. The
 * visibility setters remember the last state, so repeated calls never add or remove a view twice.
 */
package com.yc.ai.topic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.widget.pullableview.Pullable;

public class PullableExpandableListView extends ExpandableListView implements Pullable {
	private View footerView, headView;
	private boolean isClosePullDown = false, isClosePullUp = true;// 默认关闭上拉
	private boolean isShowNetHeadView;// 是否已显示无网络HeadView

	private boolean isPrevShowNoDataFooterView;

	public PullableExpandableListView(Context context) {
		super(context);
		initFooterView(context);
		initHeadView(context);
	}

	public PullableExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFooterView(context);
		initHeadView(context);
	}

	public PullableExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initFooterView(context);
		initHeadView(context);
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

	private void initFooterView(Context context) {
		footerView = LayoutInflater.from(context).inflate(R.layout.listview_footer_nodata, null);
		TextView vTv = (TextView) footerView.findViewById(R.id.footer_versiontext);
		// The version text is set once, when the footer is inflated.
		vTv.setText("版本号V" + UILApplication.getInstance().getVersion());
	}

	public void setNoDataFooterViewVisibility(boolean isShowNoDataFooterView) {
		if (isShowNoDataFooterView && !isPrevShowNoDataFooterView) {
			addFooterView(footerView);
			// If the adapter is not yet wrapped for headers and footers, it is set again so the
			// new footer shows.
			if (!(getAdapter() instanceof HeaderViewListAdapter)) {
				setAdapter(getExpandableListAdapter());
			}
		} else if (!isShowNoDataFooterView && isPrevShowNoDataFooterView) {
			removeFooterView(footerView);
		}
		// Stored after acting, so the next call only adds or removes the footer on a change.
		isPrevShowNoDataFooterView = isShowNoDataFooterView;
	}

	private void initHeadView(Context context) {
		headView = LayoutInflater.from(context).inflate(R.layout.listview_head_nonet, null);
	}

	public void setHeadViewVisibility(boolean isShowHeadView) {
		if (isShowHeadView && !isShowNetHeadView) {
			addHeaderView(headView);
			if (!(getAdapter() instanceof HeaderViewListAdapter)) {
				setAdapter(getExpandableListAdapter());
			}
		} else if (!isShowHeadView && isShowNetHeadView) {
			removeHeaderView(headView);
		}
		isShowNetHeadView = isShowHeadView;
	}

	@Override
	public boolean canPullDown() {
		// Pulling down is allowed when no child is laid out, when the list is empty, or when
		// position 0 is first and its top is not above the list's top edge.
		boolean canPull = false;
		if (!isClosePullDown) {
			if (this.getChildAt(0) == null) {
				canPull = true;
				return canPull;
			}
			if (this.getCount() == 0) {
				// 没有item的时候也可以下拉刷新
				canPull = true;
			} else if (this.getFirstVisiblePosition() == 0 && this.getChildAt(0).getTop() >= 0) {
				// 滑到ListView的顶部了
				canPull = true;
			} else {
				canPull = false;
			}
		}

		return canPull;
	}

	@Override
	public boolean canPullUp() {
		// Pulling up stays closed unless setClosePullUp(false) was called.
		boolean canPull = false;
		if (!isClosePullUp) {
			// Last minus first visible position is the index of the last visible row among the
			// child views. A missing child, an empty list, or a final row whose bottom fits within
			// the measured height all allow the pull.
			if (this.getChildAt(this.getLastVisiblePosition() - this.getFirstVisiblePosition()) == null) {
				canPull = true;
				return canPull;
			}

			if (this.getCount() == 0) {
				// 没有item的时候也可以上拉加载
				canPull = true;
			} else if (this.getLastVisiblePosition() == (this.getCount() - 1)
					&& this.getChildAt(this.getLastVisiblePosition() - this.getFirstVisiblePosition()) != null
					&& this.getChildAt(this.getLastVisiblePosition() - this.getFirstVisiblePosition()).getBottom() <= this
							.getMeasuredHeight()) {
				// 滑到底部了
				canPull = true;
			} else {
				canPull = false;
			}
		}

		return canPull;
	}
}
