/*
 * Serializable pair of a name string and a code string; lists of it carry the chosen stocks and
 * friends in the reply and send entities.
 */
package com.yc.ai.topic.entity;

import java.io.Serializable;

public class SelectedEntity implements Serializable{
	private static final long serialVersionUID = 1L;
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
