/*
 * Decides whether to show a one-time tutorial image for a feature page. Each type constant is
 * mapped through mRelationMap to a key in the SharedPreferences file "teachinglayerinfo".
 * getTeachingLayerImgRes returns the page's drawable only while that key is unset, and
 * notifyAlreadyEntry writes 1 so later calls return -1. Call getTeachingLayerImgRes before
 * notifyAlreadyEntry, otherwise the image is never returned. The stored key is the type name
 * alone, so one flag covers every account on the device.
 */
package com.yc.ai.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.yc.ai.R;
import com.yc.ai.UILApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * 新功能教学的判断类
 *
 */
public class TeachingLayerUtils {
        //股市行为
		public static final int STOCK_BEHAVIOUR_TYPE = 0;
		//自选页面
		public static final int SELECT_STOCK_TYPE = 1;
		//群聊
		public static final int GROUP_CHAT_TYPE = 2;
		//明日之星
		public static final int HOT_PERSON_TYPE = 3;
		//视频播放
		public static final int VIDEO_TYPE = 4;
		//视频直播详情
		public static final int LIVE_ROOM_TYPE = 5;
		//邮递直播
		public static final int MAIL_LIVE_TYPE = 6;
		//基金
		public static final int FUND_TYPE = 7;
		 //爱估值
		public static final int MSG_FC = 8;
		
		private static String SP_FILE_NAME = "teachinglayerinfo";
		private static String LOGIN_USER_UID = "LOGIN_USER_UID";
		
		/**
		 * Default handed to getInt when the key has never been written; seeing it back means the
		 * page was never entered.
		 */
		private static int DEFULT_VALUE = -1;
		
		/**
		 * Marker written once a page has been entered; any stored value other than -1 counts as
		 * already seen.
		 */
		private static int VALID_VALUE = 1;
		
		/**
		 * Type-to-key table; a type missing from it is never reported as a first entry and is
		 * never stored.
		 */
		private static Map<Integer,String> mRelationMap = new HashMap<Integer,String>();
		static{
			mRelationMap.put(STOCK_BEHAVIOUR_TYPE, "STOCK_BEHAVIOUR_TYPE");
			mRelationMap.put(SELECT_STOCK_TYPE, "SELECT_STOCK_TYPE");
			mRelationMap.put(GROUP_CHAT_TYPE, "GROUP_CHAT_TYPE");
			mRelationMap.put(HOT_PERSON_TYPE, "HOT_PERSON_TYPE");
			mRelationMap.put(VIDEO_TYPE, "VIDEO_TYPE");
			mRelationMap.put(LIVE_ROOM_TYPE, "LIVE_ROOM_TYPE");
			mRelationMap.put(MAIL_LIVE_TYPE, "MAIL_LIVE_TYPE");
			mRelationMap.put(FUND_TYPE, "FUND_TYPE");
			mRelationMap.put(MSG_FC, "MSG_FC");
		}
		/**
		 * 判断是否需要显示教学
		 * @param type
		 * @return	如果此次为第一次进入该页面，则返回相关的图片资源，
		 * 			如果不是在返回 -1
		 */
		public static int getTeachingLayerImgRes(int type){
			// -1 is returned both for a page already seen and for an unknown type, so callers
			// cannot tell these cases apart.
			int imgRes = -1;
			boolean flag	= isFirstEntry(type);
			if(flag){
				// Example: on the first call with type 3 this returns R.drawable.hot_person_type;
				// after notifyAlreadyEntry(3) the same call returns -1.
				switch(type){
					case STOCK_BEHAVIOUR_TYPE:
						imgRes = R.drawable.stock_behaviour;
						break;
					case SELECT_STOCK_TYPE:
						imgRes = R.drawable.select_stock;
						break;	
					case GROUP_CHAT_TYPE:
						imgRes = R.drawable.group_chat;
						break;
					case HOT_PERSON_TYPE:
						imgRes = R.drawable.hot_person_type;
						break;
					case VIDEO_TYPE:
						imgRes = R.drawable.video_type;
						break;
					case LIVE_ROOM_TYPE:
						imgRes = R.drawable.live_room_type;
						break;
					case MAIL_LIVE_TYPE:
						imgRes = R.drawable.mail_live_type;
						break;
					case FUND_TYPE:
						imgRes = R.drawable.fund_type;
						break;
					case MSG_FC:
						imgRes = R.drawable.msg_fc;
						break;
				}
			}
			return imgRes;
		}
		
		/**
		 * 
		 * @param type
		 * @return	返回true 此时是第一次进入该页面
		 * 			返回false 此时不是第一次进入该页面
		 * 			
		 */
		private static boolean isFirstEntry(int type){
			boolean flag = false;
			if(mRelationMap.containsKey(type)){
				String key = mRelationMap.get(type);
				SharedPreferences sp = UILApplication.getInstance().getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
				//获取当前登录用户的id
				String id = UILApplication.getInstance().getUid() + "";
				String spKey = key;
				// Only an absent key (-1) means first entry; the stored value is never
				// incremented, despite the variable name.
				int loginCount = sp.getInt(spKey, DEFULT_VALUE);
				if(loginCount == DEFULT_VALUE){
				    //该页面为第一次进入
					flag = true;
				}
			}
			return flag;
		}
		
		/**
		 * 调用该方法用于通知已经进入页面，表明已经不是第一次进入了
		 */
		public static void notifyAlreadyEntry(int type){
			if(mRelationMap.containsKey(type)){
				String key = mRelationMap.get(type);
				//获取当前登录用户的id
				UILApplication uILApplication = UILApplication.getInstance();
				uILApplication.getUid();
				String spKey = key;
				SharedPreferences sp = UILApplication.getInstance().getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putInt(spKey, VALID_VALUE);
				// commit writes synchronously, so a check made right after this call already sees
				// the page as entered.
				editor.commit();
			}
		}
}
