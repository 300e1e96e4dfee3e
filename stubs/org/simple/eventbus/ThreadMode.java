// Stand-in for AndroidEventBus (org.simple.eventbus) ThreadMode: the thread a subscriber method runs on.
package org.simple.eventbus;

public enum ThreadMode {
	/** On the main looper. */
	MAIN
}
