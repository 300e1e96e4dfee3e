/*
 * Single-method callback that passes an int position to its implementer.
 */
package com.yc.ai.find.utils;

public interface HomeDataChangeListener {
	void onChangeListener(int position);
}
