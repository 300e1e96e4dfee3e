package com.yc.ai.hq.ui.fragment;

import android.app.Dialog;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * Cancel button of the delete dialog: closes it without any request.
 */
class HQStockFragment$4$1
  implements View.OnClickListener
{
  final Dialog dialog;

  HQStockFragment$4$1(HQStockFragment$4 parent4, Dialog dialog)
  {
    this.dialog = dialog;
  }

  public void onClick(View view)
  {
      NBSEventTraceEngine.onClickEventEnter(view, this);
    this.dialog.dismiss();
      NBSEventTraceEngine.onClickEventExit();
  }
}
