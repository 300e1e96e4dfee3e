/*
 * A bare Activity that reports its lifecycle to the NetworkBench agent: onCreate starts a trace,
 * and onStart and onStop report the activity as started and stopped. Each call is keyed by the
 * runtime class's simple name, so a subclass is reported under its own name.
 */
package com.yc.ai.group;

import android.app.Activity;
import android.os.Bundle;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@NBSInstrumented
public class ZBJActivity extends Activity implements TraceFieldInterface{


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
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
