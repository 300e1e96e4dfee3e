/*
 * Lists conversations read from the local database and opens the matching screen for each row by
 * its type code, zeroing that row's unread count first. loadMsgList is the single reload path.
 * onResume, the chat broadcast, both EventBus subscribers and a return from any screen opened with
 * OPEN_CHAT all call it. It empties the shared listMsg, shows the loading view, and passes the
 * list, adapter and views to GetUnReadMsgUtils to fill. The broadcast receiver and the EventBus
 * registration made in onCreate are both released in onDestroy.
 */
package com.yc.ai.group.activity.msg;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.app.EventBusTagConstant;
import com.yc.ai.group.activity.ChatAcivity;
import com.yc.ai.group.activity.Fragment_ChatActivity;
import com.yc.ai.group.activity.qf.EachGzFriendsListActivity;
import com.yc.ai.group.adapter.MineMsgAdapter;
import com.yc.ai.group.common.Constant;
import com.yc.ai.group.db.manager.ContactsTabManager;
import com.yc.ai.group.model.MineMsgModel;
import com.yc.ai.group.utils.msg.GetUnReadMsgUtils;
import com.yc.ai.mine.activity.MessageListActivity;
import com.yc.ai.mine.bean.CommentOffLineMsg;
import com.yc.ai.mine.bean.GGOffLineMsg;
import com.yc.ai.mine.db.manager.CommentMsgManager;
import com.yc.ai.mine.db.manager.GGOffLineManager;
import com.yc.ai.mine.db.manager.TalkOffLineMsgManager;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 消息（主页第 4 个标签）：讨论组、私聊、加入/群发邀请、公告和评论的会话列表，带未读条数。
 * 点讨论组打开群聊，点私聊打开一对一聊天，点公告、评论打开其消息列表，进入时把未读数清零；标题栏左边进通讯录，右边群发
 */
public class MessageMainActivity extends Activity implements AdapterView.OnItemClickListener {

	/**
	 * Also sent as the "mark" extra, so the chat screens can tell they were opened from this list.
	 */
	private static final String tag = "MessageMainActivity";
	/** 打开聊天页 */
	private static final int OPEN_CHAT = 100;

	private TextView tv_title;
	private View loading;
	private ListView lv_msg;
	/**
	 * Shared with the adapter and filled by GetUnReadMsgUtils; onItemClick indexes it directly by
	 * row position.
	 */
	private List<MineMsgModel> listMsg = new ArrayList<MineMsgModel>();
	private MineMsgAdapter adapter;

	/** 收到新的聊天消息（QZService 已先存库）后刷新列表 */
	private BroadcastReceiver chatReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			loadMsgList();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chat_message_main);
		tv_title = (TextView) findViewById(R.id.tv_title);
		loading = findViewById(R.id.chat_msg_loading);
		lv_msg = (ListView) findViewById(R.id.chat_msg_list);
		// While listMsg is empty the list view shows chat_msg_empty instead.
		lv_msg.setEmptyView(findViewById(R.id.chat_msg_empty));
		adapter = new MineMsgAdapter(this, listMsg, lv_msg);
		lv_msg.setAdapter(adapter);
		lv_msg.setOnItemClickListener(this);
		// 通讯录
		findViewById(R.id.chat_msg_addresslist).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MessageMainActivity.this, AddressListActivityEX.class));
			}
		});
		// 群发：先选互相关注的好友
		findViewById(R.id.tv_qf).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MessageMainActivity.this, EachGzFriendsListActivity.class));
			}
		});

		IntentFilter filter = new IntentFilter(Constant.QZ_ActionConstant.CHAT_ACTION);
		if (Build.VERSION.SDK_INT >= 33) {
			// On API 33 and above the receiver is registered with RECEIVER_NOT_EXPORTED, so it
			// only gets broadcasts from this app.
			registerReceiver(chatReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(chatReceiver, filter);
		}
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads each time the screen returns to the front, so counts cleared on other screens
		// show up.
		loadMsgList();
	}

	/**
	 * 从本地库重新读出会话列表；读取中又来的消息再读一次，后读完的那次整表替换
	 */
	private void loadMsgList() {
		loading.setVisibility(View.VISIBLE);
		// Clearing and notifying first leaves an empty list behind the loading view until the
		// reload fills it.
		listMsg.clear();
		adapter.notifyDataSetChanged();
		GetUnReadMsgUtils.getInstance(getApplicationContext()).getMsgList(this, listMsg, adapter,
				lv_msg, lv_msg, tv_title, loading);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		NBSEventTraceEngine.onItemClickEnter(view, position, this);
		MineMsgModel model = listMsg.get(position);
		String types = model.getTypes();
		// Type "3008" is a group chat, and it needs a qid because the qid is parsed to an int for
		// the chat screen.
		if ("3008".equals(types) && !TextUtils.isEmpty(model.getQid())) {
			// Writes "0" as that group's unread count before opening, so the reload on return
			// shows it as read.
			TalkOffLineMsgManager.getInstace(this).updateNoReadMsg("0", model.getQid(), "3008");
			Intent intent = new Intent(this, Fragment_ChatActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("qid", Integer.parseInt(model.getQid()));
			bundle.putString("name", model.getTitle());
			// "num" falls back to "0" when the row has no count.
			bundle.putString("num", TextUtils.isEmpty(model.getNums()) ? "0" : model.getNums());
			bundle.putString("mark", tag);
			intent.putExtras(bundle);
			startActivityForResult(intent, OPEN_CHAT);
		} else if ("2000".equals(types) && !TextUtils.isEmpty(model.getSender())) {
			int other = Integer.parseInt(model.getSender());
			// The other party is the sender, unless the sender is the current user; then it is the
			// receiver. For example, with uid 10, sender "10" and receiver "25" give 25, and
			// sender "25" gives 25 directly.
			if (other == UILApplication.getInstance().getUid() && !TextUtils.isEmpty(model.getReceiver())) {
				other = Integer.parseInt(model.getReceiver());
			}
			TalkOffLineMsgManager.getInstace(this).updateNoReadMsgForOneToOne("0", Integer.toString(other));
			Intent intent = new Intent(this, ChatAcivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("sender", other);
			// 行上显示的名字：通讯录里存的（MineMsgAdapter 取到后存入），没有时用会话里的
			String uName = ContactsTabManager.getInstance(this).getContactsMsgForUserId(Integer.toString(other)).getContacts_username();
			// The name comes from the contact table first, then the row's uname, then its title.
			bundle.putString("uName", !TextUtils.isEmpty(uName) ? uName : TextUtils.isEmpty(model.getUname()) ? model.getTitle() : model.getUname());
			bundle.putString("num", TextUtils.isEmpty(model.getNums()) ? "0" : model.getNums());
			bundle.putString("mark", tag);
			intent.putExtras(bundle);
			startActivityForResult(intent, OPEN_CHAT);
		} else if ("1212".equals(types) || "1213".equals(types) || "1512".equals(types)) {
			// 公告、评论：打开消息列表，如消息中心 MineMainActivity 的个股、评论两项；看过的不再计为未读
			String uid = Integer.toString(UILApplication.getInstance().getUid());
			// "1512" opens comments; "1212" and "1213" open announcements.
			boolean comments = "1512".equals(types);
			if (comments) {
				// Each stored comment message for the current user gets count "0" and is written
				// back one at a time.
				for (CommentOffLineMsg msg : CommentMsgManager.getInstance(this).getCommentOffLineMsg(uid)) {
					msg.setNums("0");
					CommentMsgManager.getInstance(this).updateCommentOffLinegIdNumsCount(msg);
				}
			} else {
				GGOffLineMsg read = new GGOffLineMsg();
				read.setUserId(uid);
				read.setNums("0");
				// For announcements, one update writes "0" against the user id.
				GGOffLineManager.getInstance(this).updateTalkOffLineNumsForUid(read);
			}
			Intent intent = new Intent(this, MessageListActivity.class);
			intent.putExtra("messagetype", comments ? MessageListActivity.TYPE_PL : MessageListActivity.TYPE_GG);
			startActivityForResult(intent, OPEN_CHAT);
		}
		// The exit trace runs for every row, including type codes that match no branch and open
		// nothing.
		NBSEventTraceEngine.onItemClickExit(view, position);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == OPEN_CHAT) {
			loadMsgList();
		}
	}

	/** 接受加入邀请后删掉了该条消息 */
	@Subscriber(mode = ThreadMode.MAIN, tag = EventBusTagConstant.DEL_JOIN_MSG)
	private void onDelJoinMsg(Boolean isDel) {
		loadMsgList();
	}

	/** 退出或被移出讨论组后该会话已删除 */
	@Subscriber(mode = ThreadMode.MAIN, tag = EventBusTagConstant.REMOVE_GROUP_MSG)
	private void onRemoveGroupMsg(Object obj) {
		loadMsgList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Releases the receiver registered in onCreate.
		unregisterReceiver(chatReceiver);
	}
}
