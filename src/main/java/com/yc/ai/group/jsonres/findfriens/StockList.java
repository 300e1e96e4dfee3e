/*
 * Holds one user's sex, id, name, image and a list of OptionalStock items, behind plain getters
 * and setters.
 */
package com.yc.ai.group.jsonres.findfriens;

import java.util.List;

public class StockList {
	private int sex ;
    private int c_id;
    private String uname;
    private String image;
    /**
     * Stored by reference and null until set; the getter returns the same list the setter
     * received.
     */
    private List<OptionalStock> optionalstock;
    
    
	public int getSex() {
		return sex;
	}
	public void setSex(int sex) {
		this.sex = sex;
	}
	public int getC_id() {
		return c_id;
	}
	public void setC_id(int c_id) {
		this.c_id = c_id;
	}
	public String getUname() {
		return uname;
	}
	public void setUname(String uname) {
		this.uname = uname;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public List<OptionalStock> getOptionalstock() {
		return optionalstock;
	}
	public void setOptionalstock(List<OptionalStock> optionalstock) {
		this.optionalstock = optionalstock;
	}
}
