package com.yc.ai.mine.jonres;

/**
 * Feedback entry. Every field, including the times, is kept as a raw string from the response.
 */
public class Mine_YJFK_List {
	private String uname;
	private String content;
	/**
	 * Name kept as it is in the response. Renaming it breaks JSON mapping.
	 */
	private String sing;
	private String rev_name;
	private String review;
	private String rev_time;
	private String add_time;
	/**
	 * @return the uname
	 */
	public String getUname() {
		return uname;
	}
	/**
	 * @param uname the uname to set
	 */
	public void setUname(String uname) {
		this.uname = uname;
	}
	/**
	 * @return the content
	 */
	public String getContent() {
		return content;
	}
	/**
	 * @param content the content to set
	 */
	public void setContent(String content) {
		this.content = content;
	}
	/**
	 * @return the sing
	 */
	public String getSing() {
		return sing;
	}
	/**
	 * @param sing the sing to set
	 */
	public void setSing(String sing) {
		this.sing = sing;
	}
	/**
	 * @return the rev_name
	 */
	public String getRev_name() {
		return rev_name;
	}
	/**
	 * @param rev_name the rev_name to set
	 */
	public void setRev_name(String rev_name) {
		this.rev_name = rev_name;
	}
	/**
	 * @return the review
	 */
	public String getReview() {
		return review;
	}
	/**
	 * @param review the review to set
	 */
	public void setReview(String review) {
		this.review = review;
	}
	/**
	 * @return the rev_time
	 */
	public String getRev_time() {
		return rev_time;
	}
	/**
	 * @param rev_time the rev_time to set
	 */
	public void setRev_time(String rev_time) {
		this.rev_time = rev_time;
	}
	/**
	 * @return the add_time
	 */
	public String getAdd_time() {
		return add_time;
	}
	/**
	 * @param add_time the add_time to set
	 */
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
	@Override
	public String toString() {
		return "Mine_YJFK_List [uname=" + uname + ", content=" + content
				+ ", sing=" + sing + ", rev_name=" + rev_name + ", review="
				+ review + ", rev_time=" + rev_time + ", add_time=" + add_time
				+ "]";
	}

	
}
