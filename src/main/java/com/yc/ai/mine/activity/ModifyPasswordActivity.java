/*
 * Lets a signed-in user change their password in two server round trips. Tapping confirm first
 * checks the new password's length locally. It then posts the old password with the user id and
 * session token to a check endpoint. Only when that reply carries code 100 does
 * commitNewPassForService compare the new and confirm fields and post the new password. Code 102
 * in either reply starts a re-login, and any other reply just shows the server's message. Both
 * requests read the user id from mApp, which initView must set before any click is handled.
 */
package com.yc.ai.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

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
import com.yc.ai.mine.jsonreq.EditNewPass;
import com.yc.ai.mine.jsonreq.EditPass;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 修改密码的页面
 */
public class ModifyPasswordActivity extends Mine_BaseActivity implements View.OnClickListener {

	/**
	 * Application instance cast in initView; both requests read the user id from it.
	 */
	private UILApplication mApp;
	private EditText et_pass;
	private EditText et_newPass;
	private ImageButton ib_returnback;
	private EditText et_confirmPass;
	private Button btn_commit;
	/**
	 * Replaced with a new HttpUtils at the start of each request, so it only ever holds the client
	 * created last.
	 */
	private HttpUtils utils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mine_modify_pass);
		initView();
	}

	private void initView() {
		mApp = (UILApplication) getApplicationContext();
		ib_returnback = (ImageButton) findViewById(R.id.ib_return_back);
		et_pass = (EditText) findViewById(R.id.et_Pass);// 原密码
		et_newPass = (EditText) findViewById(R.id.et_newPass);// 新密码
		et_confirmPass = (EditText) findViewById(R.id.et_confrim_newPass);// 确认密码
		btn_commit = (Button) findViewById(R.id.confirm);
		btn_commit.setOnClickListener(this);
		ib_returnback.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.ib_return_back:// 返回键
			finish();
			break;
		case R.id.confirm:
			// Both fields are trimmed first, so surrounding spaces neither count toward the length
			// rule nor reach the server.
			String pass_original = et_pass.getText().toString().trim();
			String pass_new = et_newPass.getText().toString().trim();
			// The rule applies to the trimmed new password only: "abc12" (5 characters) gets the
			// toast and "abcdef" (6) goes on. The confirm field is not compared until the server
			// has accepted the old password.
			if (pass_new.length() <= 12 && pass_new.length() >= 6) {
				checkOriginalpassWord(pass_original);
			} else {
				CustomToast.showToast("新密码 6-12位英文或数字区分大小写");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 请求参数：原密码 请求地址（usercenter/checkPwd）
	 */
	private void checkOriginalpassWord(String pass_original) {
		// Builds a form body with the serialized EditPass JSON under "params" plus tokenMark and
		// token, then posts it asynchronously. The reply decides whether the second request is
		// sent.
		utils = new HttpUtils();
		com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
		List<NameValuePair> bodyParams = new ArrayList<NameValuePair>();
		EditPass editPass = new EditPass();// 封装json
		editPass.setPsword(pass_original);
		editPass.setUid(Integer.toString(mApp.getUid()));
		String editPass_json;
		try {
			editPass_json = JsonUtil.getString(editPass);
			NameValuePair jsonPair;
			// If serialization yields an empty string, none of the three pairs are added and the
			// request is still sent with an empty body.
			if (!TextUtils.isEmpty(editPass_json)) {
				jsonPair = new BasicNameValuePair("params", editPass_json);
				bodyParams.add(jsonPair);
				bodyParams.add(new BasicNameValuePair("tokenMark", UILApplication.getInstance().getTokenMark() + ""));
				bodyParams.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
			}
			params.addBodyParameter(bodyParams);
			String url_editpass = "http://api.app.example/usercenter/checkPwd";
			utils.send(HttpRequest.HttpMethod.POST, url_editpass, params, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String result = responseInfo.result;
					BaseRes baseRes;
					if (!TextUtils.isEmpty(result)) {
						try {
							baseRes = JsonUtil.getJson(BaseRes.class, result);
							// Code 100 means the old password was accepted. The second request is
							// started here, and its own reply decides what happens next.
							if (baseRes.getCode().equals("100")) {
								commitNewPassForService();
								CustomToast.showToast(baseRes.getMsg());
							} else {
								if (!TextUtils.isEmpty(baseRes.getCode())) {
									// Code 102 hands control to ReLogin, and the server message is
									// still shown afterwards.
									if (baseRes.getCode().equals("102")) {
										ReLogin.getInstance(getApplicationContext());
										ReLogin.tryLogin(ModifyPasswordActivity.this);
									}
								}
								CustomToast.showToast(baseRes.getMsg());
							}
						} catch (HttpException e) {
							e.printStackTrace();
						}
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
				}
			});
		} catch (HttpException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * 修改新密码的方法 请求参数：newpwd,confrim pwd
	 */
	private void commitNewPassForService() {
		// Runs only after the old password was accepted. The trimmed new and confirm fields must
		// match exactly with case-sensitive String.equals, otherwise a toast is shown and nothing
		// is sent.
		String editPass_new = et_newPass.getText().toString().trim();
		String confirmPassword = et_confirmPass.getText().toString().trim();
		if (editPass_new.equals(confirmPassword)) {
			utils = new HttpUtils();
			com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
			List<NameValuePair> bodyParams = new ArrayList<NameValuePair>();
			EditNewPass editNewPass = new EditNewPass();
			editNewPass.setNewpwd(editPass_new);
			editNewPass.setConfirpwd(confirmPassword);
			editNewPass.setUid(Integer.toString(mApp.getUid()));
			String editNewPass_json;
			try {
				editNewPass_json = JsonUtil.getString(editNewPass);
				NameValuePair jsonPair = new BasicNameValuePair("params", editNewPass_json);
				bodyParams.add(jsonPair);
				bodyParams.add(new BasicNameValuePair("tokenMark", UILApplication.getInstance().getTokenMark() + ""));
				bodyParams.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
				params.addBodyParameter(bodyParams);
				String url_editNewPass = "http://api.app.example/usercenter/editMyPwd";
				utils.send(HttpRequest.HttpMethod.POST, url_editNewPass, params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						BaseRes baseRes;
						try {
							if (!TextUtils.isEmpty(result)) {
								baseRes = JsonUtil.getJson(BaseRes.class, result);

								// On code 100 the account management screen is started; this
								// activity is not finished, so it stays on the back stack.
								if (baseRes.getCode().equals("100")) {
									Intent intent_cool = new Intent(getApplicationContext(), ZHGLActivity.class);
									startActivity(intent_cool);
									CustomToast.showToast(baseRes.getMsg());
								} else {
									if (!TextUtils.isEmpty(baseRes.getCode())) {
										if (baseRes.getCode().equals("102")) {
											ReLogin.getInstance(getApplicationContext());
											ReLogin.tryLogin(ModifyPasswordActivity.this);
										}
									}
									CustomToast.showToast(baseRes.getMsg());
								}
							}
						} catch (HttpException e) {
							e.printStackTrace();
							CustomToast.showToast("修改没成功，请重试");
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						CustomToast.showToast("修改没成功，请重试");
					}
				});
			} catch (HttpException e1) {
				e1.printStackTrace();
			}
		} else {
			CustomToast.showToast("两次密码不一致");
		}
	}
}
