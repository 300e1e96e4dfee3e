/*
 * Converts a fixed 24dp element edge to pixels through DensityUtil, e.g. 48px at density 2.0.
 */
package com.yc.ai.common.utils;

import android.content.Context;

/**
 * 界面尺寸工具
 */
public class CommonUtil {

	/**
	 * 文字行中一个元素(如表情)的边长，像素
	 */
	public static int getElementSzie(Context context) {
		return DensityUtil.dip2px(context, 24);
	}
}
