package com.yc.ai.hq.ui.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.utils.NetWorkUtils;
import com.yc.ai.common.widget.CustomToast;
import com.yc.ai.start.bean.UserEntity;

class HQStockFragment$1
  implements View.OnTouchListener
{
  final HQStockFragment fragment;

  HQStockFragment$1(HQStockFragment fragment)
  {
    this.fragment = fragment;
  }

  public boolean onTouch(View view, MotionEvent event)
  {
    boolean istrue = true;
    // Action 0 is ACTION_DOWN, so the check runs once per gesture.
    if (event.getAction() == 0)
    {
      if (!NetWorkUtils.checkNet(this.fragment.getActivity()))
      {
        CustomToast.showToast(R.string.close_net_connect);
        // Returning false on ACTION_DOWN means no further events of this gesture reach the
        // listener.
        istrue = false;
      }
      else
      {
        UserEntity entity=UILApplication.getInstance().getUserInfo();
        // isReceive is set before the call so repeated touches do not request the gift twice.
        if(entity.getReceiverstockHandle()==2&&!this.fragment.isReceive){
        this.fragment.isReceive=true;
            this.fragment.receiveStockGift();
        }
      }
    }
    return istrue;
  }
}
