package com.yc.ai.common.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 发送验证码按钮：点击发送后倒计时，倒计时期间不可点，文字显示剩余秒数，结束后恢复
 */
public class SendValidateButton extends Button {

	/** 默认倒计时秒数 */
	private static final int DEFAULT_SECONDS = 60;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private CharSequence mNormalText;
	private int mSeconds;

	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			mSeconds--;
			if (mSeconds > 0) {
				setText(mSeconds + "秒后重发");
				mHandler.postDelayed(this, 1000);
			} else {
				setText(mNormalText);
				setEnabled(true);
			}
		}
	};

	public SendValidateButton(Context context) {
		super(context);
	}

	public SendValidateButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SendValidateButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 以默认的60秒开始倒计时
	 */
	public void startTickWork() {
		startTickWork(DEFAULT_SECONDS);
	}

	/**
	 * 开始倒计时
	 * @param seconds 秒数
	 */
	public void startTickWork(int seconds) {
		if (mSeconds <= 0) {
			mNormalText = getText();
		}
		mHandler.removeCallbacks(mTick);
		mSeconds = seconds;
		setEnabled(false);
		setText(mSeconds + "秒后重发");
		mHandler.postDelayed(mTick, 1000);
	}

	@Override
	public void setEnabled(boolean enabled) {
		// 倒计时期间保持不可点
		super.setEnabled(enabled && mSeconds <= 0);
	}

	@Override
	protected void onDetachedFromWindow() {
		mHandler.removeCallbacks(mTick);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mSeconds > 0) {
			mHandler.removeCallbacks(mTick);
			mHandler.postDelayed(mTick, 1000);
		}
	}
}
