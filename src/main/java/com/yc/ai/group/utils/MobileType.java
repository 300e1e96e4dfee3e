/*
 * Builds an upload URL signed with the MD5 of the device ID, a salt string and the current date as
 * yyyyMMdd. The device ID comes from TelephonyManager through getImieStatus. getInstance lazily
 * creates one shared instance holding the first Context given.
 */
package com.yc.ai.group.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;
import android.util.Log;

import com.yc.ai.common.utils.MD5Utils;

/**
   根据手机唯一识别码生成图片上传地址
 */
public class MobileType {
	private Context context;
	static public MobileType types ;
	
	public MobileType(Context context) {
		super();
		this.context = context;
	}

	public static MobileType getInstance(Context context) {
		
		if (types == null) {
			types = new MobileType(context);
		}
		return types;
	}
	
	public  String setUpdateUrl(int types) {
		
		String date = String.valueOf(System.currentTimeMillis());     //获取系统时间戳
		// The date is formatted in the device's local time zone, so the signature changes at local
		// midnight.
		Object datetime = DateFormat.format("yyyyMMdd", Long.valueOf(date));
		// 获取手机唯一识别码
		String deviedId = getImieStatus();		
		// res = md5(识别码 + 盐值 + 日期)
		
	 
		String urlend = deviedId+"SIGN_SALT_PLACEHOLDER"+datetime;
		String md5str = MD5Utils.getMd5(urlend);
		
		// The int parameter types hides the static field of the same name, so the URL carries the
		// argument.
		String lastUrl = "http://upload-server.example/uppf?sid="+deviedId+"&res="+md5str+"&type="+types+"";
		Log.e("URL", lastUrl);
		System.out.println("URl"+lastUrl);
		
		return lastUrl;		
	}
	
	
	// 获取手机唯一识别码
	public String getImieStatus(){
		
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// The ID is returned unchanged and is used both as sid and inside the signed string.
		String DEVICE_ID = tm.getDeviceId();
		
		Log.e("DEVICE_ID ", DEVICE_ID+" ");
		return DEVICE_ID;
	}



}
