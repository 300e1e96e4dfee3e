/*
 * Holds an upload's ret code and file url; both fields are set-only.
 */
package com.yc.ai.topic.entity;

/**
 * 上传语音或图片后的返回：ret 与文件地址
 */
public class VoiceAndImageEntity {

	private int ret;
	private String url;

	public void setRet(int ret) {
		this.ret = ret;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
