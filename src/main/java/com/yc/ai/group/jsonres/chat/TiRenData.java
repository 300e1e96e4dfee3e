/*
 * Holds the nickname and string ID of a mentioned person, both stored exactly as given, with no
 * checks.
 */
package com.yc.ai.group.jsonres.chat;

public class TiRenData {

	private String intro;// 被提人的昵称

	private String qid;// 被提人的ID

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getQid() {
		return qid;
	}

	public void setQid(String qid) {
		this.qid = qid;
	}

}
