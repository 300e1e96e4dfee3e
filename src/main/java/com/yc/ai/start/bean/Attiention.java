/*
 * Write-only request holder: setters fill the user id and plate names, and no getters exist here.
 */
package com.yc.ai.start.bean;

/**
 * 提交关注板块的请求参数(JSON)：用户id和所选板块名称(逗号分隔)
 */
public class Attiention {
	private String uid;
	private String platename;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setPlatename(String platename) {
		this.platename = platename;
	}
}
