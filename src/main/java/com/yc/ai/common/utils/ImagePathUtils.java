package com.yc.ai.common.utils;

import android.text.TextUtils;

public class ImagePathUtils {

	private static final String tag = "ImagePathUtils";
	
	public static String formatImageUrlPath(String path) {
		LogUtils.d(tag, "path = " + path);
		if (TextUtils.isEmpty(path) || path.equals("0_150x90_p.jpg")) {
			path = "";
		} else if (!path.startsWith("http")) {
			path = "file://"+path;
		} else {
			if (path.startsWith("http://mcms.app.example/uploadfile") 
					|| path.endsWith(".jpg") 
					|| path.startsWith("http://mm.app.example/application/image/visitor")
					|| path.contains("0_150x90_p.jpg")
					|| path.contains("q.qlogo.cn")
					|| path.contains("sinaimg.cn")
					|| path.contains("qzapp.qlogo.cn")){
				
			}else{
				path += "0_150x90_p.jpg";
			}
		}
		return path;
	}
}
