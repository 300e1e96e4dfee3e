/*
 * TosGallery fixed to the vertical axis; each constructor calls setVertical(true) after the parent
 * constructor, so items stack downward with the selection centred.
 */
package com.yc.ai.mine.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 竖直滚轮：选中项停在正中
 */
public class WheelView extends TosGallery {

	public WheelView(Context context) {
		super(context);
		setVertical(true);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVertical(true);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setVertical(true);
	}
}
