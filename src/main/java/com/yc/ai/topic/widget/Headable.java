/*
 * Contract for a pull-down header. It defines integer state codes 0 to 5, a state-change callback
 * taking a code and a string, Canvas drawing with pull-down offset and height, and a result toast
 * hook.
 */
package com.yc.ai.topic.widget;

import android.content.Context;
import android.graphics.Canvas;

public abstract interface Headable {
	public static final int STATE_REST = 0;
	//loading
	public static final int STATE_LOADING = 1;
	//loading成功
	public static final int STATE_SUCCESS = 2;
	//loading 失败
	public static final int STATE_FAIL = 3;

	public static final int STATE_PULL = 4;

	public static final int STATE_RELEASE = 5;
	void stateChange(int newState, String state);

	boolean draw(Canvas canvas, int x, int y, int pullDownY, int pullDownH);

	int getHeight();

	int getState();
	
	void toastResultInOtherWay(Context context, int result);
}
