/*
 * Contract for a footer drawn onto a Canvas, reporting its height.
 */
package com.yc.ai.topic.widget;

import android.graphics.Canvas;

public interface Footable {
	boolean draw(Canvas canvas, int x, int y, int pullUpY, int bottom);

	int getHeight();
}
