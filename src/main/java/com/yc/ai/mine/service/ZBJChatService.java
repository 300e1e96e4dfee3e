/*
 * Keeps a live-room chat socket open for the app and relays its traffic through EventBus and a
 * package-local broadcast. A hash arriving on the ZBJ_SEND_C_HASH tag starts a POST that returns
 * the socket address and the user's room profile. The profile is stored in userInfos and the
 * single mConnection connects to that address, sending a join frame once it opens. Incoming text
 * frames go out as broadcasts, outgoing chat arrives on the ZBJ_SEND_MSG tag, and a leave frame
 * plus disconnect run on destroy. A restored network or a close with any code other than 1 repeats
 * the address request with the last hash.
 */
package com.yc.ai.mine.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.yc.ai.UILApplication;
import com.yc.ai.common.app.EventBusTagConstant;
import com.yc.ai.common.receiver.CommonReceiver;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.group.jsonreq.JsonUtil;
import com.yc.ai.mine.jonres.zbjchat.ZBJChatSocketBean;
import com.yc.ai.mine.jonres.zbjchat.ZBJChatUserInfo;
import com.yc.ai.mine.jsonreq.zbjchat.ConnSuccessMsgContent;
import com.yc.ai.mine.jsonreq.zbjchat.ConnSuccessSendData;
import com.yc.ai.mine.jsonreq.zbjchat.ConnSuccessSendMsg;
import com.yc.ai.mine.jsonreq.zbjchat.ExitSocket;
import com.yc.ai.mine.jsonreq.zbjchat.ExitSocketMsg;
import com.yc.ai.mine.jsonreq.zbjchat.ExitSocketMsgData;
import com.yc.ai.mine.jsonreq.zbjchat.ZBJChatSendMsg;
import com.yc.ai.mine.jsonreq.zbjchat.ZBJChatSendMsgBean;
import com.yc.ai.mine.jsonreq.zbjchat.ZBJChatSendMsgList;

import de.tavendo.autobahn.WebSocket;
import de.tavendo.autobahn.WebSocketConnection;
import de.tavendo.autobahn.WebSocketException;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ZBJChatService extends Service implements CommonReceiver.OnEventHandler {

    private String v_hash;
    /**
     * One connection object is created with the service, and every connect, send and disconnect
     * path goes through this field or a copy of it.
     */
    private WebSocket mConnection = new WebSocketConnection();
    protected String tag = ZBJChatService.class.getSimpleName();
    @Override
    public void onCreate() {
        super.onCreate();
        // Sticky registration means a matching sticky event posted before the service existed,
        // such as a hash, is delivered as soon as it registers.
        EventBus.getDefault().registerSticky(this);
        // Joining this static list is what makes onNetChange fire, and onDestroy removes the
        // service from it again.
        CommonReceiver.EventList.add(this);
    }

    // 网络恢复后重新取地址连接
    @Override
    public void onNetChange(boolean isNetConnected) {
        // The reconnect reuses the last stored hash, which stays null until a ZBJ_SEND_C_HASH
        // event has arrived.
        if (isNetConnected) {
            getUrlForService(v_hash);
        }
    }

    @Subscriber(tag = EventBusTagConstant.ZBJ_SEND_C_HASH)
    private void onRecvCHash(String chash){
        setV_hash(chash);
    }

    @Subscriber(tag = EventBusTagConstant.ZBJ_SEND_MSG)
    private void onSendMessage(String msg){
        sendMsgToSocket(msg, "", "");
    }

    // 对某人说：{消息, 对方 uid, 对方昵称}
    @Subscriber(tag = EventBusTagConstant.ZBJ_SEND_MSG)
    private void onSendMessage(String[] msg){
        // The array must hold at least three elements, in the order message, target uid, target
        // nickname, or indexing throws. Both handlers share one tag and differ only in parameter
        // type, so the posted object's type picks the handler.
        sendMsgToSocket(msg[0], msg[1], msg[2]);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 退出消息发出后才断开连接（在 sendConnExit 的线程里）
        sendConnExit();
        // After the field is null, the checks in the URL callback and in the join and talk threads
        // skip sending.
        if (mConnection!=null){
            mConnection = null;
        }
        CommonReceiver.EventList.remove(ZBJChatService.this);
        EventBus.getDefault().unregister(this);
    }

   private void notityReqSucc(ZBJChatSocketBean bean) {
        // Posting sticky lets a subscriber that registers later still receive the latest socket
        // response.
        EventBus.getDefault().postSticky(bean,EventBusTagConstant.ZBJ_NOTITY_REQ_SUCC);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new ServiceBinder();
    }

    /**
     * Every call both stores the hash and fires a fresh address request, so each new hash leads to
     * a new connect.
     */
    public void setV_hash(String v_hash) {
        this.v_hash = v_hash;
        getUrlForService(v_hash);
    }

    /**
     * Filled from the address response and read from worker threads by the join, talk and leave
     * builders and by each broadcast. While it is null, no join or talk frame is sent.
     */
    public ZBJChatUserInfo userInfos;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * Extras keys under which receivers of the chat broadcast find the raw payload and the user
     * profile.
     */
    public static String MSG_MARK = "zbj_chat_msg";
    public static String MSG_USERINFO = "zbj_chat_userinfos";

    public void sendZBJChatBroadcast(String msg, ZBJChatUserInfo userInfos){
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable(MSG_MARK,msg);
        bundle.putSerializable(MSG_USERINFO,userInfos);
        intent.setAction("COM.YC.AI.MINE.ZBJCHATACTION");
        // Restricting the broadcast to this app's package keeps chat payloads inside the app.
        intent.setPackage(getPackageName());
        intent.putExtras(bundle);
        sendBroadcast(intent);
    }

    private void getUrlForService(final String v_hash){
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        List<NameValuePair> values = new ArrayList<>();
        values.add(new BasicNameValuePair("hash",v_hash));
        // The numeric uid and tokenMark are concatenated with an empty string, so they are sent as
        // their decimal text.
        values.add(new BasicNameValuePair("uid",UILApplication.getInstance().getUid()+""));
        values.add(new BasicNameValuePair("tokenMark",UILApplication.getInstance().getTokenMark()+""));
        values.add(new BasicNameValuePair("token",UILApplication.getInstance().getToken()));
        params.addBodyParameter(values);
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.example/video/getSocketUrl", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String results = responseInfo.result;
                // An empty body is ignored, and so is a body that parses to null. In both cases no
                // socket is opened and nothing is posted.
                if (!TextUtils.isEmpty(results)){
                    try {
                        ZBJChatSocketBean socketBean = JsonUtil.getJson(ZBJChatSocketBean.class, results);
                        if (socketBean == null) {
                            return;
                        }
                        userInfos = socketBean.getUserinfo();
                        notityReqSucc(socketBean);
                        if (mConnection!=null){
                            setSocket(mConnection);
                            if (socketBean!=null){
                                String wsurl = socketBean.getWsurl();
                                // The connect happens only when the response carries a socket
                                // address; otherwise only the profile and the sticky event are
                                // updated.
                                if (wsurl!=null){
                                    startConn(wsurl);
                                }
                            }

                        }
                    } catch (HttpException e) {
                        e.printStackTrace();
                    }

                }
            }

            // A failed request is dropped with no retry. Only a later network change, a new hash
            // or a socket close starts another attempt.
            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
    }


    /**
     * A WebSocketException from connect is only printed, so the service stays unconnected until
     * another trigger calls getUrlForService.
     */
    private void startConn(String urls){

        try {
            mConnection.connect(urls, new WebSocket.ConnectionHandler() {

                @Override
                public void onOpen() {
                    // Joining the room waits for the socket to open, because the join frame needs
                    // a live connection.
                    sendConnSuccess();
                }

                @Override
                public void onTextMessage(String payload) {
                    // Each text frame is forwarded unchanged, paired with the profile held at that
                    // moment.
                    sendZBJChatBroadcast(payload,userInfos);
                }

                @Override
                public void onRawTextMessage(byte[] payload) {

                }

                @Override
                public void onBinaryMessage(byte[] payload) {
                }

                @Override
                public void onClose(int code, String reason) {
                    Log.d(tag,"onClose=====code==="+code+"reson==="+reason);
                    // A close with code 1 ends the session. Any other code repeats the address
                    // request, which in turn reconnects.
                    if (code!=1){
                        getUrlForService(v_hash);
                    }

                }
            });
        } catch (WebSocketException e) {
            e.printStackTrace();
        }

    }

    /**
     * The no-argument constructor ties the Handler to the looper of the thread that builds the
     * service, so messages sent from worker threads are handled there.
     */
    Handler myHandlers = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            }
        }
    };

    private void sendConnSuccess(){
        // The local copy pins one profile for the whole join build, even if the address response
        // replaces the field meanwhile.
        final ZBJChatUserInfo userInfos = this.userInfos;
        if (userInfos == null) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                Message message = myHandlers.obtainMessage();
                ConnSuccessSendMsg sendMsgs = new ConnSuccessSendMsg();
                List<ConnSuccessMsgContent> msgContents = new ArrayList<ConnSuccessMsgContent>();
                ConnSuccessMsgContent content = new ConnSuccessMsgContent();
                ConnSuccessSendData sendData = new ConnSuccessSendData();
                sendData.setAvatarurl(userInfos.getAvatarurl());
                sendData.setId(userInfos.getId());
                sendData.setIp(userInfos.getIp());
                sendData.setLevel(userInfos.getLevel());
                sendData.setMember(userInfos.isMember());
                sendData.setNickname(userInfos.getNickname());
                sendData.setRid(userInfos.getRid());
                sendData.setSessionid(userInfos.getSessionid());
                sendData.setType(userInfos.getType());
                sendData.setUid(userInfos.getUid());
                sendData.setV_hash(userInfos.getV_hash());
                sendData.setVip(userInfos.getVip());
                content.setData(sendData);
                content.setEvent("join");
                msgContents.add(content);
                sendMsgs.setName("message");
                sendMsgs.setArgs(msgContents);
                try {
                    String msgContent = JsonUtil.getString(sendMsgs);
                    if (mConnection!=null){
                        // The join frame is the JSON of a "message" object whose args hold one
                        // "join" event, prefixed with "5:1+::". Talk and leave frames use "5:::"
                        // instead.
                        mConnection.sendTextMessage("5:1+::"+msgContent);
                    }
                    // The 444 message is sent even when the connection was null and nothing was
                    // sent.
                    message.what = 444;
                    myHandlers.sendMessage(message);
                } catch (HttpException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Public so bound clients can send directly. An empty tuid and tnickname, as passed by the
     * single-string handler, produce a room-wide message rather than one aimed at a person.
     */
    public void sendMsgToSocket(final String msg, final String tuid, final String tnickname){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Messages sent before the profile has arrived are silently dropped.
                if (userInfos!=null){
                    int ids = userInfos.getId();
                    String avatarurl = userInfos.getAvatarurl();
                    String ips = userInfos.getIp();
                    String nickname = userInfos.getNickname();
                    String rid = userInfos.getRid();
                    int type = userInfos.getType();
                    String v_hash = userInfos.getV_hash();
                    int sessionId = userInfos.getSessionid();
                    int level = userInfos.getLevel();
                    int uid = userInfos.getUid();
                    int vip = userInfos.getVip();
                    boolean isNumbers = userInfos.isMember();
                    ZBJChatSendMsg bean = new ZBJChatSendMsg();
                    ZBJChatSendMsgBean content = new ZBJChatSendMsgBean();
                    ZBJChatSendMsgList recvMsgs = new ZBJChatSendMsgList();
                    List<ZBJChatSendMsgList> recvMsgList = new ArrayList<ZBJChatSendMsgList>();
                    content.setArea("room");
                    content.setAvatarurl(avatarurl);
                    content.setId(ids);
                    content.setIp(ips);
                    // The talk payload carries level, sessionid, vip and type as strings, while
                    // the join payload sends the same profile values as numbers.
                    content.setLevel(level+"");
                    content.setMember(isNumbers);
                    content.setMsg(msg);
                    content.setNickname(nickname);
                    content.setRid(rid);
                    content.setSessionid(sessionId+"");
                    content.setStyle("width%3A80%25");
                    content.setTalktype(1);
                    content.setTnickname(tnickname);
                    content.setTuid(tuid);
                    content.setUid(uid);
                    content.setV_hash(v_hash);
                    content.setVip(vip+"");
                    content.setType(type+"");
                    recvMsgs.setEvent("talk");
                    recvMsgs.setData(content);
                    recvMsgList.add(recvMsgs);
                    bean.setArgs(recvMsgList);
                    bean.setName("message");
                    try {
                        String msgs = JsonUtil.getString(bean);
                        LogUtils.e(tag,"sendMSGS=-------"+msgs);
                        if (mConnection!=null&&!TextUtils.isEmpty(msgs)){
                          mConnection.sendTextMessage("5:::"+msgs);
                        }
                    } catch (HttpException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    private void sendConnExit(){
        // The snapshot is taken on the calling thread, before onDestroy clears mConnection, and
        // the worker thread uses only this copy.
        final WebSocket connection = mConnection;
        new Thread(new Runnable() {
            @Override
            public void run() {
                ExitSocketMsgData msgDatas = new ExitSocketMsgData();
                // The leave frame is sent only when a profile exists. The disconnect below runs
                // either way.
                if (userInfos!=null){
                    int userId = userInfos.getUid();
                    String nickname = userInfos.getNickname();
                    String ips = userInfos.getIp();
                    int ids = userInfos.getId();
                    int level = userInfos.getLevel();
                    userInfos.getRecv_msg();
                    String rid = userInfos.getRid();
                    userInfos.getSessionid();
                    int type = userInfos.getType();
                    String vhash = userInfos.getV_hash();
                    int vips = userInfos.getVip();
                    msgDatas.setIp(ips);
                    msgDatas.setC_id(ids);
                    msgDatas.setLevel(level);
                    msgDatas.setMsg("获取成功");
                    msgDatas.setNickname(nickname);
                    msgDatas.setRid(rid);
                    msgDatas.setVip(vips+"");
                    msgDatas.setV_hash(vhash);
                    msgDatas.setType(type);
                    msgDatas.setUid(userId+"");
                    msgDatas.setDescript("主动退出房间");
                    ExitSocketMsg socketMsgs = new ExitSocketMsg();
                    socketMsgs.setData(msgDatas);
                    socketMsgs.setEvent("leave");
                    ExitSocket exitSocket = new ExitSocket();
                    List<ExitSocketMsg> lists = new ArrayList<ExitSocketMsg>();
                    lists.add(socketMsgs);
                    exitSocket.setName("message");
                    exitSocket.setArgs(lists);
                    try {
                        String msgs = JsonUtil.getString(exitSocket);
                        if (connection!=null){
                            connection.sendTextMessage("5:::"+msgs);
                        }
                    } catch (HttpException e) {
                        e.printStackTrace();
                    }

                }
                // Disconnecting after the send, on the same thread, keeps the leave frame ahead of
                // the close.
                if (connection!=null && connection.isConnected()){
                    connection.disconnect();
                }
            }
        }).start();
    }

    public WebSocket getScoket(){
        return mConnection;
    }

    /**
     * Replacing the socket changes the target of every later join, talk, leave and connect,
     * because all of them read mConnection.
     */
    public void setSocket(WebSocket mConn){
        mConnection = mConn;
    }

    /**
     * Returned from onBind so that components bound in the same process can call the service's
     * public methods directly.
     */
    public class ServiceBinder extends Binder {
        public ZBJChatService getService(){
            return ZBJChatService.this;
        }
    }
}
