/*
 * Lets the user report a person or a post. startAction packs the target into an Intent, and
 * onCreate unpacks it. The send button posts the chosen reason and optional text to the server.
 * Send stays disabled until either callback runs, so each tap starts at most one request at a
 * time. A reply with code 100 shows the server message and closes the page, and code 102 starts a
 * re-login.
 */
package com.yc.ai.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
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
import com.yc.ai.common.widget.CustomToast;
import com.yc.ai.group.jsonreq.JsonUtil;
import com.yc.ai.group.utils.relogin.ReLogin;
import com.yc.ai.mine.jonres.BaseRes;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 举报：举报一个用户（个人主页）或一个帖子（帖子详情）；选一个举报原因，可写补充说明
 */
public class ReportActivity extends Mine_BaseActivity implements View.OnClickListener {

	private String from;
	private String cid;
	private String uid;
	private String type;
	private RadioGroup rg_report_reason;
	private EditText et_report_content;
	private Button tz_report_send;

	/**
	 * 举报帖子：from 为来源页，cid 帖子id，uid 作者id，type 帖子类型
	 */
	public static Intent startAction(Context ctx, String from, String cid, String uid, String type) {
		// Only builds the Intent; the caller starts it, and all four values are read back as
		// strings in onCreate.
		Intent intent = new Intent(ctx, ReportActivity.class);
		intent.putExtra("from", from);
		intent.putExtra("cid", cid);
		intent.putExtra("uid", uid);
		intent.putExtra("type", type);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.report);
		Intent intent = getIntent();
		from = intent.getStringExtra("from");
		cid = intent.getStringExtra("cid");
		uid = intent.getStringExtra("uid");
		type = intent.getStringExtra("type");

		ImageButton ib_return_back = (ImageButton) findViewById(R.id.ib_return_back);
		((TextView) findViewById(R.id.tv_title)).setText("举报");
		rg_report_reason = (RadioGroup) findViewById(R.id.rg_report_reason);
		et_report_content = (EditText) findViewById(R.id.et_report_content);
		tz_report_send = (Button) findViewById(R.id.tz_report_send);
		Button tz_report_cancle = (Button) findViewById(R.id.tz_report_cancle);
		ib_return_back.setOnClickListener(this);
		tz_report_send.setOnClickListener(this);
		tz_report_cancle.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.ib_return_back:
		case R.id.tz_report_cancle:
			finish();
			break;
		case R.id.tz_report_send:
			int checkedId = rg_report_reason.getCheckedRadioButtonId();
			// -1 is RadioGroup's value when no button is checked, so nothing is sent until a
			// reason is picked.
			if (checkedId == -1) {
				CustomToast.showToast("请选择举报原因");
				return;
			}
			// The reason sent is the label text of the checked radio button, not its id, so
			// changing the labels changes what the server receives.
			String reason = ((TextView) findViewById(checkedId)).getText().toString();
			// Extra content is trimmed and may be empty; only the reason is required.
			commitReport(reason, et_report_content.getText().toString().trim());
			break;
		default:
			break;
		}
	}

	private void commitReport(String reason, String content) {
		// Disabled before the request and re-enabled in both callbacks, which keeps repeated taps
		// from sending the same report while one is pending.
		tz_report_send.setEnabled(false);
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		// The reporter is the logged-in user; the author id from the extras goes out as buid and
		// the post id as c_id.
		values.add(new BasicNameValuePair("uid", Integer.toString(UILApplication.getInstance().getUid())));
		values.add(new BasicNameValuePair("buid", uid));
		values.add(new BasicNameValuePair("c_id", cid));
		values.add(new BasicNameValuePair("type", type));
		values.add(new BasicNameValuePair("from", from));
		values.add(new BasicNameValuePair("reason", reason));
		values.add(new BasicNameValuePair("content", content));
		values.add(new BasicNameValuePair("tokenMark", UILApplication.getInstance().getTokenMark() + ""));
		values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
		params.addBodyParameter(values);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example/usercenter/report", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Re-enabled first so that every exit below, including the null case,
						// leaves the button usable.
						tz_report_send.setEnabled(true);
						try {
							BaseRes res = JsonUtil.getJson(BaseRes.class, responseInfo.result);
							// A null result returns without a toast and leaves the page open.
							if (res == null) {
								return;
							}
							CustomToast.showToast(res.getMsg());
							if ("100".equals(res.getCode())) {
								finish();
							} else if ("102".equals(res.getCode())) {
								ReLogin.getInstance(getApplicationContext());
								ReLogin.tryLogin(ReportActivity.this);
							}
						} catch (HttpException e) {
							e.printStackTrace();
							CustomToast.showToast("举报没有成功，请重试");
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						tz_report_send.setEnabled(true);
						CustomToast.showToast("举报没有成功，请重试");
					}
				});
	}
}
