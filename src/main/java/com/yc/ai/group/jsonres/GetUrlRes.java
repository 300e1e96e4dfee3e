/*
 * ret starts at -1, so an object whose ret is never filled reads as not uploaded.
 */
package com.yc.ai.group.jsonres;

/**
 * 上传文件的返回：ret为0成功；未上传时不是0
 */
public class GetUrlRes {

	private int ret = -1;
	private String url;

	public int getRet() {
		return ret;
	}

	public String getUrl() {
		return url;
	}

}
