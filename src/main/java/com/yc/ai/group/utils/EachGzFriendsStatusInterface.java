/*
 * Callback that reports a friend's new checked state, together with the CheckBox involved.
 */
package com.yc.ai.group.utils;

import android.widget.CheckBox;

import com.yc.ai.group.model.FriendsModel;

/**
 * 互相关注好友选中状态回调
 */
public interface EachGzFriendsStatusInterface {

	void statuesCallBack(FriendsModel model, boolean isChecked, CheckBox box);
}
