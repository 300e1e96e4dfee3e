/*
 * Keeps one quote client alive for the app: it fetches the server address, connects on a
 * background thread and posts the connect result on EventBus. Subscribe and unsubscribe requests
 * arrive as EventBus events and are forwarded to the client. Pushed responses are scaled where
 * needed, cloned and re-posted under per-type tags. Client-state pushes drive a reconnect ladder
 * held in mConnectState: address-fetch reconnect, then a second one, then alarm-driven retries
 * with a backoff that doubles from 3 to 60 seconds. Network-regained broadcasts restart the
 * ladder, and onDestroy disconnects and unregisters everything.
 */
package com.yc.ai.hq.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.yc.ai.UILApplication;
import com.yc.ai.common.app.ClientAPI;
import com.yc.ai.common.app.EventBusTagConstant;
import com.yc.ai.common.bean.URLs;
import com.yc.ai.common.receiver.CommonReceiver;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.common.utils.NetWorkUtils;
import com.yc.ai.hq.db.HQDBStockListManager;
import com.yc.ai.hq.domain.ConnectStateInfo;
import com.yc.ai.hq.domain.DynamicAddressEntity;
import com.yc.ai.hq.domain.LoginStateInfo;

import component.yc.ai.hq.AppClientForJava;
import component.yc.ai.hq.domain.AppRequest;
import component.yc.ai.hq.domain.AppResponse;
import component.yc.ai.hq.domain.ClientStates;
import component.yc.ai.hq.domain.HQ;
import component.yc.ai.hq.domain.KDATA;
import component.yc.ai.hq.domain.MessageType;
import component.yc.ai.hq.domain.NetConnectState;
import component.yc.ai.hq.domain.OperateFunction;
import component.yc.ai.hq.domain.RANK;
import component.yc.ai.hq.domain.TICK;
import component.yc.ai.hq.listener.OnPushListener;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class HQService extends Service implements OnPushListener,CommonReceiver.OnEventHandler {
	private static final String tag="HQService";
	private AppClientForJava client;
    /**
     * Written from the connect thread started in connectService.
     */
    private boolean isConnection;
    private HQDBStockListManager mInstance;
    private ReconnectManager mReconnect;
    private CommonReceiver mNetReceiver;
    private LoginStateInfo mLoginStateInfo=new LoginStateInfo();
    /**
     * Step of the reconnect ladder; NET_NOR means no reconnect is under way. mLogined records
     * whether the client is currently logged in.
     */
    private int mConnectState=NetConnectState.NET_NOR;
    private boolean mLogined;
    
    public void onCreate() {
        super.onCreate();
        LogUtils.d(tag, "onCreate");
        init();
        EventBus.getDefault().register(this);
    }

    private void init(){
        final UILApplication app = (UILApplication) getApplication();
        client = new AppClientForJava();
        client.setOnPushListener(this);
        // connect and reConnect are only called after setServer with the fetched address, so this
        // value is overwritten before use.
        client.setServer("203.0.113.10", "8230");
        client.setUser("" + app.getUid(), "" + app.getUid());

        // The first connection uses connect(); every later path passes true and uses reConnect().
        connectService(false);

        mReconnect=new ReconnectManager();
        mNetReceiver=new CommonReceiver(this);
        mNetReceiver.setmListener(this);
        mNetReceiver.startCommonBroadcastReceiver();
    }

    private void connectService(final boolean isconnect){
        // A new Handler is made per call and binds to the looper of the calling thread, so each
        // address request gets its own callback.
        Handler handler=new Handler(){
            public void handleMessage(Message msg) {
                // A positive what is taken to carry a DynamicAddressEntity in obj. Otherwise no
                // connection is tried and no state is posted.
                if(msg.what>0){
                    final DynamicAddressEntity entity=(DynamicAddressEntity)msg.obj;
                    LogUtils.d(tag,"ip = "+entity.getServerip());
                    LogUtils.d(tag,"port = "+entity.getServerport());
                    // connect and reConnect block, so each successful address fetch starts a fresh
                    // thread for them.
                    new Thread(){
                        public void run() {
                            if(!isconnect){
                                client.setServer(entity.getServerip(), ""+entity.getServerport());
                                isConnection=client.connect();
                            }else{
                                client.setServer(entity.getServerip(), ""+entity.getServerport());
                                isConnection=client.reConnect();
                            }
                            ConnectStateInfo connState = new ConnectStateInfo();
                            connState.setConnectState(isConnection?ConnectStateInfo.CONNECT_SUCCED:ConnectStateInfo.CONNECT_FAIL);
                            EventBus.getDefault().post(connState,EventBusTagConstant.CONNECT_STATE_TAG);
                        };
                    }.start();
                }
                super.handleMessage(msg);
            };
        };
        URLs urls=DynamicAddressEntity.getParams();
        ClientAPI.get(urls,handler,DynamicAddressEntity.class);
    }

	public class HQBinder extends Binder{
		public HQService getServiceInstance()
		{
			return HQService.this;
		}
	}
	
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new binder whose getServiceInstance gives the caller direct access
        // to this service.
        return new HQBinder();
    }

	@Override
	public void onPush(AppResponse appResponse) {
		if(appResponse!=null){
			sendHQBroadcast(appResponse);
		}
	}
    
    @Subscriber(tag = EventBusTagConstant.HQ_EVENT_ADD_SUBSCRIPTION_TAG)
    private void addRequest(AppRequest req){
    	if(req!=null){
    		// Subscribe and cancel both go through client.addRequest and differ only in the
    		// opreate field, which is set on the caller's request object.
    		req.opreate=OperateFunction.OF_SUBSCRIBE;
    		client.addRequest(req);
    	}
    }
    
    @Subscriber(tag = EventBusTagConstant.HQ_EVENT_CANCLE_SUBSCRIPTION_TAG)
    private void cancleRequest(AppRequest req){
    	if(req!=null){
    		req.opreate=OperateFunction.OF_UNSUBSCRIBE;
    		client.addRequest(req);
    	}
    }
    
    public void sendHQBroadcast(AppResponse response){
    	switch (response.msgtype) {
    	case MessageType.MT_REALHQ:
    		// Real-time quotes without data or a code are dropped and nothing is posted.
    		if(response.phqdata==null||response.phqdata.code==null){
                break;
            }
            // The division changes response.phqdata in place before cloning, so the posted copy
            // carries the scaled values, for example a vol of 500 becomes 5.
            if(!response.phqdata.code.equals("000001.SH")){//上证指数不除100
                response.phqdata.curvol=response.phqdata.curvol/100;
                response.phqdata.vol=response.phqdata.vol/100;
                response.phqdata.neipan=response.phqdata.neipan/100;
                response.phqdata.waipan=response.phqdata.waipan/100;
            }
            HQ domainHQ=null;
            try {
                // Subscribers get a clone rather than the client's object; if cloning throws, null
                // is posted under the tag.
                domainHQ=(HQ) response.phqdata.clone();
            } catch (CloneNotSupportedException e) {
            }
            EventBus.getDefault().post(domainHQ,EventBusTagConstant.HQ_REAL_DATA_TAG);
			break;
    	case MessageType.MT_REALTICK:
    		if(response.ptickdata!=null){
    			TICK tickData=null;
                try {
                    tickData=(TICK) response.ptickdata.clone();
                } catch (CloneNotSupportedException e) {
                }
    			EventBus.getDefault().post(tickData,EventBusTagConstant.HQ_TICK_DATA_TAG);
    		}
    		break;
    	case MessageType.MT_REALKDATA:
            if(response.pkdata!=null){
                if(!response.pkdata.code.equals("000001.SH")){//上证指数不除100
                    // Only vol is scaled for K-line data, with the same exception for "000001.SH".
                    response.pkdata.vol=response.pkdata.vol/100;
                }
                KDATA kData=null;
                try {
                    kData=(KDATA)response.pkdata.clone();
                } catch (CloneNotSupportedException e) {
                }
    			EventBus.getDefault().post(kData,EventBusTagConstant.HQ_KDATA_DATA_TAG);
    		}
    		break;
        case MessageType.MT_REALRANK:
            if(response.prankdata!=null){
                RANK rank=null;
                try {
                    rank=(RANK) response.prankdata.clone();
                } catch (CloneNotSupportedException e) {
                }
                EventBus.getDefault().post(rank,EventBusTagConstant.HQ_RANK_DATA_TAG);
            }
            break;
        case MessageType.MT_CLIENTSTATE://连接状态变化
            // Client-state pushes are not forwarded to subscribers; they drive the reconnect logic
            // instead.
            netConnect(response);
            break;
	        default:
	            break;
	        }
    }
    
	private void netConnect(AppResponse response){
	       LogUtils.d(tag, "AppResponse : "+response.state+"...."+response.stateDescription);
	        // The message is obtained up front but only sent in the branches that re-fetch the
	        // address.
	        Message msg=mConnectHandler.obtainMessage();
	        // Ladder example with the network up: the first failure moves NET_NOR to
	        // NET_RE_CONNECT and reconnects, the second moves to NET_CONNECT and reconnects, and
	        // later failures schedule alarm retries. With no network, the state stays put and
	        // nothing is scheduled.
	        if(response.state==ClientStates.CS_CONNECTFAILED){
	            mLogined=false;
	            //按状态逐级处理：先重新获取地址并重连，之后改为定时重连
	            if(mConnectState==NetConnectState.NET_NOR){
	                if(NetWorkUtils.checkNet(getApplicationContext())){
	                    mConnectState=NetConnectState.NET_RE_CONNECT;
	                    msg.what=1;
	                    mConnectHandler.sendMessage(msg);
	                }
	            }else if(mConnectState==NetConnectState.NET_RE_CONNECT){
	                LogUtils.d(tag, "mConnectState = "+mConnectState);
	                if(NetWorkUtils.checkNet(getApplicationContext())){
	                    mConnectState=NetConnectState.NET_CONNECT;
	                    msg.what=1;
	                    mConnectHandler.sendMessage(msg);
	                }
	            }else if(mConnectState==NetConnectState.NET_CONNECT){
	                if(NetWorkUtils.checkNet(getApplicationContext())){
	                   mReconnect.tryReConnect();
	                }
	            }
	        }else if(response.state==ClientStates.CS_SESSIONINVALID){
	            mLogined=false;
	            // An invalid session skips the ladder and reconnects at once through a fresh
	            // address fetch.
	            mConnectState=NetConnectState.NET_SESSIONINVALID;
	            msg.what=1;
	            mConnectHandler.sendMessage(msg);
	        }else if(response.state==ClientStates.CS_LOGINED){
	            // A successful login brings the next alarm retry back to 3 seconds.
	            mReconnect.reset();
	            // After recovering from an invalid session, state 1 and then state 0 are both
	            // posted, in that order, using the same mLoginStateInfo object.
	            if(mConnectState==NetConnectState.NET_SESSIONINVALID&&!mLogined){
	                mLoginStateInfo.setCurrentState(1);
	                EventBus.getDefault().post(mLoginStateInfo,EventBusTagConstant.LOGIN_STATE_TAG);
	            }
	            if(!mLogined){
	                mLoginStateInfo.setCurrentState(0);
	                EventBus.getDefault().post(mLoginStateInfo,EventBusTagConstant.LOGIN_STATE_TAG);
	            }
	            // Login returns the ladder to its first step.
	            mConnectState=NetConnectState.NET_NOR;
	            mLogined=true;
	        }else{
	            // Any other client state only marks the client as logged out.
	            mLogined=false;
	        }
	}

	@Override
	public void onNetChange(boolean isNetConnected) {
	    // Only a regained network acts; losing it is ignored. Because the state becomes
	    // NET_RE_CONNECT, the next failure goes straight to the NET_CONNECT step.
	    if(isNetConnected){
	        LogUtils.d(tag, "onNetChange = "+isNetConnected);
	        mConnectState=NetConnectState.NET_RE_CONNECT;
	        connectService(true);
	    }
	}

    private Handler mConnectHandler=new Handler(){
        public void handleMessage(android.os.Message msg) {
            int flag=msg.what;
            // netConnect always sends what=1, so its messages take the reConnect path.
            if(flag>0){
                connectService(true);
            }else{
               connectService(false);
            }
        };
    };

	@Override
	    public void onDestroy() {
	        LogUtils.d(tag, "service ondestroy");
	        // The client is disconnected before the subscribers and receivers are removed, and the
	        // alarm is cancelled last.
	        client.disConnect();
	        EventBus.getDefault().unregister(this);
	        mNetReceiver.stopCommonBroadcastReceiver();
	        mReconnect.cancle();
	        super.onDestroy();
	    }

	    class ReconnectManager{
	        private final String ACTION_RECONNECT="com.yc.ai.action.reconnect";
	        /**
	         * Retry delays start at 3 seconds and are capped at 60.
	         */
	        private final int INIT_RECONNECT_INTERVAL_SECONDS=3;
	        private final int MAX_RECONNECT_INTERVAL_SECONDS=60;
	        private int reconnectInterval=INIT_RECONNECT_INTERVAL_SECONDS;
	        private PendingIntent pendingIntent;
	        protected Context ctx;

	        public ReconnectManager(){
	            ctx=HQService.this;
	            init();
	        }

	        private void init(){
	            IntentFilter intentFilter=new IntentFilter();
	            intentFilter.addAction(ACTION_RECONNECT);
	            // The receiver is registered once here. cancle() unregisters it unconditionally,
	            // so cancle must run only once per instance.
	            // The reconnect broadcast is the app's own, so from Android 13 it is registered as
	            // not exported, as that version requires for a non-system broadcast.
	            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU){
	                ctx.registerReceiver(ReConnectReceiver,intentFilter,Context.RECEIVER_NOT_EXPORTED);
	            }else{
	                ctx.registerReceiver(ReConnectReceiver,intentFilter);
	            }
	        }

	        public void tryReConnect(){
	            LogUtils.d(tag, "重连开始:"+reconnectInterval+"s");
	            // The alarm uses the current interval and the receiver doubles it when the alarm
	            // fires, so successive delays run 3, 6, 12, 24, 48, 60, 60 seconds until reset().
	            scheduleReconnect(reconnectInterval);
	        }

	        public void reset(){
	            reconnectInterval=INIT_RECONNECT_INTERVAL_SECONDS;
	        }

	        public void cancle(){
	            ctx.unregisterReceiver(ReConnectReceiver);
	            if(pendingIntent!=null){
	                AlarmManager am=(AlarmManager)ctx.getSystemService(Service.ALARM_SERVICE);
	                am.cancel(pendingIntent);
	            }
	        }

	        private void scheduleReconnect(int seconds){
	            if(pendingIntent==null){
	                Intent intent=new Intent(ACTION_RECONNECT);
	                // With request code 0 and only the immutable flag, one PendingIntent is reused,
	                // and each set() replaces the pending alarm instead of adding one.
	                pendingIntent=PendingIntent.getBroadcast(ctx, 0, intent, PendingIntent.FLAG_IMMUTABLE);
	                if(pendingIntent==null){
	                    return;
	                }
	            }
	            AlarmManager am=(AlarmManager)ctx.getSystemService(Service.ALARM_SERVICE);
	            // The alarm uses wall-clock time and wakes the device; seconds are converted to
	            // milliseconds.
	            am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+seconds*1000, pendingIntent);
	        }

	        private void incrementReconnectInterval(){
	            if(reconnectInterval>=MAX_RECONNECT_INTERVAL_SECONDS){
	                reconnectInterval=MAX_RECONNECT_INTERVAL_SECONDS;
	            }else{
	                // Doubling is capped, for example 48 doubles to 96 and becomes 60.
	                reconnectInterval=Math.min(reconnectInterval*2,MAX_RECONNECT_INTERVAL_SECONDS);
	            }
	        }

	        private BroadcastReceiver ReConnectReceiver=new BroadcastReceiver() {
	            public void onReceive(Context context, Intent intent) {
	                // The interval grows before the retry, so a further failure waits longer than
	                // this one did.
	                if(intent.getAction().equals(ACTION_RECONNECT)){
	                    incrementReconnectInterval();
	                    connectService(true);
	                }
	            };
	        };
	    }
}
