package com.yc.ai.hq.ui.fragment;

import com.yc.ai.common.app.UIHelper;

class HQKLineFragment$1
  implements UIHelper.OnDoubleClickListen
{
  final HQKLineFragment fragment;

  HQKLineFragment$1(HQKLineFragment fragment)
  {
    this.fragment = fragment;
  }

  /**
   * Forwards the double click only when the fragment has a listener set; otherwise it is dropped.
   */
  public void doubleClick()
  {
    if (this.fragment.onDoubleClickListen != null)
      this.fragment.onDoubleClickListen.doubleClick();
  }
}
