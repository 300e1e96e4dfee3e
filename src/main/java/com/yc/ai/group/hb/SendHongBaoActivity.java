/*
 * Collects a red-packet amount, a count (only for a group, when from is 1) and a greeting, and
 * keeps a live ￥ total on screen. The send button opens a payment dialog that holds a six-digit
 * GridPasswordView. When the sixth digit is typed, sendHB reads the form again and posts it
 * together with the password and session tokens. A code of "100" with a results object closes the
 * dialog, hands the values back through setResult and finishes. Any other reply, or a network
 * failure, shows a toast and clears the password so the user can try again. payDialog and
 * passwordView are set in showPayDialog and then used by onClick and the HTTP callbacks, so those
 * paths only run after a dialog has been shown.
 */
package com.yc.ai.group.hb;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.widget.CustomToast;
import com.yc.ai.group.hb.gridpasswordview.GridPasswordView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 类名称：SendHongBaoActivity
 * 类描述：发红包：填金额、个数（讨论组）和祝福语，输入六位支付密码后由服务端扣款发出。
 * 成功后把 money、hbid、hbNum、hbwords 返回给聊天页，由聊天页发出红包消息
 */
public class SendHongBaoActivity extends Activity implements View.OnClickListener {

	private ImageButton ib_returnBack;
	private TextView tvTitle;
	private EditText et_hbNum;
	private EditText et_money;
	private EditText et_words;
	private TextView tv_totalMoney;
	private Button btn_send;
	private View ll_hbNum;

	/** 1 讨论组，0 私聊 */
	private int from;
	private String rid;
	/**
	 * Used only to put the member count into the count field's hint.
	 */
	private int groupNum;
	/**
	 * Replaced by a new Dialog on every press of the send button; the close button and a
	 * successful send dismiss whichever dialog is current.
	 */
	private Dialog payDialog;
	private GridPasswordView passwordView;
	/**
	 * Two fixed decimals, used for the on-screen total, the dialog amount and the posted money, so
	 * all three agree; for example, 5 becomes "5.00" and 0.5 becomes "0.50".
	 */
	private final DecimalFormat df = new DecimalFormat("0.00");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chat_send_hb);
		// Bundle.getInt yields 0 for a missing key, so an intent without "from" is treated as a
		// private chat, and a missing "group_num" shows 0 in the hint.
		Bundle bundle = getIntent().getExtras();
		from = bundle.getInt("from");
		rid = bundle.getString("rid");
		groupNum = bundle.getInt("group_num");
		// Must come after the extras are read, because initView branches on from and builds the
		// hint from groupNum.
		initView();
	}

	private void initView() {
		ib_returnBack = (ImageButton) findViewById(R.id.ib_return_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		ll_hbNum = findViewById(R.id.chat_hb_num_layout);
		et_hbNum = (EditText) findViewById(R.id.chat_hb_num);
		et_money = (EditText) findViewById(R.id.chat_hb_money);
		et_words = (EditText) findViewById(R.id.chat_hb_words);
		tv_totalMoney = (TextView) findViewById(R.id.chat_hb_total_money);
		btn_send = (Button) findViewById(R.id.btn_send_hb);
		tvTitle.setText("发红包");
		// In private chat the count row is hidden and parseNum ignores it.
		if (from == 1) {
			ll_hbNum.setVisibility(View.VISIBLE);
			et_hbNum.setHint("本讨论组共" + groupNum + "人");
		} else {
			ll_hbNum.setVisibility(View.GONE);
		}
		et_money.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs after each edit; empty or unparseable text shows ￥0.00.
				tv_totalMoney.setText("￥" + df.format(parseMoney()));
			}
		});
		ib_returnBack.setOnClickListener(this);
		btn_send.setOnClickListener(this);
	}

	/**
	 * Trims the field; empty or non-numeric text yields 0 instead of throwing.
	 */
	private double parseMoney() {
		try {
			return Double.parseDouble(et_money.getText().toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** 私聊只发一个红包 */
	private int parseNum() {
		// The hidden count field is never read in private chat.
		if (from != 1) {
			return 1;
		}
		try {
			return Integer.parseInt(et_hbNum.getText().toString().trim());
		} catch (NumberFormatException e) {
			// An empty or non-numeric count is sent to the server as "0".
			return 0;
		}
	}

	@Override
	public void onClick(View v) {
		// The enter and exit calls bracket every click, whichever case runs.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.ib_return_back:
			finish();
			break;
		case R.id.btn_send_hb:
			showPayDialog();
			break;
		// This close view only exists inside a dialog built by showPayDialog, which registers this
		// activity as its listener, so payDialog is already set here.
		case R.id.chat_hb_pay_close:
			payDialog.dismiss();
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	private void showPayDialog() {
		payDialog = new Dialog(this, R.style.Theme_dialog);
		View view = View.inflate(this, R.layout.chat_hb_pay_dialog, null);
		TextView tv_payMoney = (TextView) view.findViewById(R.id.chat_hb_pay_money);
		// Uses the same formatting as sendHB, so the amount the user confirms equals the amount
		// posted.
		tv_payMoney.setText("￥" + df.format(parseMoney()));
		view.findViewById(R.id.chat_hb_pay_close).setOnClickListener(this);
		passwordView = (GridPasswordView) view.findViewById(R.id.hongbao_pay_passwordView);
		passwordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
			@Override
			public void onTextChanged(String psw) {
			}

			@Override
			public void onInputFinish(String psw) {
				// Fires when the sixth digit arrives; there is no separate confirm button.
				sendHB(psw);
			}
		});
		payDialog.setContentView(view);
		payDialog.show();
	}

	/**
	 * 发红包，支付密码由服务端校验；密码错误时清空密码框重新输入
	 */
	private void sendHB(String password) {
		// Read at send time, not when the dialog opened, and kept final so the success callback
		// returns exactly the strings that were posted.
		final String money = df.format(parseMoney());
		final String num = Integer.toString(parseNum());
		final String words = et_words.getText().toString().trim();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("uid", "" + UILApplication.getInstance().getUid()));
		// String concatenation sends a null rid as the text "null".
		values.add(new BasicNameValuePair("rid", "" + rid));
		// The chat type is sent as 1 for a group and 0 for private chat, the same value as from.
		values.add(new BasicNameValuePair("type", "" + from));
		values.add(new BasicNameValuePair("money", money));
		values.add(new BasicNameValuePair("rednum", num));
		values.add(new BasicNameValuePair("blessingsubject", words));
		values.add(new BasicNameValuePair("redpassword", password));
		values.add(new BasicNameValuePair("tokenMark", UILApplication.getInstance().getTokenMark()));
		values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
		params.addBodyParameter(values);
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.example/red/circlesend", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject json = new JSONObject(responseInfo.result);
							JSONObject results = json.optJSONObject("results");
							// Both the "100" code and a results object are required; if either is
							// missing, the else branch treats the reply as a rejection.
							if ("100".equals(json.optString("code")) && results != null) {
								payDialog.dismiss();
								Intent intent = new Intent();
								Bundle bundle = new Bundle();
								bundle.putString("money", money);
								// optString gives an empty string if redid is absent.
								bundle.putString("hbid", results.optString("redid"));
								bundle.putString("hbNum", num);
								bundle.putString("hbwords", words);
								intent.putExtras(bundle);
								// The caller receives money, hbid, hbNum and hbwords, all as
								// strings.
								setResult(RESULT_OK, intent);
								finish();
							} else {
								CustomToast.showToast(json.optString("Msg"));
								// Clearing fires the password watcher with an empty string, which
								// cannot reach onInputFinish, so nothing is resent until six
								// digits are typed again.
								passwordView.clearPassword();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Same recovery as a rejected reply: the dialog stays open with an empty
						// password.
						CustomToast.showToast("网络在开小差，检查后再试吧");
						passwordView.clearPassword();
					}
				});
	}
}
