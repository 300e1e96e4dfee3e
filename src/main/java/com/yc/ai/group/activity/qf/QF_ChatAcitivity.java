/*
 * Sends one text to several friends at once by handing it to ChatQFService, and lists each sent
 * batch on screen. Receivers come from the "list" extra or, when that is absent, the list kept on
 * UILApplication. sendText writes the current receivers back there before starting the service, so
 * the service and a later re-send read the same list. Each send adds a QF_MessageModel with
 * comma-joined ids and names to sentMsgs, which the adapter displays.
 */
package com.yc.ai.group.activity.qf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.widget.CustomToast;
import com.yc.ai.group.adapter.QFAdapter;
import com.yc.ai.group.model.QF_MessageModel;
import com.yc.ai.group.service.ChatQFService;
import com.yc.ai.group.utils.DateUtil;
import com.yc.ai.topic.entity.SelectedEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 群发消息：给选中的好友（extra "list"，再次群发时取 UILApplication.getLists）各发一条同样的消息，
 * 由 ChatQFService 在后台分批发出；发过的消息列在上方，可以“再次群发”
 */
public class QF_ChatAcitivity extends Activity implements View.OnClickListener {

	/** 文字消息 */
	private static final int EVENT_TEXT = 2001;

	private ImageButton ib_return_back;
	private TextView tv_title;
	private TextView tv_receivers;
	private ListView lv_msg;
	private EditText et_content;
	private Button btn_send;

	private List<SelectedEntity> receivers;
	private List<QF_MessageModel> sentMsgs = new ArrayList<QF_MessageModel>();
	private QFAdapter adapter;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chat_qf_activity);

		Intent intent = getIntent();
		receivers = (List<SelectedEntity>) intent.getSerializableExtra("list");
		// This is the fallback used for re-sending; receivers.size() is read in onCreate right
		// after this.
		if (receivers == null) {
			receivers = UILApplication.getInstance().getLists();
		}

		ib_return_back = (ImageButton) findViewById(R.id.ib_return_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_receivers = (TextView) findViewById(R.id.chat_qf_receivers);
		lv_msg = (ListView) findViewById(R.id.chat_qf_list);
		et_content = (EditText) findViewById(R.id.et_chat_msg);
		btn_send = (Button) findViewById(R.id.btn_send_msg);

		tv_title.setText("群发消息");
		tv_receivers.setText("收件人(" + receivers.size() + ")：" + getNames());
		adapter = new QFAdapter(sentMsgs, this);
		lv_msg.setAdapter(adapter);
		ib_return_back.setOnClickListener(this);
		btn_send.setOnClickListener(this);
	}

	/**
	 * Joins names with commas, in the same order getIds joins ids, so the nth name matches the nth
	 * id. For example, A (7) and B (9) give "A,B" and "7,9".
	 */
	private String getNames() {
		StringBuilder sb = new StringBuilder();
		for (SelectedEntity entity : receivers) {
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append(entity.getNameStr());
		}
		return sb.toString();
	}

	private String getIds() {
		StringBuilder sb = new StringBuilder();
		for (SelectedEntity entity : receivers) {
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append(entity.getCodeStr());
		}
		return sb.toString();
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.ib_return_back:
			finish();
			break;
		case R.id.btn_send_msg:
			sendText();
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	private void sendText() {
		String content = et_content.getText().toString();
		// A text of only spaces is rejected, but a non-blank text is sent untrimmed.
		if (TextUtils.isEmpty(content.trim())) {
			CustomToast.showToast("发送内容不能为空");
			return;
		}
		// Stored before startService, so the service reads this batch's receivers.
		UILApplication.getInstance().setLists(receivers);
		Intent service = new Intent(this, ChatQFService.class);
		// The service gets the sender id, the event code and the content; it reads the receivers
		// from UILApplication.
		service.putExtra("senderId", UILApplication.getInstance().getUid());
		service.putExtra("event", EVENT_TEXT);
		service.putExtra("content", content);
		startService(service);
		// 从互相关注列表（或其搜索）进来的：发过之后返回时那些选人页也关闭
		if ("EachGZ".equals(getIntent().getStringExtra("mark"))) {
			// This only sets the result for when the screen closes; it stays open until the user
			// goes back.
			setResult(RESULT_OK, new Intent().putExtra("mark", "isclose"));
		}

		QF_MessageModel model = new QF_MessageModel();
		model.setData(content);
		model.setEvent(Integer.toString(EVENT_TEXT));
		model.setTime(DateUtil.getDate());
		model.setReceiverId(getIds());
		model.setReceiverName(getNames());
		// The record keeps the receiver count as a string, for example "2" for two friends.
		model.setReceiverNum(Integer.toString(receivers.size()));
		sentMsgs.add(model);
		adapter.notifyDataSetChanged();
		// The input is cleared after the record is built, so the record keeps the sent text.
		et_content.setText("");
	}
}
