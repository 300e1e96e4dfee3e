/*
 * Orders group members by sortLetters, with "@" first and "#" last, and otherwise by
 * String.compareTo.
 */
package com.yc.ai.group.utils;

import com.yc.ai.group.jsonres.GroupNumbersMsg;

import java.util.Comparator;

/**
 * 讨论组成员按拼音首字母排序，"@"在前，"#"在后
 */
public class NumbersPinyinComparator implements Comparator<GroupNumbersMsg> {

	@Override
	public int compare(GroupNumbersMsg o1, GroupNumbersMsg o2) {
		String s1 = o1.getSortLetters();
		String s2 = o2.getSortLetters();
		// String.valueOf turns null into "null", so two null letters count as equal and a null
		// sorts as the word "null".
		if (String.valueOf(s1).equals(String.valueOf(s2))) {
			return 0;
		} else if ("@".equals(s1) || "#".equals(s2)) {
			return -1;
		} else if ("#".equals(s1) || "@".equals(s2)) {
			return 1;
		}
		return String.valueOf(s1).compareTo(String.valueOf(s2));
	}

}
