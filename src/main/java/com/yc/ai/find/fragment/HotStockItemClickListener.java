/*
 * Opens HQDetailActivity for a tapped row of the hot-stock list, passing the entry's stock code
 * and category name. The row position indexes the fragment's mHotStockList directly, so the
 * adapter must show that list in the same order.
 */
package com.yc.ai.find.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.yc.ai.find.bean.HotStockEntity;
import com.yc.ai.hq.ui.HQDetailActivity;

/**
 * @className: HotStockItemClickListener
 * @classDescription: 热门个股的列表单击事件
 */
class HotStockItemClickListener implements  AdapterView.OnItemClickListener{

	final FindHotStockFragment fragment;

	HotStockItemClickListener(FindHotStockFragment t_fragment) {
		fragment = t_fragment;
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		HotStockEntity t_bean = fragment.mHotStockList.get(position);
		HQDetailActivity.startAction(fragment.mContext, t_bean.getStockCode(), t_bean.getCatName());
	}

}
