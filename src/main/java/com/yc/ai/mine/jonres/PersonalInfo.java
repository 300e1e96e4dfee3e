package com.yc.ai.mine.jonres;

/**
 * 我的个人信息
 * 
 */
public class PersonalInfo {

	/**
	 * Personal info response. The count fields follow the keys noted beside them.
	 */
	private int concern;
	private int score_val;
	private int setblack;

	/**
	 * @return the concern
	 */
	public int getConcern() {
		return concern;
	}

	/**
	 * @param concern
	 *            the concern to set
	 */
	public void setConcern(int concern) {
		this.concern = concern;
	}

	/**
	 * @return the score_val
	 */
	public int getScore_val() {
		return score_val;
	}

	/**
	 * @param score_val
	 *            the score_val to set
	 */
	public void setScore_val(int score_val) {
		this.score_val = score_val;
	}

	/**
	 * @return the setblack
	 */
	public int getSetblack() {
		return setblack;
	}

	/**
	 * @param setblack
	 *            the setblack to set
	 */
	public void setSetblack(int setblack) {
		this.setblack = setblack;
	}

	/**
	 * @return the user
	 */
	public UserInfo getUser() {
		return user;
	}

	/**
	 * @param user
	 *            the user to set
	 */
	public void setUser(UserInfo user) {
		this.user = user;
	}

	/**
	 * Pre-filled so getUser is not null unless a parse sets it to null. It is declared below the
	 * accessors that use it.
	 */
	private UserInfo user = new UserInfo();
	private int myStockNum;// "myStockNum": 5, 我的自选股
	private int myPasteNum;// "myPasteNum": 0, 我的帖子
	private int myReplyNum;// "myReplyNum": 0, "我的评论
	private int myCircleNum;// "myCircleNum": 1, 我的小圈
	private int myconcernNum;// myconcernNum":2,我关注的朋友
	private int concernNum; // "concernNum":0,关注我的朋友
	private int myFavtimesNum;// "myFavtimesNum":2 ,点赞数
	private int myQuizNum;// 我提问的
	private String code;
	private String Msg;
	/**
	 * A string, unlike the int counts, so callers must parse it themselves.
	 */
	private String myVideoNum;
	/**
	 * @return the myVideoNum
	 */
	public String getMyVideoNum() {
		return myVideoNum;
	}

	/**
	 * @param myVideoNum the myVideoNum to set
	 */
	public void setMyVideoNum(String myVideoNum) {
		this.myVideoNum = myVideoNum;
	}

	/**
	 * @return the myStockNum
	 */
	public int getMyStockNum() {
		return myStockNum;
	}

	/**
	 * @param myStockNum
	 *            the myStockNum to set
	 */
	public void setMyStockNum(int myStockNum) {
		this.myStockNum = myStockNum;
	}

	/**
	 * @return the myPasteNum
	 */
	public int getMyPasteNum() {
		return myPasteNum;
	}

	/**
	 * @param myPasteNum
	 *            the myPasteNum to set
	 */
	public void setMyPasteNum(int myPasteNum) {
		this.myPasteNum = myPasteNum;
	}

	/**
	 * @return the myReplyNum
	 */
	public int getMyReplyNum() {
		return myReplyNum;
	}

	/**
	 * @param myReplyNum
	 *            the myReplyNum to set
	 */
	public void setMyReplyNum(int myReplyNum) {
		this.myReplyNum = myReplyNum;
	}

	/**
	 * @return the myCircleNum
	 */
	public int getMyCircleNum() {
		return myCircleNum;
	}

	/**
	 * @param myCircleNum
	 *            the myCircleNum to set
	 */
	public void setMyCircleNum(int myCircleNum) {
		this.myCircleNum = myCircleNum;
	}

	/**
	 * @return the myconcernNum
	 */
	public int getMyconcernNum() {
		return myconcernNum;
	}

	/**
	 * @param myconcernNum
	 *            the myconcernNum to set
	 */
	public void setMyconcernNum(int myconcernNum) {
		this.myconcernNum = myconcernNum;
	}

	/**
	 * @return the concernNum
	 */
	public int getConcernNum() {
		return concernNum;
	}

	/**
	 * @param concernNum
	 *            the concernNum to set
	 */
	public void setConcernNum(int concernNum) {
		this.concernNum = concernNum;
	}

	/**
	 * @return the myFavtimesNum
	 */
	public int getMyFavtimesNum() {
		return myFavtimesNum;
	}

	/**
	 * @param myFavtimesNum
	 *            the myFavtimesNum to set
	 */
	public void setMyFavtimesNum(int myFavtimesNum) {
		this.myFavtimesNum = myFavtimesNum;
	}

	/**
	 * @return the myQuizNum
	 */
	public int getMyQuizNum() {
		return myQuizNum;
	}

	/**
	 * @param myQuizNum
	 *            the myQuizNum to set
	 */
	public void setMyQuizNum(int myQuizNum) {
		this.myQuizNum = myQuizNum;
	}

	/**
	 * @return the code
	 */
	public String getCode() {
		return code;
	}

	/**
	 * @param code
	 *            the code to set
	 */
	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * @return the msg
	 */
	public String getMsg() {
		return Msg;
	}

	/**
	 * @param msg
	 *            the msg to set
	 */
	public void setMsg(String msg) {
		Msg = msg;
	}

	@Override
	public String toString() {
		// Leaves out concern, score_val, setblack and myVideoNum.
		return "PersonalInfo [user=" + user + ", myStockNum=" + myStockNum
				+ ", myPasteNum=" + myPasteNum + ", myReplyNum=" + myReplyNum
				+ ", myCircleNum=" + myCircleNum + ", myconcernNum="
				+ myconcernNum + ", concernNum=" + concernNum
				+ ", myFavtimesNum=" + myFavtimesNum + ", myQuizNum="
				+ myQuizNum + ", code=" + code + ", Msg=" + Msg + "]";
	}

}
