// Stand-in for Umeng push PushAgent: push is never enabled here, so no message ever arrives.
package com.umeng.message;

import android.content.Context;

public class PushAgent {

	public static PushAgent getInstance(Context context) {
		return new PushAgent();
	}

	public boolean isEnabled() {
		return false;
	}

	/** Push is already off: there is no registration to drop. */
	public void disable(IUmengUnregisterCallback callback) {
	}
}
