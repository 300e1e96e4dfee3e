/*
 * Shows a red envelope's sender, blessing and a state-dependent body, then lets the user open it,
 * view the detail or close. All display data comes from intent extras, and only opening makes a
 * POST request. A reply with code "100" leads to the same detail screen that the "others' luck"
 * link opens. Both routes go through showDetail, which also finishes this screen.
 */
package com.yc.ai.group.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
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
import com.yc.ai.group.hb.HBDetailActivity;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 拆红包：显示发红包的人和祝福语。状态 1 可以拆，拆开后进入红包详情；
 * 状态 3 已过期，其他状态（已抢完）只能看大家的手气
 */
public class OpenHBActivity extends Activity implements View.OnClickListener {

	/**
	 * Extra keys the launcher must use. onCreate reads the state, id, sender name, image and mark
	 * from them.
	 */
	public static final String State = "hb_state";
	public static final String ISFrom = "hb_from";
	public static final String strUserImage = "hb_user_image";
	public static final String strUserName = "hb_user_name";
	public static final String strHBMark = "hb_mark";
	public static final String TIME = "hb_time";
	public static final String ResID = "hb_res_id";

	/** 可以拆 */
	private static final int STATE_CAN_OPEN = 1;
	/** 已过期 */
	private static final int STATE_EXPIRED = 3;

	private CircleImageView iv_userIcon;
	private TextView tv_userName;
	private TextView tv_hbWords;
	private TextView tv_noHbTip;
	private TextView tv_otherHb;
	private Button btn_openHb;
	private ImageButton ib_close;

	/**
	 * Envelope state from the extras. Any value other than 1 hides the open button.
	 */
	private int state;
	private String resId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chat_open_hb);
		// Values are read with getInt and getString, so a missing state reads as 0 and falls into
		// the all-taken message.
		Bundle bundle = getIntent().getExtras();
		state = bundle.getInt(State);
		resId = bundle.getString(ResID);

		iv_userIcon = (CircleImageView) findViewById(R.id.chat_hb_user_icon);
		tv_userName = (TextView) findViewById(R.id.chat_hb_user_name);
		tv_hbWords = (TextView) findViewById(R.id.chat_hb_words);
		tv_noHbTip = (TextView) findViewById(R.id.tv_no_hb_tip);
		tv_otherHb = (TextView) findViewById(R.id.tv_other_hb);
		btn_openHb = (Button) findViewById(R.id.btn_open_hb);
		ib_close = (ImageButton) findViewById(R.id.close_hb);

		tv_userName.setText(bundle.getString(strUserName));
		String mark = bundle.getString(strHBMark);
		// An empty or missing mark falls back to the default blessing.
		tv_hbWords.setText(TextUtils.isEmpty(mark) ? "恭喜发财，大吉大利！" : mark);
		String image = bundle.getString(strUserImage);
		// Without an image the view keeps the layout's icon. With one, the options show the
		// default icon for an empty URI or a failed load, decode as RGB_565 and cache in memory.
		if (!TextUtils.isEmpty(image)) {
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.default_icon).showImageOnFail(R.drawable.default_icon)
					.cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565).build();
			ImageLoader.getInstance().displayImage(ImagePathUtils.formatImageUrlPath(image), iv_userIcon, options);
		}

		if (state == STATE_CAN_OPEN) {
			btn_openHb.setVisibility(View.VISIBLE);
			tv_noHbTip.setVisibility(View.GONE);
		} else {
			btn_openHb.setVisibility(View.GONE);
			tv_noHbTip.setVisibility(View.VISIBLE);
			// Only state 3 gives the expired text. Every other non-openable state, including 0
			// from a missing extra, shows the all-taken text.
			tv_noHbTip.setText(state == STATE_EXPIRED ? "该红包已过期" : "手慢了，红包派完了");
		}
		btn_openHb.setOnClickListener(this);
		tv_otherHb.setOnClickListener(this);
		ib_close.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.btn_open_hb:
			// The button stays disabled until the request returns, so repeated taps cannot send a
			// second open request. Both callbacks enable it again.
			btn_openHb.setEnabled(false);
			openHB();
			break;
		case R.id.tv_other_hb:
			showDetail();
			break;
		case R.id.close_hb:
			finish();
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	private void showDetail() {
		// Room id and state are passed as strings built by concatenation; for example, room 12 and
		// state 1 become "12" and "1".
		HBDetailActivity.jumpHBDetail(this, resId, "" + UILApplication.getInstance().getRoomId(), "" + state);
		// Finishing here makes the detail screen take this one's place in the back stack.
		finish();
	}

	/**
	 * 拆红包，成功后进入详情看抢到的金额
	 */
	private void openHB() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("uid", "" + UILApplication.getInstance().getUid()));
		// The id is concatenated, so a null resId is sent as "null".
		values.add(new BasicNameValuePair("redid", "" + resId));
		values.add(new BasicNameValuePair("tokenMark", UILApplication.getInstance().getTokenMark()));
		values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
		params.addBodyParameter(values);
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.example/red/openred", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						btn_openHb.setEnabled(true);
						try {
							JSONObject json = new JSONObject(responseInfo.result);
							// Only code "100" counts as opened. Other codes show the server's
							// "Msg" field, whose key starts with a capital M.
							if ("100".equals(json.optString("code"))) {
								showDetail();
							} else {
								CustomToast.showToast(json.optString("Msg"));
							}
						} catch (JSONException e) {
							// A body that is not JSON is only logged; the button has already been
							// enabled again above.
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						btn_openHb.setEnabled(true);
						CustomToast.showToast("网络在开小差，检查后再试吧");
					}
				});
	}
}
