package com.yc.ai.hq.ui.fragment;

import com.yc.ai.common.widget.SimpleViewPagerIndicator;

/**
 * Tab taps switch the pager page; the page-change listener then moves the indicator.
 */
class HQDetailAdvancedFragment$3
  implements SimpleViewPagerIndicator.onTabOnClickListener
{
  final HQDetailAdvancedFragment fragment;

  HQDetailAdvancedFragment$3(HQDetailAdvancedFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onTabOnClick(int index)
  {
      this.fragment.mViewPager.setCurrentItem(index);
  }
}
