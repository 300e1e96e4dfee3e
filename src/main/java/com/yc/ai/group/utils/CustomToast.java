package com.yc.ai.group.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

/**
 * app私有 toast 弹窗
 */
public class CustomToast
{
	/**
	 * 弹窗提示
	 * @param content	提示的内容
	 * @param context	上下文
	 */
	public static void customToast(String content, Context context) {
		// Empty text or a null context shows no toast.
		if(TextUtils.isEmpty(content) || context == null)
			return ;

		Toast toast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
		// Centred on the screen instead of the default position at the bottom.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
