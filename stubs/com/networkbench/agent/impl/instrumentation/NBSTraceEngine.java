// Stand-in for the networkbench agent's NBSTraceEngine: tracing hooks that record nothing.
package com.networkbench.agent.impl.instrumentation;

public class NBSTraceEngine {

	public static void startTracing(String name) {
	}
}
