/*
 * Wraps a list of SelectedEntity under results; toString prints it inside getselectdata[...], with
 * null shown as null.
 */
package com.yc.ai.topic.entity;

import java.util.List;

public class SendEntity  {
	private List<SelectedEntity> results;

	public List<SelectedEntity> getResults() {
		return results;
	}

	public void setResults(List<SelectedEntity> results) {
		this.results = results;
	}
	@Override
	public String toString() {
		return "getselectdata["+results+"]";	
	}
	
}
