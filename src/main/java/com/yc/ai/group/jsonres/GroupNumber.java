/*
 * Member-list reply whose static parse turns raw JSON into a map from member uid to member row. It
 * reads through JsonUtil.getJson and checks the reply before it builds the map.
 */
package com.yc.ai.group.jsonres;

import java.util.HashMap;
import java.util.List;
import com.lidroid.xutils.exception.HttpException;
import com.yc.ai.group.jsonreq.JsonUtil;

/**
 * 讨论组成员列表
 */
public class GroupNumber {

	private String code;
	private String Msg;
	private List<GroupNumbersMsg> results;

	public String getCode() {
		return code;
	}

	public List<GroupNumbersMsg> getResults() {
		return results;
	}

	public String getMsg() {
		return Msg;
	}

	/**
	 * 解析成员列表，以成员uid为key
	 * @return 返回码不是100时为null
	 */
	public static HashMap<Integer, GroupNumbersMsg> parse(String json) throws HttpException {
		// Any HttpException from JsonUtil.getJson propagates to the caller.
		GroupNumber number = JsonUtil.getJson(GroupNumber.class, json);
		// Returns null for three cases: nothing parsed, a code other than "100", or a missing
		// list.
		if (number == null || !"100".equals(number.code) || number.results == null) {
			return null;
		}
		// An empty list still yields an empty map, not null.
		HashMap<Integer, GroupNumbersMsg> map = new HashMap<Integer, GroupNumbersMsg>();
		for (GroupNumbersMsg msg : number.results) {
			// When two rows share a uid, the later one replaces the earlier; for example, two rows
			// with uid 7 leave only the second.
			map.put(msg.getUid(), msg);
		}
		return map;
	}

}
