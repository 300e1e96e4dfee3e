/*
 * Tracks live activities in a static stack so screens can be finished one at a time or all
 * together on exit. Every method synchronizes on the single instance, and getAppManager must run
 * before the others because it creates the stack.
 */
package com.yc.ai.common.app;

import android.app.Activity;

import java.util.Stack;

/**
 * 应用程序Activity管理类：用于Activity管理和应用程序退出
 */
public class AppManager {

	private static Stack<Activity> activityStack;
	private static AppManager instance;

	private AppManager() {
	}

	/**
	 * 单一实例
	 */
	public static synchronized AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
			activityStack = new Stack<Activity>();
		}
		return instance;
	}

	/**
	 * 添加Activity到堆栈
	 */
	public synchronized void addActivity(Activity activity) {
		// Adding an activity that is already present is ignored, so each activity is held at most
		// once.
		if (!activityStack.contains(activity)) {
			activityStack.add(activity);
		}
	}

	/**
	 * 结束当前Activity（堆栈中最后一个压入的）
	 */
	public synchronized void finishActivity() {
		if (!activityStack.isEmpty()) {
			// Finishes the most recently added activity still tracked; an empty stack does
			// nothing.
			finishActivity(activityStack.lastElement());
		}
	}

	/**
	 * 结束指定的Activity并移出堆栈
	 */
	public synchronized void finishActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			// Skips finish when the activity is already finishing, as when this is called from its
			// own onDestroy.
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * 结束所有Activity
	 */
	public synchronized void finishAllActivity() {
		for (Activity activity : activityStack) {
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
		// The stack is cleared after the loop, not during it, because removing while iterating
		// with for-each would throw.
		activityStack.clear();
	}
}
