/*
 * Holds one shared ChatDataUtils, made lazily by getInstance with the first context passed in;
 * later calls return that same object and ignore their context argument.
 */
package com.yc.ai.group.fragment.data;

import android.content.Context;

public class ChatDataUtils {
	public static ChatDataUtils instance = null;
	@SuppressWarnings("unused")
	private Context mContext;

	public ChatDataUtils(Context context) {
		this.mContext = context;
	}
	
	public static ChatDataUtils getInstance(Context context){
		if(instance==null){
			instance = new ChatDataUtils(context);
		}
		return instance;
	}
	
	public void sendMsg(){
		
	}
}
