package com.yc.ai.hq.ui.fragment;

import android.support.v4.view.ViewPager;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class HQDetailAdvancedFragment$2
  implements ViewPager.OnPageChangeListener
{
  final HQDetailAdvancedFragment fragment;

  HQDetailAdvancedFragment$2(HQDetailAdvancedFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onPageSelected(int position)
  {
    NBSEventTraceEngine.onPageSelectedEnter(position, this);
    NBSEventTraceEngine.onPageSelectedExit(position);
  }

  public void onPageScrollStateChanged(int state)
  {
  }

  /**
   * Drives the tab indicator from the fractional scroll so it moves with the finger, not only on
   * page change.
   */
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
  {
      this.fragment.mIndicatorView.scroll(position, positionOffset);
  }
}
