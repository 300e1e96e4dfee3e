/*
 * Shows one of three message lists chosen by the "messagetype" extra. Type 0 hosts a
 * TalkMsgFragment in the container and hides the list. Any other value hides the container and
 * fills the ListView from the current user's offline message tables. onCreate picks the branch and
 * builds a GGMsgAdapter over the results field, and loadLocalMsg refills that same list and
 * refreshes the adapter.
 */
package com.yc.ai.mine.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.app.CommandBaseFragmentActivity;
import com.yc.ai.mine.adapter.GGMsgAdapter;
import com.yc.ai.mine.bean.CommentOffLineMsg;
import com.yc.ai.mine.bean.GGOffLineMsg;
import com.yc.ai.mine.db.manager.CommentMsgManager;
import com.yc.ai.mine.db.manager.GGOffLineManager;
import com.yc.ai.mine.fragment.TalkMsgFragment;
import com.yc.ai.mine.jonres.Results;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表：messagetype 0 讨论组消息，1 评论消息，2 个股提醒（后两种读本地离线消息表）
 */
public class MessageListActivity extends CommandBaseFragmentActivity implements View.OnClickListener {

	public static final int TYPE_TLZ = 0;
	public static final int TYPE_PL = 1;
	public static final int TYPE_GG = 2;

	private int messageType;
	private ImageButton ib_return_back;
	private TextView tv_title;
	private ListView lv_message;
	private View no_data;
	private List<Results> results = new ArrayList<Results>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mine_message_list);
		// A missing extra falls back to 0, the discussion-group page.
		messageType = getIntent().getIntExtra("messagetype", TYPE_TLZ);
		ib_return_back = (ImageButton) findViewById(R.id.ib_return_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		lv_message = (ListView) findViewById(R.id.lv_message);
		no_data = findViewById(R.id.no_data);
		ib_return_back.setOnClickListener(this);

		if (messageType == TYPE_TLZ) {
			tv_title.setText("讨论组消息");
			lv_message.setVisibility(View.GONE);
			// After re-creation the fragment manager restores the fragment itself, so adding it
			// only on a fresh start keeps a single copy in the container.
			if (savedInstanceState == null) {
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				ft.add(R.id.fl_message_container, new TalkMsgFragment());
				ft.commit();
			}
		} else {
			// Every value other than 0 lands here, and anything but 1 is titled and loaded as
			// stock alerts.
			tv_title.setText(messageType == TYPE_PL ? "评论消息" : "个股提醒");
			findViewById(R.id.fl_message_container).setVisibility(View.GONE);
			// The adapter is built over the results field; loadLocalMsg changes that same list in
			// place and then notifies the adapter, so it must not replace the list object.
			lv_message.setAdapter(new GGMsgAdapter(results, this));
			loadLocalMsg();
		}
	}

	/**
	 * 从离线消息表读出当前用户的评论消息或个股提醒
	 */
	private void loadLocalMsg() {
		String userId = Integer.toString(UILApplication.getInstance().getUid());
		// Clearing first keeps repeated calls from stacking duplicate rows.
		results.clear();
		if (messageType == TYPE_PL) {
			List<CommentOffLineMsg> msgs = CommentMsgManager.getInstance(this).getCommentOffLineMsg(userId);
			// A null list from the manager leaves results empty, which shows the no-data view
			// below.
			if (msgs != null) {
				for (CommentOffLineMsg msg : msgs) {
					Results item = new Results();
					item.setTitle(msg.getTitle());
					item.setPubtime(msg.getCreateTime());
					results.add(item);
				}
			}
		} else {
			List<GGOffLineMsg> msgs = GGOffLineManager.getInstance(this).getGGOffLineMsg(userId);
			if (msgs != null) {
				for (GGOffLineMsg msg : msgs) {
					Results item = new Results();
					item.setTitle(msg.getTitle());
					item.setPubtime(msg.getTime());
					results.add(item);
				}
			}
		}
		no_data.setVisibility(results.isEmpty() ? View.VISIBLE : View.GONE);
		((GGMsgAdapter) lv_message.getAdapter()).notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		if (v.getId() == R.id.ib_return_back) {
			finish();
		}
	}
}
