/*
 * login() starts OAuth for the given platform through UIHelper.mController. The listener turns the
 * result bundle into a UserEntity and passes it to onLoginCallback. A missing token, an error or a
 * cancel goes to onLoginAuthFail instead. Subclasses override both hooks; the defaults here only
 * log or show a toast.
 */
package com.yc.ai.start.ui;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.yc.ai.common.app.CommandBaseActivity;
import com.yc.ai.common.app.UIHelper;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.start.bean.UserEntity;

/**
 * 登录、注册页的基类：新浪微博、QQ第三方授权。
 * 授权成功时回调onLoginCallback(平台, 带token和账号的用户)，由子类提交到后台登录；
 * 授权失败或取消时回调onLoginAuthFail。
 */
public class AuthorizationActivity extends CommandBaseActivity {

	private static final String tag = "AuthorizationActivity";

	/**
	 * 第三方授权登录
	 * @param platform 新浪微博或QQ
	 */
	protected void login(final SHARE_MEDIA platform) {
		UIHelper.mController.doOauthVerify(this, platform, new SocializeListeners.UMAuthListener() {

			@Override
			public void onStart(SHARE_MEDIA platform) {
				LogUtils.d(tag, "auth start " + platform);
			}

			@Override
			public void onComplete(Bundle value, SHARE_MEDIA platform) {
				// A result with no access_token counts as a failure, even when the SDK reports
				// completion.
				if (value == null || value.getString("access_token") == null) {
					onLoginAuthFail();
					return;
				}
				UserEntity user = new UserEntity();
				user.setToken(value.getString("access_token"));
				user.setUname(value.getString("screen_name"));
				user.setImage(value.getString("profile_image_url"));
				// The account id key differs by platform: SINA reads "uid" into account, and every
				// other platform reads "openid" into qq_account.
				if (platform == SHARE_MEDIA.SINA) {
					user.setAccount(value.getString("uid"));
				} else {
					user.setQq_account(value.getString("openid"));
				}
				onLoginCallback(platform, user);
			}

			@Override
			public void onError(SocializeException e, SHARE_MEDIA platform) {
				LogUtils.d(tag, "auth error " + e.getMessage());
				onLoginAuthFail();
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
				onLoginAuthFail();
			}
		});
	}

	/**
	 * 授权成功
	 * @param platform 平台
	 * @param user 带第三方token和账号的用户
	 */
	public void onLoginCallback(SHARE_MEDIA platform, UserEntity user) {
		LogUtils.d(tag, "auth complete " + platform);
	}

	/**
	 * 授权失败或取消
	 */
	public void onLoginAuthFail() {
		UIHelper.ToastMessage(this, "授权失败");
	}
}
