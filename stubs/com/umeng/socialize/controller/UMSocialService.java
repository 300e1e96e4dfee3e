// Stand-in for Umeng social SDK's UMSocialService: no platform client is here, so every share and every
// third-party authorization answers "not done" to its listeners (on the main looper).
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

	private final SocializeEntity mEntity;
	private final SocializeConfig mConfig = new SocializeConfig();

	UMSocialService(String descriptor) {
		mEntity = new SocializeEntity(descriptor);
	}

	public SocializeConfig getConfig() {
		return mConfig;
	}

	public void setShareMedia(BaseShareContent content) {
	}

	public void registerListener(SocializeListeners.SnsPostListener listener) {
		mConfig.registerListener(listener);
	}

	/** The share is not done: the listeners hear onStart, then onComplete with ST_CODE_ERROR_CANCEL. */
	public void postShare(Context context, final SHARE_MEDIA platform, final SocializeListeners.SnsPostListener listener) {
		MAIN.post(new Runnable() {
			public void run() {
				for (SocializeListeners.SnsPostListener l : mConfig.getListeners()) {
					l.onStart();
					l.onComplete(platform, StatusCode.ST_CODE_ERROR_CANCEL, mEntity);
				}
				if (listener != null) {
					listener.onStart();
					listener.onComplete(platform, StatusCode.ST_CODE_ERROR_CANCEL, mEntity);
				}
			}
		});
	}

	/** The authorization is not done: the listener hears onStart, then onError. */
	public void doOauthVerify(Context context, final SHARE_MEDIA platform, final SocializeListeners.UMAuthListener listener) {
		if (listener == null) {
			return;
		}
		MAIN.post(new Runnable() {
			public void run() {
				listener.onStart(platform);
				listener.onError(new SocializeException(platform + " authorization is not available"), platform);
			}
		});
	}
}
