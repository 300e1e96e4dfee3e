// Stand-in for Umeng push UmengRegistrar: the device is never registered for push here.
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {

	public static boolean isRegistered(Context context) {
		return false;
	}
}
