package com.yc.ai.group.socket;

import android.util.Log;

import com.yc.ai.group.inte.OnRecvPushListener;

/**
 * jni实现socket通信消息 接收处理类
 */
public class NativeInteMethod {

	private static final String TAG = "NativeInteMethod" ;


	/**
	 * Lazily created with no locking, so two threads calling getInstance at the same moment can
	 * each build an instance.
	 */
	private static NativeInteMethod mInstance = null ;
	private OnRecvPushListener onRecvListener ;

	static {
		// Loaded once when the class is first used; every native method below needs this library.
		System.loadLibrary("SocketTest");
	}

	/**
	 * 单例
	 * 
	 * @return
	 */
	public static NativeInteMethod getInstance(){
		if(mInstance == null)
			mInstance = new NativeInteMethod() ;
		return mInstance ;
	}
	
	
	/**
	 * 设置监听接口
	 * 
	 * @param listener
	 */
	public void setOnRecvPushListener(OnRecvPushListener listener) {
		onRecvListener = listener ;
	}
	
	/**
	 * 接收到C++的数据
	 * 
	 * @param params RcvParams
	 */
	public void manageManager(RcvParams params) {
		if (params == null) {
			return;
		}
		System.out.println("manageManager:" + params.type);
		System.out.println("managerData" + params.data);
		// Log.e throws on a null message, so the data is converted to text before logging.
		Log.e(TAG,String.valueOf(params.data));
		Log.e(TAG,params.type+"datasType");
		// 接收到C++的数据回调
		if (onRecvListener != null && params != null) {
			onRecvListener.onRecvPush(params);
		}
	}

	/**
	 * 初始化socket连接
	 * 
	 * @param ip
	 *            连接的ip
	 * @param port
	 *            连接的port
	 * @param timeout
	 *            超时设置
	 * @return 0 表示成功
	 */
	public native int initsocket(String ip, int port, int timeout);

	/**
	 * 注册C++接口
	 * 
	 * @return
	 */
	public native int regreceiver();

	/**
	 * 连接登录
	 * 
	 * @param loginToken
	 * @return 0 表示成功
	 */
	public native int startclient(String loginToken);

	/**
	 * 发送心跳
	 * 
	 * @return
	 */
	public native int heartbeat();

	/**
	 * 向c++层发送数据
	 * 
	 * @param data 发送数据
	 * @param type 数据类型
	 */
	public native int senddata(String data, int type);


	/**
	 * 关闭socket
	 * 
	 * @return
	 */
	public native int closesocket();
	
}
