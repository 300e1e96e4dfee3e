// Stand-in for Umeng social SDK's BaseShareContent: what a platform would share (never sent).
package com.umeng.socialize.media;

public abstract class BaseShareContent {

	public void setShareContent(String shareContent) {
	}

	public void setTargetUrl(String targetUrl) {
	}

	public void setTitle(String title) {
	}
}
