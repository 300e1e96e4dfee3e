/*
 * Plain pair of RecommendRoom values, left and right, with getters and setters and no parsing
 * logic of its own.
 */
package com.yc.ai.mine.parser;

import com.yc.ai.mine.jonres.RecommendRoom;

public class AllChannelsParser {
	private RecommendRoom left;
	private RecommendRoom right;
	public RecommendRoom getLeft() {
		return left;
	}
	public void setLeft(RecommendRoom left) {
		this.left = left;
	}
	public RecommendRoom getRight() {
		return right;
	}
	public void setRight(RecommendRoom right) {
		this.right = right;
	}
	
}
