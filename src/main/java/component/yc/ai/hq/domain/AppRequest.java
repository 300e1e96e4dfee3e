package component.yc.ai.hq.domain;

/**
 *
 * 请求描述类
 */
public class AppRequest {

    /**
     * 请求ID
     */
    public int commandid;

    /**
     * 操作类别 0: 订阅; 1：退订; 2: 全退
     */
    public int opreate;

    /**
     * 请求的品种定义
     */
    public String[] codes;
    /**
     * 请求的数据类型，MessageType.*字段：0 实时行情，1 逐笔，2 K数据，3 排行
     */
    public int msgtype;

    /***********************************************************************
     *						行情排行榜请求使用
     ***********************************************************************/

    /**
     *	排序类型
     */
    public int rankindex;

    /**
     *	排序方向
     */
    public String rankdirection;

    /**
     *	排序范围
     */
    public int rankcount;

    /***********************************************************************
     *						K线数据请求使用
     ***********************************************************************/

    /**
     *	K数据周期因子 Type,KDataCycle.*字段
     */
    public int kdcycle;

    /**
     *	取K线数据的个数
     */
    public int count;

}
