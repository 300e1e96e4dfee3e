package com.yc.ai.hq.ui.fragment;

import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.common.widget.pullableview.PullToRefreshLayout;

class HQStockFragment$2
  implements PullToRefreshLayout.OnRefreshListener
{
  final HQStockFragment fragment;

  HQStockFragment$2(HQStockFragment fragment)
  {
    this.fragment = fragment;
  }

  /**
   * Left empty, so pulling up triggers no load.
   */
  public void onLoadMore(PullToRefreshLayout pullToRefreshLayout)
  {
  }

  public void onRefresh(PullToRefreshLayout pullToRefreshLayout)
  {
    LogUtils.d("HQStockFragment", "onRefresh");
    this.fragment.loadNetData();
  }
}
