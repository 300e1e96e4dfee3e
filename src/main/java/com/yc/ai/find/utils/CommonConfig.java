/*
 * Constants for search: an endpoint address for each searchable category, the tag strings that
 * name those categories, and the limit of five saved history entries.
 */
package com.yc.ai.find.utils;

public class CommonConfig {


	/**热门股票URL*/
	public static final String SEARCH_STOCK_URL = "http://app.stockhub.example/search/searchStockList";	

	/**牛圈名称URL*/
	public static final String SEARCH_CIRCLE_URL = "http://app.stockhub.example/search/searchCricleList";	

	/**体育赛事名称URL*/
	public static final String SEARCH_ACE_URL = "http://app.stockhub.example/search/searchEffectList";

	/**文章标题URL*/
	public static final String SEARCH_ARTICLE_URL = "http://app.stockhub.example/search/searchArticleList";

	/**
	 * SEARCH_ASK_URL uses the find path, while SEARCH_ASK_URL_NEW uses the search path like the
	 * other search endpoints. The separate tags "ask" and "askNew" keep the two apart.
	 */
	public static final String SEARCH_ASK_URL = "http://app.stockhub.example/find/search_ask";

	public static final String SEARCH_ASK_URL_NEW = "http://app.stockhub.example/search/searchAskList";

	/**
	 * Channel search points at the video room endpoint instead of the search path.
	 */
	public static final String SEARCH_All_CHANNEL_SEARCH_URL = "http://app.stockhub.example/video/searchRoom";
	/**历史搜素记录条数*/
	public static final int HISTORY_LIST_SIZE = 5;

	/**热门股票标签*/
	public static final String SEARCH_TAG_STOCK = "stock";

	/**牛圈名称标签*/
	public static final String SEARCH_TAG_GROUP = "group";

	/**赛事标签*/
	public static final String SEARCH_TAG_ACE = "ace";

	/**文章标题标签*/
	public static final String SEARCH_TAG_ARTICLE = "article";

	/**专栏标签*/
	public static final String SEARCH_TAG_ASK = "ask";

	public static final String SEARCH_TAG_ASK_NEW = "askNew";
}
