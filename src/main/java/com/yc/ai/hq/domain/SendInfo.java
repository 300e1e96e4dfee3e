/*
 * Base payload that carries only a uid, extended by SendStockViewInfo.
 */
package com.yc.ai.hq.domain;

public class SendInfo {
	public String uid;
}
