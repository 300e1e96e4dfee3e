/*
 * Holds one trade from MT_REALTICK messages: code, time, price, volume and amount.
 */
package component.yc.ai.hq.domain;

import java.io.Serializable;

/**
 *
 * 逐笔数据
 */
public class TICK implements Serializable,Cloneable{

    /**
     *	股票代码
     */
    public String code;

    /**
     *	日期时间
     */
    public String date;

    /**
     *	本笔成交的价格
     */
    public double price;

    /**
     *	本笔成交的成交量
     */
    public long vol;

    /**
     *	本笔成交的成交金额
     */
    public double amt;

    @Override
    public Object clone() throws CloneNotSupportedException {
        // This works because the class implements Cloneable, and it gives a field-by-field copy.
        return super.clone();
    }
}
