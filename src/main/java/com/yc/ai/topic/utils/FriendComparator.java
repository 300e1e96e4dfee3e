/*
 * Orders friends by their sort letter: "@" comes before every other letter, "#" comes after every
 * other letter, and the rest follow String.compareTo order.
 */
package com.yc.ai.topic.utils;

import com.yc.ai.topic.entity.FriendEntity;

import java.util.Comparator;

/**
 * 好友按拼音首字母排序，"@" 排最前，"#" 排最后
 */
public class FriendComparator implements Comparator<FriendEntity> {

	@Override
	public int compare(FriendEntity o1, FriendEntity o2) {
		// Equal letters are checked first, so two "@" or two "#" entries tie instead of each
		// claiming to come first.
		if (o1.getSortLetters().equals(o2.getSortLetters())) {
			return 0;
		} else if (o1.getSortLetters().equals("@") || o2.getSortLetters().equals("#")) {
			return -1;
		} else if (o1.getSortLetters().equals("#") || o2.getSortLetters().equals("@")) {
			return 1;
		} else {
			return o1.getSortLetters().compareTo(o2.getSortLetters());
		}
	}
}
