/*
 * Callback contract that reports a friend entity's new checked state together with the CheckBox
 * that changed.
 */
package com.yc.ai.topic.utils;

import android.widget.CheckBox;

import com.yc.ai.topic.entity.FriendEntity;

public interface FriendStatusInterface {
	public void statuesCallBack(FriendEntity friendEntity,boolean isChecked,CheckBox checkBox);

}
