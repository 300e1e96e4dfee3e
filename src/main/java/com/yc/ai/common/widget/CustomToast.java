package com.yc.ai.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.yc.ai.UILApplication;

/**
 * app私有 toast 弹窗，居中显示
 */
public class CustomToast {

	/**
	 * 用应用的上下文弹出提示
	 */
	public static void showToast(String content) {
		show(content, UILApplication.getInstance());
	}

	public static void showToast(int resId) {
		UILApplication app = UILApplication.getInstance();
		show(app.getString(resId), app);
	}

	private static void show(String content, Context context) {
		if (TextUtils.isEmpty(content)) {
			return;
		}
		Toast toast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
