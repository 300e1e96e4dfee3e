/*
 * Orders stocks by their sort letters, treating null as "#". "@" sorts before everything and "#"
 * after everything; other values compare as plain strings, e.g. "@" vs "A" gives -1 and "Z" vs "#"
 * gives -1.
 */
package com.yc.ai.common.sortlistview;

import com.yc.ai.topic.entity.StockEntity;

import java.util.Comparator;

/**
 * 按拼音首字母排序股票：'@'在最前，'#'在最后，其余按字母
 */
public class PinyinComparator implements Comparator<StockEntity> {

	@Override
	public int compare(StockEntity o1, StockEntity o2) {
		String s1 = o1.getSortLetters() == null ? "#" : o1.getSortLetters();
		String s2 = o2.getSortLetters() == null ? "#" : o2.getSortLetters();
		// Equality is checked first so "@" vs "@" or "#" vs "#" returns 0 instead of hitting the
		// special-case branches.
		if (s1.equals(s2)) {
			return 0;
		}
		if (s1.equals("@") || s2.equals("#")) {
			return -1;
		}
		if (s1.equals("#") || s2.equals("@")) {
			return 1;
		}
		return s1.compareTo(s2);
	}
}
