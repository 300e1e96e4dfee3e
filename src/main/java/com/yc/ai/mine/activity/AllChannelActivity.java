/*
 * Shows a list of channels passed in by the caller and lets the user open one, go back, or open
 * the search screen. onCreate reads the TodayHotEntity extra named "entity" first and then builds
 * the views, because the adapter is built from that entity and the item click handler reads
 * channels from its list. A tapped row opens ChannelRoomActivity with that channel's c_id and
 * c_name as extras.
 */
package com.yc.ai.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yc.ai.R;
import com.yc.ai.common.app.CommandBaseActivity;
import com.yc.ai.mine.adapter.AllChanellAdapter;
import com.yc.ai.mine.jonres.Channel;
import com.yc.ai.mine.jonres.TodayHotEntity;

import java.util.List;

/**
 * 类的功能描述 频道界面
 */

public class AllChannelActivity  extends CommandBaseActivity implements View.OnClickListener{
	private static final String tag = "AllChannelActivity";
	private TextView tv_all_channel_back;		//返回上一界面
	private RelativeLayout rl_all_channel_serch;
	private ListView lv_all_channel;
	private AllChanellAdapter adapter;//频道适配器
	private List<Channel> list;//接收频道集合
	private TodayHotEntity entity;//频道总体集合
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be called before setContentView, because Android rejects window feature requests
		// once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.all_channel_layout);
		getData();
		initView();
	}
	/**
	 * 接收数据
	 */
	private void getData() {
		entity = (TodayHotEntity)getIntent().getSerializableExtra("entity");
		list = entity.getList();
		if(list==null){
		}
	}

	private void initView() {
		tv_all_channel_back = (TextView) findViewById(R.id.tv_all_channel_back);
		rl_all_channel_serch = (RelativeLayout) findViewById(R.id.rl_all_channel_serch);
		lv_all_channel = (ListView) findViewById(R.id.lv_all_channel);
		adapter = new AllChanellAdapter(AllChannelActivity.this, entity);
		lv_all_channel.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		tv_all_channel_back.setOnClickListener(this);
		rl_all_channel_serch.setOnClickListener(this);
		lv_all_channel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row position is used directly as an index into the entity's list, so rows
				// are expected to follow that list's order.
				Channel channel = list.get(position);
				int c_id = channel.getC_id();
				String c_name = channel.getC_name();
				Intent intent = new Intent(AllChannelActivity.this,ChannelRoomActivity.class);
				intent.putExtra("c_id", c_id);
				intent.putExtra("c_name", c_name);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.tv_all_channel_back://返回上一界面
			finish();
			break;
		case R.id.rl_all_channel_serch://搜索
			// The search screen is opened without extras and fetches its own results.
			Intent intent = new Intent(AllChannelActivity.this, AllChannelSearchActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
