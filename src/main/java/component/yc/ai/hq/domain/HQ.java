package component.yc.ai.hq.domain;

import java.io.Serializable;

/**
 * Quote snapshot. Almost every field has a has_ flag of the same name; code and avg are the only
 * data fields without one.
 */
public class HQ implements Serializable,Cloneable{

    // 下面的是送回的数据
    public String code = ""	;	  		//   证券代码
    /**
     * These strings start empty rather than null, so they can be read before any assignment
     * without a null check.
     */
    public String market = ""	;	 	//	  市场
    public String name = ""	;		  	//    证券名称
    public double last;  //最新价
    public double last_tax_price;  //最新含费用价
    public long neipan;   // 内盘
    public long waipan; //外盘
    public double high; //最高
    public double low; //最低
    public double open; //开
    public double amt; //总成交金额
    public long vol; //总成交量
    public double syl; //股票市盈率
    public double presettle; //前结算价
    public double preclose; //昨收盘价
    public long cjbs; //成交笔数
    public long ltg; //流通股
    public double chg; //涨跌
    public double avg; //当日均价
    public double bid_price1; //买1价
    public long bid_vol1; //买1量
    public double bid_price2; //买2价
    public long bid_vol2; //买2量
    public double bid_price3; //买3价
    public long bid_vol3; //买3量
    public double bid_price4; //买4价
    public long bid_vol4; //买4量
    public double bid_price5; //买5价
    public long bid_vol5; //买5量
    public double ask_price1; //卖1价
    public long ask_vol1; //卖1量
    public double ask_price2; //卖2价
    public long ask_vol2; //卖2量
    public double ask_price3; //卖3价
    public long ask_vol3; //卖3量
    public double ask_price4; //卖4价
    public long ask_vol4; //卖4量
    public double ask_price5; //卖5价
    public long ask_vol5; //卖5量
    public long ordervol; //摘委比
    public double up_limit; //涨停价
    public double down_limit; //跌停价
    public double settle; //昨结算价
    public int subtype; //品种子类型
    public double liangbi; //量比
    public int type; //TYPE
    public String update_time = ""; //行情时间
    public long curvol; //现量
    public int upnums; //上涨家数
    public int downnums; //下跌家数
    public int equalnums; //平盘家数
    public double avg_tax_price; //加权平均含费用价
    public String trade_type = ""; //权证类型
    public String limit_type = ""; //涨跌停类型

    /**
     * Numeric fields default to 0, so a false flag is the only way to tell an unset value from a
     * real zero price or volume.
     */
    public boolean has_market;
    public boolean has_name;
    public boolean has_last;
    public boolean has_last_tax_price;
    public boolean has_neipan;
    public boolean has_waipan;
    public boolean has_high;
    public boolean has_low;
    public boolean has_open;
    public boolean has_amt;
    public boolean has_vol;
    public boolean has_syl;
    public boolean has_presettle;
    public boolean has_preclose;
    public boolean has_cjbs;
    public boolean has_ltg;
    public boolean has_chg;
    public boolean has_curvol;//是否有现量
    public boolean has_bid_price1; //买1价
    public boolean has_bid_vol1; //买1量
    public boolean has_bid_price2; //买2价
    public boolean has_bid_vol2; //买2量
    public boolean has_bid_price3; //买3价
    public boolean has_bid_vol3; //买3量
    public boolean has_bid_price4; //买4价
    public boolean has_bid_vol4; //买4量
    public boolean has_bid_price5; //买5价
    public boolean has_bid_vol5; //买5量
    public boolean has_ask_price1; //卖1价
    public boolean has_ask_vol1; //卖1量
    public boolean has_ask_price2; //卖2价
    public boolean has_ask_vol2; //卖2量
    public boolean has_ask_price3; //卖3价
    public boolean has_ask_vol3; //卖3量
    public boolean has_ask_price4; //卖4价
    public boolean has_ask_vol4; //卖4量
    public boolean has_ask_price5; //卖5价
    public boolean has_ask_vol5; //卖5量
    public boolean has_ordervol; //摘委比
    public boolean has_up_limit; //涨停价
    public boolean has_down_limit; //跌停价
    public boolean has_settle;
    public boolean has_subtype;
    public boolean has_liangbi; //量比
    public boolean has_type;
    public boolean has_update_time;
    public boolean has_upnums;
    public boolean has_downnums;
    public boolean has_equalnums;
    public boolean has_avg_tax_price;
    public boolean has_trade_type;
    public boolean has_limit_type;


    // 是否实时数据
    public boolean isStream;
    public boolean isMinKLine;

    /**
     * Shallow copy. Every field is a primitive or an immutable String, so the clone shares nothing
     * that can change under it.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Copies only code, name, last, low, open, preclose, vol and the has_last and has_preclose
     * flags. Every other field of dest keeps its old value, including high and the other flags.
     * The lock is on this instance, not on dest or source. A null argument throws
     * NullPointerException.
     */
    public synchronized HQ copy(HQ dest,HQ source){
        dest.code = source.code;
        dest.has_last = source.has_last;
        dest.has_preclose = source.has_preclose;
        dest.last = source.last;
        dest.low = source.low;
        dest.name = source.name;
        dest.open = source.open;
        dest.preclose = source.preclose;
        dest.vol = source.vol;
        return dest;
    }
}
