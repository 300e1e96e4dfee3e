/*
 * Converts a timestamp string in the form "yyyy-MM-dd HH:mm:ss" into Unix time in whole seconds,
 * returned as a decimal string. getInstance lazily creates one shared instance that keeps the
 * first Context passed, but the conversion never uses it.
 */
package com.yc.ai.group.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GetIntegerTime {
	
	private Context context;
	private static GetIntegerTime instance;
	
	public GetIntegerTime(Context context) {
		super();
		this.context = context;
	}

	public static GetIntegerTime getInstance(Context context) {
		
		if (instance == null) {
			instance = new GetIntegerTime(context);
		}
		return instance;
	}
	
	/***
	 *  把输入的时间字符串转换成int 类型的 字符串
	 * @param time
	 * @return
	 */

	@SuppressLint("SimpleDateFormat")
	public String getIntStr(String time){
		
		String int_times = "";
		// Only strings of exactly 19 characters, such as "2015-06-01 08:30:00", are parsed. Any
		// other length, or a parse failure, returns the empty string, and a null argument throws
		// NullPointerException here.
		if(time.length() == 19){
			
			SimpleDateFormat df = null;
			Date date; 
			
			try {
				 df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				 date = df.parse(time);
				 // The pattern is read in the device's default time zone, and the milliseconds are
				 // divided by 1000 before the int cast.
				 int intTime = (int)(date.getTime() / 1000);
				 int_times  = Integer.toString(intTime);
				 
			} catch (ParseException e) {
				e.printStackTrace();
			}

		   }
	    return int_times;
		}

	
	}
