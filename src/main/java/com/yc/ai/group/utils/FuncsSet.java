/*
 * Two device checks: whether the active network is connected, and whether any activity can handle
 * an intent action, with ACTION_PICK narrowed to images.
 */
package com.yc.ai.group.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 常用功能集合
 */
public class FuncsSet {

	/**
	 * 是否有可用网络
	 */
	public static boolean checkNetWorkStatus(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getSystemService may return null, which counts as no network.
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 是否有应用能处理该 action（如选图 Intent.ACTION_PICK）
	 */
	public static boolean isIntentAvailable(Context context, String action) {
		Intent intent = new Intent(action);
		// Only ACTION_PICK gets a MIME type; other actions are queried without one.
		if (Intent.ACTION_PICK.equals(action)) {
			intent.setType("image/*");
		}
		// MATCH_DEFAULT_ONLY keeps only activities in the default category, which implicit
		// startActivity calls require.
		return !context.getPackageManager()
				.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
	}
}
