/*
 * Holds the code and message returned by the course category request.
 */
package com.yc.ai.mine.bean;

/**
 * 课程分类返回的json
 */
public class CourseSortEntity {

	private String code;
	private String Msg;

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return Msg;
	}
}
