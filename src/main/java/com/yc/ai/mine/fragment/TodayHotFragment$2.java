package com.yc.ai.mine.fragment;

import com.yc.ai.common.widget.MyCusListView2;

// 下拉刷新
class TodayHotFragment$2 implements MyCusListView2.OnRefreshListener {
    /**
     * The fragment that owns this pull-to-refresh listener.
     */
    final TodayHotFragment this$0;

    TodayHotFragment$2(TodayHotFragment fragment) {
        this.this$0 = fragment;
    }

    /**
     * A pull-down refresh asks the fragment to load the data again.
     */
    public void toRefresh() {
        this.this$0.loadData(true);
    }
}
