package component.yc.ai.hq.domain;

/**
 *
 * 客户端状态类
 *
 */
public class ClientStates {

    /**
     * 未连接
     */
    public final static int CS_DISCONNECTED 	= 0;

    /**
     * 断线
     */
    public final static int CS_DISCONNECT 		= 1;

    /**
     * 连接失败
     */
    public final static int CS_CONNECTFAILED 	= 2;

    /**
     * 正在连接
     */
    public final static int CS_CONNECTING 		= 3;

    /**
     * 连接成功
     */
    public final static int CS_CONNECTED 		= 4;

    /**
     * 正在登录
     */
    public final static int CS_LOGINING 		= 5;

    /**
     * 登录无效
     */
    public final static int CS_LOGININVALID 	= 6;

    /**
     * 登录成功 可以请求了
     */
    public final static int CS_LOGINED 			= 7;

    /**
     * 无效会话
     */
    public final static int CS_SESSIONINVALID 	= -1;
}
