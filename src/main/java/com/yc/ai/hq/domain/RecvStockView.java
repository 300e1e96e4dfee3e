/*
 * Holds two received counts and a type code as plain public fields.
 */
package com.yc.ai.hq.domain;

/**
 * 
 *收到的数据
 */
public class RecvStockView {
	public int kanduoNum;
	public int kankongNum;
	public int type;
}
