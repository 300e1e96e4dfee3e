// Stand-in for the networkbench agent's NBSEventTraceEngine: enter/exit hooks around listeners, recording nothing.
package com.networkbench.agent.impl.instrumentation;

public class NBSEventTraceEngine {

	public static void onClickEventEnter(Object view, Object listener) {
	}

	public static void onClickEventExit() {
	}

	public static void onItemClickEnter(Object view, int position, Object listener) {
	}

	public static void onItemClickExit(Object view, int position) {
	}

	public static void onPageSelectedEnter(int position, Object listener) {
	}

	public static void onPageSelectedExit(int position) {
	}
}
