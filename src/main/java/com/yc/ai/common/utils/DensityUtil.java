/*
 * Converts dp to px, rounding by adding 0.5 before truncating: 3dp at density 1.5 is 4.5 + 0.5,
 * giving 5.
 */
package com.yc.ai.common.utils;

import android.content.Context;

/**
 * dp与px换算
 */
public class DensityUtil {

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
