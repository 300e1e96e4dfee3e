/*
 * Turns each connectivity broadcast into one boolean from NetWorkUtils.checkNet and passes it on.
 * mRegistered makes start and stop safe to repeat: calling either twice neither registers the
 * receiver twice nor unregisters one that is not registered.
 */
package com.yc.ai.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.common.utils.NetWorkUtils;

import java.util.ArrayList;

/**
 * 网络变化广播。
 * 清单中注册的实例把网络变化通知给EventList中的每个处理者；
 * 代码中new出来并startCommonBroadcastReceiver的实例只通知setmListener设置的处理者。
 */
public class CommonReceiver extends BroadcastReceiver {

	private static final String tag = "CommonReceiver";

	public static interface OnEventHandler {
		/**
		 * @param isNetConnected 网络是否可用
		 */
		public void onNetChange(boolean isNetConnected);
	}

	/**
	 * onReceive iterates over a copy, so a handler may add or remove itself during its callback.
	 */
	public static ArrayList<OnEventHandler> EventList = new ArrayList<OnEventHandler>();

	private Context mContext;
	private OnEventHandler mListener;
	private boolean mRegistered;

	public CommonReceiver() {
	}

	public CommonReceiver(Context context) {
		mContext = context;
	}

	public void setmListener(OnEventHandler listener) {
		mListener = listener;
	}

	public void startCommonBroadcastReceiver() {
		// Requires the context constructor; without a context nothing is registered.
		if (mContext != null && !mRegistered) {
			IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
			mContext.registerReceiver(this, filter);
			mRegistered = true;
		}
	}

	public void stopCommonBroadcastReceiver() {
		if (mContext != null && mRegistered) {
			mContext.unregisterReceiver(this);
			mRegistered = false;
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any other action is ignored.
		if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			return;
		}
		boolean isNetConnected = NetWorkUtils.checkNet(context);
		LogUtils.d(tag, "onNetChange = " + isNetConnected);
		// A set listener takes precedence, and the static list is then skipped for this instance.
		if (mListener != null) {
			mListener.onNetChange(isNetConnected);
			return;
		}
		for (OnEventHandler handler : new ArrayList<OnEventHandler>(EventList)) {
			handler.onNetChange(isNetConnected);
		}
	}
}
