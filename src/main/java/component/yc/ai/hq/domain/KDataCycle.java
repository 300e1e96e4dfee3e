package component.yc.ai.hq.domain;

/**
 *
 * K 数据周期类
 *
 */
public class KDataCycle {

    /**
     * 1分钟k数据
     */
     public final static int KDC_MINUTE1 = 1;

    /**
     * 5分钟k数据
     */
     public final static int KDC_MINUTE5 = 2;

    /**
     * 15分钟k数据
     */
     public final static int KDC_MINUTE15 = 3;

    /**
     * 30分钟k数据
     */
     public final static int KDC_MINUTE30 = 4;

    /**
     * 60分钟k数据
     */
     public final static int KDC_MINUTE60 = 5;

    /**
     * 日K线数据
     */
     public final static int KDC_DAY = 6;

    /**
     * 周K线数据
     */
     public final static int KDC_WEEK = 7;

    /**
     * 月K线数据
     */
     public final static int KDC_MONTH = 8;

    /**
     * 年K线数据
     */
     public final static int KDC_YEAR = 9;

}
