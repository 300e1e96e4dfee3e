/*
 * Password reset screen. The send button checks the phone number and network, starts the button
 * countdown and posts a code request. The commit button checks the phone, code, password length
 * and network, disables itself and sends the MD5 of the password through ClientAPI.findPassword.
 * Results come back to two Handlers on the main thread, which show toasts, and a success closes
 * the screen.
 */
package com.yc.ai.start.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.yc.ai.R;
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.app.ClientAPI;
import com.yc.ai.common.app.CommandBaseActivity;
import com.yc.ai.common.app.UIHelper;
import com.yc.ai.common.utils.NetWorkUtils;
import com.yc.ai.common.utils.StringUtil;
import com.yc.ai.common.utils.Utils;
import com.yc.ai.common.widget.CustomToast;
import com.yc.ai.common.widget.SendValidateButton;
import com.yc.ai.start.bean.AuthCodeEntity;

/**
 * 找回密码：手机号收验证码，填验证码和新密码提交
 */
public class ResetPasswordActivity extends CommandBaseActivity {

	private EditText mEtMobile;
	private EditText mEtAuthCode;
	private EditText mEtPassword;
	private SendValidateButton mBtSendAuthCode;
	private Button mBtCommit;

	/**
	 * @param mobile 登录页已填的手机号，可为空
	 * @param isModify true为已登录用户修改密码，false为忘记密码
	 */
	public static void startAction(Context ctx, String mobile, boolean isModify) {
		Intent intent = new Intent(ctx, ResetPasswordActivity.class);
		intent.putExtra("mobile", mobile);
		intent.putExtra("isModify", isModify);
		ctx.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_reset_password);
		TextView title = (TextView) findViewById(R.id.start_reset_title);
		// isModify only chooses the title; the rest of the flow is the same for both cases.
		title.setText(getIntent().getBooleanExtra("isModify", false) ? R.string.start_modify_password
				: R.string.start_find_password);
		findViewById(R.id.start_reset_back).setOnClickListener(UIHelper.finish(this));
		mEtMobile = (EditText) findViewById(R.id.start_reset_mobile);
		mEtAuthCode = (EditText) findViewById(R.id.start_reset_authcode);
		mEtPassword = (EditText) findViewById(R.id.start_reset_password);
		mBtSendAuthCode = (SendValidateButton) findViewById(R.id.start_reset_get_authcode);
		mBtCommit = (Button) findViewById(R.id.start_reset_commit);
		String mobile = getIntent().getStringExtra("mobile");
		// A blank mobile extra leaves the field empty instead of filling it with nothing.
		if (!TextUtils.isEmpty(mobile)) {
			mEtMobile.setText(mobile);
		}

		mBtSendAuthCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String mobile = mEtMobile.getText().toString().trim();
				if (!StringUtil.isMobileNumber(mobile)) {
					CustomToast.showToast(R.string.login_valid_mobile);
					return;
				}
				if (!NetWorkUtils.checkNet(ResetPasswordActivity.this)) {
					CustomToast.showToast(R.string.close_net_connect);
					return;
				}
				// The countdown starts before the request is sent, so it keeps running even if the
				// request fails.
				mBtSendAuthCode.startTickWork();
				ClientAPI.post(AuthCodeEntity.getParams(mobile, "1"), mAuthCodeHandler, AuthCodeEntity.class);
			}
		});

		mBtCommit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commit();
			}
		});
	}

	private void commit() {
		String mobile = mEtMobile.getText().toString().trim();
		String authCode = mEtAuthCode.getText().toString().trim();
		String password = mEtPassword.getText().toString().trim();
		// Checks run in order, and the first failure shows its toast and stops; the network is
		// checked only after all fields pass.
		if (!StringUtil.isMobileNumber(mobile)) {
			CustomToast.showToast(R.string.login_valid_mobile);
			return;
		}
		if (TextUtils.isEmpty(authCode)) {
			CustomToast.showToast(R.string.start_authcode_empty);
			return;
		}
		// Length is counted after trimming, and 6 to 12 characters inclusive are accepted; for
		// example 5 is rejected and 12 passes.
		if (password.length() < 6 || password.length() > 12) {
			CustomToast.showToast(R.string.start_password_length);
			return;
		}
		if (!NetWorkUtils.checkNet(this)) {
			CustomToast.showToast(R.string.close_net_connect);
			return;
		}
		// Disabled until mCommitHandler runs, so repeated taps cannot send duplicate requests.
		mBtCommit.setEnabled(false);
		// Only the MD5 of the trimmed password is sent, never the plain text.
		ClientAPI.findPassword(ClientAPI.getParams(mobile, authCode, Utils.md5(password)), mCommitHandler);
	}

	private Handler mAuthCodeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// what 0 carries a server message String and a negative what carries an AppException;
			// positive values show nothing.
			if (msg.what == 0) {
				CustomToast.showToast((String) msg.obj);
			} else if (msg.what < 0) {
				((AppException) msg.obj).makeToast(ResetPasswordActivity.this);
			}
		}
	};

	private Handler mCommitHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Re-enabled on every outcome so the user can try again after a failure.
			mBtCommit.setEnabled(true);
			// 1 is success and 0 carries a server message; every other value is treated as an
			// AppException.
			if (msg.what == 1) {
				CustomToast.showToast(R.string.start_reset_succeed);
				finish();
			} else if (msg.what == 0) {
				CustomToast.showToast((String) msg.obj);
			} else {
				((AppException) msg.obj).makeToast(ResetPasswordActivity.this);
			}
		}
	};
}
