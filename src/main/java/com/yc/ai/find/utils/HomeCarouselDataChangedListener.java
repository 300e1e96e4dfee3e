/*
 * Single-method callback that gives its implementer an int position.
 */
package com.yc.ai.find.utils;

public interface HomeCarouselDataChangedListener {

	void onPositionChanged(int position);
	
}
