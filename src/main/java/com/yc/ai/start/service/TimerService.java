/*
 * Keeps a seconds countdown on the main looper. startTimer restarts it, and each tick one second
 * later decrements the count and reposts itself until zero. Bound clients reach the service
 * through the binder's getServiceInstance and poll getCurrentInterval.
 */
package com.yc.ai.start.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

/**
 * 获取验证码的倒计时：放在服务里，离开注册页再回来时倒计时仍然继续。
 * 登录页启动本服务，注册页绑定本服务，读取剩余秒数显示在发送按钮上。
 */
public class TimerService extends Service {

	private final IBinder mBinder = new TimerServiceBinder();
	/**
	 * Posting to the main looper runs every tick on the UI thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/** 剩余秒数，0表示没有倒计时 */
	private int mCurrentInterval;

	public class TimerServiceBinder extends Binder {
		public TimerService getServiceInstance() {
			return TimerService.this;
		}
	}

	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			if (mCurrentInterval > 0) {
				mCurrentInterval--;
			}
			// For example, starting at 3 gives 2 after one second, 1 after two and 0 after three,
			// and then no more ticks are posted.
			if (mCurrentInterval > 0) {
				mHandler.postDelayed(this, 1000);
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	/**
	 * 开始倒计时
	 * @param seconds 秒数
	 */
	public void startTimer(int seconds) {
		// Dropping any pending tick first stops a restart from running two chains that would count
		// down twice as fast.
		mHandler.removeCallbacks(mTick);
		mCurrentInterval = seconds;
		if (mCurrentInterval > 0) {
			mHandler.postDelayed(mTick, 1000);
		}
	}

	/**
	 * 剩余秒数
	 */
	public int getCurrentInterval() {
		return mCurrentInterval;
	}

	@Override
	public void onDestroy() {
		// Removes the pending tick so nothing runs after the service is gone.
		mHandler.removeCallbacks(mTick);
		super.onDestroy();
	}
}
