/*
 * Drives the login screen in Robolectric through the forgotten-password flow, a refused reset with
 * a wrong code, and the agreement page. The reset changes the server-side password of
 * TestSupport.LOGIN_MOBILE, and that state outlives the test. So the first test restores
 * TestSupport.LOGIN_PASSWORD through resetTo in a finally block, and later logins with it keep
 * working. logIn reports success only when the login screen finishes before any toast appears.
 */
package com.yc.ai.start;

import static com.yc.ai.TestSupport.click;
import static com.yc.ai.start.Screens.toastOf;
import static com.yc.ai.TestSupport.nextStarted;
import static com.yc.ai.TestSupport.type;
import static com.yc.ai.start.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.yc.ai.R;
import com.yc.ai.TestSupport;
import com.yc.ai.mine.activity.ModifyPasswordActivity;
import com.yc.ai.start.ui.LoginActivity;
import com.yc.ai.start.ui.ProtocolActivity;
import com.yc.ai.start.ui.ResetPasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 4: forgot password and the agreement page, from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class PasswordAndAgreementTest {

	/**
	 * Builds a fresh, fully set-up login screen with the same extra each time, so each call starts
	 * from the same state.
	 */
	private LoginActivity login() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("visitors", true);
		return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
	}

	@Test
	public void forgotPasswordResetsItForTheTypedNumber() {
		LoginActivity login = login();
		type(login, R.id.et_login_tel, TestSupport.LOGIN_MOBILE);
		click(login, R.id.forget_name_tv);
		// nextStarted yields the intent the login screen started, and the next line turns it into
		// a live screen, so the carried-over number can be checked.
		Intent intent = nextStarted(ResetPasswordActivity.class);

		ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, intent).setup().get();
		assertEquals(TestSupport.LOGIN_MOBILE, ((EditText) reset.findViewById(R.id.start_reset_mobile)).getText().toString());
		click(reset, R.id.start_reset_get_authcode);
		// Tapping the code button disables it at once.
		assertFalse(reset.findViewById(R.id.start_reset_get_authcode).isEnabled());
		type(reset, R.id.start_reset_authcode, "123456");
		type(reset, R.id.start_reset_password, "newpass1");
		click(reset, R.id.start_reset_commit);

		// Screens.waitFor idles the looper until the condition holds, for up to 15000 ms.
		waitFor(reset::isFinishing);
		assertEquals(reset.getString(R.string.start_reset_succeed), ShadowToast.getTextOfLatestToast());

		// the server now takes the new password at login, and no longer the old one
		try {
			// The code typed during the reset is refused as a password, while the newly set one is
			// accepted.
			assertFalse(logIn("123456"));
			assertTrue(logIn("newpass1"));
			// and 修改密码 takes it as the original password
			ModifyPasswordActivity pass = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
			type(pass, R.id.et_Pass, "newpass1");
			type(pass, R.id.et_newPass, "abc12345");
			// The confirmation differs from the new password; the test reads only the toast about
			// the original password.
			type(pass, R.id.et_confrim_newPass, "abc12399");
			assertEquals("原密码正确", toastOf(pass, R.id.confirm));
		} finally {
			// Runs even when an assertion fails, so tests that log in with LOGIN_PASSWORD still
			// pass.
			resetTo(TestSupport.LOGIN_PASSWORD);
		}
	}

	private boolean logIn(String password) {
		LoginActivity login = login();
		type(login, R.id.et_login_tel, TestSupport.LOGIN_MOBILE);
		type(login, R.id.et_login_password, password);
		// Clears old toasts, so a toast left from an earlier step cannot end the wait below at
		// once.
		ShadowToast.reset();
		click(login, R.id.bt_login);
		// The wait ends either on success (the screen finishes) or on any toast (a refusal); the
		// return value tells the two apart.
		waitFor(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
		return login.isFinishing();
	}

	private void resetTo(String password) {
		// Opens the reset screen directly with the number, skipping the login screen and the code
		// request.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResetPasswordActivity.class)
				.putExtra("mobile", TestSupport.LOGIN_MOBILE);
		ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, intent).setup().get();
		type(reset, R.id.start_reset_authcode, "123456");
		type(reset, R.id.start_reset_password, password);
		click(reset, R.id.start_reset_commit);
		waitFor(reset::isFinishing);
	}

	@Test
	public void aWrongCodeIsRefusedWithTheServersMessage() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResetPasswordActivity.class)
				.putExtra("mobile", TestSupport.LOGIN_MOBILE);
		ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, intent).setup().get();
		type(reset, R.id.start_reset_authcode, "999999");
		type(reset, R.id.start_reset_password, "newpass1");
		// toastOf clears toasts, taps commit and returns the first toast that appears.
		assertEquals("验证码错误", toastOf(reset, R.id.start_reset_commit));
		// A refused code leaves the reset screen open.
		assertFalse(reset.isFinishing());
	}

	@Test
	public void theAgreementOpensFromTheLoginScreen() {
		LoginActivity login = login();
		click(login, R.id.login_tv_protocol);
		Intent intent = nextStarted(ProtocolActivity.class);

		ProtocolActivity page = Robolectric.buildActivity(ProtocolActivity.class, intent).setup().get();
		assertEquals("用户协议", ((TextView) page.findViewById(R.id.start_web_title)).getText().toString());
		WebView web = (WebView) page.findViewById(R.id.start_web);
		// getLastLoadedUrl gives the address the WebView was last told to load.
		assertEquals("http://mm.app.example/protocol/index", shadowOf(web).getLastLoadedUrl());
	}
}
