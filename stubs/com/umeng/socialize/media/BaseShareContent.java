// Stand-in for Umeng social SDK's BaseShareContent: what a platform would share (kept, never sent).
package com.umeng.socialize.media;

public abstract class BaseShareContent {

	protected String mShareContent;
	protected String mTargetUrl;
	protected String mTitle;

	public void setShareContent(String shareContent) {
		mShareContent = shareContent;
	}

	public void setTargetUrl(String targetUrl) {
		mTargetUrl = targetUrl;
	}

	public void setTitle(String title) {
		mTitle = title;
	}
}
