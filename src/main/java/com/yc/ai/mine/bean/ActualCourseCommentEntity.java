/*
 * Holds the code and message returned for a course comment request.
 */
package com.yc.ai.mine.bean;

/**
 * 实战课程评论返回的json
 */
public class ActualCourseCommentEntity {

	private String code;
	private String Msg;

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return Msg;
	}
}
