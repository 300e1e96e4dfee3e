/*
 * Tagged holder for one entry in a stock's information list. information holds one of the five
 * type constants, and the news, announcement and report parsers set it together with only the
 * matching payload field. Two static helpers map a layout view id to a type constant and a type
 * constant to its display label.
 */
package com.yc.ai.hq.domain;

import com.yc.ai.R;

public class StockInformationInfo {
    private int information;
    private StockForumInfo stockForum;
    private HandicapInfo handicap;
    private NewsInfo news;
    private AnnunciateInfo annunciate;
    private ResearchReportInfo researchReport;

    /**
     * Type values run from 1 to 5. getInformationTypeByLayoutID returns 0 for an unknown id.
     */
    public static final int STOCKFORUM = 1;
    public static final int HANDICAP = 2;
    public static final int NEWS = 3;
    public static final int ANNUNCIATE = 4;
    public static final int RESEARCHREPORT = 5;

    public int getInformation() {
        return information;
    }

    public void setInformation(int information) {
        this.information = information;
    }

    public StockForumInfo getStockForum() {
        return stockForum;
    }

    public void setStockForum(StockForumInfo stockForum) {
        this.stockForum = stockForum;
    }

    public HandicapInfo getHandicap() {
        return handicap;
    }

    public void setHandicap(HandicapInfo handicap) {
        this.handicap = handicap;
    }

    public NewsInfo getNews() {
        return news;
    }

    public void setNews(NewsInfo news) {
        this.news = news;
    }

    public AnnunciateInfo getAnnunciate() {
        return annunciate;
    }

    public void setAnnunciate(AnnunciateInfo annunciate) {
        this.annunciate = annunciate;
    }

    public ResearchReportInfo getResearchReport() {
        return researchReport;
    }

    public void setResearchReport(ResearchReportInfo researchReport) {
        this.researchReport = researchReport;
    }

    /**
     * Maps each of the five social item view ids to its type constant, for example
     * tv_hq_zs_stock_social_item_gg to ANNUNCIATE (4). Any other id gives 0.
     */
    public static int getInformationTypeByLayoutID(int layoutID) {
        int informationType = 0;
        switch (layoutID) {
            case R.id.tv_hq_zs_stock_social_item_gb:
                informationType = StockInformationInfo.STOCKFORUM;
                break;
            case R.id.tv_hq_zs_stock_social_item_pk:
                informationType = StockInformationInfo.HANDICAP;
                break;
            case R.id.tv_hq_zs_stock_social_item_news:
                informationType = StockInformationInfo.NEWS;
                break;
            case R.id.tv_hq_zs_stock_social_item_gg:
                informationType = StockInformationInfo.ANNUNCIATE;
                break;
            case R.id.tv_hq_zs_stock_social_item_yb:
                informationType = StockInformationInfo.RESEARCHREPORT;
                break;
        }
        return informationType;
    }

    /**
     * Returns the label for a type constant, for example NEWS (3) gives 新闻. Zero or any value
     * outside 1 to 5 gives an empty string.
     */
    public static String getInformationNameByType(int informationType) {
        String informationName = "";
        switch (informationType) {
            case StockInformationInfo.STOCKFORUM:
                informationName = "股吧";
                break;
            case StockInformationInfo.HANDICAP:
                informationName = "盘口";
                break;
            case StockInformationInfo.NEWS:
                informationName = "新闻";
                break;
            case StockInformationInfo.ANNUNCIATE:
                informationName = "公告";
                break;
            case StockInformationInfo.RESEARCHREPORT:
                informationName = "研报";
                break;
        }
        return informationName;
    }

}
