/*
 * Shows the details of one red packet. onCreate reads the packet id from the intent, builds the
 * views, and posts uid, redid, tokenMark and token to the detail endpoint. When the response code
 * is "100", the results object is parsed into HBDetail and shown by showDetail; any other code
 * shows the server's Msg as a toast, and a network failure shows a fixed toast. showDetail fills
 * in the sender, the blessing, my share and the totals, loads the sender's avatar, and refills the
 * list of receipt records. The title bar's right button opens MineHBActivity.
 */
package com.yc.ai.group.hb;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.utils.ImagePathUtils;
import com.yc.ai.common.widget.CircleImageView;
import com.yc.ai.common.widget.CustomToast;
import com.yc.ai.group.adapter.HBDetailAdapter;
import com.yc.ai.group.jsonreq.JsonUtil;
import com.yc.ai.group.jsonres.hb.HBDetail;
import com.yc.ai.group.jsonres.hb.HBDetailList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 类名称：HBDetailActivity
 * 类描述：红包详情：发红包的人、祝福语、我抢到的金额和每个人领取的记录
 */
public class HBDetailActivity extends Activity implements View.OnClickListener {

	/**
	 * Intent extra keys used by both jumpHBDetail and onCreate.
	 */
	private static final String RED_ID = "redid";
	private static final String ROOM_ID = "rid";
	private static final String STATUS = "status";

	private ImageButton ib_returnBack;
	private TextView tvTitle;
	private TextView tvNextStep;
	private CircleImageView iv_icons;
	private TextView tv_sendName;
	private TextView tv_hbWords;
	private TextView tv_myMoney;
	private TextView tv_hbInfo;
	private ListView lv_content;
	/**
	 * Receipt records shown by lv_content; the list is refilled in place on each response.
	 */
	private List<HBDetailList> items = new ArrayList<HBDetailList>();
	private HBDetailAdapter adapter;
	private String redId;

	/**
	 * 打开红包详情
	 *
	 * @param redId  红包 id
	 * @param roomId 所在聊天室 id
	 * @param status 红包状态
	 */
	public static void jumpHBDetail(Activity activity, String redId, String roomId, String status) {
		Intent intent = new Intent(activity, HBDetailActivity.class);
		intent.putExtra(RED_ID, redId);
		intent.putExtra(ROOM_ID, roomId);
		intent.putExtra(STATUS, status);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/** 设置无标题 **/
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Comes after requestWindowFeature, because Android requires window features to be
		// requested before the content view is set.
		setContentView(R.layout.chat_hb_detail);
		redId = getIntent().getStringExtra(RED_ID);
		// The views and the adapter must exist before loadDetail, because its callback writes into
		// them.
		initView();
		loadDetail();
	}

	private void initView() {
		ib_returnBack = (ImageButton) findViewById(R.id.ib_return_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvNextStep = (TextView) findViewById(R.id.tv_next_step);
		iv_icons = (CircleImageView) findViewById(R.id.iv_icons);
		tv_sendName = (TextView) findViewById(R.id.chat_hb_send_name);
		tv_hbWords = (TextView) findViewById(R.id.chat_hb_words);
		tv_myMoney = (TextView) findViewById(R.id.chat_hb_my_money);
		tv_hbInfo = (TextView) findViewById(R.id.chat_hb_info);
		lv_content = (ListView) findViewById(R.id.lv_content);
		adapter = new HBDetailAdapter(this, items);
		lv_content.setAdapter(adapter);
		tvTitle.setText("红包详情");
		tvNextStep.setText("我的红包");
		ib_returnBack.setOnClickListener(this);
		tvNextStep.setOnClickListener(this);
	}

	private void loadDetail() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("uid", "" + UILApplication.getInstance().getUid()));
		// If the extra is missing, redId is null and "" + redId sends the text "null".
		values.add(new BasicNameValuePair("redid", "" + redId));
		values.add(new BasicNameValuePair("tokenMark", UILApplication.getInstance().getTokenMark()));
		values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
		params.addBodyParameter(values);
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.example/red/circledetail", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						// An empty body is dropped without any message.
						if (TextUtils.isEmpty(result)) {
							return;
						}
						try {
							JSONObject json = new JSONObject(result);
							// The code is read with optString, so a numeric 100 in the JSON also
							// matches as "100".
							if (!"100".equals(json.optString("code"))) {
								CustomToast.showToast(json.optString("Msg"));
								return;
							}
							JSONObject results = json.optJSONObject("results");
							if (results != null) {
								// results is turned back into text because JsonUtil.getJson parses
								// strings; its HttpException is caught below.
								showDetail(JsonUtil.getJson(HBDetail.class, results.toString()));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (HttpException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						CustomToast.showToast("网络在开小差，检查后再试吧");
					}
				});
	}

	private void showDetail(HBDetail detail) {
		if (detail == null) {
			return;
		}
		// Amounts are shown with two decimals, for example 12.5 as "12.50".
		DecimalFormat df = new DecimalFormat("0.00");
		tv_sendName.setText(detail.getSendname() + "的红包");
		if (!TextUtils.isEmpty(detail.getBlessingsubject())) {
			tv_hbWords.setText(detail.getBlessingsubject());
		} else {
			tv_hbWords.setText("恭喜发财，大吉大利！");
		}
		// My share is shown only when it is positive; zero or less hides the line.
		if (detail.getRmoney() > 0) {
			tv_myMoney.setVisibility(View.VISIBLE);
			tv_myMoney.setText(df.format(detail.getRmoney()) + "元");
		} else {
			tv_myMoney.setVisibility(View.GONE);
		}
		// For example, rednum 10, leftnum 3, money 50 and leftmoney 12.5 give
		// "已领取7/10个，共37.50/50.00元".
		int received = detail.getRednum() - detail.getLeftnum();
		tv_hbInfo.setText("已领取" + received + "/" + detail.getRednum() + "个，共"
				+ df.format(detail.getMoney() - detail.getLeftmoney()) + "/" + df.format(detail.getMoney()) + "元");
		// With no sender image, the avatar view is left as the layout sets it.
		if (!TextUtils.isEmpty(detail.getSendimage())) {
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.default_icon).showImageOnFail(R.drawable.default_icon)
					.cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565).build();
			ImageLoader.getInstance().displayImage(ImagePathUtils.formatImageUrlPath(detail.getSendimage()),
					iv_icons, options);
		}
		// The list is cleared first so that a repeated response replaces the records instead of
		// adding to them; a null log leaves the list empty.
		items.clear();
		if (detail.getReceiverlog() != null) {
			items.addAll(detail.getReceiverlog());
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		// The enter and exit calls wrap the whole switch, so they run for every click, handled or
		// not.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.ib_return_back:
			finish();
			break;
		case R.id.tv_next_step:
			startActivity(new Intent(this, MineHBActivity.class));
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
