package com.yc.ai.hq.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.yc.ai.R;
import com.yc.ai.find.bean.HotStockEntity;

class HQStockFragment$4
  implements AdapterView.OnItemLongClickListener
{
  final HQStockFragment fragment;

  HQStockFragment$4(HQStockFragment fragment)
  {
    this.fragment = fragment;
  }

  public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
  {
    Dialog dialog;
    // Only acts when long-press delete is enabled and the row is not the header at position 0.
    if ((this.fragment.mLongPressDelete) && (position > 0))
    {
      HotStockEntity stockEntityInfo = (HotStockEntity)this.fragment.mSelectStockList.get(position - 1);
      View dialogView = LayoutInflater.from(this.fragment.mActivity).inflate(R.layout.me_del_dialog, null);
      dialog = new AlertDialog.Builder(this.fragment.mActivity).create();
      dialog.show();
      // Content view is set after show(), so the custom layout replaces the AlertDialog's default
      // window content.
      dialog.getWindow().setContentView(dialogView);
      final Button btn_cancle = (Button)dialogView.findViewById(R.id.negativeButton);
      Button btn_confrim = (Button)dialogView.findViewById(R.id.positiveButton);
      btn_cancle.setOnClickListener(new HQStockFragment$4$1(this, dialog));
      btn_confrim.setOnClickListener(new HQStockFragment$4$2(this, stockEntityInfo, dialog));
      return true;
    }
    // Always consumes the long press, so no click follows it even when no dialog opens.
    return true;
  }
}
