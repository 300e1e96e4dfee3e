/*
 * Holds three result lists and can attach a notice badge to each entry of the first list before
 * handing it back.
 */
package com.yc.ai.mine.jonres;

import com.yc.ai.mine.bean.NoticeMark;

import java.util.List;

public class TLZResults {

	private List<CircleMsg> circle;
	private List<Accept> tongyi;
	private List<Reciver> jieshou;
	public List<CircleMsg> getCircle() {
		return circle;
	}
	public void setCircle(List<CircleMsg> circle) {
		this.circle = circle;
	}
	public List<Reciver> getJieshou() {
		return jieshou;
	}
	public void setJieshou(List<Reciver> jieshou) {
		this.jieshou = jieshou;
	}
	public List<Accept> getTongyi() {
		return tongyi;
	}
	public void setTongyi(List<Accept> tongyi) {
		this.tongyi = tongyi;
	}
	/**
	 * Changes each CircleMsg in place and returns the same list: nums 3 gives badge number 3 with
	 * the clear flag true, nums 0 gives 0 and false, and the type is always 1. Throws
	 * NullPointerException if circle was never set.
	 */
	public List<CircleMsg> wrapCommetResult() {
		for (int i = 0; i < circle.size(); i++) {
			CircleMsg comment = circle.get(i);
			NoticeMark notice = new NoticeMark();
			notice.setmNoticeNumber(comment.getNums());
			notice.setClearNotice(comment.getNums() > 0);
			notice.setmNoticeType(1);
			comment.setNotice(notice);
		}
		return circle;
		
	}
	
}
