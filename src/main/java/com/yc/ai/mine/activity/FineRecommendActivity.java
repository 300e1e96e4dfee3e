/*
 * Shows the recommendation page in a WebView. onCreate enables JavaScript and a plain
 * WebViewClient, then asks the server by POST, with only the common parameters, for the page
 * address. A reply with code "100" has its "fin_url" loaded; any other code shows the reply's
 * "Msg" as a toast, and a network failure shows the no-connection string.
 */
package com.yc.ai.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yc.ai.R;
import com.yc.ai.common.net.GenericDataManager;
import com.yc.ai.common.widget.CustomToast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 精品推荐：向服务器取推荐页地址（fin_url，与设置页的“精品推荐”同一接口），在页面内打开
 */
public class FineRecommendActivity extends Mine_BaseActivity implements View.OnClickListener {

	private WebView wv_fine_recommend;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mine_fine_recommend);
		ImageButton ib_return_back = (ImageButton) findViewById(R.id.ib_return_back);
		ib_return_back.setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText("精品推荐");
		wv_fine_recommend = (WebView) findViewById(R.id.wv_fine_recommend);
		wv_fine_recommend.getSettings().setJavaScriptEnabled(true);
		// Setting a plain WebViewClient keeps link navigation inside this WebView instead of
		// handing it to another app.
		wv_fine_recommend.setWebViewClient(new WebViewClient());
		loadRecommendUrl();
	}

	private void loadRecommendUrl() {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		// Only the shared parameters from GenericDataManager are sent; the request has no
		// page-specific fields.
		values.addAll(GenericDataManager.getCommonParams());
		params.addBodyParameter(values);
		utils.send(HttpRequest.HttpMethod.POST, "http://api.example/apply_img/ficRecom", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject object = NBSJSONObjectInstrumentation.init(responseInfo.result);
							// getString throws when "code" or "fin_url" is missing, which lands in
							// the catch, and then nothing is shown to the user.
							if ("100".equals(object.getString("code"))) {
								wv_fine_recommend.loadUrl(object.getString("fin_url"));
							} else {
								// optString returns an empty string when "Msg" is absent, so the
								// toast can be blank.
								CustomToast.showToast(object.optString("Msg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						CustomToast.showToast(R.string.close_net_connect);
					}
				});
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		// Only the back button is registered with this listener, so this check is the only path to
		// finish here.
		if (v.getId() == R.id.ib_return_back) {
			finish();
		}
	}
}
