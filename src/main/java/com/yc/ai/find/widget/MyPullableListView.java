/*
 * ListView that a pull-to-refresh container drives through Pullable. canPullDown and canPullUp
 * report whether the list sits at its top or bottom, and either can be switched off; pull-up
 * starts switched off. A prebuilt no-data footer showing the app version can be added and removed,
 * with a flag that keeps repeated calls from adding it twice or removing it when it is absent.
 * Every touch also posts on EventBus whether the left menu should be enabled: false when the touch
 * lands on the visible part of the ad pager inside the first row.
 */
package com.yc.ai.find.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.app.EventBusTagConstant;
import com.yc.ai.common.widget.pullableview.Pullable;

import org.simple.eventbus.EventBus;

public class MyPullableListView extends ListView implements Pullable{

	// 是否在向下滑动的时候禁止刷新
	private boolean isClosePullDown = false;
	// 是否在向上滑动的时候禁止上拉加载
	private boolean isClosePullUp = true;
	
	private View footerView;
	/**
	 * True while footerView is attached; setNoDataFooterViewVisibility acts only when the request
	 * differs from this.
	 */
	private boolean isPrevShowNoDataFooterView = false;
	
	public MyPullableListView(Context context) {
		super(context);
		initFooterView(context);
	}

	public MyPullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFooterView(context);
	}
	
	public MyPullableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initFooterView(context);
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
		vTv.setText("版本号V" + UILApplication.getInstance().getVersion());
	}
	
	/**
	 * 设置无数据的footer视图是否显示
	 * @param isShowNoDataFooterView 是否显示无数据的footer视图
	 */
	public void setNoDataFooterViewVisibility(boolean isShowNoDataFooterView) {
		// Only a change from hidden to shown adds the footer, and only a change from shown to
		// hidden removes it.
		if (isShowNoDataFooterView && !isPrevShowNoDataFooterView) {
			addFooterView(footerView);
			// ListView shows footers only through a HeaderViewListAdapter wrapper, so an adapter
			// set before the footer was added is set again to get wrapped.
			if (!(getAdapter() instanceof HeaderViewListAdapter)) {
				setAdapter(getAdapter());
			}
		} else if (!isShowNoDataFooterView && isPrevShowNoDataFooterView) {
			removeFooterView(footerView);
		}
		isPrevShowNoDataFooterView = isShowNoDataFooterView;
	}

	/**
	 * 下拉刷新是否可用，通过判断第一个元素是否可见
	 */
	@Override
	public boolean canPullDown() {
		boolean result = false;
		if (isClosePullDown) {
			return result;
		}
		// No laid-out child and an empty list both count as being at the top. Otherwise the first
		// row must be at position 0 with its top edge not scrolled above the list.
		if (getChildAt(0) == null) {
			// 没有item的时候也可以下拉刷新
			result = true;
		} else if (this.getCount() == 0) {
			// 没有item的时候也可以下拉刷新
			result = true;
		} else if (this.getFirstVisiblePosition() == 0
				&& this.getChildAt(0).getTop() >= 0) {
			// 滑到ListView的顶部了
			result = true;
		}
		return result;
	}

	/**
	 * 上拉加载是否可用
	 */
	@Override
	public boolean canPullUp() {
		boolean result = false;
		if (isClosePullUp) {
			return result;
		}
		// last minus first visible position is the child index of the last visible row. A missing
		// child or an empty list counts as the bottom. Otherwise the last item must be visible
		// with its bottom edge inside the measured height.
		if (this.getChildAt(getLastVisiblePosition() - getFirstVisiblePosition()) == null) {
			// 没有item的时候也可以上拉加载
			result = true;
		} else if (this.getCount() == 0) {
			// 没有item的时候也可以上拉加载
			result = true;
		} else if (this.getLastVisiblePosition() == (this.getCount() - 1)
				&& this.getChildAt(getLastVisiblePosition() - getFirstVisiblePosition()) != null
				&& this.getChildAt(getLastVisiblePosition() - getFirstVisiblePosition()).getBottom() <= this.getMeasuredHeight()) {
			// 滑到底部了
			result = true;
		}
		return result;
	}
	
	
	/**
     * 处理拦截触摸事件(触摸滑动事件-pagerview移动事件时 发送消息)
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
    	// Child 0 is the first visible row. The pager is found only while that row contains it, so
    	// after scrolling past it no event is posted.
    	View view = getChildAt(0);
        if(view!=null) {
        	View advView = view.findViewById(R.id.home_viewPagerLayout);
        	if(advView!=null) {
        		int advY = advView.getMeasuredHeight();
                int scrollY = getScrollY();
                float eventY = ev.getY();
                // For example, with a 300 px pager and no scroll offset, a touch at y 120 posts
                // false and a touch at y 400 posts true.
                if((advY-scrollY) > 0 && eventY < (advY-scrollY)) {
                	EventBus.getDefault().post(new Boolean(false), EventBusTagConstant.SWITCH_LEFT_MENU);
                }else {
                	EventBus.getDefault().post(new Boolean(true), EventBusTagConstant.SWITCH_LEFT_MENU);
                }
        	}
        }
        // The post happens as a side effect only; normal touch dispatch is unchanged.
        return super.dispatchTouchEvent(ev);
    }

}
