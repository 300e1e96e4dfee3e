/*
 * Scroll listener for HQSearchStockActivity's list that dismisses the search field's soft
 * keyboard; scroll positions themselves are not used.
 */
package com.yc.ai.hq.ui;

import android.widget.AbsListView;

class SearchScrollListener implements AbsListView.OnScrollListener {
    final HQSearchStockActivity activity;

    SearchScrollListener(HQSearchStockActivity searchActivity) {
        super();
        activity = searchActivity;
    }

    @Override
    public void onScrollStateChanged(AbsListView listView, int scrollState) {
        // Hide the soft keyboard once the user starts touch-scrolling
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL) activity.mInputManager.hideSoftInputFromWindow(activity.mEtSearchText.getWindowToken(), 0);
    }

    /**
     * Required by the interface; nothing here depends on the visible item range.
     */
    @Override
    public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
