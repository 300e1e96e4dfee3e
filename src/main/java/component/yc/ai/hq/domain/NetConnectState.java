/*
 * Integer codes for network connection states, numbered 1 through 4.
 */
package component.yc.ai.hq.domain;

/**
 *
 * 网络连接状态描述
 *
 */
public class NetConnectState {

    public final static int NET_NOR				=1;
    public final static int NET_CONNECT			=2;
    public final static int NET_RE_CONNECT		=3;
    public final static int NET_SESSIONINVALID	=4;

}
