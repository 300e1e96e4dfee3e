/*
 * Expandable list view that asks a listener to load more when a scroll comes to rest with the last
 * row visible. It registers itself as its own scroll listener: onScroll records the end of the
 * visible range and the total count, and onScrollStateChanged compares them once scrolling goes
 * idle. An outside listener set through setChildOnScrollListener receives each event before this
 * view acts on it. A footer row with a spinner and a label is added at construction and can be
 * updated, re-added or removed.
 */
package com.yc.ai.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yc.ai.R;
import com.yc.ai.common.utils.LogUtils;

public class LoadMoreExpandableListview extends ExpandableListView implements AbsListView.OnScrollListener{

  private final static String tag="LoadMoreExpandableListview";

  /**
   * Position just past the last visible row, that is first visible plus visible count, refreshed
   * by each onScroll.
   */
  private int mLastItemCount;
  private int mTotalItemCount;
  private OnLoadMoreListener onLoadMoreListener;
  private AbsListView.OnScrollListener onChildScrollListener;
  private View mFooterView;
  private ProgressBar mProgressBar;
  private TextView mTextView;

  public interface OnLoadMoreListener{
    public void onLoadMore ();
  }

  public LoadMoreExpandableListview (Context context) {
    super(context,null);
    init();
  }

  public LoadMoreExpandableListview (Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public LoadMoreExpandableListview (Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  /**
   * Every constructor calls this. Registering this view as the scroll listener means callers must
   * use setChildOnScrollListener, since calling setOnScrollListener would replace it and stop the
   * load-more check.
   */
  private void init(){
    mFooterView = LayoutInflater.from(getContext()).inflate(R.layout.footer_layout, null);
    mProgressBar= (ProgressBar) mFooterView.findViewById(R.id.footer_layout_pb);
    mTextView= (TextView) mFooterView.findViewById(R.id.footer_layout_tv);
    addFooterView(mFooterView);
    setOnScrollListener(this);
  }

  @Override public void onScrollStateChanged (AbsListView view, int scrollState) {
    LogUtils.d(tag,"mLastItemCount = "+mLastItemCount);
    LogUtils.d(tag,"mTotalItemCount = "+mTotalItemCount);
    if (onChildScrollListener != null)
      onChildScrollListener.onScrollStateChanged(view, scrollState);
    // The check runs only when the scroll state turns idle, and the values come from the last onScroll.
    // Example: first 10 plus visible 5 equals a total of 15, so the last row shows. A list that
    // fits on one screen never scrolls, so it never triggers.
    if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && mLastItemCount == mTotalItemCount){
      if (onLoadMoreListener != null){
        onLoadMoreListener.onLoadMore();
      }
    }
  }

  /**
   * Forwards the event first, then stores the values that onScrollStateChanged reads when
   * scrolling stops.
   */
  @Override public void onScroll (AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    if (onChildScrollListener != null)
      onChildScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    mLastItemCount = firstVisibleItem + visibleItemCount;
    mTotalItemCount = totalItemCount;
  }

  /**
   * Holds one extra listener; setting a new one replaces the old, and null stops forwarding.
   */
  public void setChildOnScrollListener(OnScrollListener l) {
    onChildScrollListener = l;
  }

  /**
   * Re-attaches the footer if hideFooterView removed it, then shows or hides the spinner and sets
   * the label; GONE also frees the spinner's space.
   */
  public void setProgressText(boolean visibility,String text){
    if (getFooterViewsCount() <= 0){//没有就添加上
      addFooterView(mFooterView);
    }
    if (visibility){
      mProgressBar.setVisibility(VISIBLE);
    }else {
      mProgressBar.setVisibility(GONE);
    }
    mTextView.setText(text);
  }

  /**
   * Removes the footer only while one is attached; setProgressText brings it back.
   */
  public void hideFooterView(){
    if (getFooterViewsCount() > 0){
      removeFooterView(mFooterView);
    }
  }

  /**
   * Only one listener is kept; with null, the idle check still runs but calls nothing.
   */
  public void setOnLoadMoreListener(OnLoadMoreListener l) {
    onLoadMoreListener = l;
  }
}
