package com.yc.ai.mine.jonres;

/**
 * One row of the score history. Field names follow the response keys.
 */
public class MineJFValuesList {
	private String score_act;
	private int nums;
	private int total_val;
	/**
	 * oper_time is held as an int. Its unit is not shown here.
	 */
	private int oper_time;
	/**
	 * @return the score_act
	 */
	public String getScore_act() {
		return score_act;
	}
	/**
	 * @param score_act the score_act to set
	 */
	public void setScore_act(String score_act) {
		this.score_act = score_act;
	}
	/**
	 * @return the nums
	 */
	public int getNums() {
		return nums;
	}
	/**
	 * @param nums the nums to set
	 */
	public void setNums(int nums) {
		this.nums = nums;
	}
	/**
	 * @return the total_val
	 */
	public int getTotal_val() {
		return total_val;
	}
	/**
	 * @param total_val the total_val to set
	 */
	public void setTotal_val(int total_val) {
		this.total_val = total_val;
	}
	/**
	 * @return the oper_time
	 */
	public int getOper_time() {
		return oper_time;
	}
	/**
	 * @param oper_time the oper_time to set
	 */
	public void setOper_time(int oper_time) {
		this.oper_time = oper_time;
	}
	@Override
	public String toString() {
		return "MineJFValuesList [score_act=" + score_act + ", nums=" + nums
				+ ", total_val=" + total_val + ", oper_time=" + oper_time + "]";
	}
	
	
}
