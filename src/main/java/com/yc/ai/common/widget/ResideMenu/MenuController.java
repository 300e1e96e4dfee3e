package com.yc.ai.common.widget.ResideMenu;

import android.view.View;

/**
 * 用来托管菜单内容<br>
 *
 */

public abstract class MenuController {

	/** 内容发生变化时刷新 */
	public abstract void refresh();
	
	/** 返回当前托管的View */
	public abstract View getView();

	/** 请求新的数据, 默认空实现 <br>注意: 此方法请在控件中主动去调用*/
	public void requestNewData() {}
}
