/*
 * Lists the watchlist stocks of the user whose id arrives in the "cid" extra. onCreate binds
 * StockAdapter, an inner adapter that reads the activity's stocks list. loadStocks then posts uid,
 * tokenMark and token to the server. The success callback parses the JSON into stocks, toggles the
 * no-data view and notifies the adapter. A failed request only shows the no-data view and a
 * network toast.
 */
package com.yc.ai.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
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
import com.yc.ai.UILApplication;
import com.yc.ai.common.widget.CustomToast;
import com.yc.ai.mine.jonres.MineZXGList;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 某个用户的自选股：extras 中 "cid" 为该用户的id
 */
public class Mine_ZXGActivity extends Mine_BaseActivity implements View.OnClickListener {

	private int cid;
	private TextView tv_title;
	private ListView lv_zxg;
	private View no_data;
	private List<MineZXGList> stocks = new ArrayList<MineZXGList>();
	private StockAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mine_zxg);
		// Without the extra, the page shows the logged-in user's own stocks.
		cid = getIntent().getIntExtra("cid", UILApplication.getInstance().getUid());
		ImageButton ib_return_back = (ImageButton) findViewById(R.id.ib_return_back);
		ib_return_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("自选股");
		lv_zxg = (ListView) findViewById(R.id.lv_zxg);
		no_data = findViewById(R.id.no_data);
		adapter = new StockAdapter();
		lv_zxg.setAdapter(adapter);
		loadStocks();
	}

	private void loadStocks() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("uid", Integer.toString(cid)));
		values.add(new BasicNameValuePair("tokenMark", UILApplication.getInstance().getTokenMark() + ""));
		values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
		params.addBodyParameter(values);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example/usercenter/myStock", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Clearing before parsing means an error reply leaves the list empty, and
						// a JSON error partway through the array keeps only the rows parsed before
						// it.
						stocks.clear();
						try {
							JSONObject obj = NBSJSONObjectInstrumentation.init(responseInfo.result);
							// Only "100" counts as success; optString turns a numeric code into
							// the same text, and any other code shows the server's Msg field
							// instead.
							if ("100".equals(obj.optString("code"))) {
								JSONArray array = obj.optJSONArray("results");
								// A missing results array is treated as zero stocks rather than an
								// error.
								for (int i = 0; array != null && i < array.length(); i++) {
									JSONObject item = array.getJSONObject(i);
									MineZXGList stock = new MineZXGList();
									stock.setOptionalstock(item.optInt("optionalstock"));
									stock.setStockname(item.optString("stockname"));
									stock.setCodecount(item.optInt("codecount"));
									stocks.add(stock);
								}
							} else {
								CustomToast.showToast(obj.optString("Msg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Runs after the success branch, the error-code branch and the catch
						// alike, so the no-data view matches the final list size.
						no_data.setVisibility(stocks.isEmpty() ? View.VISIBLE : View.GONE);
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Failure only changes visibility and shows a toast; stocks and the
						// adapter are not touched.
						no_data.setVisibility(View.VISIBLE);
						CustomToast.showToast(R.string.close_net_connect);
					}
				});
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		if (v.getId() == R.id.ib_return_back) {
			finish();
		}
	}

	/**
	 * Reads the activity's stocks field directly, so it keeps no list of its own and sees every
	 * change once notified.
	 */
	private class StockAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return stocks.size();
		}

		@Override
		public Object getItem(int position) {
			return stocks.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are inflated only when none is recycled, and the two TextViews are looked up on
			// every call since no holder is kept.
			if (convertView == null) {
				convertView = View.inflate(Mine_ZXGActivity.this, R.layout.mine_zxg_item, null);
			}
			// The stock code is zero-padded to six digits, so 1 shows as 000001 and 600000 stays
			// 600000.
			MineZXGList stock = stocks.get(position);
			((TextView) convertView.findViewById(R.id.tv_stock_name)).setText(stock.getStockname());
			((TextView) convertView.findViewById(R.id.tv_stock_code)).setText(String.format("%06d",
					stock.getOptionalstock()));
			return convertView;
		}
	}
}
