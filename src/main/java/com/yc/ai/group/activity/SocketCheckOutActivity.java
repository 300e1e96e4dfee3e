/*
 * A modal notice shown after the chat session ends because the account logged in elsewhere. On
 * creation it marks the app as logged out, then offers only re-login or exit.
 */
package com.yc.ai.group.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.yc.ai.R;
import com.yc.ai.common.app.AppManager;
import com.yc.ai.start.manager.AppConfig;
import com.yc.ai.start.ui.GuideActivity;
import com.yc.ai.start.ui.LoginActivity;

/**
 * 账号在别的设备登录（socket 事件 1001）后的提示：聊天已断开，只能重新登录或退出，返回键无效
 */
public class SocketCheckOutActivity extends Activity implements View.OnClickListener {

	private Button btn_relogin;
	private Button btn_exit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chat_socket_checkout);
		// With outside taps ignored and the back key consumed below, the two buttons are the only
		// way off this screen.
		setFinishOnTouchOutside(false);
		btn_relogin = (Button) findViewById(R.id.chat_checkout_relogin);
		btn_exit = (Button) findViewById(R.id.chat_checkout_exit);
		btn_relogin.setOnClickListener(this);
		btn_exit.setOnClickListener(this);
		// 已被挤下线，本机不再是登录状态
		AppConfig.setConfigBooleanInfo(this, AppConfig.KEY_IS_LOGIN, false);
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.chat_checkout_relogin:
			// All tracked activities are finished first, then this one, so the login screen (or
			// the guide screen on exit) is all that remains.
			AppManager.getAppManager().finishAllActivity();
			LoginActivity.startActionByFlag(this, false);
			finish();
			break;
		case R.id.chat_checkout_exit:
			AppManager.getAppManager().finishAllActivity();
			GuideActivity.startAction(this, 2);
			finish();
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes back; every other key goes to the default handling.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
