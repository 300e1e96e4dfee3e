/*
 * Keeps a socket session to the group chat server running and turns each pushed packet into a
 * database write plus an in-app broadcast. When onStartCommand sees a new user id, it closes any
 * old session and calls reqServiceMsg, which fetches the server list over HTTP. connect then opens
 * the socket and logs in on a worker thread, and reports back with what 0 or 1 through a Handler
 * made for that call. After a login succeeds, offline history is loaded and HeartbeatManager
 * starts a repeating alarm that pings the socket from the thread pool; a failed ping starts the
 * whole connect sequence again. Pushes reach onRecvPush, are routed by event code to the handler
 * field and are saved there.
 */
package com.yc.ai.group.service;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.yc.ai.UILApplication;
import com.yc.ai.common.receiver.CommonReceiver;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.common.utils.NetWorkUtils;
import com.yc.ai.common.utils.Utils;
import com.yc.ai.group.activity.SocketCheckOutActivity;
import com.yc.ai.group.common.Constant;
import com.yc.ai.group.db.manager.GroupRoomManager;
import com.yc.ai.group.db.save.MsgDBSave;
import com.yc.ai.group.db.save.QZDBSave;
import com.yc.ai.group.db.save.msg.SaveAllNumberJY;
import com.yc.ai.group.db.save.msg.SaveCommentEXMsg;
import com.yc.ai.group.db.save.msg.SaveEnjoySLMsg;
import com.yc.ai.group.db.save.msg.SaveGroupTiRenMsg;
import com.yc.ai.group.inte.OnRecvPushListener;
import com.yc.ai.group.jsonreq.JsonUtil;
import com.yc.ai.group.jsonres.ChatMsgRes;
import com.yc.ai.group.jsonres.Receiver;
import com.yc.ai.group.jsonres.RecvMsgRes;
import com.yc.ai.group.jsonres.SystemDataTip;
import com.yc.ai.group.jsonres.SystemMsgTip;
import com.yc.ai.group.jsonres.chat.Chat;
import com.yc.ai.group.jsonres.chat.ChatDynamicUrls;
import com.yc.ai.group.jsonres.chat.CommonChat;
import com.yc.ai.group.jsonres.userInfo.UserInfo;
import com.yc.ai.group.model.ContactsModel;
import com.yc.ai.group.model.Group_Room_Model;
import com.yc.ai.group.socket.EmSocketClient;
import com.yc.ai.group.socket.NativeInteMethod;
import com.yc.ai.group.socket.RcvParams;
import com.yc.ai.group.utils.FileUtils;
import com.yc.ai.mine.getServiceDB.OffLineTalkServiceDB;
import com.yc.ai.mine.manager.MessageTipsManager;
import com.yc.ai.start.manager.AppConfig;
import com.yc.ai.start.manager.VisitorLoginManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Acts as the push listener of the native client, set in onCreate, and as a network change handler
 * through CommonReceiver.EventList, which it joins in onStartCommand and leaves in onDestroy.
 */
public class QZService extends Service implements OnRecvPushListener, CommonReceiver.OnEventHandler {

    private static final String tag = "QZService";

    /**
     * One native client per service, made in onCreate and reused across reconnects; initsocket,
     * startclient, heartbeat and closesocket all go through it.
     */
    private NativeInteMethod client;

    /**
     * Owns the heartbeat alarm and its receiver; it is started after each successful login and
     * cancelled before a socket is closed.
     */
    private HeartbeatManager mHearBeatMeanager;

    private int mConnectState = 1;
    private UILApplication mApp;
    /**
     * User id seen by the last handled start. Both this starting value and the reset in the 30000
     * case make the next onStartCommand count any other uid as a change and log in again.
     */
    private int mLastUid = -7658;
    /**
     * Set false when a connect attempt begins or fails and when a heartbeat fails, and true after
     * login or a heartbeat that returns 0; onStartCommand closes the old session only while it is
     * true.
     */
    private boolean isConnected = false;

    /**
     * Runs heartbeat pings off the main thread; initThreadPool builds it again whenever it is null
     * or shut down.
     */
    private ExecutorService mThreadPool;

    /**
     * One-shot flag set from the isfirst extra when a new user id starts the service, then cleared
     * and acted on at the next successful login.
     */
    private boolean isNotitySendMsg = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // Stays a background service: the old platform took startForeground(0, null) as "not in
        // the foreground", which this platform rejects, so the same is said with stopForeground.
        stopForeground(true);
        mApp = UILApplication.getInstance();
        mHearBeatMeanager = new HeartbeatManager();
        isConnected = false;
        isNotitySendMsg = false;
        client = new NativeInteMethod();
        // Pushes read by the native client come back to onRecvPush on this service.
        client.setOnRecvPushListener(this);
        initThreadPool();
    }

    /**
     * A null intent leaves the session as it is and skips joining EventList; only a start with a
     * user id different from mLastUid touches the socket.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {

            // Makes sure the pool exists before a heartbeat can queue work on it.
            initThreadPool();

            String isFirst = intent.getStringExtra("isfirst");
            flags = START_FLAG_REDELIVERY;
            int currentUID = UILApplication.getInstance().getUid();
            // For example, a start for the same uid as before changes nothing, while a start after
            // a different user logs in tears down the old session and builds a new one.
            boolean isChange = (mLastUid != currentUID);
            if (client != null && isChange) {
                // The heartbeat is cancelled before the socket closes, so an alarm firing in
                // between cannot ping the closed socket and start a reconnect of its own.
                if(isConnected) {
                    if (mHearBeatMeanager != null) {
                        // we need stop first
                        mHearBeatMeanager.cancle();
                    }
                    // stop receive message too. for we need login again.
                    client.closesocket();
                }

                // Only the exact string yes turns the flag on; a missing or other value turns it
                // off for this start.
                isNotitySendMsg = !TextUtils.isEmpty(isFirst) && isFirst.equals("yes");
                LogUtils.d(tag,
                        "isNotitySendMsg = " + isNotitySendMsg + ", isFist = " + isFirst);
                reqServiceMsg();
            }
            // Stored even when the client is null, so the next start compares against the newest
            // uid.
            mLastUid = currentUID;

            // The contains check keeps repeated starts from adding the service twice, which would
            // run onNetChange twice per network event.
            if(!CommonReceiver.EventList.contains(this)) {
                CommonReceiver.EventList.add(this);
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Sizes the pool to one more thread than the processor count, so 4 processors give 5 threads;
     * the guard keeps the size at least 2 even if the count came back as 0 or less.
     */
    private void initThreadPool() {
        if( mThreadPool == null ||  mThreadPool.isShutdown()) {
            int cpuCount = Runtime.getRuntime().availableProcessors();
            if(cpuCount <= 0) {
                cpuCount = 1;
            }
            mThreadPool = Executors.newFixedThreadPool(cpuCount + 1);
            LogUtils.d(tag, "cpuCount = " + cpuCount);
        }

    }

    /**
     * Asks the HTTP endpoint for the chat server addresses and connects to the first entry of its
     * chat list. The call returns at once and connect runs only from the success callback, so a
     * failed request or an empty body ends this attempt; the next try comes from onStartCommand,
     * onNetChange or a failed heartbeat.
     */
    private void reqServiceMsg() {
        // Marked down before the request, so the flag stays false for the whole time the new
        // session is being set up.
        isConnected = false;
        HttpUtils utils = new HttpUtils();
        utils.send(HttpRequest.HttpMethod.POST, Constant.QZ_GET_OnLine_Dynamic_Urls,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        String results = arg0.result;
                        ChatDynamicUrls urls;
                        try {
                            if (!TextUtils.isEmpty(results)) {
                                urls = JsonUtil.getJson(ChatDynamicUrls.class, results);
                                // Only the first listed server is used; later entries are ignored.
                                Chat chat = urls.getChat().get(0);
                                connect(chat.getIp(), chat.getPort());
                            }
                        } catch (HttpException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * A reconnect is the same as a fresh start: the server list is fetched again, so a changed
     * address is picked up.
     */
    private void reconnect() {
        reqServiceMsg();
    }

    /**
     * Opens the socket and logs in on a new thread, then posts the outcome to the Handler made
     * here, with what 0 for failure and what 1 for success. The Handler is bound to the Looper of
     * the thread that calls connect, so the retry delay and the heartbeat start happen on that
     * thread, not on the worker.
     */
    private void connect(final String ip, final String port) {
        Handler mhandle = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                int what = msg.what;
                Log.d(tag, "what = " + what);
                // what 0 means init or login failed; a retry is made only while the network is up,
                // ten seconds later so a refusing server is not asked again at once, otherwise
                // onNetChange will reconnect later.
                if (what == 0) {
                    isConnected = false;
                    EmSocketClient.tag = false;
                    if (NetWorkUtils.checkNet(QZService.this)) {
                        Log.d(tag, "try connect");
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                reconnect();
                            }
                        }, 10000);
                    }
                } else if (what == 1) {
                    // Each login success starts the heartbeat; sendHeartbeat does nothing if its
                    // timer is already open.
                    isConnected = true;
                    EmSocketClient.tag = true;
                    mHearBeatMeanager.sendHeartbeat();
                    // The flag is cleared before the call, so the notice goes out only once for
                    // each start that set it.
                    if (isNotitySendMsg) {
                        isNotitySendMsg = false;
                        VisitorLoginManager.getInstance().notificationServiceSendMsg();
                    }
                }
            }
        };

        new Thread() {
            @Override
            public void run() {
                // Any nonzero result from initsocket counts as failure and stops before login; the
                // port arrives from the server list as text and is parsed here.
                if (client != null) {
                    {
                        int result = client.initsocket(ip,
                                Integer.parseInt(port), 0);
                        if (result != 0) {
                            Message msg = mhandle.obtainMessage();
                            msg.what = 0;
                            mhandle.sendMessage(msg);
                            Log.d(tag, "socket init fail");
                            return;
                        }
                        Log.d(tag, "socket init succ ip = " + ip + ", port = " + port
                                + ", currentThreadId = " + Thread.currentThread().getId()
                                + ",uid = " + mApp.getUid());
                        // Logs in with the user id as a decimal string, read from the application
                        // at the moment the thread runs.
                        result = client.startclient(Integer.toString(mApp.getUid()));
                        if(!isAlive()) {
                            isConnected = false;
                            return;
                        }
                        if (result == 0) {
                            //初始化完成开始读取数据库，将离线消息存储到本地库
                            downloadHistoryMessage();
                            // History is requested on the worker thread, and those calls return
                            // before what 1 is posted, which comes ahead of the heartbeat start
                            // and the one-shot notice.
                            Message msg = mhandle.obtainMessage();
                            msg.what = 1;
                            mhandle.sendMessage(msg);
                            Log.d(tag, "socket connect succ , currentThreadId = "
                                            + Thread.currentThread().getId()
                            );
                        } else {
                            // A nonzero login result takes the same what 0 path as a failed init,
                            // so it also retries after ten seconds while the network is up.
                            Message msg = mhandle.obtainMessage();
                            msg.what = 0;
                            mhandle.sendMessage(msg);
                            Log.d(tag, "socket connect fail , currentThreadId = "
                                            + Thread.currentThread().getId()
                            );
                        }
                    }
                }
                super.run();
            }
        }.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaving EventList first stops a network change from starting a reconnect while the
        // service is being torn down.
        CommonReceiver.EventList.remove(this);
        Log.e("QZService", "service ONdestory");
        if (mHearBeatMeanager != null) {
            mHearBeatMeanager.cancle();
        }
        if (client != null) {
            client.closesocket();
        }
        // The static flag is cleared as well, so the socket reads as down once the service ends.
        EmSocketClient.tag = false;
        // shutdownNow drops queued pings and interrupts running ones; the field is set to null, so
        // initThreadPool would build a fresh pool if one were needed.
        mThreadPool.shutdownNow();
        mThreadPool = null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.e("QZService", "service onUnbind");

        return super.onUnbind(intent);
    }

    /**
     * Each bind returns a new binder whose only job is to hand back this service object, so
     * callers in the same process can call its public methods directly.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return new QZBinder();
    }

    /**
     * 提供服务实例
     */
    public class QZBinder extends Binder {

        public QZService getServiceInstance() {
            return QZService.this;
        }
    }

    /**
     * Handles every pushed packet. Both branches parse the JSON into CommonChat and pick a Handler
     * code by event. Each of the ten listed events sends the raw string to its own saver, with
     * 1215 and 1216 both going to 5555, and every other event is parsed into a RecvMsgRes and sent
     * with 8888. The raw packet is then broadcast. In the background a notification is shown
     * first; in the foreground a tip sound plays unless the sender is the current user.
     */
    @Override
    public void onRecvPush(RcvParams params) {
        Log.e("QZService", "paramsonRecvPush");
        // 先判断一下App进程是否存活
        // 接收到消息，判断App是否活着，决定是否通知栏提示
        boolean isForeground = Utils.isAppOnForeground(getApplicationContext());
        // 将message 显示在护甲栏上
        if (!isForeground) {
            String datas = params.data;
            RecvMsgRes msgRecv;
            try {
                // Parsed separately for the notification; if parsing fails, only the notification
                // is skipped and the routing below still runs.
                msgRecv = JsonUtil.getJson(RecvMsgRes.class, datas);
                Utils.showNotification(getApplicationContext(),
                        msgRecv);
            } catch (HttpException e1) {
                e1.printStackTrace();
            }
            // obtainMessage leaves what at 0 and the handler has no case 0, so a packet that
            // matches no branch below is still sent but ignored.
            Message messages = handler.obtainMessage();
            CommonChat chats;
            try {
                chats = JsonUtil.getJson(CommonChat.class, datas);
                if(chats != null) {
                    if (chats.getEvent() != 1213
                            && chats.getEvent() != 1816
                            && chats.getEvent() != 1813
                            && chats.getEvent() != 1215
                            && chats.getEvent() != 1821
                            && chats.getEvent() != 1822
                            && chats.getEvent() != 1823
                            && chats.getEvent() != 1512
                            && chats.getEvent() != 1216
                            && chats.getEvent() != 1001) {
                        ChatMsgRes chat = JsonUtil.getJson(ChatMsgRes.class,
                                datas);
                        // Event 2001 is split by receiver type and sender. For example, receiver
                        // type 0 with sender 0 is rebuilt from SystemMsgTip, taking intro as the
                        // data and parsing sender only when it is non-empty. A 2001 packet whose
                        // receiver type is neither 0 nor 1 leaves what at 0.
                        if (chat.event == 2001) {
                            if (chat.receiver.type == 1) {
                                msgRecv = JsonUtil.getJson(RecvMsgRes.class, datas);
                                messages.what = 8888;
                                messages.obj = msgRecv;
                            } else if (chat.receiver.type == 0) {
                                if (chat.sender != 0) {
                                    msgRecv = JsonUtil.getJson(
                                            RecvMsgRes.class, datas);
                                    messages.what = 8888;
                                    messages.obj = msgRecv;
                                } else if (chat.sender == 0) {
                                    SystemMsgTip systemTip = JsonUtil
                                            .getJson(SystemMsgTip.class,
                                                    datas);
                                    SystemDataTip dataTip = systemTip.data;
                                    String sender = dataTip.getSender();
                                    String intro = dataTip.getIntro();
                                    int timeStamp = systemTip.getTimestamp();
                                    int event = systemTip.getEvent();
                                    Receiver receiver = systemTip.receiver;
                                    RecvMsgRes msgres = new RecvMsgRes();
                                    msgres.setData(intro);
                                    msgres.setReceiver(receiver);
                                    if (!TextUtils.isEmpty(sender)) {
                                        msgres.setSender(Integer
                                                .parseInt(sender));
                                    }
                                    msgres.setEvent(event);
                                    msgres.setTimestamp(timeStamp);
                                    messages.what = 8888;
                                    messages.obj = msgres;
                                }
                            }
                        } else
                        {
                            msgRecv = JsonUtil.getJson(RecvMsgRes.class, datas);
                            messages.what = 8888;
                            messages.obj = msgRecv;
                        }
                    } else if (chats.getEvent() == 1213) {
                        messages.what = 9999;
                        messages.obj = datas;
                    } else if (chats.getEvent() == 1816) {
                        messages.what = 10000;
                        messages.obj = datas;
                    } else if (chats.getEvent() == 1813) {
                        messages.what = 7777;
                        messages.obj = datas;
                    } else if (chats.getEvent() == 1215) {
                        messages.what = 5555;
                        messages.obj = datas;
                    } else if (chats.getEvent() == 1821) {
                        messages.what = 6666;
                        messages.obj = datas;
                    } else if (chats.getEvent() == 1822) {
                        messages.what = 123;
                        messages.obj = datas;
                    } else if (chats.getEvent() == 1823) {
                        messages.what = 678;
                        messages.obj = datas;
                    } else if (chats.getEvent() == 1512) {
                        messages.what = 357;
                        messages.obj = datas;
                    } else if (chats.getEvent() == 1216) {
                        messages.what = 5555;
                        messages.obj = datas;
                    } else if (chats.getEvent() == 1001) {
                        messages.what = 30000;
                        messages.obj = datas;
                    }
                    // Sending queues the save on the handler's thread, so the database writes run
                    // there in arrival order and not inside this callback.
                    handler.sendMessage(messages);
                }

            } catch (HttpException e1) {
                e1.printStackTrace();
            }
            // The raw JSON is broadcast even when parsing failed above, so listeners get every
            // packet.
            sendQZMsgBroadcast(params);

        } else {
            Message messages = handler.obtainMessage();
            String datas = params.data;
            Log.e("QZService", "messageData====" + datas);
            CommonChat chats;
            try {
                chats = JsonUtil.getJson(CommonChat.class, datas);
                if(chats != null) {
                    // The tip sound is skipped for a packet whose sender equals the logged-in uid;
                    // other packets play it before any routing.
                    if (chats.sender != UILApplication.getInstance().getUid()) {
                        MessageTipsManager.getInstance().NewsPlay(mApp);
                    }
                }
                if (chats != null) {
                    if (chats.getEvent() != 1213
                            && chats.getEvent() != 1816
                            && chats.getEvent() != 1813
                            && chats.getEvent() != 1215
                            && chats.getEvent() != 1821
                            && chats.getEvent() != 1822
                            && chats.getEvent() != 1823
                            && chats.getEvent() != 1512
                            && chats.getEvent() != 1216
                            && chats.getEvent() != 1001) {
                        // From here the foreground branch builds the same messages as the
                        // background branch above, adding a log of the rebuilt system tip text.
                        ChatMsgRes chat = JsonUtil.getJson(ChatMsgRes.class,
                                datas);
                        if (chat.event == 2001) {
                            RecvMsgRes msgRecv;
                            if (chat.receiver.type == 1) {
                                msgRecv = JsonUtil.getJson(RecvMsgRes.class, datas);
                                messages.what = 8888;
                                messages.obj = msgRecv;
                            } else if (chat.receiver.type == 0) {
                                if (chat.sender != 0) {
                                    msgRecv = JsonUtil.getJson(
                                            RecvMsgRes.class, datas);
                                    messages.what = 8888;
                                    messages.obj = msgRecv;
                                } else if (chat.sender == 0) {
                                    SystemMsgTip systemTip = JsonUtil
                                            .getJson(SystemMsgTip.class,
                                                    datas);
                                    SystemDataTip dataTip = systemTip.data;
                                    String sender = dataTip.getSender();
                                    String intro = dataTip.getIntro();
                                    int timeStamp = systemTip.getTimestamp();
                                    int event = systemTip.getEvent();
                                    Receiver receiver = systemTip.receiver;
                                    RecvMsgRes msgres = new RecvMsgRes();
                                    msgres.setData(intro);
                                    msgres.setReceiver(receiver);
                                    if (!TextUtils.isEmpty(sender)) {
                                        msgres.setSender(Integer
                                                .parseInt(sender));
                                    }
                                    msgres.setEvent(event);
                                    msgres.setTimestamp(timeStamp);
                                    Log.e("QZService", msgres.data + "datassss");
                                    messages.what = 8888;
                                    messages.obj = msgres;
                                }
                            }
                        } else
                        {
                            RecvMsgRes msgRecv = JsonUtil.getJson(RecvMsgRes.class, datas);
                            messages.what = 8888;
                            messages.obj = msgRecv;
                        }
                    } else if (chats.getEvent() == 1213) {
                        messages.what = 9999;
                        messages.obj = datas;
                    } else if (chats.getEvent() == 1816) {
                        messages.what = 10000;
                        messages.obj = datas;
                    } else if (chats.getEvent() == 1813) {
                        messages.what = 7777;
                        messages.obj = datas;
                    } else if (chats.getEvent() == 1215) {
                        messages.what = 5555;
                        messages.obj = datas;
                    } else if (chats.getEvent() == 1821) {
                        messages.what = 6666;
                        messages.obj = datas;
                    } else if (chats.getEvent() == 1822) {
                        messages.what = 123;
                        messages.obj = datas;
                    } else if (chats.getEvent() == 1823) {
                        messages.what = 678;
                        messages.obj = datas;
                    } else if (chats.getEvent() == 1512) {
                        messages.what = 357;
                        messages.obj = datas;
                    } else if (chats.getEvent() == 1216) {
                        messages.what = 5555;
                        messages.obj = datas;
                    } else if (chats.getEvent() == 1001) {
                        messages.what = 30000;
                        messages.obj = datas;
                    }
                    handler.sendMessage(messages);
                }
            } catch (HttpException e1) {
                e1.printStackTrace();
            }
            // 讲采集的数据广播出去
            sendQZMsgBroadcast(params);
        }
    }

    /**
     * 刷新数据处理
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        // Created along with the service, on the main thread where Android constructs services, so
        // every save below runs there. Each case hands its payload to one saver; every case except
        // 8888 and 30000 receives the raw JSON string and skips an empty one.
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 8888:
                    RecvMsgRes msgRes = (RecvMsgRes) msg.obj;
                    // 处理信息存储到数据库中
                    if (msgRes.getEvent() != 1213) {
                        MsgDBSave.getInstance(getApplicationContext()).saveMsg(msgRes);
                    }
                    break;
                case 9999:
                    String data = (String) msg.obj;
                    if (!TextUtils.isEmpty(data)) {
                        QZDBSave.getInstance(getApplicationContext())
                                .saveGGMsg(data);
                    }
                    break;
                case 10000:
                    String datas = (String) msg.obj;

                    if (!TextUtils.isEmpty(datas)) {
                        QZDBSave.getInstance(getApplicationContext())
                                .saveSQEnjoyTLZ(datas);
                    }
                    break;
                case 7777:
                    String msgData = (String) msg.obj;
                    if (!TextUtils.isEmpty(msgData)) {
                        QZDBSave.getInstance(getApplicationContext())
                                .saveEnjoyGroup(msgData);
                    }
                    break;
                // Reached by both event 1215 and event 1216, so one saver handles the two.
                case 5555:
                    String msgDatas = (String) msg.obj;
                    Log.e("QZService", "55555");
                    if (!TextUtils.isEmpty(msgDatas)) {
                        SaveAllNumberJY.getInstance(getApplicationContext())
                                .saveAllNumberJYS(msgDatas);
                    }
                    break;
                case 6666:
                    String msgDataes = (String) msg.obj;
                    if (!TextUtils.isEmpty(msgDataes)) {
                        SaveEnjoySLMsg.getInstance(getApplicationContext())
                                .saveSLMsg(msgDataes);

                    }
                    break;
                case 678:
                    String tiRenData = (String) msg.obj;
                    if (!TextUtils.isEmpty(tiRenData)) {
                        SaveGroupTiRenMsg.getInstance(getApplicationContext()).saveTiRenMsg(tiRenData);
                    }
                    break;
                case 357:
                    String commentMsg = (String) msg.obj;
                    if (!TextUtils.isEmpty(commentMsg)) {
                        SaveCommentEXMsg.getInstance(getApplicationContext()).saveCommentMsgs(commentMsg);
                    }
                    break;
                // Sent for event 1001. The heartbeat is stopped and the session closed before
                // anything else, so no ping runs against the closed socket.
                case 30000:
                    if (client != null) {
                        if (mHearBeatMeanager != null)
                            mHearBeatMeanager.cancle();
                        client.closesocket();
                    }
                    EmSocketClient.tag = false;
                    // this is for connect again when login again.
                    AppConfig.setConfigIntInfo(QZService.this, "onceguide1", 2);
                    // Resetting the last uid makes the next onStartCommand count even the same
                    // user as a change, so it builds a new session.
                    mLastUid = -7658;
                    String checkOutMsg = (String) msg.obj;
                    try {
                        RecvMsgRes res = JsonUtil.getJson(RecvMsgRes.class, checkOutMsg);
                        // Only a packet addressed to the current uid opens SocketCheckOutActivity,
                        // while the session is closed either way. NEW_TASK is needed because the
                        // start comes from the application, not from an activity.
                        if(res.receiver.id == UILApplication.getInstance().getUid()) {
                            Intent intent = new Intent(getBaseContext(), SocketCheckOutActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getApplication().startActivity(intent);
                        }
                    } catch(HttpException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        ;
    };

    /**
     * 广播出信息
     */
    public void sendQZMsgBroadcast(RcvParams params) {
        // 发送广播
        Intent intent = new Intent();
        // The raw packet travels under the text_msg key with action COM.YC.AI.GROUP.CHATACTION;
        // setPackage limits delivery to receivers in this app.
        Bundle bundle = new Bundle();
        bundle.putSerializable("text_msg", params.data);
        intent.setAction("COM.YC.AI.GROUP.CHATACTION");
        intent.setPackage(getPackageName());
        intent.putExtras(bundle);
        sendBroadcast(intent);
    }


    // 存储群信息。
    private void insertDB(Group_Room_Model model) {
        // Hands the group model to GroupRoomManager, which stores it.
        GroupRoomManager.getInstance(getApplicationContext()).save_yc_group_room(model);
    }

    // 获取发送者的用户信息
    private void getUserInfos(String senderId) {
        // Requests the uname, image and c_id columns for one uid and passes the parsed UserInfo to
        // the handlers field with what 999. The Message is taken before the request and filled in
        // the callback; an empty body or a parse error sends nothing.
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        Message message = handlers.obtainMessage();
        List<NameValuePair> values = new ArrayList<NameValuePair>();
        values.add(new BasicNameValuePair("uid", senderId));
        values.add(new BasicNameValuePair("columns", "uname,image,c_id"));
        params.addBodyParameter(values);
        utils.send(HttpRequest.HttpMethod.POST,
                "http://api.example/usercenter/getUserColumns", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        String result = arg0.result;
                        UserInfo infos;
                        if (!TextUtils.isEmpty(result)) {
                            try {
                                infos = JsonUtil
                                        .getJson(UserInfo.class, result);
                                message.what = 999;
                                message.obj = infos;
                                handlers.sendMessage(message);
                            } catch (HttpException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                });
    }

    /**
     * 联系人信息处理
     */
    @SuppressLint("HandlerLeak")
    Handler handlers = new Handler() {
        // Builds a ContactsModel from a UserInfo. Name and id are set at once, and a zero c_id
        // leaves the id unset. The head icon path is filled in only later, once the image has
        // loaded and FileUtils has stored it.
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 999:
                    UserInfo infos = (UserInfo) msg.obj;
                    String image = infos.getImage();
                    String Uname = infos.getUname();
                    final int cid = infos.getC_id();
                    final ContactsModel model = new ContactsModel();
                    if (!TextUtils.isEmpty(image)) {
                        BitmapUtils bitMapUtils = new BitmapUtils(getApplicationContext());
                        bitMapUtils.display(null, image, new BitmapLoadCallBack<View>() {

                            @Override
                            public void onLoadCompleted(View arg0, String arg1, Bitmap arg2, BitmapDisplayConfig arg3, BitmapLoadFrom arg4) {
                                String fileName = FileUtils
                                        .getInstance(getApplicationContext())
                                        .saveImageForMobile(arg2);
                                model.setContacts_headicon(fileName);
                            }

                            @Override
                            public void onLoadFailed(View arg0, String arg1, Drawable arg2) {

                            }

                        });
                    }
                    if (!TextUtils.isEmpty(Uname)) {
                        model.setContacts_username(Uname);
                    }
                    if (cid != 0) {
                        model.setContacts_id(Integer.toString(cid));
                    }
                    break;
            }
        }

        ;
    };

    /**
     * do while socket receive msg sync ok.
     */
    private void downloadHistoryMessage() {
        // load friends msg
        OffLineTalkServiceDB.getInstance(getApplicationContext()).getOffLineMsg();
        // load QZ msg.
        OffLineTalkServiceDB.getInstance(getApplicationContext()).getMineQZ(mApp.getUid());
        // load GG msg.
        OffLineTalkServiceDB.getInstance(getApplicationContext()).loadGGMsg();
        // 离线 评论
        OffLineTalkServiceDB.getInstance(getApplicationContext()).loadPLMsg();
    }

    // call this when network changed.
    @Override
    public void onNetChange(boolean isNetConnected) {
        // Only a returning network triggers a reconnect, and it runs whether or not isConnected is
        // set; losing the network does nothing here, since a failed heartbeat marks the session
        // down.
        Log.d(tag, "isNetConnected = " + isNetConnected);
        if(isNetConnected) {
            reconnect();
        }
    }

    /**
     * 10秒钟发送一次心跳，如果发现异常就关闭重新打开
     *
     */
    class HeartbeatManager {
        /**
         * A repeating alarm broadcasts ACTION_HEARTBEAT every Interval milliseconds, and the
         * receiver pings the socket on the pool. A failed ping cancels the timer and starts a new
         * connect. isTimerOpen keeps the receiver from being registered, or the alarm scheduled,
         * twice.
         */
        private final String ACTION_HEARTBEAT = "com.yc.ai.group.action.heartbeat";
        protected Context ctx;
        private PendingIntent pendingIntent;
        /**
         * Alarm period in milliseconds; 10000 is ten seconds.
         */
        private int Interval = 10000;
        private boolean isTimerOpen;

        public HeartbeatManager() {
            ctx = QZService.this;
        }

        private void init() {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ACTION_HEARTBEAT);
            // Registered on the service context; init runs only while the timer is closed, so
            // there is one registration at a time.
            ctx.registerReceiver(ReConnectReceiver, intentFilter);
        }

        // 发送心跳
        public void sendHeartbeat() {
            Log.d(tag, "sendHeartbeat");
            // Calls made while the timer is open do nothing, so each login success can call this
            // freely.
            if (!isTimerOpen) {
                init();
                scheduleReconnect(Interval);
            }
        }

        public void cancle() {
            Log.d(tag, "isTimerOpen = " + isTimerOpen);
            // isTimerOpen becomes true only after pendingIntent is non-null, so while it is true
            // the early return below is not taken and the alarm is cancelled.
            if (isTimerOpen) {
                try {
                    ctx.unregisterReceiver(ReConnectReceiver);
                } catch (IllegalArgumentException e) {
                    // receiver not registed.
                }
                if (pendingIntent == null) {
                    return;
                }
                AlarmManager am = (AlarmManager) ctx
                        .getSystemService(Context.ALARM_SERVICE);
                am.cancel(pendingIntent);
            }
            // The PendingIntent is kept, and scheduleReconnect reuses it the next time the timer
            // starts.
            isTimerOpen = false;
        }

        private BroadcastReceiver ReConnectReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(ACTION_HEARTBEAT)) {
                    // The alarm broadcast is handled on the main thread, so the native heartbeat
                    // call is moved onto the pool, which is rebuilt first if it is missing or shut
                    // down.
                    initThreadPool();
                    mThreadPool.execute(new Runnable() {
                        @Override
                        public void run() {
                            int hearbeat_result = client.heartbeat();
                            // A nonzero result counts as a dead session. A new connect is
                            // requested only while the network is up, otherwise onNetChange
                            // reconnects when it returns; the timer then stays stopped until the
                            // next login starts it.
                            if (hearbeat_result != 0) {
                                if (NetWorkUtils.checkNet(QZService.this)) {
                                    reqServiceMsg();
                                }
                                cancle();
                                isConnected = false;
                                EmSocketClient.tag = false;
                            } else {
                                // A 0 result sets isConnected back to true, even if it had been
                                // cleared meanwhile.
                                isConnected = true;
                            }
                            LogUtils.d(tag, "group " + "心跳 = "
                                    + hearbeat_result + ", thread = "
                                    + Thread.currentThread().getName() + ",time = " + System.currentTimeMillis());
                        }
                    });
                }
            }
        };

        /**
         * 计时器的长短
         */
        @SuppressWarnings("deprecation")
        private void scheduleReconnect(int intervalMillis) {
            // The PendingIntent is made once, with request code 0 and FLAG_IMMUTABLE, then reused,
            // so a later schedule replaces the same alarm instead of adding a second one.
            if (pendingIntent == null) {
                Intent intent = new Intent(ACTION_HEARTBEAT);
                pendingIntent = PendingIntent.getBroadcast(ctx, 0, intent, PendingIntent.FLAG_IMMUTABLE);
                if (pendingIntent == null) {
                    return;
                }
            }
            // AlarmManager.RTC uses wall clock time and does not wake a sleeping device, so pings
            // can be held until the device wakes.
            AlarmManager am = (AlarmManager) ctx
                    .getSystemService(Context.ALARM_SERVICE);
            // The first alarm fires at once, then every intervalMillis milliseconds, so 10000 means
            // ten seconds.
            am.setRepeating(AlarmManager.RTC, System.currentTimeMillis(), intervalMillis,
                    pendingIntent);
            // Set only after the alarm is in place, which is what lets cancle count on
            // pendingIntent being non-null.
            isTimerOpen = true;
        }

    }
}
