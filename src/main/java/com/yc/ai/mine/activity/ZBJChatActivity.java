/*
 * Hosts a live room's chat as two fragments in one container, with group chat shown, private chat
 * hidden, and two tabs to switch between them. onCreate registers a broadcast receiver, binds the
 * chat service and posts the room hash as a sticky event. onDestroy undoes the registration and
 * the binding and clears the receiver's callback. Messages from the receiver come in through
 * sendZBJMsg and go to both fragments, while typed text leaves as an event bus post.
 */
package com.yc.ai.mine.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yc.ai.R;
import com.yc.ai.common.app.CommandBaseFragmentActivity;
import com.yc.ai.common.app.EventBusTagConstant;
import com.yc.ai.common.app.UIHelper;
import com.yc.ai.mine.bean.ZBJChatModel;
import com.yc.ai.mine.fragment.ZBJChatFragment;
import com.yc.ai.mine.fragment.ZBJPrivateChatFragment;
import com.yc.ai.mine.jonres.zbjchat.ZBJChatUserInfo;
import com.yc.ai.mine.receiver.ZBJChatReceiver;
import com.yc.ai.mine.service.ZBJChatService;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 直播间聊天：群聊（ZBJChatFragment）和与主播的私聊（ZBJPrivateChatFragment）
 * 进入时绑定聊天服务并把直播间hash交给它（"15"），发言交给它发出（"17"）
 */
public class ZBJChatActivity extends CommandBaseFragmentActivity implements ZBJChatReceiver.SendZBJChatMsg,
		View.OnClickListener {

	private static final String tag = "ZBJChatActivity";
	/** 群聊消息 **/
	public List<ZBJChatModel> contents = new ArrayList<ZBJChatModel>();
	/** 聊天服务，绑定后才有 **/
	public ZBJChatService chatService;
	private String mCHash;
	private ZBJChatFragment mChatFragment;
	private ZBJPrivateChatFragment mPrivateFragment;
	private ZBJChatReceiver receiver;
	private TextView mTvGroup, mTvPrivate;
	private EditText mEtMsg;

	/**
	 * Fills chatService once binding completes and sets it back to null on disconnect, so any use
	 * of that field must allow for null.
	 */
	private ServiceConnection mConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			chatService = ((ZBJChatService.ServiceBinder) service).getService();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			chatService = null;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.live_zbj_chat_activity);
		mCHash = getIntent().getStringExtra("c_hash");

		findViewById(R.id.live_zbj_chat_back).setOnClickListener(UIHelper.finish(this));
		mTvGroup = (TextView) findViewById(R.id.live_zbj_chat_tv_group);
		mTvPrivate = (TextView) findViewById(R.id.live_zbj_chat_tv_private);
		mEtMsg = (EditText) findViewById(R.id.live_zbj_chat_et_msg);
		mTvGroup.setOnClickListener(this);
		mTvPrivate.setOnClickListener(this);
		findViewById(R.id.live_zbj_chat_bt_send).setOnClickListener(this);

		// A re-created screen keeps the two fragments the manager restored.
		mChatFragment = (ZBJChatFragment) getSupportFragmentManager().findFragmentByTag("zbj_chat");
		mPrivateFragment = (ZBJPrivateChatFragment) getSupportFragmentManager().findFragmentByTag("zbj_private");
		// If either tagged fragment is missing, a new pair is created and added; the private one
		// starts hidden, so group chat is the first page.
		if (mChatFragment == null || mPrivateFragment == null) {
			mChatFragment = new ZBJChatFragment();
			mPrivateFragment = new ZBJPrivateChatFragment();
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.add(R.id.live_zbj_chat_content, mChatFragment, "zbj_chat");
			ft.add(R.id.live_zbj_chat_content, mPrivateFragment, "zbj_private");
			ft.hide(mPrivateFragment);
			ft.commit();
		}

		// The activity is passed as the receiver's SendZBJChatMsg, and this registration is paired
		// with unregisterReceiver in onDestroy.
		receiver = new ZBJChatReceiver(this);
		registerReceiver(receiver, new IntentFilter("COM.YC.AI.MINE.ZBJCHATACTION"));
		bindService(new Intent(this, ZBJChatService.class), mConnection, BIND_AUTO_CREATE);
		// Posted sticky so a subscriber that registers after this call still receives the room
		// hash.
		EventBus.getDefault().postSticky(mCHash, EventBusTagConstant.ZBJ_SEND_C_HASH);
	}

	@Override
	public void sendZBJMsg(String msg, ZBJChatUserInfo userInfos) {
		// Each message goes to both fragments, whether hidden or shown; both fields are set in
		// onCreate before the receiver is registered.
		mChatFragment.sendZBJMsg(msg, userInfos);
		mPrivateFragment.sendZBJMsg(msg, userInfos);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.live_zbj_chat_tv_group:
			showPage(true);
			break;
		case R.id.live_zbj_chat_tv_private:
			showPage(false);
			break;
		case R.id.live_zbj_chat_bt_send:
			String msg = mEtMsg.getText().toString();
			// TextUtils.isEmpty skips only zero-length text, so input made only of spaces is still
			// posted.
			if (!TextUtils.isEmpty(msg)) {
				// 发出的消息由聊天室转回，群聊页收到后显示
				EventBus.getDefault().post(msg, EventBusTagConstant.ZBJ_SEND_MSG);
				mEtMsg.setText("");
				// Switching to the group tab puts the sender on the page where the returned
				// message appears.
				showPage(true);
			}
			break;
		default:
			break;
		}
	}

	private void showPage(boolean isGroup) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (isGroup) {
			ft.show(mChatFragment).hide(mPrivateFragment);
		} else {
			ft.show(mPrivateFragment).hide(mChatFragment);
		}
		ft.commit();
		// Tab selection mirrors the visible fragment, so exactly one tab is selected.
		mTvGroup.setSelected(isGroup);
		mTvPrivate.setSelected(!isGroup);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
		// Passes null to the receiver's static callback setter so it no longer points at this
		// activity; the unregister and unbind calls match those made in onCreate.
		ZBJChatReceiver.sendZBJMsgCallback(null);
		unbindService(mConnection);
	}
}
