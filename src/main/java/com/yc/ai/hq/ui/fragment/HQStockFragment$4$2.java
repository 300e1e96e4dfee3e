package com.yc.ai.hq.ui.fragment;

import android.app.Dialog;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.yc.ai.common.app.ClientAPI;
import com.yc.ai.find.bean.HotStockEntity;

class HQStockFragment$4$2
  implements View.OnClickListener
{
  final HQStockFragment$4 longClickListener;
  final HotStockEntity info;
  final Dialog dialog;

  HQStockFragment$4$2(HQStockFragment$4 listener, HotStockEntity info, Dialog dialog)
  {
    this.longClickListener = listener;
    this.info = info;
    this.dialog = dialog;
  }

  public void onClick(View view)
  {
      NBSEventTraceEngine.onClickEventEnter(view, this);
    // The progress dialog is shown before the async request and dismissed in its callback.
    this.longClickListener.fragment.mProgressDialog.show();
    ClientAPI.cancleStockAttention(this.longClickListener.fragment.getActivity(), this.info.getStockCode(), new HQStockFragment$4$2$1(this));
    // The confirm dialog closes at once; the request outcome is reported through the callback.
    this.dialog.dismiss();
      NBSEventTraceEngine.onClickEventExit();
  }
}
