/*
 * Filters the friend list passed as "sourceDateList" by name as the user types, and opens the
 * group-send screen for one tapped friend. afterTextChanged trims the text and calls search.
 * search rebuilds found and the adapter's rows together, so a tapped position points to the same
 * friend in both. When the send screen returns the "isclose" mark, this screen passes that result
 * to its caller and finishes, so the pickers close after one send.
 */
package com.yc.ai.group.activity.qf;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yc.ai.R;
import com.yc.ai.common.app.AppManager;
import com.yc.ai.group.activity.QZ_BaseActivity;
import com.yc.ai.group.adapter.SearchAddressAdapter;
import com.yc.ai.group.jsonres.addresslist.SearchAddressResult;
import com.yc.ai.group.model.FriendsModel;
import com.yc.ai.topic.entity.SelectedEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索好友：在互相关注的好友里按名字查找，点一个好友给他发群发消息
 */
public class SearchFriendsActivity extends QZ_BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, TextWatcher {

	private static final int SEND_QF_CHAT = 600;
	/**
	 * Stays empty when no extra is passed, and then every search finds nothing.
	 */
	private List<FriendsModel> sourceDateList = new ArrayList<FriendsModel>();
	/** 搜索到的好友，和列表一一对应 */
	private List<FriendsModel> found = new ArrayList<FriendsModel>();
	private SearchAddressAdapter adapter;
	private TextView tv_empty;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.each_gz_search);
		Serializable list = getIntent().getSerializableExtra("sourceDateList");
		if (list != null) {
			sourceDateList = (List<FriendsModel>) list;
		}
		EditText et_search = (EditText) findViewById(R.id.et_search);
		et_search.addTextChangedListener(this);
		findViewById(R.id.tv_cancel).setOnClickListener(this);
		tv_empty = (TextView) findViewById(R.id.tv_empty);
		ListView lv = (ListView) findViewById(R.id.lv_search);
		adapter = new SearchAddressAdapter(this, new ArrayList<SearchAddressResult>());
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
		AppManager.getAppManager().addActivity(this);
	}

	/**
	 * 名字里含有输入的文字的好友
	 */
	private void search(String key) {
		found.clear();
		List<SearchAddressResult> results = new ArrayList<SearchAddressResult>();
		// An empty key shows no rows and hides the empty hint; only a non-empty key with no match
		// shows the hint.
		if (!TextUtils.isEmpty(key)) {
			for (FriendsModel model : sourceDateList) {
				// A case-sensitive substring test that skips friends with no name. For example,
				// "li" matches "lily" but not "Li".
				if (model.getUname() != null && model.getUname().contains(key)) {
					found.add(model);
					SearchAddressResult result = new SearchAddressResult();
					result.setC_id(model.getC_id());
					result.setUname(model.getUname());
					result.setImage(model.getImage());
					results.add(result);
				}
			}
		}
		adapter.updateList(results);
		tv_empty.setVisibility(!TextUtils.isEmpty(key) && results.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Trimmed so a key of only spaces counts as empty.
		search(s.toString().trim());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		FriendsModel friend = found.get(position);
		List<SelectedEntity> lists = new ArrayList<SelectedEntity>();
		SelectedEntity entity = new SelectedEntity();
		entity.setNameStr(friend.getUname());
		// The c_id becomes the code string that the send screen joins into its receiver ids.
		entity.setCodeStr(friend.getC_id() + "");
		lists.add(entity);
		Intent intent = new Intent(this, QF_ChatAcitivity.class);
		intent.putExtra("list", (Serializable) lists);
		// The "EachGZ" mark makes the send screen set the "isclose" result after sending.
		intent.putExtra("mark", "EachGZ");
		startActivityForResult(intent, SEND_QF_CHAT);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		if (v.getId() == R.id.tv_cancel) {
			finish();
		}
	}

	/**
	 * 群发发完后关闭，并让好友列表也关闭
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Finishes only on RESULT_OK with the "isclose" mark; going back without sending leaves
		// this screen open.
		if (requestCode == SEND_QF_CHAT && resultCode == RESULT_OK && "isclose".equals(data.getExtras().getString("mark"))) {
			Intent intent = new Intent();
			intent.putExtra("mark", "isclose");
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes this screen from the AppManager stack it joined in onCreate.
		AppManager.getAppManager().finishActivity(this);
	}
}
