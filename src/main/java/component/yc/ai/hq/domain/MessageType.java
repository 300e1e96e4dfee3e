package component.yc.ai.hq.domain;

/**
 *
 * 消息类型定义
 *
 */
public class MessageType {

    /**
     * 实时行情
     */
    public final static int MT_REALHQ 	    	= 0x0000;

    /**
     * 实时逐笔成交
     */
    public final static int MT_REALTICK 		= 0x0001;

    /**
     * 实时K数据
     */
    public final static int MT_REALKDATA 		= 0x0002;

    /**
     * 实时排名
     */
    public final static int MT_REALRANK 		= 0x0003;

    /**
     * 客户端状态
     */
    public final static int MT_CLIENTSTATE 	    = -1;


}
