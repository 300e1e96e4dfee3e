// Stand-in for the networkbench (Tingyun) agent's TraceFieldInterface: a marker that records nothing.
package com.networkbench.agent.impl.api.v2;

public interface TraceFieldInterface {
}
