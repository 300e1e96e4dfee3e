package component.yc.ai.hq.domain;

/**
 *
 * 订阅和退订功能
 *
 */
public class OperateFunction {

    /**
     * 订阅
     */
    public final static int OF_SUBSCRIBE 	   = 0;

    /**
     * 退订
     */
    public final static int OF_UNSUBSCRIBE 	   = 1;

    /**
     * 取消全部订阅
     */
    public final static int OF_UNSUBSCRIBEALL  = 2;


}
