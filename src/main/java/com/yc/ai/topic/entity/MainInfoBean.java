/*
 * Holds two lists of HotStockEntity, stockList and tzList, both public and null until set, exposed
 * through plain getters and setters.
 */
package com.yc.ai.topic.entity;

import java.util.List;

public class MainInfoBean {

    public List<HotStockEntity> stockList=null;
    public List<HotStockEntity> tzList=null;
    public MainInfoBean() {

    }
    public List<HotStockEntity> getStockList() {
        return stockList;
    }
    public List<HotStockEntity> getTzList() {
        return tzList;
    }
    public void setStockList(List<HotStockEntity> stockList) {
        this.stockList = stockList;
    }
    public void setTzList(List<HotStockEntity> tzList) {
        this.tzList = tzList;
    }

}
