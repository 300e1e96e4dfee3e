/*
 * A RelativeLayout that only passes the three standard view constructors through, so it lays out
 * its children exactly as RelativeLayout does.
 */
package com.yc.ai.topic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 帖子详情底部的回复栏（输入框、表情、@好友、$股票$），随软键盘显示或隐藏
 */
public class KeyboardListenRelativeLayout extends RelativeLayout {

	public KeyboardListenRelativeLayout(Context context) {
		super(context);
	}

	public KeyboardListenRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KeyboardListenRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
