// Stand-in for the networkbench agent's NBSApplicationStateMonitor: activity start/stop hooks that record nothing.
package com.networkbench.agent.impl.background;

public class NBSApplicationStateMonitor {

	private static final NBSApplicationStateMonitor INSTANCE = new NBSApplicationStateMonitor();

	public static NBSApplicationStateMonitor getInstance() {
		return INSTANCE;
	}

	public void activityStarted(String activityName) {
	}

	public void activityStopped(String activityName) {
	}
}
