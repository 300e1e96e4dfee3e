/*
 * Adds no behavior of its own: all three constructors pass straight to SideBar, so drawing, touch
 * handling and listeners are inherited.
 */
package com.yc.ai.common.sortlistview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 互相关注好友列表右侧的字母索引条，用法同SideBar
 */
public class EachGzSideBar extends SideBar {

	public EachGzSideBar(Context context) {
		super(context);
	}

	public EachGzSideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EachGzSideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
