// Stand-in for Umeng social SDK's UMSocialService: no platform client is here, so a third-party authorization
// completes with a stand-in account of the platform, and every share is done: the listener it is given and the
// one registered hear ST_CODE_SUCCESSED (on the main looper).
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.StatusCode;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

public class UMSocialService {

	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private SocializeListeners.SnsPostListener mRegistered;

	UMSocialService() {
	}

	public SocializeConfig getConfig() {
		return SocializeConfig.getSocializeConfig();
	}

	public void setShareMedia(BaseShareContent content) {
	}

	/** The listener that hears every share of this service, besides the one each share is given. */
	public void registerListener(SocializeListeners.SnsPostListener listener) {
		mRegistered = listener;
	}

	/** The share is done: the listener, if any, and the registered one hear onComplete with ST_CODE_SUCCESSED. */
	public void postShare(Context context, final SHARE_MEDIA platform, final SocializeListeners.SnsPostListener listener) {
		final SocializeListeners.SnsPostListener registered = mRegistered;
		MAIN.post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onComplete(platform, StatusCode.ST_CODE_SUCCESSED, new SocializeEntity());
				}
				if (registered != null) {
					registered.onComplete(platform, StatusCode.ST_CODE_SUCCESSED, new SocializeEntity());
				}
			}
		});
	}

	/**
	 * The authorization completes with the platform's stand-in account: its token, name and picture, and its
	 * account as SINA names it (uid) or QQ (openid).
	 */
	public void doOauthVerify(Context context, final SHARE_MEDIA platform, final SocializeListeners.UMAuthListener listener) {
		String name = platform == SHARE_MEDIA.SINA ? "sina" : "qq";
		final Bundle value = new Bundle();
		value.putString("access_token", name + "-standin-token");
		value.putString("screen_name", platform == SHARE_MEDIA.SINA ? "微博股友" : "QQ股友");
		value.putString("profile_image_url", "http://upimg.example/avatar/" + name + "-standin.png");
		value.putString(platform == SHARE_MEDIA.SINA ? "uid" : "openid", name + "-standin-account");
		MAIN.post(new Runnable() {
			public void run() {
				listener.onComplete(value, platform);
			}
		});
	}
}
