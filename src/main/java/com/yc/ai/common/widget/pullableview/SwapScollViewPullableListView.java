/*
 * A PullableListView meant to sit inside a ScrollView. It measures itself at full content height
 * so the outer view does the scrolling, and it reports when pull-down or pull-up is allowed.
 * Pull-down is open and pull-up is closed by default. Each constructor inflates one "no data"
 * footer that shows the app version. A flag records whether that footer is attached, so it is
 * added or removed only when the requested state changes.
 */
package com.yc.ai.common.widget.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.yc.ai.R;
import com.yc.ai.UILApplication;

/**
 * 嵌套在ScrollView中的上拉刷新结合下拉加载
 * 
 *
 */
public class SwapScollViewPullableListView extends PullableListView implements Pullable
{

    private boolean isClosePullDown = false;
    private boolean isClosePullUp = true;
    /**
     * Whether the footer is attached right now. It starts false, matching a list with no footer.
     */
    private boolean isPrevShowNoDataFooterView;

    private View footerView;

    public SwapScollViewPullableListView(Context context)
    {
        super(context);
        initFooterView(context);
    }

    public SwapScollViewPullableListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initFooterView(context);
    }

    public SwapScollViewPullableListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initFooterView(context);
    }

    @Override
    public boolean isClosePullDown()
    {
        return this.isClosePullDown;
    }

    @Override
    public void setClosePullDown(boolean isClosePullDown)
    {
        this.isClosePullDown = isClosePullDown;
    }

    @Override
    public boolean isClosePullUp()
    {
        return this.isClosePullUp;
    }

    @Override
    public void setClosePullUp(boolean isClosePullUp)
    {
        this.isClosePullUp = isClosePullUp;
    }

    /**
     * The version text is set once here and is not refreshed later.
     */
    private void initFooterView(Context context)
    {
        footerView = LayoutInflater.from(context).inflate(R.layout.swaplistview_footer_nodata, null);
        TextView vTv = (TextView) footerView.findViewById(R.id.footer_versiontext);
        vTv.setText("版本号V" + UILApplication.getInstance().getVersion());
    }

    /**
     * 显示或隐藏无数据时的FooterView
     * 
     * @param isShowNoDataFooterView 是否显示
     */
    @Override
    public void setNoDataFooterViewVisibility(boolean isShowNoDataFooterView)
    {
        // Only a change of state acts. Calling with true twice adds the footer once, and calling
        // with false when it is not attached removes nothing.
        if (isShowNoDataFooterView && !isPrevShowNoDataFooterView)
        {
            addFooterView(footerView, null, false);
            // If the adapter was set before any footer existed, it is not wrapped. Setting it
            // again makes ListView wrap it in a HeaderViewListAdapter so the new footer is shown.
            if (!(getAdapter() instanceof HeaderViewListAdapter))
            {
                setAdapter(getAdapter());
            }
        }
        else if (!isShowNoDataFooterView && isPrevShowNoDataFooterView)
        {
            removeFooterView(footerView);
        }
        isPrevShowNoDataFooterView = isShowNoDataFooterView;
    }

    @Override
    public boolean canPullDown()
    {
        // Closed gives false. An empty list gives true. Otherwise the first item must be showing
        // with its top at or below the list's top edge.
        return this.isClosePullDown ? false : getCount() == 0 ? true : getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= 0;
    }

    @Override
    public boolean canPullUp()
    {
        // The last visible item's child index is last minus first visible position; first 3 and
        // last 7 gives child 4. Pull-up needs the final item visible and its bottom within the
        // measured height.
        return this.isClosePullUp ? false : getCount() == 0 ? true : getLastVisiblePosition() == (getCount() - 1) && getChildAt(getLastVisiblePosition() - getFirstVisiblePosition()) != null  
        && getChildAt(getLastVisiblePosition() - getFirstVisiblePosition()).getBottom() <= getMeasuredHeight();
    }

    /**
     * A MeasureSpec keeps its mode in the top two bits, so MAX_VALUE >> 2 is the largest size that
     * fits. AT_MOST with that size lets every row be measured at full height.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {  
        // 重新定义相对高度的大小, 使列表在ScrollView中完全展开
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);  
        super.onMeasure(widthMeasureSpec, expandSpec);  
    }  
}
