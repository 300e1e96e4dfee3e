// Stand-in for Umeng social SDK's SocializeConfig: SSO handlers and share listeners of a share service.
package com.umeng.socialize.bean;

import java.util.ArrayList;
import java.util.List;

import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

	private static final SocializeConfig sConfig = new SocializeConfig();

	private final List<SocializeListeners.SnsPostListener> mListeners = new ArrayList<SocializeListeners.SnsPostListener>();

	public static SocializeConfig getSocializeConfig() {
		return sConfig;
	}

	public void closeToast() {
	}

	public void setSsoHandler(UMSsoHandler handler) {
	}

	/** No SSO authorization is ever started here, so no handler waits for an activity result. */
	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}

	public void cleanListeners() {
		mListeners.clear();
	}

	public void registerListener(SocializeListeners.SnsPostListener listener) {
		if (listener != null && !mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public List<SocializeListeners.SnsPostListener> getListeners() {
		return new ArrayList<SocializeListeners.SnsPostListener>(mListeners);
	}
}
