/*
 * Callback contract that reports a stock entity's new checked state together with the CheckBox
 * that changed.
 */
package com.yc.ai.topic.utils;

import android.widget.CheckBox;

import com.yc.ai.topic.entity.StockEntity;

public interface CheckStatusInterface {
	public void statuesCallBack(StockEntity stockEntity,boolean isChecked,CheckBox checkBox);

}
