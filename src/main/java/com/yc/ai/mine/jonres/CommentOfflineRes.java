package com.yc.ai.mine.jonres;

import com.yc.ai.mine.bean.NoticeMark;

import java.util.List;

/**
 * Response wrapper for offline comment notices.
 */
public class CommentOfflineRes {
	private String code;
	private String Msg;
	private List<CommentResult> results;
	/**
	 * @return the code
	 */
	public String getCode() {
		return code;
	}
	/**
	 * @param code the code to set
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
	 * @param msg the msg to set
	 */
	public void setMsg(String msg) {
		this.Msg = msg;
	}
	/**
	 * @return the results
	 */
	public List<CommentResult> getResults() {
		return results;
	}
	/**
	 * @param results the results to set
	 */
	public void setResults(List<CommentResult> results) {
		this.results = results;
	}
	
	@Override
	public String toString() {
		return "CommentOfflineRes [code=" + code + ", Msg=" + Msg
				+ ", results=" + results + "]";
	}
	
	/**
	 * Attaches a NoticeMark to every comment and returns the same list, changed in place. It
	 * throws if results is null.
	 */
	public List<CommentResult> wrapCommetResult(){
		for(int i=0;i<results.size();i++){
			CommentResult comment=results.get(i);
			NoticeMark notice=new NoticeMark();
			notice.setmNoticeNumber(comment.getNums());
			// The flag is set only when the count is positive, so a count of 0 leaves it false.
			notice.setClearNotice(comment.getNums()>0);
			// notice type for comments
			notice.setmNoticeType(1);
			comment.setNotice(notice);
		}
		return results;
	}

}
