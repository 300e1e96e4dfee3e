/*
 * Drives the heartbeat with a repeating AlarmManager broadcast. onloginNetSuccess registers a
 * receiver for the heartbeat action and schedules the alarm, and each broadcast makes
 * IMGroupSocketManager send a heartbeat. setContext must be called first, since registering,
 * scheduling and cancelling all use ctx. reset unregisters the receiver and cancels the alarm.
 */
package com.yc.ai.group.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.yc.ai.common.utils.LogUtils;

/**
 * 心跳管理器
 *
 */
public class IMHeartBeatManager {
    private static final String tag = "IMHeartBeatManager";
    private final String ACTION_HEARTBEAT = "com.yc.ai.group.action.heartbeat";
    /**
     * 10 seconds between heartbeats; the alarm is inexact, so the real gap may be longer.
     */
    private int HEARTBEAT_INTERVAL = 10*1000;
    protected Context ctx;

    private static IMHeartBeatManager mInstance;

    private IMHeartBeatManager() { }
    
    public static IMHeartBeatManager getInstance() {
        if (mInstance == null)
        	mInstance = new IMHeartBeatManager();
        return mInstance;
    }
    
    /**
     * Created once and reused, so a later schedule replaces the same alarm and cancel matches it.
     */
    private PendingIntent pendingIntent;
    
    private BroadcastReceiver imReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTION_HEARTBEAT)) {
                sendHeartBeatPacket();
            }
        }
    };
    
    public void setContext(Context context) {
    	this.ctx = context;
    }
    
    public void onloginNetSuccess() {
    	IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_HEARTBEAT);
        this.ctx.registerReceiver(imReceiver, intentFilter);
        scheduleHeartbeat(HEARTBEAT_INTERVAL);
    }
    
    public void reset() {
        // The alarm is cancelled only after unregistering succeeds. An exception from
        // unregisterReceiver, such as when the receiver was never registered, is swallowed and
        // skips the cancel.
        try {
            if (this.ctx != null && imReceiver != null) {
                this.ctx.unregisterReceiver(imReceiver);
                cancelHeartbeatTimer();
                LogUtils.d(tag, "reset1");
            }
        } catch (Exception e) {
        }
        LogUtils.d(tag, "reset2");
    }
    
    public void onMsgServerDisconn() {
    	// Cancels only the alarm; the receiver stays registered.
    	cancelHeartbeatTimer();
    }

    private void cancelHeartbeatTimer() {
        if (pendingIntent != null) {
            AlarmManager am = (AlarmManager) this.ctx.getSystemService(Context.ALARM_SERVICE);
            am.cancel(pendingIntent);
        }
    }

    private void scheduleHeartbeat(int intervalMillis) {
    	if (pendingIntent == null) {
        	Intent intent = new Intent(ACTION_HEARTBEAT);
            pendingIntent = PendingIntent.getBroadcast(this.ctx, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            if (pendingIntent == null) {
                return;
            }
    	}
        AlarmManager am = (AlarmManager) this.ctx.getSystemService(Context.ALARM_SERVICE);
        // The first beat fires one interval from now (10 s by default), then repeats at that
        // interval; RTC_WAKEUP wakes the device for it.
        am.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + intervalMillis,
                               intervalMillis, pendingIntent);
    }
    
    public void sendHeartBeatPacket() {
    	IMGroupSocketManager.getInstance().sendHeartBeatPacket();
    }

}
