// Stand-in for the networkbench agent's NBSEventTrace: click and touch hooks that record nothing.
package com.networkbench.agent.impl.instrumentation;

import android.view.MotionEvent;

public class NBSEventTrace {

	public static void onClickEvent(Object view) {
	}

	public static void onTouchEvent(Object view, MotionEvent event) {
	}
}
