package com.yc.ai.hq.ui.fragment;

import com.yc.ai.R;
import com.yc.ai.common.app.ClientAPI;
import com.yc.ai.common.app.UIHelper;

/**
 * Either outcome dismisses the progress dialog; only success shows a toast.
 */
class HQStockFragment$4$2$1
  implements ClientAPI.OnSetStockViewListener
{
  final HQStockFragment$4$2 clickListener;

  HQStockFragment$4$2$1(HQStockFragment$4$2 clickListener)
  {
    this.clickListener = clickListener;
  }

  public void failed(String errorMsg)
  {
    this.clickListener.longClickListener.fragment.mProgressDialog.dismiss();
  }

  public void succeed()
  {
    this.clickListener.longClickListener.fragment.mProgressDialog.dismiss();
    UIHelper.ToastMessage(this.clickListener.longClickListener.fragment.getActivity(), R.string.cancle_stock_succ);
  }
}
