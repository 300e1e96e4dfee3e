/*
 * Lists the discussion groups for the stock code passed as "mCode". onCreate binds the adapter to
 * the shared results list and loads page 1; pull-down goes through ListRefreshListener to
 * loadLvData again. Only page 1 is ever requested. ListCallBack replaces the rows on a reply with
 * code "100" and otherwise shows the server message. It then toggles the empty view and ends the
 * refresh gesture for refresh loads.
 */
package com.yc.ai.group.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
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
import com.yc.ai.common.widget.CustomToast;
import com.yc.ai.common.widget.MyCusListView2;
import com.yc.ai.group.adapter.EnjoyQZAdapter;
import com.yc.ai.group.jsonreq.JsonUtil;
import com.yc.ai.group.jsonres.qz_list.GetQZList;
import com.yc.ai.group.jsonres.qz_list.Results;
import com.yc.ai.group.utils.GetNetState;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 股票的讨论组：个股详情页进入，列出讨论这只股票的讨论组，可申请加入
 * （下拉刷新由 ListRefreshListener 转回 loadLvData）
 */
public class EnjoyQZ_Activity extends QZ_BaseActivity implements View.OnClickListener {

	/**
	 * Sent as "pagesize"; with only page 1 requested, it sets how many groups the request asks
	 * for.
	 */
	private static final int PAGE_SIZE = 20;
	private UILApplication mApp;
	private MyCusListView2 lv;
	private TextView tv_empty;
	/**
	 * The adapter holds this same list, so replies change it in place and never replace it.
	 */
	private List<Results> results = new ArrayList<Results>();
	private EnjoyQZAdapter adapter;
	private String code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.circles_enjoy_qz);
		mApp = (UILApplication) getApplicationContext();
		// Callers must put "mCode" in the extras; the bundle is read without a null check.
		code = getIntent().getExtras().getString("mCode");

		ImageButton ib_return = (ImageButton) findViewById(R.id.ib_return_back);
		ib_return.setOnClickListener(this);
		tv_empty = (TextView) findViewById(R.id.tv_empty);
		lv = (MyCusListView2) findViewById(R.id.lv_content);
		adapter = new EnjoyQZAdapter(results, this);
		lv.setAdapter(adapter);
		lv.setOnRefreshListener(new ListRefreshListener(this));
		// The first load uses the refresh flag, so ListCallBack also calls onRefreshFinished for
		// it.
		loadLvData(true, 1, UIHelper.LISTVIEW_ACTION_REFRESH);
		AppManager.getAppManager().addActivity(this);
	}

	/**
	 * 加载这只股票的讨论组（下拉刷新时 isRefresh 为 true）
	 */
	void loadLvData(boolean isRefresh, int page, int action) {
		GetNetState.getInstance(getApplicationContext()).getNetState();
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("uid", Integer.toString(mApp.getUid())));
		values.add(new BasicNameValuePair("stockcode", code));
		values.add(new BasicNameValuePair("page", Integer.toString(page)));
		values.add(new BasicNameValuePair("pagesize", Integer.toString(PAGE_SIZE)));
		values.add(new BasicNameValuePair("tokenMark", UILApplication.getInstance().getTokenMark()));
		values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
		params.addBodyParameter(values);
		new HttpUtils().send(HttpRequest.HttpMethod.POST, "http://api.service.example/circle/getStockCircleList", params,
				new ListCallBack(isRefresh));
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
	 * 讨论组列表的返回
	 */
	private class ListCallBack extends RequestCallBack<String> {
		private final boolean isRefresh;

		ListCallBack(boolean isRefresh) {
			this.isRefresh = isRefresh;
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			try {
				// A null parse result or a code other than "100" leaves the current rows
				// unchanged.
				GetQZList list = JsonUtil.getJson(GetQZList.class, responseInfo.result);
				if (list != null && "100".equals(list.getCode())) {
					// Clear comes before the null check, so a successful reply with null results
					// empties the list.
					results.clear();
					if (list.getResults() != null) {
						results.addAll(list.getResults());
					}
					adapter.notifyDataSetChanged();
				} else if (list != null) {
					CustomToast.showToast(list.getMsg());
				}
			} catch (HttpException e) {
				e.printStackTrace();
			}
			// Runs after every reply that reached the server, so an empty view also shows when a
			// refused reply leaves no rows.
			tv_empty.setVisibility(results.isEmpty() ? View.VISIBLE : View.GONE);
			if (isRefresh) {
				lv.onRefreshFinished();
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			// A transport failure leaves the rows and the empty view as they were; it only ends
			// the gesture.
			GetNetState.getInstance(getApplicationContext()).loadDataFaild();
			if (isRefresh) {
				lv.onRefreshFinished();
			}
		}
	}

	/**
	 * @package: com.yc.ai.group.activity
	 */
	static class ListRefreshListener implements MyCusListView2.OnRefreshListener {
		final EnjoyQZ_Activity activity;

		ListRefreshListener(EnjoyQZ_Activity enjoyqz_activity) {
			activity = enjoyqz_activity;
		}

		/**
		 * Pull-down always reloads page 1 as a refresh, replacing every row.
		 */
		public void toRefresh() {
			activity.loadLvData(true, 1, UIHelper.LISTVIEW_ACTION_REFRESH);
		}
	}
}
