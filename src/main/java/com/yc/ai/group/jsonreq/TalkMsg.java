package com.yc.ai.group.jsonreq;

/**
 * 聊天消息
 */
public class TalkMsg {

	private Content content;
	/**
	 * Gson serialises this field as an empty string; getData does not read it.
	 */
	private String data;

	public TalkMsg() {
		content = new Content();
		data = "";
	}

	/**
	 * @return the data
	 */
	public String getData() {
		// Returns content.toString(), so the result depends on Content, not on data.
		return content.toString();
	}

	/**
	 * @param data
	 *            the data to set
	 */
	public void setData(Content data) {
		this.content = data;
	}
}
