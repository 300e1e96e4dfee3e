// Stand-in for Umeng push PushAgent: push is never enabled here, so no message ever arrives.
package com.umeng.message;

import android.content.Context;

public class PushAgent {

	private static PushAgent sInstance;

	public static synchronized PushAgent getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new PushAgent();
		}
		return sInstance;
	}

	public boolean isEnabled() {
		return false;
	}

	/** Push is already off: there is no registration to drop. */
	public void disable(IUmengUnregisterCallback callback) {
	}
}
