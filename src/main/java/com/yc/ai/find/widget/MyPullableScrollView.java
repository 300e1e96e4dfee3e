/*
 * ScrollView that a pull-to-refresh container drives through Pullable. Pull-down is off by
 * default, and pull-up is on and allowed once the single child is scrolled to its end. Every touch
 * posts on EventBus whether the left menu should be enabled: false when the touch falls on the
 * still-visible part of the first view inside the content LinearLayout, true otherwise.
 */
package com.yc.ai.find.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.yc.ai.common.app.EventBusTagConstant;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.common.widget.pullableview.Pullable;

import java.util.List;

import org.simple.eventbus.EventBus;

public class MyPullableScrollView extends ScrollView implements Pullable {

	private static final String TAG = "MyPullableScrollView";
	// 是否禁止下拉
	private boolean isClosePullDown = true;
	private boolean isClosePullUp = false;

	boolean isClosed = false;

	private List<View> mTopViewList;

	private View mFlowView;

	public MyPullableScrollView(Context context) {
		super(context);

	}

	public MyPullableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean canPullDown() {
		return !isClosePullDown && getScrollY() == 0;
	}

	@Override
	public boolean canPullUp() {
		// Bottom means scrollY has reached child height minus view height, for example 1500 - 800
		// = 700. Needs a child to exist.
		return !isClosePullUp && getScrollY() >= (getChildAt(0).getHeight() - getMeasuredHeight());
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

	public MyPullableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
	}
	
	 /**
     * 处理拦截触摸事件(触摸滑动事件-pagerview移动事件时 发送消息)
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int scrollY = getScrollY();
        float eventY = ev.getY();
        // Assumes the only child is a LinearLayout with at least one child; otherwise the cast or
        // getChildAt(0) fails on every touch.
        LinearLayout viewGroup = (LinearLayout)getChildAt(0);
        View linearLayout = viewGroup.getChildAt(0);
        int linearLayoutHeight = linearLayout.getMeasuredHeight();
        // linearLayoutHeight - scrollY is how much of the header is still on screen. For example,
        // with a 400 px header scrolled by 150, a touch at y 100 posts false and a touch at y 300
        // posts true.
        if((linearLayoutHeight-scrollY) > 0 && eventY < (linearLayoutHeight-scrollY)) {
        	EventBus.getDefault().post(new Boolean(false), EventBusTagConstant.SWITCH_LEFT_MENU);
        }else {
        	EventBus.getDefault().post(new Boolean(true), EventBusTagConstant.SWITCH_LEFT_MENU);
        }
        return super.dispatchTouchEvent(ev);
    }
	
	
	/**
	 * Sums the current heights of the views given to listenerFlowViewScrollState and logs the
	 * total; the list must have been set first.
	 */
	private int getTopHeight() {
		int height = 0;
		for (View view : mTopViewList) {
			height += view.getHeight();
		}
		LogUtils.i(TAG, "height--" + height);
		return height;
	}

	/**
	 * Only stores the list; nothing else changes.
	 */
	public void listenerFlowViewScrollState(List<View> topViewList) {
		this.mTopViewList = topViewList;
	}
}
