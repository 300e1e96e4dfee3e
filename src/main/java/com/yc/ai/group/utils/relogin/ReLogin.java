/*
 * Lets any screen ask for a fresh login after the account was signed out elsewhere, by passing the
 * work to GenericDataManager.tryLogin. The instance holds no state, so only the static method does
 * anything.
 */
package com.yc.ai.group.utils.relogin;

import android.content.Context;

import com.yc.ai.common.net.GenericDataManager;

/**
 * 被踢下线（code 102）后提示重新登录
 */
public class ReLogin {

	private static ReLogin instance;

	private ReLogin() {
	}

	/**
	 * Ignores the Context argument; the object has no fields.
	 */
	public static ReLogin getInstance(Context context) {
		if (instance == null) {
			instance = new ReLogin();
		}
		return instance;
	}

	/**
	 * 登出聊天并弹出重新登录框，点击后回到引导页
	 */
	public static void tryLogin(Context context) {
		GenericDataManager.tryLogin(context);
	}
}
