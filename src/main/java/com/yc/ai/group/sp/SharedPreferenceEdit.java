/*
 * Persists group-creation drafts, chat media paths and user profile values as key-value pairs in a
 * single private preferences file, with one static save/read pair per key. Each saver opens an
 * editor on the file from getPref, puts one value (two for the icon and the person image) and
 * commits it. Each getter reads the same key back with a default, mostly the empty string. Because
 * every method reopens the file by name, a value saved through one Context is visible to getters
 * called with any other Context of the app. Only the icon getter checks stored state against the
 * current session user.
 */
package com.yc.ai.group.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.yc.ai.UILApplication;
import com.yc.ai.topic.entity.SelectedEntity;

import java.util.List;

public class SharedPreferenceEdit {
	
	/**
	 * 创建群组保存type
	 */
	public static void saveGroupType(Context context,String type){
		 // commit writes the change to disk synchronously on the calling thread before returning;
		 // the same edit-put-commit sequence is repeated by every saver below.
		 SharedPreferences.Editor editor = getPref(context).edit();
	        editor.putString("group_style", type); 
	        editor.commit();
	}
	
	/**
	 * Returns an empty string, not null, when no group type has been saved, so callers can test
	 * with isEmpty without a null check.
	 */
	public static String getGroupType(Context context) {
		  return getPref(context).getString("group_style", "");
	 }
	
	/**
	 * 创建群组name编辑
	 */
	public static void saveGroupName(Context context,String name){
		 SharedPreferences.Editor editor = getPref(context).edit();
	        editor.putString("group_name", name); 
	        editor.commit();
	}
	
	public static String getGroupName(Context context) {
		  return getPref(context).getString("group_name", "");
	 }
	
	/**
	 * 创建群组name字数编辑
	 */	
	public static void saveGroupTextNum(Context context,String text_num){
		 SharedPreferences.Editor editor = getPref(context).edit();
	        editor.putString("text_num", text_num); 
	        editor.commit();
	}
	
	public static String getGroupTextNum(Context context) {
		  return getPref(context).getString("text_num", "");
	 }
	
	/**
	 * 创建群组介绍编辑
	 */
	public static void saveGroupIntro(Context context,String intro){
		 SharedPreferences.Editor editor = getPref(context).edit();
	        editor.putString("group_intro", intro); 
	        editor.commit();
	}
	
	public static String getGroupIntro(Context context) {
		  return getPref(context).getString("group_intro", "");
	 }
	
	/**
	 * 创建群组介绍字数编辑
	 */	
	public static void saveGroupIntroTextNum(Context context,String intro_num){
		 SharedPreferences.Editor editor = getPref(context).edit();
	        editor.putString("intro_text_num", intro_num); 
	        editor.commit();
	}
	
	public static String getGroupIntroTextNum(Context context) {
		  return getPref(context).getString("intro_text_num", "");
	 }
	/**
	 * 保存选择群组联系人
	 */	
	public static void saveGroupXZUserName(Context context,String userName){
		 SharedPreferences.Editor editor = getPref(context).edit();
	        editor.putString("xz_username", userName); 
	        editor.commit();
	}
	
	public static String getGroupXZUserName(Context context) {
		  return getPref(context).getString("xz_username", "");
	 }
	/**
	 * 保存选择群组内容
	 */	
	public static void saveGroupXZContent(Context context,String usercontent){
		 SharedPreferences.Editor editor = getPref(context).edit();
	        editor.putString("xz_content", usercontent); 
	        editor.commit();
	}
	
	public static String getGroupXZContent(Context context) {
		  return getPref(context).getString("xz_content", "");
	 }		
	
	public static void saveGroupXZTitle(Context context,String usertitle){
		 SharedPreferences.Editor editor = getPref(context).edit();
	        editor.putString("xz_title", usertitle); 
	        editor.commit();
	}
	
	public static String getGroupXZTitle(Context context) {
		  return getPref(context).getString("xz_title", "");
	 }
	
	/**
	 * 保存群组id
	 */	
	public static void saveGroupId(Context context,String groupId){
		 SharedPreferences.Editor editor = getPref(context).edit();
	        editor.putString("group_id", groupId); 
	        editor.commit();
	}
	
	public static String getGroupId(Context context) {
		  return getPref(context).getString("group_id", "");
	 }
	
	/**
	 * 保存选择图片的路径
	 */
	public static void saveImgPath(Context context,String url){
		 SharedPreferences.Editor editor = getPref(context).edit();
	        editor.putString("IMG_URL", url); 
	        editor.commit();
	}
	
	public static String getImgPath(Context context) {
		  return getPref(context).getString("IMG_URL", "");
	 }
	/**
	 * 保存选择群组时间
	 */	
	public static void saveNoticeXZTime(Context context,String time){
		 SharedPreferences.Editor editor = getPref(context).edit();
	        editor.putString("xz_time", time); 
	        editor.commit();
	}
	
	public static String getNoticeXZTime(Context context) {
		  return getPref(context).getString("xz_time", "");
	 }
	
	/**
	 * 保存群组标签
	 */	
	public static void saveGroupLable(Context context,String lable){
		 SharedPreferences.Editor editor = getPref(context).edit();
	        // A trailing comma is appended on every save, so saving "stock" stores "stock," and
	        // the getter returns it with that comma; the previous value is replaced, not extended.
	        editor.putString("group_lable", lable+","); 
	        editor.commit();
	}
	
	public static String getGroupLable(Context context) {
		  return getPref(context).getString("group_lable", "");
	 }
	
	/**
	 * 保存时间
	 */	
	public static void saveQZTime(Context context,String time){
		 SharedPreferences.Editor editor = getPref(context).edit();
	        editor.putString("tlz_time", time); 
	        editor.commit();
	}
	
	public static String getQZTime(Context context) {
		  return getPref(context).getString("tlz_time", "");
	 }
	
	/**
	 * 保存语音url
	 */	
	public static void saveQZVoice(Context context,String url){
		 SharedPreferences.Editor editor = getPref(context).edit();
	        editor.putString("voice_url", url); 
	        editor.commit();
	}

	public static String getQZVoice(Context context) {
		  return getPref(context).getString("voice_url", "");
	 }
	
	/**
	 * 保存发送语音url
	 */	
	public static void saveQZSendVoice(Context context,String url){
		 SharedPreferences.Editor editor = getPref(context).edit();
	        editor.putString("sendVoice_url", url); 
	        editor.commit();
	}

	public static String getQZSendVoice(Context context) {
		  return getPref(context).getString("sendVoice_url", "");
	 }
	
	/**
	 * 保存发送语音data
	 */	
	public static void saveQZSendVoiceData(Context context,String url){
		 SharedPreferences.Editor editor = getPref(context).edit();
	        editor.putString("send_data", url); 
	        editor.commit();
	}
	
	public static String getQZSendVoiceData(Context context) {
		  return getPref(context).getString("send_data", "");
	 }
	/**
	 * 保存发送图片url
	 */	
	public static void saveQZSendPic(Context context,String url){
		 SharedPreferences.Editor editor = getPref(context).edit();
	        editor.putString("sendPicUrl", url); 
	        editor.commit();
	}
	
	/**
	 * 保存我的头像，与当前用户uid绑定
	 */	
	public static void saveMineIcon(Context context,String userIcon) {
        SharedPreferences.Editor editor = getPref(context).edit();
        editor.putString("userIcon", userIcon);
        // The uid of the user who saved the icon is stored alongside it so getMineIcon can reject
        // an icon left by a different login.
        editor.putInt("uid", UILApplication.getInstance().getUid());
        editor.commit();
    }

    public static String getMineIcon(Context context) {
    	 // Defaults to 0 when no icon was ever saved.
    	 int uid=getPref(context).getInt("uid", 0);
         // Returns the icon only when the stored uid equals the current user's. For example, an
         // icon saved under uid 12 yields null after switching to uid 34, while with nothing saved
         // and a current uid of 0 the result is the empty-string default.
         if (uid == UILApplication.getInstance().getUid()) {
            return getPref(context).getString("userIcon", "");
         } else
    		return null;
    }
    
    /**
	 * 保存 我的名字
	 */	
	public static void saveUserName(Context context,String userName){
		 SharedPreferences.Editor editor = getPref(context).edit();
	        editor.putString("userName", userName); 
	        editor.commit();
	}
	
	public static String getUserName(Context context) {
		return getPref(context).getString("userName", "");
	 }
	
	/**
	 * 保存 头像图片的拼接Url
	 */	
	public static void saveUserImageUrls(Context context,String imageUrls){
		 SharedPreferences.Editor editor = getPref(context).edit();
	        editor.putString("imageUrls", imageUrls); 
	        editor.commit();
	}
	
	public static void savePersonImageUrls(Context context,String personImageurl,String cam_id){
		 SharedPreferences.Editor editor = getPref(context).edit();
	        editor.putString("person_icon", personImageurl); 
	        // The camera id is written under "cid" in the same commit as the image url, so both
	        // change together.
	        editor.putString("cid", cam_id);
	        editor.commit();
	}
	
	public static String getUserImageUrls(Context context) {
		return getPref(context).getString("imageUrls", "");
	 }
	
	public static String getPersonImageUrls(Context context) {
		return getPref(context).getString("person_icon", "");
	 }
	
	/**
	 * 保存 当前时间
	 */	
	public static void saveCurrentTime(Context context,int currentTime){
		 SharedPreferences.Editor editor = getPref(context).edit();
	        // Stored as an int, unlike the string-valued time keys above, so it has to be read
	        // through getCurrentTime rather than a string getter.
	        editor.putInt("current_time", currentTime); 
	        editor.commit();
	}
	
	public static int getCurrentTime(Context context) {
		// Yields 0 when nothing has been saved.
		return getPref(context).getInt("current_time", 0);
	 }
	
	/**
	 * 保存 是否第一次登录App
	 */	
	public static void saveIsFrist(Context context,String isFrist){
		 SharedPreferences.Editor editor = getPref(context).edit();
	        editor.putString("isFrist", isFrist); 
	        editor.commit();
	}
	
	/**
	 * The flag is kept as text; an empty string means it was never saved.
	 */
	public static String getIsFrist(Context context) {
		return getPref(context).getString("isFrist", "");
	 }
	 /**
     * 保存群组缓存联系人列表（未保存任何内容）
     */
    public static void saveQFList(Context context, List<SelectedEntity> list) {
        getPref(context).edit();
    }
    
	
    /**
     * Every call opens the same "YC_AI" file in private mode, readable only by this app; the
     * framework caches the instance per file name, so repeated lookups share one object.
     */
    private static SharedPreferences getPref(Context context) {
		return context.getSharedPreferences("YC_AI",Context.MODE_PRIVATE);
	}
}
