/*
 * Long-running service that points the socket, heartbeat and reconnect managers at the application
 * context, registers itself on EventBus, and asks for the message server address when a logged-in
 * user exists. onStartCommand returns START_STICKY. onDestroy resets the three managers and
 * restarts the service while the "islogin" flag is set. The binder gives bound clients this
 * instance.
 */
package com.yc.ai.group.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.yc.ai.UILApplication;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.group.manager.IMGroupSocketManager;
import com.yc.ai.group.manager.IMHeartBeatManager;
import com.yc.ai.group.manager.IMReconnectManager;
import com.yc.ai.start.manager.AppConfig;

import org.simple.eventbus.EventBus;

/** 
 * socket登陆、监听发送、接受心跳
 * 
 **/
public class GroupService extends Service {
	private static final String tag = "GroupService";
	
	private GroupServiceBinder binder = new GroupServiceBinder();
	
	@Override
	public void onCreate() {
		super.onCreate();
        
        // Removes any foreground state and its notification, so the service runs as a plain
        // background service.
        stopForeground(true);
        
	    EventBus.getDefault().register(this);
        IMGroupSocketManager.getInstance().setContext(UILApplication.getInstance());
        IMHeartBeatManager.getInstance().setContext(UILApplication.getInstance());
        IMReconnectManager.getInstance().setContext(UILApplication.getInstance());
                
        // A missing "islogin" setting counts as logged in, because the default passed is true.
        boolean isLogined = AppConfig.getConfigBooleanInfo(UILApplication.getInstance(),
        		"islogin", true);
        int uid = UILApplication.getInstance().getUid();
        // The server address is requested only for a positive uid while logged in; otherwise the
        // managers are only given the context.
        if(uid>0 && isLogined){
        	LogUtils.d(tag, "开始请求");
        	IMGroupSocketManager.getInstance().reqMsgServerUrl(3);
        }

        LogUtils.d(tag, "onCreate");
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtils.e(tag, "onStartCommand");
		return START_STICKY;
	}
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

    /**
     * On destroy.
     */
    @Override
    public void onDestroy() {

        LogUtils.e(tag, "onDestroy");
        // Unregisters from EventBus before the managers are reset, so no event reaches the service
        // during teardown.
        EventBus.getDefault().unregister(this);
        
        IMReconnectManager.getInstance().reset();
        IMHeartBeatManager.getInstance().reset();
        IMGroupSocketManager.getInstance().reset();

        boolean isLogined = AppConfig.getConfigBooleanInfo(UILApplication.getInstance(),
        		"islogin", true);
        // Starts a new instance of this service when the flag is set (it defaults to true), so the
        // service only stays down after logout clears "islogin".
        if (isLogined) {
            Intent intent = new Intent(this, GroupService.class);
            startService(intent);
        } 
        
        super.onDestroy();
    }

	/**
	 * 绑定对象
	 */
	public class GroupServiceBinder extends Binder {
		public GroupService getService() {
			return GroupService.this;
		}
	}
}
