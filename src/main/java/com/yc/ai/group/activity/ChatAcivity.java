/*
 * Hosts a one-to-one chat. It reads the intent extras, sets the title and adds PrivateChatFragment
 * into the content container. num is filled from the extras before the fragment is added. The back
 * button returns RESULT_OK with an empty intent and then finishes.
 */
package com.yc.ai.group.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.yc.ai.R;
import com.yc.ai.group.fragment.PrivateChatFragment;

/**
 * 一对一私聊：标题是对方昵称，内容是 PrivateChatFragment。
 * extras："sender" 对方 uid，"uName" 对方昵称，"num" 未读条数
 */
public class ChatAcivity extends FragmentActivity implements View.OnClickListener {

	/** 进入时的未读条数，PrivateChatFragment 据此请求离线消息 */
	public String num;
	/** 是否收藏了直播间 */
	public int iscoll;

	private ImageButton ib_return_back;
	private TextView tv_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.chat_private_activity);

		// Callers must pass extras; the bundle is read here without a null check.
		Bundle bundle = getIntent().getExtras();
		num = bundle.getString("num");
		String uName = bundle.getString("uName");

		ib_return_back = (ImageButton) findViewById(R.id.ib_return_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		if (!TextUtils.isEmpty(uName)) {
			tv_title.setText(uName);
		} else {
			// With no nickname the title falls back to the sender id. Bundle.getInt returns 0 when
			// "sender" is missing or not an int, so the title would then read 0.
			tv_title.setText(Integer.toString(bundle.getInt("sender")));
		}
		ib_return_back.setOnClickListener(this);

		// Add the fragment only on a fresh start. After recreation the fragment manager restores
		// the old one, and adding again would stack a second chat fragment.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.chat_private_content, new PrivateChatFragment()).commit();
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		if (v.getId() == R.id.ib_return_back) {
			// The back button returns RESULT_OK so the calling screen can react in
			// onActivityResult.
			setResult(RESULT_OK, new Intent());
			finish();
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
