/*
 * Reconnects the group chat socket when the network changes and when a self-set alarm fires, and
 * it does the work through IMGroupSocketManager. setContext must run first. It stores the context,
 * registers one receiver for both triggers and resets the delay to 3 seconds. When the network is
 * lost, the socket is disconnected. When the network comes back, one connect is started, unless
 * the socket is already in a success state. tryReConnect sets an alarm for reconnectInterval
 * seconds; when it fires, a connect is tried and the delay doubles, up to 60. No connect starts
 * unless the uid is positive and the "islogin" flag is true.
 */
package com.yc.ai.group.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.yc.ai.UILApplication;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.common.utils.NetWorkUtils;
import com.yc.ai.group.event.SocketEvent;
import com.yc.ai.start.manager.AppConfig;

/**
 * 网络变化监听，自动重连
 */
public class IMReconnectManager {
    protected static final String tag = "IMReconnectManager";

    protected Context ctx;

    /**
     * Starts false. It is set true only after a connect started by a connectivity broadcast, so
     * repeated network-up broadcasts start nothing new until a loss clears it.
     */
    private boolean isNetworkAvailable;
    //是否是可以联网的状态

    private final String ACTION_RECONNECT = "com.yc.ai.im.action.reconnect";

    /**
     * Delay bounds in seconds: alarm-driven attempts wait 3, 6, 12, 24, 48, then 60 each time
     * after that.
     */
    private final int INIT_RECONNECT_INTERVAL_SECONDS = 3;
    private final int MAX_RECONNECT_INTERVAL_SECONDS = 60;

    private static IMReconnectManager mInstance;

    /**
     * Built by the first scheduleReconnect and then reused. Setting an alarm with the same
     * PendingIntent replaces any alarm still pending.
     */
    private PendingIntent pendingIntent;
    private int reconnectInterval = INIT_RECONNECT_INTERVAL_SECONDS;

    public static IMReconnectManager getInstance() {
        if (mInstance == null) {
            mInstance = new IMReconnectManager();
        }
        return mInstance;
    }

    private IMReconnectManager() {

    }

    public void setContext(Context context) {
        this.ctx = context;
        onloginNetSuccess();
    }

    public void onloginNetSuccess() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(ACTION_RECONNECT);
        ctx.registerReceiver(imReceiver, intentFilter);
        resetInterval();
    }

    /**
     * Any action other than a connectivity change is handled as the reconnect alarm.
     */
    private BroadcastReceiver imReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (NetWorkUtils.checkNet(ctx)) { // 网络可用
                    SocketEvent socketEvent = IMGroupSocketManager.getInstance().getSocketEvent();
                    // If the socket is already in one of the two success states, the flag stays
                    // false, so the next network-up broadcast checks again.
                    if (!isNetworkAvailable
                            && socketEvent != SocketEvent.REQ_MSG_SERVER_ADDRS_SUCCESS
                            && socketEvent != SocketEvent.CONNECT_MSG_SERVER_SUCCESS) {
                        connectServer();
                        isNetworkAvailable = true;
                    }
                } else { // 网络不可用
                    isNetworkAvailable = false;
                    IMGroupSocketManager.getInstance().disconnectMsgServer();
                }
            } else {
                if (NetWorkUtils.checkNet(ctx)) { // 网络可用
                    if (!isReconnecting()) {
                        LogUtils.d(tag, "reconnectInterval = " + reconnectInterval);
                        connectServer();
                        // The receiver sets no new alarm. The next attempt waits for another
                        // tryReConnect call, which then uses the doubled delay.
                        incrementReconnectInterval();
                    }
                }
            }

        }
    };


    /**
     * Unregisters the receiver and cancels any pending alarm. An exception, such as from
     * unregistering a receiver that was never registered, is caught and dropped. pendingIntent is
     * kept for reuse.
     */
    public void reset() {
        try {
            if (ctx == null || imReceiver == null) {

            } else {
                LogUtils.d(tag, "reset");
                ctx.unregisterReceiver(imReceiver);
                if (pendingIntent != null) {
                    AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
                    am.cancel(pendingIntent);
                }
            }
        } catch (Exception e) {

        }

    }

    public void tryReConnect() {
        LogUtils.d(tag, "重连开始:" + reconnectInterval + "s");
        scheduleReconnect(reconnectInterval);
    }

    public void resetInterval() {
        reconnectInterval = INIT_RECONNECT_INTERVAL_SECONDS;
    }

    /**
     * Example: seconds 6 sets an RTC_WAKEUP alarm at now plus 6000 ms, which wakes the device and
     * sends the ACTION_RECONNECT broadcast.
     */
    public void scheduleReconnect(int seconds) {
        if (pendingIntent == null) {
            Intent intent = new Intent(ACTION_RECONNECT);
            pendingIntent = PendingIntent.getBroadcast(ctx, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            if (pendingIntent == null) return;
        }
        AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + seconds * 1000, pendingIntent);
    }

    /**
     * Example: 48 becomes min(96, 60) = 60, and 60 stays 60.
     */
    private void incrementReconnectInterval() {
        if (reconnectInterval >= MAX_RECONNECT_INTERVAL_SECONDS) {
            reconnectInterval = MAX_RECONNECT_INTERVAL_SECONDS;
        } else {
            reconnectInterval = Math.min(reconnectInterval * 2, MAX_RECONNECT_INTERVAL_SECONDS);
        }
    }

    /**
     * 重新连接服务器
     */
    private void connectServer() {
        LogUtils.d(tag, "connectServer");
        boolean isLoginSucc = AppConfig.getConfigBooleanInfo(UILApplication.getInstance(), "islogin", true);
        int uid = UILApplication.getInstance().getUid();

        LogUtils.d(tag, "connectServer " + isLoginSucc);

        // When not logged in, it returns without a request or an alarm, so nothing retries until
        // another trigger arrives.
        if (uid <= 0 || !isLoginSucc) {
            // 未登录成功，暂不重连
            return;
        }
        LogUtils.d(tag, "connectServer1");

        IMGroupSocketManager.getInstance().reqMsgServerUrl(1);
    }

    private boolean isReconnecting() {
        SocketEvent socketEvent = IMGroupSocketManager.getInstance().getSocketEvent();
        return socketEvent.equals(SocketEvent.CONNECTING_MSG_SERVER)
                || socketEvent.equals(SocketEvent.REQING_MSG_SERVER_ADDRS);
    }
}
