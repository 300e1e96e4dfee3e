/*
 * Sorts the active connection into one of five constants. It checks for a connection first, then
 * Wi-Fi, then maps a mobile connection's subtype to a network generation. Any other connected type
 * and any subtype not listed fall back to NETWORK_MOBILE.
 */
package com.yc.ai.mine.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 判断当前网络类型：0 无网络，1 未知的移动网络，2 2G，3 3G（或4G），4 WIFI
 */
public class NetChangeUtil {

	public static final int NETWORK_NONE = 0;
	public static final int NETWORK_MOBILE = 1;
	public static final int NETWORK_2G = 2;
	public static final int NETWORK_3G = 3;
	public static final int NETWORK_WIFI = 4;

	public static int getNetWorkType(Context context) {
		// Needs a Context that can supply the connectivity service; getActiveNetworkInfo also
		// requires the ACCESS_NETWORK_STATE permission.
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// A network that exists but is not yet connected counts as none, the same as having no
		// network at all.
		if (info == null || !info.isConnected()) {
			return NETWORK_NONE;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return NETWORK_WIFI;
		}
		// Connected types other than Wi-Fi and mobile, such as Ethernet, return NETWORK_MOBILE
		// rather than a value of their own.
		if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return NETWORK_MOBILE;
		}
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return NETWORK_2G;
		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_HSPAP:
		case TelephonyManager.NETWORK_TYPE_EHRPD:
		// LTE returns the same NETWORK_3G value, so callers cannot tell 3G from 4G.
		case TelephonyManager.NETWORK_TYPE_LTE:
			return NETWORK_3G;
		// Newer or unlisted subtypes, such as NR, land here.
		default:
			return NETWORK_MOBILE;
		}
	}
}
