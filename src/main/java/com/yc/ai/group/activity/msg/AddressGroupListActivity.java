/*
 * Fetches the user's friend groups by POST and shows them in a pull-to-refresh list. onCreate and
 * the refresh listener both reach loadLvData. Its callback rebuilds groups by hand from the
 * "results" JSON array, taking only c_id and groupname from each entry. Both callbacks stop the
 * refresh animation when the load came from a refresh.
 */
package com.yc.ai.group.activity.msg;

import android.os.Bundle;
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
import com.yc.ai.common.app.UIHelper;
import com.yc.ai.common.widget.MyCusListView2;
import com.yc.ai.group.activity.QZ_BaseActivity;
import com.yc.ai.group.adapter.AddressUserGroupAdapter;
import com.yc.ai.group.jsonres.addresslist.AddressGroupList;
import com.yc.ai.group.utils.GetNetState;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通讯录分组：我的好友分组列表
 * （下拉刷新由 AddressGroupListActivityRefreshListener 转回 loadLvData）
 */
public class AddressGroupListActivity extends QZ_BaseActivity implements View.OnClickListener {

	private UILApplication mApp;
	private MyCusListView2 lv;
	private TextView tv_empty;
	/**
	 * The same list the adapter shows; GroupsCallBack clears and refills it in place.
	 */
	private List<AddressGroupList> groups = new ArrayList<AddressGroupList>();
	private AddressUserGroupAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.address_group_list);
		mApp = (UILApplication) getApplicationContext();
		findViewById(R.id.ib_return_back).setOnClickListener(this);
		tv_empty = (TextView) findViewById(R.id.tv_empty);
		lv = (MyCusListView2) findViewById(R.id.lv_group);
		adapter = new AddressUserGroupAdapter(this, groups, "", 0);
		lv.setAdapter(adapter);
		// Pull-to-refresh goes through this listener; onRefreshFinished in the callback ends the
		// animation.
		lv.setOnRefreshListener(new AddressGroupListActivityRefreshListener(this));
		loadLvData(true, 1, UIHelper.LISTVIEW_ACTION_REFRESH);
		AppManager.getAppManager().addActivity(this);
	}

	/**
	 * 加载分组（下拉刷新时 isRefresh 为 true）
	 */
	void loadLvData(boolean isRefresh, int page, int action) {
		GetNetState.getInstance(getApplicationContext()).getNetState();
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("uid", Integer.toString(mApp.getUid())));
		values.add(new BasicNameValuePair("tokenMark", UILApplication.getInstance().getTokenMark()));
		values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
		// The body holds only uid and the token pair.
		params.addBodyParameter(values);
		new HttpUtils().send(HttpRequest.HttpMethod.POST, "https://app.example/newfriends/groupList", params,
				new GroupsCallBack(isRefresh));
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
	 * 分组列表的返回：results 中每个分组有 c_id 和 groupname
	 */
	private class GroupsCallBack extends RequestCallBack<String> {
		private final boolean isRefresh;

		GroupsCallBack(boolean isRefresh) {
			this.isRefresh = isRefresh;
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			try {
				// A reply without a "results" array throws here, before groups is cleared, so the
				// old list stays.
				JSONArray array = new JSONObject(responseInfo.result).getJSONArray("results");
				// Cleared first, so each fully parsed reply replaces the previous groups entirely.
				groups.clear();
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					AddressGroupList group = new AddressGroupList();
					// Both keys are required; getInt and getString throw if either is missing from
					// an entry.
					group.setC_id(obj.getInt("c_id"));
					group.setGroupname(obj.getString("groupname"));
					groups.add(group);
				}
				adapter.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Runs even after a parse error, so the hint follows the current size of groups.
			tv_empty.setVisibility(groups.isEmpty() ? View.VISIBLE : View.GONE);
			// onCreate passes true, so the first load also ends the refresh state.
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
