// Stand-in for Umeng social SDK's UMSocialService: no platform client is here, so every share and every
// third-party authorization answers "not done" to the listener it is given (on the main looper).
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.StatusCode;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.BaseShareContent;

public class UMSocialService {

	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	UMSocialService() {
	}

	public SocializeConfig getConfig() {
		return SocializeConfig.getSocializeConfig();
	}

	public void setShareMedia(BaseShareContent content) {
	}

	/** A listener registered here would only hear shares that are never done. */
	public void registerListener(SocializeListeners.SnsPostListener listener) {
	}

	/** The share is not done: the listener, if any, hears onComplete with ST_CODE_ERROR_CANCEL. */
	public void postShare(Context context, final SHARE_MEDIA platform, final SocializeListeners.SnsPostListener listener) {
		if (listener == null) {
			return;
		}
		MAIN.post(new Runnable() {
			public void run() {
				listener.onComplete(platform, StatusCode.ST_CODE_ERROR_CANCEL, new SocializeEntity());
			}
		});
	}

	/** The authorization is not done: the listener hears onError. */
	public void doOauthVerify(Context context, final SHARE_MEDIA platform, final SocializeListeners.UMAuthListener listener) {
		MAIN.post(new Runnable() {
			public void run() {
				listener.onError(new SocializeException(platform + " authorization is not available"), platform);
			}
		});
	}
}
