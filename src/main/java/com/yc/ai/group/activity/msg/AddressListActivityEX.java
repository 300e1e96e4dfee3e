/*
 * Loads the user's friends with a POST request, sorts them into letter sections, lets a side
 * letter bar jump to a section, and shows the friend count in a footer. onCreate wires the views
 * and adapter, then calls loadLvData. FriendsCallBack parses the response through parse and
 * replaces the contents of the shared friends list in place, so the adapter sees the new rows. A
 * remark-name event reloads without closing a refresh header, while refresh loads pass isRefresh
 * true so the callback closes it. The EventBus registration made in onCreate is undone in
 * onDestroy.
 */
package com.yc.ai.group.activity.msg;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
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
import com.yc.ai.common.app.EventBusTagConstant;
import com.yc.ai.common.app.UIHelper;
import com.yc.ai.common.sortlistview.CharacterParser;
import com.yc.ai.common.sortlistview.SideBar;
import com.yc.ai.common.widget.MyCusListView2;
import com.yc.ai.group.activity.QZ_BaseActivity;
import com.yc.ai.group.adapter.AddressFriendsAdapter;
import com.yc.ai.group.bean.AddressFriendsComparator;
import com.yc.ai.group.jsonres.addresslist.AddressFriendList;
import com.yc.ai.group.model.AddressBookModel;
import com.yc.ai.group.utils.GetNetState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 通讯录：好友按拼音首字母排序，右侧字母条定位，每个好友可改备注名，底部显示联系人数
 * （下拉刷新由 AddressListActivityExRefreshListener 转回 loadLvData）
 */
public class AddressListActivityEX extends QZ_BaseActivity implements View.OnClickListener {

	private UILApplication mApp;
	private MyCusListView2 lv;
	private TextView dialog;
	private AddressListFooterView footerView;
	/**
	 * The adapter is built on this same list object, so updates must clear and refill it rather
	 * than assign a new list, or the list view keeps showing old rows.
	 */
	private List<AddressFriendList> friends = new ArrayList<AddressFriendList>();
	private AddressFriendsAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.address_list_layout);
		mApp = (UILApplication) getApplicationContext();
		findViewById(R.id.ib_return_back).setOnClickListener(this);
		findViewById(R.id.tv_group).setOnClickListener(this);
		lv = (MyCusListView2) findViewById(R.id.lv_friends);
		dialog = (TextView) findViewById(R.id.dialog);
		SideBar sideBar = (SideBar) findViewById(R.id.sidrbar);
		sideBar.setTextView(dialog);
		sideBar.setOnTouchingLetterChangedListener(s -> {
			// getPositionForSection returns -1 when no friend has the touched letter, and then the
			// list is not moved.
			int position = adapter.getPositionForSection(s.charAt(0));
			if (position != -1) {
				// 列表有下拉头部
				lv.setSelection(position + 1);
			}
		});
		footerView = new AddressListFooterView(this);
		// Added before setAdapter with isSelectable false, so the footer shows the count but does
		// not react to taps.
		lv.addFooterView(footerView, null, false);
		adapter = new AddressFriendsAdapter(this, friends);
		lv.setAdapter(adapter);
		lv.setOnRefreshListener(new AddressListActivityExRefreshListener(this));
		EventBus.getDefault().register(this);
		// The first load passes isRefresh true, so the callback calls onRefreshFinished even
		// though the user never pulled.
		loadLvData(true, 1, UIHelper.LISTVIEW_ACTION_REFRESH);
		AppManager.getAppManager().addActivity(this);
	}

	/**
	 * 加载好友（下拉刷新时 isRefresh 为 true）
	 */
	void loadLvData(boolean isRefresh, int page, int action) {
		GetNetState.getInstance(getApplicationContext()).getNetState();
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("uid", Integer.toString(mApp.getUid())));
		values.add(new BasicNameValuePair("tokenMark", UILApplication.getInstance().getTokenMark()));
		values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
		// The body carries the current uid plus the token mark and token held by the application.
		params.addBodyParameter(values);
		new HttpUtils().send(HttpRequest.HttpMethod.POST, "https://app.example/newfriends/addressList", params,
				new FriendsCallBack(isRefresh));
	}

	/**
	 * 解析好友并按拼音首字母排序
	 */
	private List<AddressFriendList> parse(String json) throws JSONException {
		List<AddressFriendList> list = new ArrayList<AddressFriendList>();
		JSONArray array = new JSONObject(json).getJSONArray("results");
		CharacterParser parser = CharacterParser.getInstance();
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.getJSONObject(i);
			AddressFriendList friend = new AddressFriendList();
			// friendsid falls back to c_id when the response has no friendsid field; both become 0
			// when the field is missing.
			friend.setFriendsid(obj.optInt("friendsid", obj.optInt("c_id")));
			friend.setC_id(obj.optInt("c_id"));
			friend.setUname(obj.optString("uname"));
			friend.setImage(obj.optString("image"));
			// isshow becomes 2 when the field is missing.
			friend.setIsshow(obj.optInt("isshow", 2));
			String pinyin = TextUtils.isEmpty(friend.getUname()) ? "" : parser.getSelling(friend.getUname());
			// Only the first character of the spelling from CharacterParser is kept, upper-cased;
			// an empty name gives an empty spelling and so "#".
			String letter = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "#";
			// Anything outside A to Z is grouped under "#". For example, a spelling "zhang" gives
			// "Z", and one starting with "1" gives "#".
			friend.setSortLetters(letter.matches("[A-Z]") ? letter : "#");
			list.add(friend);
		}
		// The side bar's section lookup works on this order, so AddressFriendsComparator decides
		// where each letter's rows sit.
		Collections.sort(list, new AddressFriendsComparator());
		return list;
	}

	/**
	 * 改备注名成功后（EditRemarkNameActivity 发出）重新读取好友列表：备注名按它的首字母排序，备注清空时显示好友自己的名字
	 */
	@Subscriber(tag = EventBusTagConstant.UPDATE_USER_MARK_INFO)
	private void updateRemarkName(AddressBookModel model) {
		// isRefresh is false here, so the callback does not close a pull-to-refresh that never
		// started.
		loadLvData(false, 1, UIHelper.LISTVIEW_ACTION_REFRESH);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.ib_return_back:
			finish();
			break;
		case R.id.tv_group:
			startActivity(new Intent(this, AddressGroupListActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		AppManager.getAppManager().finishActivity(this);
	}

	/**
	 * 好友列表的返回
	 */
	private class FriendsCallBack extends RequestCallBack<String> {
		private final boolean isRefresh;

		FriendsCallBack(boolean isRefresh) {
			this.isRefresh = isRefresh;
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			try {
				List<AddressFriendList> list = parse(responseInfo.result);
				// The list is cleared only after parse succeeds, so a malformed response leaves
				// the old rows and count on screen.
				friends.clear();
				friends.addAll(list);
				adapter.notifyDataSetChanged();
				footerView.setText(friends.size() + "位联系人");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// This runs after both a good and an unparsable response, so a refresh load always
			// closes its header.
			if (isRefresh) {
				lv.onRefreshFinished();
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			GetNetState.getInstance(getApplicationContext()).loadDataFaild();
			if (isRefresh) {
				lv.onRefreshFinished();
			}
		}
	}
}
