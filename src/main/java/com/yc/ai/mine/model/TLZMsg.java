/*
 * Mutable holder that pairs a MineTLZMsgModels with a TLZResults and an int types value, which
 * starts at 0 until setTypes changes it; the fields are public and also have plain getters and
 * setters.
 */
package com.yc.ai.mine.model;

import com.yc.ai.mine.jonres.TLZResults;

public class TLZMsg {
	public MineTLZMsgModels msgModels;
	public TLZResults result;
	public int types=0;
	public MineTLZMsgModels getMsgModels() {
		return msgModels;
	}
	public void setMsgModels(MineTLZMsgModels msgModels) {
		this.msgModels = msgModels;
	}
	public TLZResults getResult() {
		return result;
	}
	public void setResult(TLZResults result) {
		this.result = result;
	}
	public int getTypes() {
		return types;
	}
	public void setTypes(int types) {
		this.types = types;
	}
	
}
