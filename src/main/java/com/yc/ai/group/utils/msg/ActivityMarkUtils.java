/*
 * Keeps one lazily created shared instance that holds the Context passed to the first getInstance
 * call.
 */
package com.yc.ai.group.utils.msg;

import android.content.Context;

public class ActivityMarkUtils {
	public static ActivityMarkUtils instance;
    private Context context;
    
    public ActivityMarkUtils(Context context){
    	this.context = context;
    }
    
    /**
     * Later calls return the existing instance and ignore their own context argument.
     */
    public static ActivityMarkUtils getInstance(Context context){
    	if(instance == null){
    		instance = new ActivityMarkUtils(context);
    	}
    	return instance;
    }
    
    public void setMsgPageMark(boolean isPageMark) {
    }
}
