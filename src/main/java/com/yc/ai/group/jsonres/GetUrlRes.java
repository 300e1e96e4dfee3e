package com.yc.ai.group.jsonres;

/**
 * 上传文件的返回：ret为0成功
 */
public class GetUrlRes {

	private int ret;
	private String url;

	public int getRet() {
		return ret;
	}

	public String getUrl() {
		return url;
	}

}
