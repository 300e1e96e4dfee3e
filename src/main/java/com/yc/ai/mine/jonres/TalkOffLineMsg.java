/*
 * Mutable bean for one offline message entry: ids, names, image paths, counts, times and a
 * NoticeMark badge. Apart from accessors, the only logic is wrapTLZResult, which builds a new
 * badge from nums and attaches it. Fields are declared in scattered order, several on one line,
 * and the badge stays null until set.
 */
package com.yc.ai.mine.jonres;

import com.yc.ai.mine.bean.NoticeMark;

public class TalkOffLineMsg {
	
	private String qid;
	
	
	private int nums;
	
	private int lastestTime;
	
	/**
	 * Four String fields in one declaration, each null until set.
	 */
	private String yquid,yquname,uid,uname;

	public String getQid() {
		return qid;
	}
	
	

	private int SLSender;
	
	
	private int SLReceiver;
	
	private String SLUname;
	
	/**
	 * Some times are held as int (SLCreatetime, lastestTime) while createTime is a String, so
	 * callers must keep the two forms apart.
	 */
	private int SLCreatetime;
	
	private String SLImage;
	
	private int SLCountNum;
	
	private String image,c_name,title,c_id;
	
	private String createTime;
	
	private int types;

	/**
	 * This public int is a separate field from the boolean isChecked below; isChecked() and
	 * setChecked() touch only the boolean, so a write to one never shows in the other.
	 */
	public int checked;
	
	public String getMineId() {
		return mineId;
	}

	public void setMineId(String mineId) {
		this.mineId = mineId;
	}

	private String mineId;

	public NoticeMark getNotice() {
		return notice;
	}

	public void setNotice(NoticeMark notice) {
		this.notice = notice;
	}

	/**
	 * Null until setNotice or wrapTLZResult runs; callers reading the badge must handle null.
	 */
	private NoticeMark notice;
	
	public boolean isChecked(){
		return isChecked;
	}
	public void setChecked(boolean isChecked){
		this.isChecked = isChecked;
	}
	private boolean isChecked;
	

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public int getSLSender() {
		return SLSender;
	}

	public void setSLSender(int sLSender) {
		SLSender = sLSender;
	}

	public int getSLReceiver() {
		return SLReceiver;
	}

	public void setSLReceiver(int sLReceiver) {
		SLReceiver = sLReceiver;
	}

	public int getSLCreatetime() {
		return SLCreatetime;
	}

	public void setSLCreatetime(int sLCreatetime) {
		SLCreatetime = sLCreatetime;
	}

	public int getSLCountNum() {
		return SLCountNum;
	}

	public void setSLCountNum(int sLCountNum) {
		SLCountNum = sLCountNum;
	}

	public String getSLUname() {
		return SLUname;
	}

	public void setSLUname(String sLUname) {
		SLUname = sLUname;
	}

	public String getSLImage() {
		return SLImage;
	}

	public void setSLImage(String sLImage) {
		SLImage = sLImage;
	}

	public String getC_name() {
		return c_name;
	}

	public void setC_name(String c_name) {
		this.c_name = c_name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getC_id() {
		return c_id;
	}

	public void setC_id(String c_id) {
		this.c_id = c_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getNums() {
		return nums;
	}

	public void setNums(int nums) {
		this.nums = nums;
	}

	public int getLastestTime() {
		return lastestTime;
	}

	public void setLastestTime(int lastestTime) {
		this.lastestTime = lastestTime;
	}

	public String getYquname() {
		return yquname;
	}

	public void setYquname(String yquname) {
		this.yquname = yquname;
	}

	public String getYquid() {
		return yquid;
	}

	public void setYquid(String yquid) {
		this.yquid = yquid;
	}

	public String getBuid() {
		return buid;
	}

	public void setBuid(String buid) {
		this.buid = buid;
	}

	private String yq_qid;
	
	private String buid;

	public String getYq_qid() {
		return yq_qid;
	}

	public void setYq_qid(String yq_qid) {
		this.yq_qid = yq_qid;
	}

	public void setQid(String qid) {
		this.qid = qid;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public int getTypes() {
		return types;
	}

	public void setTypes(int types) {
		this.types = types;
	}
	/**
	 * Always replaces any existing badge with a new NoticeMark; the clear flag is true only when
	 * nums is above zero at call time, e.g. nums 5 gives true and nums 0 gives false.
	 */
	public void wrapTLZResult() {
		NoticeMark notice = new NoticeMark();
		notice.setmNoticeNumber(getNums());
		notice.setClearNotice(getNums() > 0);
		notice.setmNoticeNumber(0);
		setNotice(notice);
	}
	
}
