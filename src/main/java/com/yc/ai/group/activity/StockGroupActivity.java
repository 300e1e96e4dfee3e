/*
 * Lists the discussion groups tied to one stock code and lets the user ask to join any of them.
 * The code comes from the "mCode" extra, and the list is fetched once on create and parsed by
 * StockGroupParser. The adapter gets a click listener for each row from getApplyClickListener. A
 * successful apply sets that row's Results object to apply status 2 and refreshes the list.
 */
package com.yc.ai.group.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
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
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.widget.CustomToast;
import com.yc.ai.group.jsonreq.JsonUtil;
import com.yc.ai.group.jsonreq.enjoyfriends.EnjoyFriendsReq;
import com.yc.ai.group.jsonres.EnjoyFriends;
import com.yc.ai.group.jsonres.qz_list.GetQZList;
import com.yc.ai.group.jsonres.qz_list.Results;
import com.yc.ai.group.parser.StockGroupAdapter;
import com.yc.ai.group.parser.StockGroupParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 股票的圈子：列出讨论这只股票的讨论组，点"申请"发加入请求
 */
public class StockGroupActivity extends QZ_BaseActivity implements View.OnClickListener {

	private UILApplication mApp;
	/**
	 * Shared with StockGroupAdapter. ListCallBack refills this instance, and apply callbacks
	 * change its items in place.
	 */
	private List<Results> results = new ArrayList<Results>();
	private StockGroupAdapter adapter;
	private TextView tv_empty;
	private String code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_stock_group);
		mApp = (UILApplication) getApplicationContext();
		Bundle bundle = getIntent().getExtras();
		// Missing extras or a missing key give an empty code, which is still sent as stockcode.
		code = bundle == null ? "" : bundle.getString("mCode", "");
		findViewById(R.id.ib_return_back).setOnClickListener(this);
		tv_empty = (TextView) findViewById(R.id.tv_empty);
		ListView lv = (ListView) findViewById(R.id.lv_content);
		adapter = new StockGroupAdapter(results, this);
		lv.setAdapter(adapter);
		loadData();
	}

	private void loadData() {
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("uid", Integer.toString(mApp.getUid())));
		values.add(new BasicNameValuePair("stockcode", code));
		values.add(new BasicNameValuePair("tokenMark", UILApplication.getInstance().getTokenMark()));
		values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
		params.addBodyParameter(values);
		new HttpUtils().send(HttpRequest.HttpMethod.POST, "http://api.service.example/circle/getStockCircleList", params,
				new ListCallBack());
	}

	/**
	 * 申请加入第 position 个讨论组
	 */
	public View.OnClickListener getApplyClickListener(final int position) {
		// The captured position is looked up in results at click time, not when the listener is
		// made.
		return v -> {
			NBSEventTrace.onClickEvent(v);
			Results result = results.get(position);
			// content carries the group name, group id and the user's name as JSON built by
			// JsonUtil.
			EnjoyFriendsReq req = new EnjoyFriendsReq();
			req.setName(result.getTitle());
			req.setQid(Integer.toString(result.getC_id()));
			req.setUsername(mApp.getUserInfo().getUname());
			RequestParams params = new RequestParams();
			List<NameValuePair> values = new ArrayList<NameValuePair>();
			values.add(new BasicNameValuePair("qid", Integer.toString(result.getC_id())));
			values.add(new BasicNameValuePair("uid", Integer.toString(mApp.getUid())));
			// If serialising fails, the content field is left out and the rest of the request is
			// still sent.
			try {
				values.add(new BasicNameValuePair("content", JsonUtil.getString(req)));
			} catch (HttpException e) {
				e.printStackTrace();
			}
			values.add(new BasicNameValuePair("tokenMark", UILApplication.getInstance().getTokenMark()));
			values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
			params.addBodyParameter(values);
			new HttpUtils().send(HttpRequest.HttpMethod.POST, "https://mm.service.example/circle/authentication", params,
					new ApplyCallBack(result));
		};
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		if (v.getId() == R.id.ib_return_back) {
			finish();
		}
	}

	/**
	 * 讨论组列表的返回
	 */
	private class ListCallBack extends RequestCallBack<String> {
		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			try {
				RequestResult<GetQZList> result = new StockGroupParser().parse(responseInfo.result);
				// A good reply with null results keeps the old list. A bad reply shows its message
				// and also keeps the old list.
				if (result.isOK() && result.getData().getResults() != null) {
					results.clear();
					results.addAll(result.getData().getResults());
					adapter.notifyDataSetChanged();
				} else if (!result.isOK()) {
					CustomToast.showToast(result.getMsg());
				}
			} catch (AppException e) {
				// Parse errors are reported through AppException's own toast.
				e.makeToast(getApplicationContext());
			}
			// Runs after every reply that arrives, so an empty list shows the hint.
			tv_empty.setVisibility(results.isEmpty() ? View.VISIBLE : View.GONE);
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			CustomToast.showToast("网络在开小差，检查后再试吧");
		}
	}

	/**
	 * 申请的返回：成功后按钮变成"已申请"
	 */
	private class ApplyCallBack extends RequestCallBack<String> {
		private final Results result;

		ApplyCallBack(Results result) {
			this.result = result;
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			try {
				EnjoyFriends enjoy = JsonUtil.getJson(EnjoyFriends.class, responseInfo.result);
				// Code "100" means the request went through, and the row gets status 2. Any other
				// code shows the server's message.
				if ("100".equals(enjoy.getCode())) {
					CustomToast.showToast("加入请求已发出");
					result.setApply_status(2);
					adapter.notifyDataSetChanged();
				} else {
					CustomToast.showToast(enjoy.getMsg());
				}
			} catch (HttpException e) {
				// A parse failure shows the same network message as an HTTP failure.
				e.printStackTrace();
				CustomToast.showToast("网络在开小差，检查后再试吧");
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			CustomToast.showToast("网络在开小差，检查后再试吧");
		}
	}
}
