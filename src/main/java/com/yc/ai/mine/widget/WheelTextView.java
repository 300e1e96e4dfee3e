/*
 * A TextView with no added behaviour; all three constructors pass straight through, giving wheel
 * items their own type for layouts.
 */
package com.yc.ai.mine.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 滚轮中一项的文字
 */
public class WheelTextView extends TextView {

	public WheelTextView(Context context) {
		super(context);
	}

	public WheelTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WheelTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
