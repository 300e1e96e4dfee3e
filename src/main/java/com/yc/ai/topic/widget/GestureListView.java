/*
 * A ListView that implements Pullable, watches two-finger pinches, and shows or hides a "no data"
 * footer and a "no network" header. When a second finger goes down it records the distance between
 * the fingers. When one of the two lifts, it compares the new distance and posts a Boolean on
 * EventBus, tagged TOPIC_TEXT_BIG if the gap grew and TOPIC_TEXT_SMALL otherwise. canPullDown and
 * canPullUp report whether the list sits at its top or bottom, unless the matching close flag is
 * set. Every constructor inflates the header and footer once, and they are later added or removed
 * only when their flag changes.
 */
package com.yc.ai.topic.widget;

import android.content.Context;
import android.graphics.Point;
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

public class GestureListView extends ListView implements Pullable {
	private static final String tag = "GestureListView";

	/**
	 * Whether the footer is attached right now, so addFooterView and removeFooterView run only on
	 * a change and the same view is never added twice.
	 */
	private boolean isPrevShowNoDataFooterView;

	/**
	 * Same role as isPrevShowNoDataFooterView, but for the "no network" header.
	 */
	private boolean isShowNetHeadView;

	private View footerView;

	private View headView;

	// 开始缩放 两指距离
	private double nLenStart = 0;

	/**
	 * Pull-down is allowed by default.
	 */
	private boolean isClosePullDown = false;

	/**
	 * Pull-up starts disabled, so setClosePullUp(false) must be called before load-more can
	 * trigger.
	 */
	private boolean isClosePullUp = true;

	
	/**
	 * 获取是否关闭下拉
	 * @return the isClosePullDown
	 */
	public boolean isClosePullDown() {
		return isClosePullDown;
	}

	/**
	 * 设置是否关闭下拉刷新
	 * @param isClosePullDown the isClosePullDown to set
	 */
	public void setClosePullDown(boolean isClosePullDown) {
		this.isClosePullDown = isClosePullDown;
	}

	/**
	 * 获取是否关闭上拉
	 * @return the isClosePullUp
	 */
	public boolean isClosePullUp() {
		return isClosePullUp;
	}

	/**
	 * 设置是否关闭上拉加载
	 * @param isClosePullUp the isClosePullUp to set
	 */
	public void setClosePullUp(boolean isClosePullUp) {
		this.isClosePullUp = isClosePullUp;
	}


	public GestureListView(Context context) {
		super(context);
		initFooterView(context);
		initHeadView(context);
	}

	public GestureListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initFooterView(context);
		initHeadView(context);
	}

	public GestureListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFooterView(context);
		initHeadView(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// 获取触摸点的数量
    	int nCnt = ev.getPointerCount();
    	int nAction = ev.getAction();
		// 多点触摸
        
        if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN && 2 == nCnt )
        {
            // 保存第一次两点的资料
            for ( int i = 0; i < nCnt; i++ )
            {
                float x = ev.getX ( i );
                float y = ev.getY ( i );
                Point pt = new Point ( ( int ) x, ( int ) y );
            }
            // The distance between pointers 0 and 1 follows Pythagoras. For example, fingers at
            // (100,200) and (400,600) give xlen 300, ylen 400 and nLenStart 500. The int casts
            // truncate the coordinates, and the double casts do the squaring in double precision.
            final int xlen = Math.abs ( ( int ) ev.getX ( 0 ) - ( int ) ev.getX ( 1 ) );
            final int ylen = Math.abs ( ( int ) ev.getY ( 0 ) - ( int ) ev.getY ( 1 ) );
            nLenStart = Math.sqrt ( (double)xlen * xlen + (double)ylen * ylen );
        }
        else if ( ( ev.getAction() & MotionEvent.ACTION_MASK ) == MotionEvent.ACTION_POINTER_UP && 2 == nCnt )
        {
            for ( int i = 0; i < nCnt; i++ )
            {
                float x = ev.getX ( i );
                float y = ev.getY ( i );
                Point pt = new Point ( ( int ) x, ( int ) y );
            }
            
            final int xlen = Math.abs ( ( int ) ev.getX ( 0 ) - ( int ) ev.getX ( 1 ) );
            final int ylen = Math.abs ( ( int ) ev.getY ( 0 ) - ( int ) ev.getY ( 1 ) );
            double nLenEnd = Math.sqrt ( (double)xlen * xlen + (double)ylen * ylen );
            // For example, a start of 500 and an end of 650 post true under TOPIC_TEXT_BIG, while
            // an end of 500 or less posts false under TOPIC_TEXT_SMALL. Only a pointer-up with
            // exactly two pointers gets here, so gestures with three or more fingers never post.
            if (nLenEnd > nLenStart) {
				EventBus.getDefault().post(new Boolean(true),EventBusTagConstant.TOPIC_TEXT_BIG);
			}
            else {
				EventBus.getDefault().post(new Boolean(false),EventBusTagConstant.TOPIC_TEXT_SMALL);
			}
        }

		// The event always goes on to ListView, so scrolling keeps working during and after a
		// pinch.
		return super.onTouchEvent(ev);
	}

	@Override
	public boolean canPullDown() {
		// 设置固定为不打开下拉
		if (isClosePullDown) {
			return false;
		}
		// With no child laid out yet, the list counts as being at the top.
		if (getChildAt(0) == null) {
			return true;
		} else if (getCount() == 0) {
			// 没有item的时候也可以下拉刷新
			return true;
		} else if (getFirstVisiblePosition() == 0
				&& getChildAt(0).getTop() >= 0) {
			// 滑到ListView的顶部了
			return true;
		} else
			return false;
	}

	@Override
	public boolean canPullUp() {
		// 设置固定为不打开上拉
		if (isClosePullUp) {
			return false;
		}
		// The child index is the last visible position relative to the first one. For example,
		// first 10 and last 17 check child 7. A missing child there counts as the bottom.
		if (getChildAt(getLastVisiblePosition() - getFirstVisiblePosition()) == null) {
			return true;
		} else if (getCount() == 0) {
			// 没有item的时候也可以上拉加载
			return true;
		} else if (getLastVisiblePosition() == (getCount() - 1)
				&& getChildAt(getLastVisiblePosition()
						- getFirstVisiblePosition()) != null
				&& getChildAt(
						getLastVisiblePosition() - getFirstVisiblePosition())
						.getBottom() <= getMeasuredHeight()) {
			// 滑到底部啦
			return true;
		}
		return false;
	}

	private void initFooterView(Context context) {
		LayoutInflater mLayoutInflater = LayoutInflater.from(context);
		// Inflated with no parent; the list attaches it only when
		// setNoDataFooterViewVisibility(true) calls addFooterView.
		this.footerView = mLayoutInflater.inflate(R.layout.listview_footer_nodata, null);
		TextView vTv = (TextView) footerView.findViewById(R.id.footer_versiontext);
		vTv.setText("版本号V" + UILApplication.getInstance().getVersion());
	}

	/**
	 * 是否显示“没有任何的内容”，FooterView
	 * @param isShowNoDataFooterView true是显示，false是隐藏
	 */
	public void setNoDataFooterViewVisibility(boolean isShowNoDataFooterView) {
		// Only a change from false to true adds the footer. If the current adapter is not already
		// a HeaderViewListAdapter, it is set again so ListView wraps it and the new footer shows
		// up.
		if (isShowNoDataFooterView && !isPrevShowNoDataFooterView) {
			addFooterView(footerView);
			if (!(getAdapter() instanceof HeaderViewListAdapter))
				setAdapter(getAdapter());
		} else if (!isShowNoDataFooterView && isPrevShowNoDataFooterView) {
			removeFooterView(footerView);
		}

		// Recorded after acting, so repeated calls with the same value do nothing.
		isPrevShowNoDataFooterView = isShowNoDataFooterView;
	}



	private void initHeadView(Context context) {
		LayoutInflater mLayoutInflater = LayoutInflater.from(context);
		this.headView = mLayoutInflater.inflate(R.layout.listview_head_nonet,
				null);
	}

	/**
	 * 是否显示“没有网络”，header
	 * @param isShowHeadView true是显示，false是隐藏
	 */
	public void setHeadViewVisibility(boolean isShowHeadView) {
		// Same add-once and remove-once logic as the footer, tracked by isShowNetHeadView.
		if (isShowHeadView && !isShowNetHeadView) {
			addHeaderView(headView);
			if (!(getAdapter() instanceof HeaderViewListAdapter))
				setAdapter(getAdapter());
		} else if (!isShowHeadView && isShowNetHeadView) {
			removeHeaderView(headView);
		}
		isShowNetHeadView = isShowHeadView;

	}

}
