/*
 * Reports the activity's lifecycle to the NBS monitoring agent. Tracing starts in onCreate, and
 * the application state monitor is told when the activity starts and stops, each under the runtime
 * class's simple name.
 */
package com.yc.ai.common.activity;

import android.app.Activity;
import android.os.Bundle;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@NBSInstrumented
public class FullScreenActivity extends Activity implements TraceFieldInterface{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getClass() returns the runtime subclass, so each subclass is traced under its own name.
		NBSTraceEngine.startTracing(this.getClass().getSimpleName());
	}

	@Override
	public void onStart() {
		super.onStart();
		NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getSimpleName());
	}

	@Override
	public void onStop() {
		super.onStop();
		NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getSimpleName());
	}
}
