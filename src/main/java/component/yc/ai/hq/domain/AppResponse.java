/*
 * Carries one pushed message. The test code reads the payload matching msgtype (phqdata,
 * ptickdata, pkdata or prankdata), or reads state and stateDescription for client-state messages.
 */
package component.yc.ai.hq.domain;

/**
 *
 * 返回数据类
 *
 */
public class AppResponse {

    /**
     * 消息类型
     */
    public int msgtype;

    /**
     * 实时行情
     */
    public HQ phqdata;

    /**
     * 实时逐笔数据
     */
    public TICK ptickdata;

    /**
     * 实时K数据
     */
    public KDATA pkdata;

    /**
     * 排行榜数据
     */
    public RANK prankdata;

    //网络
    public int state;
    public String stateDescription;

    public static void testFindMethod(int a){
        System.out.println("static \ufffd\ufffd\ufffd\u0575\ufffd\ufffd\ufffd\ufffd\ufffd a = "+a);
    }
}
