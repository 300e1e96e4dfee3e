/*
 * Converts dip values to whole pixels using the screen density.
 */
package com.yc.ai.mine.utils;

import android.content.Context;

public class Utils {

	/**
	 * dip 转为像素，四舍五入
	 */
	public static int dipToPx(Context context, int dip) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to nearest: 3 dip at density 1.5 is 4.5, plus 0.5
		// gives 5.0, which casts to 5.
		return (int) (dip * density + 0.5f);
	}
}
