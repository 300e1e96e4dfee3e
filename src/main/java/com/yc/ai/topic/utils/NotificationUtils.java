/*
 * Builds notifications for push messages from a custom RemoteViews layout with title, text and
 * time fields. notifitionSDK21 posts one directly, with a fixed title, the message title as body
 * text and msg.text as ticker, keyed by the caller's type. The other two methods only build and
 * return an identical auto-cancel Notification. They use the message title as the ticker when it
 * is non-empty and the text otherwise. The NotificationManager and the tap PendingIntent are
 * cached in static fields on first use and reused afterwards.
 */
package com.yc.ai.topic.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.umeng.message.entity.UMessage;
import com.yc.ai.MainTabActivity;
import com.yc.ai.R;
import com.yc.ai.common.utils.Utils;

public class NotificationUtils {
	@SuppressWarnings("deprecation")
	private static NotificationManager nm;
	private static PendingIntent pd;
	/**
	 * 通知消息
	 * @param context
	 * @param msg
	 */
	public static void notifitionSDK21(Context context, UMessage msg,int type) {
		// The manager is fetched from the first context passed, and later calls reuse it whatever
		// context they supply.
		if (nm == null) {
			nm = ( NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
		} 
		Notification mNotification = new Notification();
		// 通知在系统通知栏中出现时的小图标
		mNotification.icon = R.drawable.yc_lg;

		// 状态栏提示文字
		mNotification.tickerText = msg.text;

		// 通知的具体内容显示
		RemoteViews contentView = new RemoteViews(context.getPackageName(),
				R.layout.custom_notification_view);
		contentView.setTextViewText(R.id.notification_title,"钱眼");
		contentView.setTextViewText(R.id.notification_text, msg.title);
		contentView.setTextViewText(R.id.notification_time, Utils.TimeStamp2Time(context));

		// a tap opens the app's main screen, as for Utils.notifitionMessageSDK21
		if (pd == null) {
			// Created once and reused, so the intent built from the first call's context serves
			// every later notification. FLAG_IMMUTABLE prevents others from filling in or altering
			// it.
			pd = PendingIntent.getActivity(context, 0, MainTabActivity.getIntent(context), PendingIntent.FLAG_IMMUTABLE);
		}
		mNotification.contentIntent=pd;
		// Auto-cancel removes the notification when it is tapped, and the default sound plays when
		// it is posted.
		mNotification.flags=Notification.FLAG_AUTO_CANCEL;
		mNotification.defaults=Notification.DEFAULT_SOUND;
		mNotification.contentView=contentView;
		// The type doubles as the notification id, so posting again with the same type replaces
		// the earlier notification.
		nm.notify(type, mNotification);

	}
	/**
	 * 构建自定义布局的通知
	 * @param context
	 * @param msg
	 * @return
	 */
	public static Notification notifition(Context context, UMessage msg) {

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		RemoteViews myNotificationView = new RemoteViews(context.getPackageName(), R.layout.custom_notification_view);
		myNotificationView.setTextViewText(R.id.notification_title, msg.title);
		myNotificationView.setTextViewText(R.id.notification_text, msg.text);
		myNotificationView.setTextViewText(R.id.notification_time,Utils.TimeStamp2Time(context));

		myNotificationView.setTextViewText(R.id.notification_time,Utils.TimeStamp2Time(context));
		builder.setContent(myNotificationView);
		builder.setAutoCancel(true);//点击消失

		Notification mNotification = builder.getNotification();
		mNotification.contentView = myNotificationView;
		// For example, a message with title "" and text "hi" gets the ticker "hi", and a null
		// title gives the same result.
		if(msg.title!=null&&!msg.title.equals("")){
			mNotification.tickerText = msg.title;
		}else{
			mNotification.tickerText = msg.text;
		}
		return mNotification;
	}
	/**
	 * 通知消息
	 * @param context
	 * @param msg
	 */
	public static Notification notifitionSDK21Deful(Context context, UMessage msg) {

		// Built exactly as in notifition. Neither method posts the notification, so the caller
		// must hand it to a NotificationManager.
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		RemoteViews myNotificationView = new RemoteViews(context.getPackageName(), R.layout.custom_notification_view);
		myNotificationView.setTextViewText(R.id.notification_title, msg.title);
		myNotificationView.setTextViewText(R.id.notification_text, msg.text);
		myNotificationView.setTextViewText(R.id.notification_time,Utils.TimeStamp2Time(context));

		myNotificationView.setTextViewText(R.id.notification_time,Utils.TimeStamp2Time(context));
		builder.setContent(myNotificationView);
		builder.setAutoCancel(true);

		Notification mNotification = builder.getNotification();
		mNotification.contentView = myNotificationView;
		if(msg.title!=null&&!msg.title.equals("")){
			mNotification.tickerText = msg.title;
		}else{
			mNotification.tickerText = msg.text;
		}
		return mNotification;
	}


}
