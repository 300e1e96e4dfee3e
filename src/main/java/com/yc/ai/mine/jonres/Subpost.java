/*
 * Plain bean of three strings with accessors; time is kept as text and never parsed, so whatever
 * format the caller supplies passes through.
 */
package com.yc.ai.mine.jonres;

public class Subpost {
	
	
	private String zname;
	
	private String zsubject;
	
	private String time;

	public String getZname() {
		return zname;
	}

	public void setZname(String zname) {
		this.zname = zname;
	}

	public String getZsubject() {
		return zsubject;
	}

	public void setZsubject(String zsubject) {
		this.zsubject = zsubject;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	@Override
	public String toString() {
		// Null fields print as the word null.
		return "Subpost [zname=" + zname + ", zsubject=" + zsubject + ", time="
				+ time + "]";
	}
	
	
	
}
