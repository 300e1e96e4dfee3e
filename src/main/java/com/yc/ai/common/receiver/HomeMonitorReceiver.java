/*
 * Reports Home-key presses by registering this receiver for the system's close-system-dialogs
 * broadcast and reading the broadcast's reason extra. Callers set a listener, then call startWatch
 * and later stopWatch on the same instance. A reason of "homekey" goes to onHomePressed and
 * "recentapps" goes to onHomeLongPressed; any other reason is ignored.
 */
package com.yc.ai.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

/**
 * 监听Home键：系统关闭对话框的广播里reason为homekey时是按了Home键，recentapps时是长按Home键
 */
public class HomeMonitorReceiver extends BroadcastReceiver {

	private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
	private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
	private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

	public interface OnHomePressedListener {
		public void onHomePressed();

		public void onHomeLongPressed();
	}

	private final Context mContext;
	private final IntentFilter mFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
	private OnHomePressedListener mListener;
	/**
	 * Keeps startWatch and stopWatch paired, so repeated calls do nothing instead of registering
	 * twice or unregistering a receiver that is not registered, which Android rejects with an
	 * exception.
	 */
	private boolean mWatching;

	public HomeMonitorReceiver(Context context) {
		mContext = context;
	}

	public void setOnHomePressedListener(OnHomePressedListener listener) {
		mListener = listener;
	}

	/**
	 * 开始监听
	 */
	public void startWatch() {
		if (!mWatching) {
			mContext.registerReceiver(this, mFilter);
			mWatching = true;
		}
	}

	/**
	 * 停止监听
	 */
	public void stopWatch() {
		if (mWatching) {
			mContext.unregisterReceiver(this);
			mWatching = false;
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A broadcast is dropped when no listener is set, even while registered; a listener set
		// after startWatch still receives later broadcasts.
		if (!Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction()) || mListener == null) {
			return;
		}
		String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
		if (TextUtils.equals(reason, SYSTEM_DIALOG_REASON_HOME_KEY)) {
			mListener.onHomePressed();
		} else if (TextUtils.equals(reason, SYSTEM_DIALOG_REASON_RECENT_APPS)) {
			mListener.onHomeLongPressed();
		}
	}
}
