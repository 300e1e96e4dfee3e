package com.yc.ai.hq.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.yc.ai.find.bean.HotStockEntity;
import com.yc.ai.hq.ui.HQDetailAdvancedActivity;

class HQStockFragment$3
  implements AdapterView.OnItemClickListener
{
  final HQStockFragment fragment;

  HQStockFragment$3(HQStockFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    NBSEventTraceEngine.onItemClickEnter(view, position, this);
    // Position 0 is a header row, so it opens nothing; the list data is offset by one.
    if (position <= 0){
        
        NBSEventTraceEngine.onItemClickExit(view, position);
    }
    else
    {
      // Subtract one to skip the header, e.g. position 3 maps to mSelectStockList index 2.
      HotStockEntity stockEntity = (HotStockEntity)this.fragment.mSelectStockList.get(position - 1);
      HQDetailAdvancedActivity.startAction(this.fragment.getActivity(), stockEntity.getStockCode(), stockEntity.getCatName());
      
        NBSEventTraceEngine.onItemClickExit(view, position);
    }
  }
}
