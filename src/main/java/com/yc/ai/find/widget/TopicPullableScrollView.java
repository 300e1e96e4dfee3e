/*
 * ScrollView that a pull-to-refresh container drives through Pullable. Pull-down is on by default
 * and allowed at scroll offset 0, while pull-up is off. Once listenerFlowViewScrollState supplies
 * a list of top views and a flow view, each scroll shows the flow view when the offset reaches the
 * summed heights of the top views and hides it otherwise. Every touch posts on EventBus whether
 * the left menu should be enabled: false on the visible part of the content's first child, or near
 * the visible part of child 4.
 */
package com.yc.ai.find.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.yc.ai.common.app.EventBusTagConstant;
import com.yc.ai.common.widget.pullableview.Pullable;

import java.util.List;

import org.simple.eventbus.EventBus;

public class TopicPullableScrollView extends ScrollView implements Pullable {

	private static final String TAG = "MyPullableScrollView";
	// 是否禁止下拉
	private boolean isClosePullDown = false;
	private boolean isClosePullUp = true;

	boolean isClosed = false;

	private List<View> mTopViewList;

	private View mFlowView;
	
	/**
	 * Screen density, set in each constructor before dip2px uses it.
	 */
	private float scale;
	/**
	 * 60 dp, turned once into extraHeight pixels; this offset pushes the lower no-switch zone
	 * further down.
	 */
	private int height = 60;
	private int extraHeight;
	public TopicPullableScrollView(Context context) {
		super(context);
		 scale = context.getResources().getDisplayMetrics().density;
		 extraHeight = dip2px(height);
	}

	public TopicPullableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scale = context.getResources().getDisplayMetrics().density;
		extraHeight = dip2px(height);
	}

	@Override
	public boolean canPullDown() {
		return !isClosePullDown && getScrollY() == 0;
	}

	@Override
	public boolean canPullUp() {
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

	public TopicPullableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		scale = context.getResources().getDisplayMetrics().density;
		extraHeight = dip2px(height);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Does nothing until listenerFlowViewScrollState has supplied both the list and the flow
		// view.
		if(mTopViewList == null || mFlowView == null) {
			return;
		}
		// Heights are summed on each scroll. For example, top views of 200 and 150 px give 350, so
		// the flow view shows at t 350 and hides at t 349.
		if(t >= getTopHeight()) {
			mFlowView.setVisibility(VISIBLE);
			
		} else {
			mFlowView.setVisibility(GONE);
		}
		
	}
	
	private int getTopHeight() {
		int height = 0;
		for (View view : mTopViewList) {
			height += view.getHeight();
		}
		return height;
	}

	public void listenerFlowViewScrollState(List<View> topViewList,  View flowView) {
		this.mTopViewList = topViewList;
		this.mFlowView = flowView;
	}
	
	 /**
     * 处理拦截触摸事件(触摸滑动事件-pagerview移动事件时 发送消息)
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int scrollY = getScrollY();
        float eventY = ev.getY();
        RelativeLayout viewGroup = (RelativeLayout)getChildAt(0);
        View linearLayout = viewGroup.getChildAt(0);
        int linearLayoutHeight = linearLayout.getMeasuredHeight();
        // Needs the RelativeLayout to have at least five children. hidHeight is the content left
        // below the window, and viewH is how much of child 4 that leaves on screen. For example,
        // with content 2000, scroll 900 and window 800, hidHeight is 300; a child 4 of 500 px
        // gives viewH 200.
        View view = viewGroup.getChildAt(4);
        int viewHeight = view.getMeasuredHeight();
        int vgH = viewGroup.getMeasuredHeight();
        int sH = getHeight();
        int hidHeight = vgH-scrollY-sH;
        int viewH = viewHeight - hidHeight;
        // && binds tighter than ||, so either region alone posts false. Using the numbers above
        // with extraHeight 180, touches below y 780 fall in the lower region.
        if((linearLayoutHeight-scrollY) > 0 && eventY < (linearLayoutHeight-scrollY) || (viewH>0 && eventY > (sH-viewH)+extraHeight)) {
        	EventBus.getDefault().post(new Boolean(false), EventBusTagConstant.SWITCH_LEFT_MENU);
        }else {
        	EventBus.getDefault().post(new Boolean(true), EventBusTagConstant.SWITCH_LEFT_MENU);
        }
        return super.dispatchTouchEvent(ev);
    }
    
    /**
     * Adds 0.5 before truncating to round to the nearest pixel, for example 60 dp at density 1.5
     * gives 90.5, which becomes 90.
     */
    public int dip2px(float dpValue) {
		return (int) (dpValue * scale + 0.5f);
	}
}
