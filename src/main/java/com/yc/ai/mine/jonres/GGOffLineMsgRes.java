/*
 * Wraps the list of Results entries returned for offline stock reminders.
 */
package com.yc.ai.mine.jonres;

import java.util.List;

/**
 * 个股离线提醒返回结果
 */
public class GGOffLineMsgRes {

	private List<Results> results;

	public List<Results> getResults() {
		return results;
	}
}
