/*
 * Sends usage-statistics reports for various app screens and features through one shared instance.
 * Each public method posts the caller's URLs to GenericDataManager with its own request id, a new
 * CommonParser and this object as the callback. The request id is the only thing that tells the
 * callbacks which report finished. The download-channel report is the one stateful case: it is
 * guarded by a stored boolean flag, and the success callback sets that flag, so later calls skip
 * the post. Every other result or error is only logged.
 */
package com.yc.ai.common.app;

import android.content.Context;

import com.yc.ai.UILApplication;
import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.bean.URLs;
import com.yc.ai.common.net.CommonParser;
import com.yc.ai.common.net.GenericDataManager;
import com.yc.ai.common.net.IRequestCallback;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.start.manager.AppConfig;

/**
 * 常用的数据统计类
 */
public class CommonUserStatistics implements IRequestCallback {
	/**
	 * Log tag passed to every LogUtils call in the success and error callbacks.
	 */
	private static final String tag = "CommonUserStatistics";

	/**
	 * Request ids passed to GenericDataManager and echoed back as taskId in the callbacks. They
	 * are declared out of numeric order but each value from 0 to 22 is used once. A new report
	 * needs an unused value, and a clash with 4 would make its success also set the
	 * download-channel flag.
	 */
	private static final int REQ_BANK_TOOLS = 0; // 乾啓宝，论坛等，云柜等其他功能的停留时间
	private static final int REQ_CLOUD_HEAD = 1; // 和牛系统顶部栏目停留时间
	private static final int REQ_VIDIO_LIVE = 2; // 调取直播上线时间
	private static final int REQ_FRIEND_VIDIO_LIVE = 5; // 调取直播上线时间
	private static final int REQ_STAY_LONG = 6; // 统计全局停留时长
	private static final int REQ_DOWNLOAD_CHANANL = 4; // 下载渠道
	private static final int REQ_GUIDE_PAGE = 7; // 引导页面浏览数据
	private static final int REQ_REG_TABLE_COUNT = 8; // 注册表
	private static final int REQ_REG_CLICK_COUNT = 9; // 注册点击
	private static final int REQ_LOGIN_COUNT = 3; // 登录次数
	private static final int REQ_QUESTION_TIME = 10; // 答疑页面进入退出
	private static final int REQ_TOPIC_TIME = 11; // 一朝之变
	private static final int REQ_GOLD_TIME = 12; // 黄金页面进入退出
	private static final int REQ_ADV_SKIPDATA = 13; // 广告跳转页面埋点
	private static final int REQ_STOCK_TIME = 14; // 私募股权页面进入退出
	private static final int REQ_SUPERMAN_TIME = 15; // 超人赢家页面进入退出

	private static final int REQ_ACTUAL_TIME_STAT = 16; // 实盘直播页进入退出埋点

	private static final int REQ_MAIN_MODULE = 17; // 主界面子模块
	private static final int REQ_TOPICBYTYPE_TIME_STAT = 18; // 选股宝各页
	private static final int REQ_INCOMEPERSON_TIME_STAT = 19; // 超人赢家各页
	private static final int REQ_HQBYTYPE_TIME_STAT = 20; // 黄金实时各页
	private static final int REQ_WONDERFULSPORTS_TIME_STAT = 21; // 精彩赛事各页
	private static final int REQ_HOMECAROUSEL_TIME_STAT = 22; // 首页轮播图各页
	/**
	 * Held by getInstance; there is no reset, so the first instance created is reused for every
	 * report.
	 */
	private static CommonUserStatistics mInstance;

	// 主界面各子模块
	interface MainModuleCountStayEnum {
		int COUNT_HOT = 0;
		int COUNT_DYNAMIC = 1;
		int COUNT_QUOTATION = 2;
		int COUNT_MESSAGE = 3;
		int COUNT_DSROOM = 4;
	}

	/**
	 * Creates the instance on first call and returns the same one afterwards. The null check has
	 * no locking around it.
	 */
	public static CommonUserStatistics getInstance() {
		if (mInstance == null)
			mInstance = new CommonUserStatistics();
		return mInstance;
	}

	/**
	 * 乾啓宝，论坛等，云柜等其他功能的停留时间
	 */
	public void statisticsBankToolsKeepTime(Context context, URLs requestURLs) {
		// Every statistics method follows this shape: the caller builds the URLs (address and
		// parameters), and this method only chooses the request id. The parser and callback are
		// the same kind for every report, so callers get no result back directly.
		GenericDataManager.getInstance().post(context, REQ_BANK_TOOLS,
				requestURLs, new CommonParser(), this);
	}

	/**
	 * 和牛系统顶部停留时长埋点
	 */
	public void statisticsCloudHeadKeepTime(Context context,
			URLs requestURLs) {
		GenericDataManager.getInstance().post(context, REQ_CLOUD_HEAD,
				requestURLs, new CommonParser(), this);
	}

	/** 直播上线时间 */
	public void statisticsVidioLineTime(Context context, URLs requestURLs) {
		GenericDataManager.getInstance().post(context, REQ_VIDIO_LIVE,
				requestURLs, new CommonParser(), this);
	}

	/** 实盘直播页进入退出埋点接口 */
	public void statisticsActualLineTime(Context context, URLs requestURLs) {
		GenericDataManager.getInstance().post(context, REQ_ACTUAL_TIME_STAT,
				requestURLs, new CommonParser(), this);
	}

	/** 直播上线时间--好友直播界面 */
	public void statisticsFriendVidioLineTime(Context context,
			URLs requestURLs) {
		GenericDataManager.getInstance().post(context, REQ_FRIEND_VIDIO_LIVE,
				requestURLs, new CommonParser(), this);
	}

	/** 登录次数 */
	public void statisticsLoginCount(Context context, URLs requestURLs) {
		GenericDataManager.getInstance().post(context, REQ_LOGIN_COUNT,
				requestURLs, new CommonParser(), this);
	}

	/** 下载渠道，只上报一次 */
	public void statisticsDownloadChannal(Context context, URLs requestURLs) {
		// Reads the once-only flag from the application-wide instance rather than the passed
		// context, using the same key that onRequestSuccess writes. It defaults to false, so a
		// fresh install posts the report.
		boolean bRegisterMarketFormer = AppConfig.getConfigBooleanInfo(
				UILApplication.getInstance(), "registerMarketFormer", false);
		LogUtils.d(tag, "bRegisterMarketFormer = " + bRegisterMarketFormer);
		// Skips the post once the flag is true. The flag is written only on a successful response,
		// so a failed request leaves it false and the next call retries. Calls made while a first
		// request is still pending will also post.
		if (!bRegisterMarketFormer)
			GenericDataManager.getInstance().post(context,
					REQ_DOWNLOAD_CHANANL, requestURLs, new CommonParser(), this);
	}

	/** 统计全局停留时长 */
	public void statisticsUserStayLong(Context context, URLs requestURLs) {
		GenericDataManager.getInstance().post(context, REQ_STAY_LONG,
				requestURLs, new CommonParser(), this);
	}

	/** 引导页面浏览数据 */
	public void statisticsGuidePage(Context context, URLs requestURLs) {
		GenericDataManager.getInstance().post(context, REQ_GUIDE_PAGE,
				requestURLs, new CommonParser(), this);
	}

	/** 注册表 */
	public void statisticsRegTableCount(Context context, URLs requestURLs) {
		GenericDataManager.getInstance().post(context, REQ_REG_TABLE_COUNT,
				requestURLs, new CommonParser(), this);
	}

	/** 注册点击 */
	public void statisticsRegClickCount(Context context, URLs requestURLs) {
		GenericDataManager.getInstance().post(context, REQ_REG_CLICK_COUNT,
				requestURLs, new CommonParser(), this);
	}

	/** 答疑页面进入退出 */
	public void statisticsQuestionTime(Context context, URLs requestURLs) {
		GenericDataManager.getInstance().post(context, REQ_QUESTION_TIME,
				requestURLs, new CommonParser(), this);
	}

	/** 一朝之变页面进入退出 */
	public void statisticsTopicTime(Context context, URLs requestURLs) {
		GenericDataManager.getInstance().post(context, REQ_TOPIC_TIME,
				requestURLs, new CommonParser(), this);
	}

	/** 黄金页面进入退出 */
	public void statisticsGoldTime(Context context, URLs requestURLs) {
		GenericDataManager.getInstance().post(context, REQ_GOLD_TIME,
				requestURLs, new CommonParser(), this);
	}

	/** 广告跳转页面埋点 */
	public void statisticsAdvSkipData(Context context, URLs requestURLs) {
		GenericDataManager.getInstance().post(context, REQ_ADV_SKIPDATA,
				requestURLs, new CommonParser(), this);
	}

	/** 私募股权页面进入退出 */
	public void statisticsStockTime(Context context, URLs requestURLs) {
		GenericDataManager.getInstance().post(context, REQ_STOCK_TIME,
				requestURLs, new CommonParser(), this);
	}

	/** 超人赢家页面进入退出 */
	public void statisticsSupermanTime(Context context, URLs requestURLs) {
		GenericDataManager.getInstance().post(context, REQ_SUPERMAN_TIME,
				requestURLs, new CommonParser(), this);
	}

	/** 主界面子模块页面埋点 */
	public void statisticsMainModuleTimeFactory(Context context,
			URLs requestURLs) {
		GenericDataManager.getInstance().post(context, REQ_MAIN_MODULE,
				requestURLs, new CommonParser(), this);
	}

	/** 选股宝模块各页面埋点 */
	public void statisticsTopicByTypeTime(Context context, URLs requestURLs) {
		GenericDataManager.getInstance().post(context,
				REQ_TOPICBYTYPE_TIME_STAT, requestURLs, new CommonParser(),
				this);
	}

	/** 超人赢家各页面埋点 */
	public void statisticsIncomePersonByTypeTime(Context context,
			URLs requestURLs) {
		GenericDataManager.getInstance().post(context,
				REQ_INCOMEPERSON_TIME_STAT, requestURLs, new CommonParser(),
				this);
	}

	/** 黄金实时各页面埋点 */
	public void statisticsHQByTypeTime(Context context, URLs requestURLs) {
		GenericDataManager.getInstance().post(context, REQ_HQBYTYPE_TIME_STAT,
				requestURLs, new CommonParser(), this);
	}

	/** 精彩赛事各页面埋点 */
	public void statisticsWonderfulSportsByTypeTime(Context context,
			URLs requestURLs) {
		GenericDataManager.getInstance().post(context,
				REQ_WONDERFULSPORTS_TIME_STAT, requestURLs, new CommonParser(),
				this);
	}

	/** 首页轮播图的页面埋点 */
	public void statisticsHomeCarouselTime(Context context, URLs requestURLs) {
		GenericDataManager.getInstance().post(context,
				REQ_HOMECAROUSEL_TIME_STAT, requestURLs, new CommonParser(),
				this);
	}

	/**
	 * No work is needed when a report starts.
	 */
	@Override
	public void onRequestStart(int taskId) {
	}

	/**
	 * Logs the raw JSON of every response, keyed by the request id. Any result for
	 * REQ_DOWNLOAD_CHANANL, whatever its content, counts as success for the once-only rule.
	 */
	@Override
	public void onRequestSuccess(int taskId, RequestResult<?> result) {
		LogUtils.d(tag, "requestId = " + taskId + ", result = "
				+ result.getResultJson());
		// 下载渠道上报成功后记下，不再重复上报
		if (taskId == REQ_DOWNLOAD_CHANANL) {
			// Stores true under the key checked by statisticsDownloadChannal, so from then on that
			// method returns without posting.
			AppConfig.setConfigBooleanInfo(UILApplication.getInstance(),
					"registerMarketFormer", true);
		}
	}

	/**
	 * Errors are only logged with their message. Nothing is retried or stored, and the
	 * download-channel flag stays unset, so that report is sent again on its next call.
	 */
	@Override
	public void onRequestError(int taskId, AppException error) {
		LogUtils.d(tag, "requestId = " + taskId + ", error = "
				+ error.getErrorMessage());
	}

}
