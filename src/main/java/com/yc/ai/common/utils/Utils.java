/*
 * Chat notification helpers plus device and text utilities. showNotification chooses the custom
 * RemoteViews path (notifitionMessageSDK21) on API 21 and above, and the NotificationCompat path
 * otherwise. Both paths turn a RecvMsgRes into display text with formatMessage and post it with
 * the sender as the notification id, so a new message from a sender replaces that sender's
 * previous notification. The static ActivityManager, package name and PendingIntent pd are filled
 * in only by isAppOnForeground and are then reused. The API 21 path reads pd, so isAppOnForeground
 * must run first for that notification to open MainTabActivity when tapped.
 */
package com.yc.ai.common.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.yc.ai.MainTabActivity;
import com.yc.ai.R;
import com.yc.ai.group.jsonres.RecvMsgRes;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class Utils {

    private static final String tag = "Utils";
    public static int notifyId = 0;

    /**
     * Cached on the first isAppOnForeground call and bound to that call's Context from then on.
     */
    private static ActivityManager activityManager;
    private static String packageName;
    private static PendingIntent pd;

    /**
     * Maps an event code to notification text. For example, 2003 gives "[语音]". Text messages
     * (2001) and unknown codes return the raw data, and a null message gives "".
     */
    public static String formatMessage(RecvMsgRes msg) {

        String message = "";
        if (msg != null) {
            int event = msg.getEvent();
            if (event == 2001) {//文本
                message = msg.getData();
            } else if (event == 2005) {//收藏信息
                message = "给您发送了一条收藏信息";
            } else if (event == 2007) {//股票信息
                message = "给您发送了一条股票信息";
            } else if (event == 2003) {//语音
                message = "[语音]";
            } else if (event == 2002) {//图片
                message = "[图片]";
            } else if (event == 1512) {//评论消息
                message = "给您发送了一条评论消息";
            } else {
                message = msg.getData();
            }
        }

        return message;
    }
    
    /**
	 * 当前时间，格式为 HH:mm
	 * 
	 * @return
	 */
	public static String TimeStamp2Time(Context context) {
		// Formats the current time in the device's default time zone; for example, 9:05 pm gives
		// "21:05".
		Long timestamp = System.currentTimeMillis();
		String time = "";
		SimpleDateFormat sdf = null;
		Date d = null;
		sdf = new java.text.SimpleDateFormat("HH:mm");
		d = new Date(timestamp);
		time = sdf.format(d);
		return time;
	}

    /**
     * 显示通知
     * @param msg
     */
    @SuppressLint("NewApi")
	public static void showNotification(Context ctx, RecvMsgRes msg) {
		RecvMsgRes msgRes = new RecvMsgRes();
		// msg.event is read directly, so msg must be non-null here even though formatMessage
		// tolerates null.
		Log.e(tag, "showNotification = "+msg.event);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			notifitionMessageSDK21(ctx,msg);
			Log.e(tag, "进来了if ");
		}else{
			Log.e(tag, "进来了else");
			notifitionMessage(ctx,msg);
		}
    }

    /**
     *  采用系统api显示通知栏通知
     *  ctx 上下文对象
     *  title 显示标题
     *  ticker 显示内容
     *  iconBitmap 显示主图标彩图
     *  notificationId 通知分组Id
     *  intent 目标intent
     */
    private void showInNotificationBar(Context ctx,
                                       String title,
                                       String ticker,
                                       Bitmap iconBitmap,
                                       int notificationId,
                                       Intent intent){
        // 获取通知栏管理器
        NotificationManager notifyMgr = (NotificationManager)
			ctx.getSystemService(ctx.NOTIFICATION_SERVICE);
        if (notifyMgr != null){
            // 添加Notification显示
            NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx);
            builder.setContentTitle(title)
                    .setContentText(ticker)
                    .setTicker(ticker)
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true);

            // FLAG_ACTIVITY_NEW_TASK is needed because ctx may not be an Activity, and starting an
            // activity from such a context requires a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Using notificationId as the request code keeps one PendingIntent per id, and
            // FLAG_UPDATE_CURRENT refreshes its extras on each post.
            PendingIntent pendingIntent = PendingIntent.getActivity(ctx,
                    notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            builder.setContentIntent(pendingIntent);
            Notification notification = builder.getNotification();
            notifyMgr.notify(notificationId, notification);
        }
    }

    public static boolean isAppOnForeground(Context context) {

        // Set up only once; later calls reuse the first context's package name.
        if (activityManager == null) {
            activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            packageName = context.getPackageName();
        }

        // Side effect: builds the shared tap intent that notifitionMessageSDK21 attaches to its
        // notifications.
        if (pd == null) {
            Intent intent = MainTabActivity.getIntent(context);
            pd = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        }
        
        List<ActivityManager.RunningAppProcessInfo> appProcesses =
                activityManager.getRunningAppProcesses();
        // A null process list is treated as not in the foreground.
        if (appProcesses == null) {
            return false;
        }
        // Only IMPORTANCE_FOREGROUND counts, so a visible but unfocused app or a service-only
        // process returns false.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance ==
                    ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
    /**
     * Returns true only when the app process's importance is exactly IMPORTANCE_BACKGROUND. Other
     * levels, or no matching process, give false, so this is not simply the opposite of
     * isAppOnForeground.
     */
    public static boolean isBackground(Context context) {
    	
    	ActivityManager activityManager = (ActivityManager) context
    	.getSystemService(Context.ACTIVITY_SERVICE);
    	List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
    	.getRunningAppProcesses();
    	if (appProcesses == null) {
    	return false;
    	}
    	for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
    	if (appProcess.processName.equals(context.getPackageName())) {
    	return appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
    	}
    	}
    	return false;
    	}

	/**
	 * 获取移动设备唯一id
	 *
	 * @param ctx
	 * @return
	 */
	public static String getDiviceID(Context ctx){
		// Tries the device id first, then the SIM serial, then ANDROID_ID, hashing whichever is
		// found first with md5. Any exception, such as a missing permission, falls through to the
		// next source.
		try{
			TelephonyManager tm = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
			String deviceID = tm.getDeviceId();
			if (TextUtils.isEmpty(deviceID))
				deviceID = tm.getSimSerialNumber();
			if (!TextUtils.isEmpty(deviceID))
				return md5(deviceID);
		}catch(Exception ex){
		}
		// Stays "" if ANDROID_ID also fails.
		String id = "";

		try{
			id = md5(Settings.Secure.getString(ctx.getContentResolver(),
					Settings.Secure.ANDROID_ID));
		}catch(Exception ex){
		}
		return id;
	}

	/**
	 * 对字符串求md5
	 *
	 * @param string
	 * @return
	 */
	public static String md5(String string) {
		byte[] hash;
		try {
			// If MD5 or UTF-8 is unavailable, the input is returned unhashed instead of a
			// 32-character hex string.
			hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			return string;
		} catch (UnsupportedEncodingException e) {
			return string;
		}

		StringBuilder hex = new StringBuilder(hash.length * 2);
		for (byte b : hash) {
			// Pads single hex digits so each byte gives two characters; for example, byte 0x0a
			// gives "0a" and byte -1 (0xFF) gives "ff".
			if ((b & 0xFF) < 0x10)
				hex.append("0");
			hex.append(Integer.toHexString(b & 0xFF));
		}

		return hex.toString();
	}

	private static NotificationManager nm;
	public static  void  notifitionMessageSDK21(Context ctx,RecvMsgRes msg){
		// Cached from the first context passed in and reused afterwards.
		if(nm==null){
			nm = (NotificationManager) ctx.getSystemService(ctx.NOTIFICATION_SERVICE); 
		}
		// Builds a legacy Notification by setting its fields, with a custom layout showing a fixed
		// title, the message and the current HH:mm time.
		Notification notification = new Notification();
		notification.icon = R.drawable.yc_lg;
		String message = formatMessage(msg); 
		notification.tickerText = message;
		RemoteViews contentView = new RemoteViews(ctx.getPackageName(), R.layout.custom_notification_view_ex);  
		contentView.setTextViewText(R.id.notification_title_ex, "钱眼");
		contentView.setTextViewText(R.id.notification_text_ex, message);
		contentView.setTextViewText(R.id.notification_time_ex, TimeStamp2Time(ctx));
		// pd is set only by isAppOnForeground, so that call must come before this one for a tap to
		// open MainTabActivity.
		notification.contentIntent = pd;
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.defaults = Notification.DEFAULT_SOUND;
		notification.contentView = contentView;
		// The sender is the notification id, so repeated messages from one sender update a single
		// entry.
		nm.notify(msg.getSender(), notification);
	}
	
	public static void notifitionMessage(Context ctx,RecvMsgRes msg){
		// 获取通知栏管理器
       NotificationManager notifyMgr = (NotificationManager)
       		ctx.getSystemService(ctx.NOTIFICATION_SERVICE);
       if (notifyMgr != null){
           String message = formatMessage(msg); 
           // 添加Notification显示
           NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx);
           builder.setContentTitle("钱眼")
                   .setContentText(message)
                   .setSmallIcon(R.drawable.yc_desk_icon)
                   .setTicker(message)
                   .setWhen(System.currentTimeMillis())
                   .setAutoCancel(true)
                   .setDefaults(Notification.DEFAULT_SOUND);

           // The event code is the request code, so notifications of the same event type share one
           // PendingIntent, updated in place by FLAG_UPDATE_CURRENT.
           PendingIntent pendingIntent = PendingIntent.getActivity(ctx,
         		  msg.event, MainTabActivity.getIntent(ctx), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
           builder.setContentIntent(pendingIntent);
           Notification notification = builder.getNotification();
           notifyMgr.notify(msg.getSender(), notification);
       }
	}
	
	/**
	 * 获取Text的长度
	 * @return
	 */
	public static float getTextSize(Context context, String text)      
	{      
		// Returns the text's rendered width in pixels at 15sp. For example, a scaledDensity of 3
		// gives a 45px text size, and the text is measured at that size.
		float sp = 15;    
		float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;   
		TextPaint FontPaint = new TextPaint();   
		FontPaint.setTextSize(sp * scaledDensity);    
		return FontPaint.measureText(text);   
	}   
}
