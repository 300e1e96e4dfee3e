// Stand-in for Umeng social SDK's SHARE_MEDIA: the share and login platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	SINA, QQ, QZONE, WEIXIN, WEIXIN_CIRCLE
}
