/*
 * A growable list of quote lines, filled in order by put.
 */
package com.yc.ai.hq.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * 分时、K线数据列表
 */
public class HQEntity<T> {
	private List<T> mLineData = new ArrayList<T>();

	/**
	 * Returns the live list, so changes made through it change this entity.
	 */
	public List<T> getLineData() {
		return mLineData;
	}

	public int size() {
		return mLineData.size();
	}

	/**
	 * Throws IndexOutOfBoundsException for a position outside 0 to size()-1.
	 */
	public T get(int position) {
		return mLineData.get(position);
	}

	public void put(T data) {
		mLineData.add(data);
	}

	public void clear() {
		mLineData.clear();
	}
}
