/*
 * Write-only record of a created group: an int id, a name and a long creation time, set through
 * setters with no getters.
 */
package com.yc.ai.group.model;

/**
 * 创建的讨论组
 */
public class CreateGroupEntity {

	private int qid;
	private String name;
	private long createtime;

	public void setQid(int qid) {
		this.qid = qid;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCreatetime(long createtime) {
		this.createtime = createtime;
	}

}
