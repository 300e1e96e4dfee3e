/*
 * Wraps the list of offline system messages; getResults returns null if the list was never set.
 */
package com.yc.ai.mine.jonres;

import java.util.List;

/**
 * 系统离线消息返回结果
 */
public class SystemOffLineRes {

	private List<SystemResult> results;

	public List<SystemResult> getResults() {
		return results;
	}
}
