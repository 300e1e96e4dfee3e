/*
 * Connects to the message server on a background thread through the native socket singleton and
 * reports each stage as a SocketEvent to the group socket manager. run initializes the socket,
 * then logs in with the current uid, emitting connecting and then either failed or success; close
 * tears the native socket down and emits disconnected.
 */
package com.yc.ai.group.support;

import com.yc.ai.UILApplication;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.group.event.SocketEvent;
import com.yc.ai.group.manager.IMGroupSocketManager;
import com.yc.ai.group.socket.NativeInteMethod;

/**                     
 * 处理socket连接线程
 *
 */
public class SocketThread extends Thread {

    private static final String tag = "SocketThread";
    private NativeInteMethod mClint;
    private String mHost;
    private int mPort;

    public SocketThread(String host, int port) {
        mHost = host;
        mPort = port;
        mClint = NativeInteMethod.getInstance();
    }

    @Override
    public void run() {
        /*
         * 初始化socket，返回0表示成功
         */
        LogUtils.d(tag, "连接开始");
        triggerEvent(SocketEvent.CONNECTING_MSG_SERVER);
        // A timeout of 0 is passed; any nonzero return counts as a failed connection.
        int socketFd = mClint.initsocket(mHost, mPort, 0);
        if (socketFd != 0) { //连接失败
            triggerEvent(SocketEvent.CONNECT_MSG_SERVER_FAILED);
        } else {
            /*
             * 登陆
             */
            int uid = UILApplication.getInstance().getUid();
            // A negative uid aborts before login and is reported as the same failure event.
            if (uid < 0) {
                triggerEvent(SocketEvent.CONNECT_MSG_SERVER_FAILED);
                return;
            }
            // The uid is sent as decimal text, so 57 becomes "57".
            int startClientFlag = mClint.startclient(uid + "");
            if (startClientFlag != 0) {
                triggerEvent(SocketEvent.CONNECT_MSG_SERVER_FAILED);
                return;
            }
            LogUtils.d(tag, "连接成功");
            triggerEvent(SocketEvent.CONNECT_MSG_SERVER_SUCCESS);
            // No Runnable was given to this thread, so Thread.run returns at once and the thread
            // ends after the success event.
            super.run();
        }
    }

    public void triggerEvent(SocketEvent socketEvent){
        IMGroupSocketManager.getInstance().setSocketEvent(socketEvent);
    }

    /*
     * 关闭socket
     */
    public void close() {
        int ret = mClint.closesocket();
        LogUtils.d(tag, "ret = " + ret);
        triggerEvent(SocketEvent.MSG_SERVER_DISCONNECTED);
    }

}
