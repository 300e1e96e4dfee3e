/*
 * Tracks screen on/off through a receiver registered for SCREEN_ON and SCREEN_OFF.
 * requestScreenStateUpdate stores the listener, registers the receiver once, and reports the
 * current state from PowerManager right away, so the caller gets a starting state without waiting
 * for a broadcast. stopScreenStateUpdate unregisters. The receiver reads mScreenStateListener when
 * each broadcast arrives, so a later request redirects callbacks.
 */
package com.yc.ai.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

/**
 * 监听屏幕开关：开始监听时先按当前屏幕状态回调一次，之后每次亮屏、灭屏回调
 */
public class ScreenObserver {

	public interface ScreenStateListener {
		public void onScreenOn();

		public void onScreenOff();
	}

	private final Context mContext;
	private ScreenStateListener mScreenStateListener;
	/**
	 * Guards registration so a second request only swaps the listener, and stop does nothing when
	 * not registered.
	 */
	private boolean mRegistered;

	private final BroadcastReceiver mScreenReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (mScreenStateListener == null) {
				return;
			}
			if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
				mScreenStateListener.onScreenOn();
			} else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
				mScreenStateListener.onScreenOff();
			}
		}
	};

	public ScreenObserver(Context context) {
		mContext = context;
	}

	/**
	 * 开始监听屏幕状态
	 */
	public void requestScreenStateUpdate(ScreenStateListener listener) {
		// The listener is replaced before the registration check, so calling again with a new
		// listener takes effect without a second registration.
		mScreenStateListener = listener;
		if (!mRegistered) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_SCREEN_ON);
			filter.addAction(Intent.ACTION_SCREEN_OFF);
			mContext.registerReceiver(mScreenReceiver, filter);
			mRegistered = true;
		}
		PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
		// When PowerManager is unavailable, the screen is reported as off.
		if (pm != null && pm.isInteractive()) {
			listener.onScreenOn();
		} else {
			listener.onScreenOff();
		}
	}

	/**
	 * 停止监听
	 */
	public void stopScreenStateUpdate() {
		if (mRegistered) {
			mContext.unregisterReceiver(mScreenReceiver);
			mRegistered = false;
		}
	}
}
