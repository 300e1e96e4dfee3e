/*
 * Shows toast messages about connectivity. getNetState shows one only when NetWorkUtils.checkNet
 * reports no network, and loadDataFaild shows its message unconditionally. getInstance lazily
 * creates a single shared instance holding the first Context given; contexts passed on later calls
 * are ignored.
 */
package com.yc.ai.group.utils;

import android.content.Context;

import com.yc.ai.common.utils.NetWorkUtils;
import com.yc.ai.common.widget.CustomToast;

/**
   判断手机的网络状态，无网显示无网，和数据获取异常提示
 */
public class GetNetState {
	
	private Context context;
	
	private static GetNetState instance;
	
	
	public static GetNetState getInstance(Context context) {
		
		if (instance == null) {
			instance = new GetNetState(context);
		}
		return instance;
	}

	public GetNetState(Context context) {
		super();
		this.context = context;
	}

	//判断手机无网状态
	public void getNetState( ) {
		
		boolean isNetState = NetWorkUtils.checkNet(context);

		// When the network is available nothing is shown, so callers get no feedback either way.
		if (isNetState == false) {
			CustomToast.showToast("世界上最远的距离是没网");

		}
	}
	
	
	//  数据获取失败提示
    public  void loadDataFaild() {
		
		CustomToast.showToast("网络在开小差，检查后再试吧");
	}
	
}
