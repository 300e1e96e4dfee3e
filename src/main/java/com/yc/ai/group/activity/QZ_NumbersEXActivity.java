/*
 * Loads the members of one discussion group and orders them with the creator and admins first,
 * then ordinary members sorted by the pinyin comparator. A creator or admin can mute or unmute an
 * ordinary member. showNumbers also learns the viewer's own role from the list, and onItemClick
 * depends on that role, so muting is offered only after a successful load. A mute change is sent
 * by POST; on code "100" it is applied to the member object, the local contacts table and the list
 * together.
 */
package com.yc.ai.group.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.app.AppManager;
import com.yc.ai.common.sortlistview.CharacterParser;
import com.yc.ai.common.widget.CustomToast;
import com.yc.ai.group.adapter.GroupNumberAdapter;
import com.yc.ai.group.db.manager.ContactsTabManager;
import com.yc.ai.group.jsonreq.JsonUtil;
import com.yc.ai.group.jsonres.GroupNumber;
import com.yc.ai.group.jsonres.GroupNumbersMsg;
import com.yc.ai.group.jsonres.ResBaseJson;
import com.yc.ai.group.utils.GetNetState;
import com.yc.ai.group.utils.NumbersPinyinComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 讨论组成员：创建人、管理员在前，普通成员按拼音排序；创建人和管理员点普通成员可禁言或取消禁言
 */
public class QZ_NumbersEXActivity extends QZ_BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private UILApplication mApp;
	/**
	 * Group id from the "qid" extra. It is 0 when absent, and 0 is still sent to the server.
	 */
	private int qid;
	private TextView tv_title;
	/**
	 * The same list instance the adapter renders and onItemClick indexes, so a clicked position
	 * maps straight to its member.
	 */
	private List<GroupNumbersMsg> numbers = new ArrayList<GroupNumbersMsg>();
	private GroupNumberAdapter adapter;
	/** 我在组里的身份：1普通成员，2管理员，3创建人 */
	private int myType = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_join_group_numbers);
		mApp = (UILApplication) getApplicationContext();
		qid = getIntent().getIntExtra("qid", 0);
		tv_title = (TextView) findViewById(R.id.tv_title);
		findViewById(R.id.ib_return_back).setOnClickListener(this);
		ListView lv = (ListView) findViewById(R.id.lv_numbers);
		adapter = new GroupNumberAdapter(numbers, this);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
		loadNumbers();
		AppManager.getAppManager().addActivity(this);
	}

	private void loadNumbers() {
		GetNetState.getInstance(getApplicationContext()).getNetState();
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("qid", Integer.toString(qid)));
		values.add(new BasicNameValuePair("type", "1"));
		values.add(new BasicNameValuePair("tokenMark", UILApplication.getInstance().getTokenMark()));
		values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
		params.addBodyParameter(values);
		new HttpUtils().send(HttpRequest.HttpMethod.POST, "https://api.example/newcircle/getMember", params,
				new NumbersCallBack());
	}

	/**
	 * 创建人、管理员在前，普通成员按拼音首字母
	 */
	private void showNumbers(List<GroupNumbersMsg> list) {
		List<GroupNumbersMsg> managers = new ArrayList<GroupNumbersMsg>();
		List<GroupNumbersMsg> normals = new ArrayList<GroupNumbersMsg>();
		CharacterParser parser = CharacterParser.getInstance();
		for (GroupNumbersMsg msg : list) {
			// Every member's mark is set to 1 on each load.
			msg.mark = 1;
			// Sort letter: non-ordinary members get "@". An ordinary member gets the uppercased
			// first pinyin letter if it is A to Z, otherwise "#". For example, pinyin starting
			// with "z" gives "Z", while an empty name or a leading digit gives "#".
			String pinyin = TextUtils.isEmpty(msg.getUsername()) ? "" : parser.getSelling(msg.getUsername());
			String letter = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "#";
			msg.setSortLetters(msg.getType() != 1 ? "@" : letter.matches("[A-Z]") ? letter : "#");
			if (msg.getUid() == mApp.getUid()) {
				myType = msg.getType();
			}
			// The creator goes in at index 0 and admins are appended. So the input order admin A,
			// creator C, admin B becomes C, A, B, and admins keep the server's order.
			if (msg.getType() == 3) {
				managers.add(0, msg);
			} else if (msg.getType() == 2) {
				managers.add(msg);
			} else {
				normals.add(msg);
			}
		}
		// Only ordinary members are sorted; the manager block is placed before them as built.
		Collections.sort(normals, new NumbersPinyinComparator());
		numbers.clear();
		numbers.addAll(managers);
		numbers.addAll(normals);
		// The title counts every member; for example, 2 managers and 15 ordinary members show 17.
		tv_title.setText("讨论组成员(" + numbers.size() + ")");
		adapter.updateListView(numbers);
	}

	/**
	 * 创建人和管理员点普通成员：禁言或取消禁言
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final GroupNumbersMsg msg = numbers.get(position);
		// Ordinary viewers get nothing, and creators and admins can never be targets here. An
		// admin can mute ordinary members just as the creator can.
		if (myType == 1 || msg.getType() != 1) {
			return;
		}
		// isgad 1 is read as muted, and the single option flips it: a muted member sends 2, any
		// other sends 1.
		final boolean muted = msg.getIsgad() == 1;
		new AlertDialog.Builder(this)
				.setTitle(msg.getUsername())
				.setItems(new String[] { muted ? "取消禁言" : "禁言" }, (dialog, which) -> setGag(msg, muted ? 2 : 1))
				.show();
	}

	/**
	 * 禁言（isgad 1）或取消禁言（isgad 2）一个成员
	 */
	private void setGag(GroupNumbersMsg msg, int isgad) {
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("qid", Integer.toString(qid)));
		values.add(new BasicNameValuePair("uid", Integer.toString(mApp.getUid())));
		values.add(new BasicNameValuePair("gaduid", Integer.toString(msg.getUid())));
		values.add(new BasicNameValuePair("isgad", Integer.toString(isgad)));
		values.add(new BasicNameValuePair("tokenMark", UILApplication.getInstance().getTokenMark()));
		values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
		params.addBodyParameter(values);
		// The value also picks the endpoint: 1 goes to the gag call, anything else to the quit-gag
		// call.
		String url = isgad == 1 ? "http://api.example/newcircle/userGag" : "http://api.example/newcircle/userQuitGag";
		new HttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new GagCallBack(msg, isgad));
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		if (v.getId() == R.id.ib_return_back) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
	}

	/**
	 * 成员列表的返回
	 */
	private class NumbersCallBack extends RequestCallBack<String> {
		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			try {
				GroupNumber number = JsonUtil.getJson(GroupNumber.class, responseInfo.result);
				// Code "100" with a null results field keeps the old list and shows no message.
				if (number != null && "100".equals(number.getCode()) && number.getResults() != null) {
					showNumbers(number.getResults());
				} else if (number != null) {
					CustomToast.showToast(number.getMsg());
				}
			} catch (HttpException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			GetNetState.getInstance(getApplicationContext()).loadDataFaild();
		}
	}

	/**
	 * 禁言、取消禁言的返回：成功后改成员的状态并记到本地
	 */
	private class GagCallBack extends RequestCallBack<String> {
		private final GroupNumbersMsg msg;
		private final int isgad;

		GagCallBack(GroupNumbersMsg msg, int isgad) {
			this.msg = msg;
			this.isgad = isgad;
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			try {
				ResBaseJson json = JsonUtil.getJson(ResBaseJson.class, responseInfo.result);
				// Local state changes only on code "100". The server's message is shown for any
				// parsed reply, whether it succeeded or not.
				if (json != null && "100".equals(json.code)) {
					msg.setIsgad(isgad);
					// Keeps the local contacts table in step with the server for this member in
					// this group.
					ContactsTabManager.getInstance(getApplicationContext()).updateJYById(isgad, msg.getUid(), qid);
					adapter.notifyDataSetChanged();
				}
				if (json != null) {
					CustomToast.showToast(json.Msg);
				}
			} catch (HttpException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			GetNetState.getInstance(getApplicationContext()).loadDataFaild();
		}
	}
}
