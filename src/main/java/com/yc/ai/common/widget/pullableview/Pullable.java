package com.yc.ai.common.widget.pullableview;

/**
 * 下拉刷新控件接口<br>
 *
 */
public interface Pullable {
	/**
	 * 判断是否可以下拉
	 * 
	 * @return true表示可以下拉刷新，false表示不可以
	 */
	boolean canPullDown();

	/**
	 * 判断是否可以上拉
	 * 
	 * @return true表示可以上拉加载，false表示不可以
	 */
	boolean canPullUp();

}
