// Stand-in for Umeng social SDK's SocializeConfig: the SSO handlers and share listeners of a share service;
// no platform client is here, so none is kept.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

	private static final SocializeConfig sConfig = new SocializeConfig();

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
	}
}
