package com.yc.ai.mine.jonres;

import java.util.List;

/**
 * Score and rank response. my_effect and my_rank describe the current user, and data holds the
 * list rows.
 */
public class MineYXLResult {
	private String code;
	/**
	 * Capitalised to match the response key.
	 */
	private String Msg;
	private int my_effect;
	private int my_rank;
	private List<MineYXLList> data;
	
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
	 * @return the Msg
	 */
	public String getMsg() {
		return Msg;
	}
	/**
	 * @param Msg the Msg to set
	 */
	public void setMsg(String Msg) {
		this.Msg = Msg;
	}
	/**
	 * @return the my_effect
	 */
	public int getMy_effect() {
		return my_effect;
	}
	/**
	 * @param my_effect the my_effect to set
	 */
	public void setMy_effect(int my_effect) {
		this.my_effect = my_effect;
	}
	/**
	 * @return the my_rank
	 */
	public int getMy_rank() {
		return my_rank;
	}
	/**
	 * @param my_rank the my_rank to set
	 */
	public void setMy_rank(int my_rank) {
		this.my_rank = my_rank;
	}
	/**
	 * @return the data
	 */
	public List<MineYXLList> getData() {
		return data;
	}
	/**
	 * @param data the data to set
	 */
	public void setData(List<MineYXLList> data) {
		this.data = data;
	}
	@Override
	public String toString() {
		return "MineYXLResult [code=" + code + ", Msg=" + Msg + ", my_effect="
				+ my_effect + ", my_rank=" + my_rank + ", data=" + data + "]";
	}
	
	
}
