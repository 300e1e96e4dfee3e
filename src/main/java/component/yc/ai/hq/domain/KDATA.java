/*
 * Holds one K-line bar from MT_REALKDATA messages: timeunit, code and date identify the bar, and
 * the other fields hold its prices, volume, amount, adjustment factor and average.
 */
package component.yc.ai.hq.domain;

import java.io.Serializable;

/**
 *
 * K 数据
 *
 */
public class KDATA implements Serializable,Cloneable{

    /**
     *	K数据时间周期
     */
    public int timeunit;

    /**
     *	股票代码
     */
    public String code;

    /**
     *	本根K线数据的日期时间
     */
    public String date;

    /**
     *	开盘价
     */
    public double open;

    /**
     *	最高价
     */
    public double high;

    /**
     *	最低价
     */
    public double low;

    /**
     *	最后一笔价（收盘价）
     */
    public double close;

    /**
     *	昨收盘价
     */
    public double preclose;

    /**
     *	成交量
     */
    public long vol;

    /**
     *	成交额
     */
    public double amt;

    /**
     *	复权参数
     */
    public double adjfactor;

    /**
     *	均价
     */
    public double avg;

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone succeeds only because the class implements Cloneable, and it returns a
        // field-by-field shallow copy.
        return super.clone();
    }
}
