package com.yc.ai.find.fragment;

import android.view.KeyEvent;
import android.view.View;

/**
 * @className: SuperCloudKeyListener
 * @classDescription: 超级云脑页面的返回键监听器
 */
class SuperCloudKeyListener implements View.OnKeyListener{

	final SuperCloudHeadFragment fragment;
	
	SuperCloudKeyListener(SuperCloudHeadFragment t_fragment){
		fragment = t_fragment;
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only key-down events are acted on, so a single press runs the back action once rather
		// than once for down and once for up.
		if (event.getAction() == KeyEvent.ACTION_DOWN) { 
			if (keyCode == KeyEvent.KEYCODE_BACK && fragment.wv_super_cloud_head.canGoBack()) {    //表示按返回键时的操作 
				fragment.wv_super_cloud_head.goBack();   //后退 
				return true;    //已处理 
			}else if(keyCode == KeyEvent.KEYCODE_BACK && !fragment.wv_super_cloud_head.canGoBack()){
				// With no history left, back closes the whole activity and not just the page.
				fragment.getActivity().finish();
				return true; 
			}
		}
		// Back key events are reported as consumed; any other key is left for other handlers.
		return keyCode == KeyEvent.KEYCODE_BACK;
	}


}
