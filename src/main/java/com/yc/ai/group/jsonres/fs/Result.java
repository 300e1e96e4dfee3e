/*
 * Holds one user result, with name, intro text, image, id and effect fields read and written
 * through getters and setters.
 */
package com.yc.ai.group.jsonres.fs;

public class Result {
    private String uname;
    private String intro;
    private String pinyin;
    private String image ;
    private int c_id;
    private int effect;
    /**
     * Separate from intro; setIntroduction assigns it without this. because the capitalised field
     * name differs from the parameter name.
     */
    private String Introduction;
	public int getEffect() {
		return effect;
	}
	public void setEffect(int effect) {
		this.effect = effect;
	}
	public String getIntro() {
		return intro;
	}
	public void setIntro(String intro) {
		this.intro = intro;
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
	public void setIntroduction(String introduction) {
		Introduction = introduction;
	}

    
    
    
}
