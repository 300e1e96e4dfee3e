/*
 * Holds one notice counter: a type taken from the four constants, a count and a clear flag.
 * generateShowMessageText turns the count into badge text capped at "50+".
 */
package com.yc.ai.mine.bean;

public class NoticeMark{
	/**
	 * These constants are the values stored in mNoticeType. OfflineMessage assigns them by the
	 * position of each entry in the server's array.
	 */
	public final static int GROUP_NOTICE		= 0; 		//商会通知
	public final static int COMMENT_NOTICE  	= 1; 	//评论通知
	public final static int CUSTOMER_STOCK_NOTICE = 2; //客户通知
	public final static int SYSTEM_NOTICE	   	= 3; 	//系统通知

	private int 	mNoticeNumber;
	private int 	mNoticeType;
	private boolean isClearNotice;

	public int getmNoticeType() {
		return mNoticeType;
	}

	public void setmNoticeType(int mNoticeType) {
		this.mNoticeType = mNoticeType;
	}

	public int getmNoticeNumber() {
		return mNoticeNumber;
	}

	public void setmNoticeNumber(int mNoticeNumber) {
		this.mNoticeNumber = mNoticeNumber;
	}

	public boolean isClearNotice() {
		return isClearNotice;
	}

	public void setClearNotice(boolean isClearNotice) {
		this.isClearNotice = isClearNotice;
	}
	
	public String generateShowMessageText() {
		String text;
		int noticeNumbers = mNoticeNumber;
		// Counts of 50 or more collapse to "50+". For example, 49 shows "49", while 50 and 120
		// both show "50+"; a negative count is printed as-is.
		if (noticeNumbers >= 50) {
			text = "50+";
		} else {
			text = ""+noticeNumbers;
		}
		return text;
	}
}
