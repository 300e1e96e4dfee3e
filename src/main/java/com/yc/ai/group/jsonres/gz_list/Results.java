/*
 * Holds one list entry with name, image, two intro texts, an id, an effect value and an is_atteach
 * code. It also carries an isCheckeds flag that starts false.
 */
package com.yc.ai.group.jsonres.gz_list;

public class Results {
	
    private String uname;
    private String image;
    private String Introduction;
    
    private String intro;
    private String pinyin;
    private int c_id;
    private int effect;
    /**
     * An int code stored as set; nothing here limits its values.
     */
    private int is_atteach;
    /**
     * Its accessors are isCheckeds and setCheckeds; a freshly built instance reports false.
     */
    private boolean isCheckeds = false ;
    
	public String getIntro() {
		return intro;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	public void setCheckeds(boolean isCheckeds) {
		this.isCheckeds = isCheckeds;
	}
    
	public boolean isCheckeds() {
		return isCheckeds;
	}
	
	
	public int getIs_atteach() {
		return is_atteach;
	}
	public void setIs_atteach(int is_atteach) {
		this.is_atteach = is_atteach;
	}
	public int getEffect() {
		return effect;
	}
	public void setEffect(int effect) {
		this.effect = effect;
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
	public String getIntroduction() {
		return Introduction;
	}
	/**
	 * Writes the capitalised Introduction field, which is distinct from intro; the difference in
	 * case lets this assignment leave out this.
	 */
	public void setIntroduction(String introduction) {
		Introduction = introduction;
	}
	
    
    
}
