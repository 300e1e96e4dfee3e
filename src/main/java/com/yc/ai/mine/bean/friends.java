/*
 * Holds a name string and a code string with a plain getter and setter for each; both stay null
 * until set.
 */
package com.yc.ai.mine.bean;

public class friends {
	 private String nameStr;
	 private String codeStr;
	public String getNameStr() {
		return nameStr;
	}
	public void setNameStr(String nameStr) {
		this.nameStr = nameStr;
	}
	public String getCodeStr() {
		return codeStr;
	}
	public void setCodeStr(String codeStr) {
		this.codeStr = codeStr;
	}
}
