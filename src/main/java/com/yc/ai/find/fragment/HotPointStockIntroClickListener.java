/*
 * Click handler that reports the click to NBSEventTrace and then shows an IntroductionDialog with
 * the hot-stock introduction string. It uses the held fragment's activity as context and builds a
 * new dialog on every click.
 */
package com.yc.ai.find.fragment;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yc.ai.R;
import com.yc.ai.find.widget.IntroductionDialog;

/**
 * @className: HotPointStockIntroClickListener
 * @classDescription: 热点商圈中，热门个股的介绍单击监听器
 */
class HotPointStockIntroClickListener implements View.OnClickListener{

	final HotPointStockFragment fragment;
	
	HotPointStockIntroClickListener(HotPointStockFragment t_fragment){
		fragment = t_fragment;
	}
	
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		IntroductionDialog dialog = new IntroductionDialog(fragment.getActivity(), R.string.hot_stock_introduction);
		dialog.show();
	}

}
