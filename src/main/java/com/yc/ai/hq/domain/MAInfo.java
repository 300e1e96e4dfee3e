/*
 * Holds five-, ten- and twenty-period averages, each starting at -1 until assigned.
 */
package com.yc.ai.hq.domain;

public class MAInfo {
	public double fiveAverage = -1;
	public double tenAverage = -1;
	public double twentyAverage = -1;
}
