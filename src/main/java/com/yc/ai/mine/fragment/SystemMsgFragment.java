/*
 * Shows system messages for the current user in a pull-to-refresh list. loadMsg POSTs the user id
 * as JSON in a "params" form field, parses the reply with JsonUtil and copies the results into the
 * list that the adapter holds. Loading can start from a pull gesture, from onStart, or from
 * setUserVisibleHint when the list is empty. The isFirst flag keeps onStart from starting a second
 * refresh once the visibility hint has started one. Every response, whether success or failure,
 * ends the list's refresh state.
 */
package com.yc.ai.mine.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.widget.CustomToast;
import com.yc.ai.common.widget.MyCusListView2;
import com.yc.ai.group.jsonreq.JsonUtil;
import com.yc.ai.mine.adapter.SystemMsgAdapter;
import com.yc.ai.mine.jonres.SystemOffLineRes;
import com.yc.ai.mine.jonres.SystemResult;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemMsgFragment extends MineBaseFragment {

	private static final String tag = "SystemMsgFragment";
	/**
	 * This static field is set in onCreate and read by the static genJSONString, so loadMsg must
	 * not run before onCreate.
	 */
	private static UILApplication mApp;
	private TextView tv_title;
	private MyCusListView2 lv;
	/**
	 * The adapter is given this same instance, so it is only cleared and refilled and never
	 * reassigned.
	 */
	private List<SystemResult> results;// 包含系统消息的列表数据
	SystemMsgAdapter mAdapter;
	private HttpUtils utils;
	/**
	 * This is set true when the fragment becomes visible after onCreate; onStart then skips its
	 * own refresh.
	 */
	private boolean isFirst;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		results = new ArrayList<SystemResult>();

		mAdapter = new SystemMsgAdapter(results, getActivity());
		mApp = (UILApplication) getActivity().getApplicationContext();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.qz_system_msg, container, false);
		lv = (MyCusListView2) v.findViewById(R.id.system_lv);
		// This callback is the only place that calls loadMsg.
		lv.setOnRefreshListener(new MyCusListView2.OnRefreshListener() {

			@Override
			public void toRefresh() {
				Log.d(tag, "toRefresh");
				loadMsg();
			}
		});

		lv.setAdapter(mAdapter);

		return v;
	}

	@Override
	public void onStart() {
		// The refresh runs only if setUserVisibleHint has not already handled a visible, created
		// fragment.
		if (!isFirst) {
			Log.d(tag, "onStart");
			lv.startRefresh();
		}
		super.onStart();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		Log.d(tag, "isVisibleToUser = " + isVisibleToUser);
		if (isVisibleToUser) {
			// results is null only before onCreate, so isFirst stays false and onStart will do the
			// first refresh.
			if (results == null) {
				isFirst = false;
			} else {
				isFirst = true;
				Log.d(tag, "setUserVisibleHint");
				// A list that already has messages is kept as it is; only an empty list triggers a
				// refresh.
				if (results!=null && results.size() > 0) {
					
				}else{
					lv.startRefresh();
				}
				
			}
		}

		super.setUserVisibleHint(isVisibleToUser);
	}

	private void loadMsg() {
		utils = new HttpUtils();
		RequestParams params = new RequestParams();

		// For uid 42 the field value is {"uid":"42"}; the uid is sent as a string because of
		// Integer.toString.
		String paramValue = genJSONString();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("params", paramValue));
		params.addBodyParameter(values);
		utils.send(HttpRequest.HttpMethod.POST, "http://mm.api.example/group/getOfflineSystemInfo", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						Log.e(tag, result);
						SystemOffLineRes msgRes;
						// This stays null if JsonUtil throws HttpException or the reply has no
						// results, which leads to the parse-failure toast.
						List<SystemResult> resultList = null;
						try {
							msgRes = JsonUtil.getJson(SystemOffLineRes.class,
									result);
							resultList = msgRes.getResults();
						} catch (HttpException e1) {
							e1.printStackTrace();
						}
						if (resultList!=null) {
							// The list is cleared and refilled in place because the adapter holds
							// this exact list.
							results.clear();
							results.addAll(resultList);
							mAdapter.notifyDataSetChanged();
						} else {
							CustomToast.showToast(R.string.xml_parser_failed);
						}

						// The refresh is ended on both success branches, matching onFailure, so
						// the list never stays in its loading state.
						lv.onRefreshFinished();

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						CustomToast.showToast(msg);
						lv.onRefreshFinished();
					}
				});

	}

	private static String genJSONString() {
		JSONObject obj = new JSONObject();
		String s = "";
		try {
			obj.put("uid", Integer.toString(mApp.getUid()));
			// obj is always a JSONObject here, so serialization always goes through
			// NBSJSONObjectInstrumentation.
			s = !(obj instanceof JSONObject) ? obj.toString() : NBSJSONObjectInstrumentation.toString(obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// If put throws, the result is the empty string set above.
		return s;
	}
}
