/*
 * Callback that passes an HQDetailAdvancedFragment, a goods code and a stock name to its
 * implementer.
 */
package com.yc.ai.group.inte;

import com.yc.ai.hq.ui.fragment.HQDetailAdvancedFragment;

/**
 * 
 类名称：RemoveStockIntef 
 类描述：点击切换当前点击的Item
 */
public interface RemoveStockIntef {
	public void sendRemoveStockFragment(HQDetailAdvancedFragment fragment, String goodsCode, String stockName);
}
