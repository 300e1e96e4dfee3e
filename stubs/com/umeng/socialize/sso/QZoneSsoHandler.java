// Stand-in for Umeng social SDK's QZoneSsoHandler (QQ zone); no platform client is here.
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler extends UMSsoHandler {

	public QZoneSsoHandler(Activity activity, String appId, String appKey) {
	}
}
