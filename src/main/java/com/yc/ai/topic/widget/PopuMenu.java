/*
 * A PopupWindow subclass that adds no behaviour; each constructor passes its arguments straight to
 * PopupWindow.
 */
package com.yc.ai.topic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.PopupWindow;

public class PopuMenu extends PopupWindow{

	public PopuMenu(Context context) {
		super(context);
	}

	public PopuMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PopuMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}
