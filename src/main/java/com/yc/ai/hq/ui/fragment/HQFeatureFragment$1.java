package com.yc.ai.hq.ui.fragment;

import android.view.View;
import android.widget.ExpandableListView;

class HQFeatureFragment$1
  implements ExpandableListView.OnGroupClickListener
{
  HQFeatureFragment$1(HQFeatureFragment fragment)
  {
  }

  /**
   * Returning true consumes group clicks, so groups never collapse or expand on tap.
   */
  public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id)
  {
    return true;
  }
}
