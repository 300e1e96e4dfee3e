/*
 * Measures how long a user stays on a launch advert or a home carousel target and reports that
 * time through CommonUserStatistics. start records the entry time in the shared StatisticsTimeBean
 * and keeps the entity; the advert version also keeps the skip option. stop(context, type) then
 * dispatches on TYPE_ADV or TYPE_CAROUSEL, reports leave time minus entry time, and zeroes both
 * times. When the entry time is already 0, each handler falls back to an entry time and fields
 * saved through SPCopyUtils, and always clears that saved copy afterwards.
 */
package com.yc.ai.find.utils;

import android.content.Context;
import android.text.TextUtils;

import com.yc.ai.common.app.CommonUserStatistics;
import com.yc.ai.common.app.CommonUserStatisticsParams;
import com.yc.ai.common.bean.StatisticsTimeBean;
import com.yc.ai.common.bean.URLs;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.find.bean.HomeCarouselEntity;
import com.yc.ai.start.bean.AdvEntity;
import com.yc.ai.topic.utils.SPCopyUtils;

import java.util.Map;

/**
 * 统计开启软件广告停留时长
 */
public class StatAdvKeepTimeUtils {
	private static final String tag = "StatAdvKeepTimeUtils";
	private AdvEntity advEntity;
	private HomeCarouselEntity carouselEntity;
	private StatisticsTimeBean mTimeBean;
	
	private static StatAdvKeepTimeUtils mInstance = null;
	private String skipOptions;
	private static final String TAG = "StatAdvKeepTimeUtils";

	/**
	 * Created on first request and reused after that; callers must use this instance so that start
	 * and stop share one bean.
	 */
	public static StatAdvKeepTimeUtils getInstance() {
		if (mInstance == null) {
			mInstance = new StatAdvKeepTimeUtils();
		}
		return mInstance;
	}
	
	public StatAdvKeepTimeUtils() {
		if (mTimeBean == null) {
			mTimeBean = new StatisticsTimeBean();
		} 
	}
	
	/**
	 * 记录进入的时机
	 * 
	 * @param isskip
	 *            (记录是否点击过广告的logo或者已到期)
	 * @param advEntity
	 *            (记录开屏广告响应过来的数据)
	 */
	public void start(String isskip, AdvEntity advEntity) {
		// Overwrites any earlier entry time, so only the latest start is measured.
		mTimeBean.setEntryTime(System.currentTimeMillis());
		this.skipOptions = isskip;
		this.advEntity = advEntity;
		LogUtils.i(TAG, "start---entrytime---"+mTimeBean.getEntryTime());
	}

	/**
	 * 记录首页轮播广告进入的时机
	 * @param carouselEntity
	 */
	public void start(HomeCarouselEntity carouselEntity) {
		// The carousel start leaves skipOptions and advEntity untouched.
		mTimeBean.setEntryTime(System.currentTimeMillis());
		this.carouselEntity = carouselEntity;
	}
	
	/**
	 * Values for stop's type argument; any other value only resets the times.
	 */
	public static final int TYPE_ADV = 1;
	public static final int TYPE_CAROUSEL = 2;

	/**
	 * 离开的记录接口,这里做的是软件被启动时统计的时机
	 * 
	 */
	public void stop(Context context, int type) {
		switch (type) {
		case TYPE_ADV:
			handleAdvTimeStat(context);
			break;
		case TYPE_CAROUSEL:
			handleCarouselTimeStat(context);
			break;
		
		default:
			break;
		}
		// Zeroing the times means a second stop without a new start cannot report again from the
		// bean, only from the saved fallback.
		mTimeBean.setLeaveTime(0);
		mTimeBean.setEntryTime(0);
	}
	
	private void handleCarouselTimeStat(Context context) {
		// The stored fallback applies only when no in-memory start exists; the branch below needs
		// an entry time above 0, so at most one of the two reports runs.
		if (mTimeBean.getEntryTime() == 0) {
			Map<String, String> mMap = SPCopyUtils.readVideoRoomEnterTime(context, TYPE_CAROUSEL);
			String etime = mMap.get("videoRoomEnterTime");
			if(!TextUtils.equals("0", etime)) {
				Long entryTime = 0L;
				try {
					// Only strings longer than 10 chars are parsed: "1700000000000" becomes that
					// millisecond value, while any shorter string counts as 0.
					entryTime = (etime.length() > 10 ? Long.parseLong(etime) : 0);
					mTimeBean.setLeaveTime(System.currentTimeMillis());
					Long keepTime = mTimeBean.getLeaveTime() - entryTime;
					LogUtils.i(TAG, "entrytime---" + entryTime + ",leaveTime---" + mTimeBean.getLeaveTime());
					statCarouselData(context, mMap.get("carouselLink"), mMap.get("carouselType"), keepTime);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}

		// Keep time is leave time minus entry time; a start 3000 ms before stop reports 3000.
		if (carouselEntity != null && mTimeBean.getEntryTime() > 0) {
			mTimeBean.setLeaveTime(System.currentTimeMillis());
			mTimeBean.setKeepTime(mTimeBean.getLeaveTime() - mTimeBean.getEntryTime());
			statCarouselData(context, carouselEntity.getLink(), carouselEntity.getType() + "", mTimeBean.getKeepTime());
		}
		// The entity and the stored fallback are both cleared, so the next stop starts fresh.
		carouselEntity = null;
		SPCopyUtils.cleanVideoRoomEnterTime(context);
	}

	private void handleAdvTimeStat(Context context) {
		if (mTimeBean.getEntryTime() == 0) {
			Map<String, String> mMap = SPCopyUtils.readVideoRoomEnterTime(context, TYPE_ADV);
			String etime = mMap.get("videoRoomEnterTime");
			if(!TextUtils.equals("0", etime)) {
				try {
					Long entryTime = 0L;
					// Uses the same length rule as the carousel path: 10 chars or fewer count as
					// entry time 0.
					entryTime = (etime.length() > 10 ? Long.parseLong(etime) : 0);
					mTimeBean.setLeaveTime(System.currentTimeMillis());
					Long keepTime = mTimeBean.getLeaveTime() - entryTime;
					// If "cate" is not an integer, the NumberFormatException is caught and this
					// fallback report is skipped.
					statAdvSkipData(context, mMap.get("skipOptions"), mMap.get("statusOptions"),
							Integer.parseInt(mMap.get("cate")), mMap.get("data1"), mMap.get("link"), keepTime);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}
		
		// Runs only after start(isskip, advEntity) in this process; advEntity's status is
		// converted to a string to match statAdvSkipData's parameter.
		if(advEntity!=null&&mTimeBean.getEntryTime()>0){
			
			mTimeBean.setLeaveTime(System.currentTimeMillis());
			mTimeBean.setKeepTime(mTimeBean.getLeaveTime()-mTimeBean.getEntryTime());
			LogUtils.i(tag, "leavetime---"+mTimeBean.getLeaveTime()+",entrytime---"+mTimeBean.getEntryTime()+",keeptime---"+mTimeBean.getKeepTime());
			statAdvSkipData(context, skipOptions, advEntity.getStatus() + "", advEntity.getCategory(), advEntity.getData1(), advEntity.getLink(), mTimeBean.getKeepTime());
		}
		advEntity = null;
		SPCopyUtils.cleanVideoRoomEnterTime(context);
	}

	/**
	 * 统计广告跳过及停留时长
	 * @param context
	 * @param isskip 是否点击跳过
	 * @param s_opt
	 * @param category
	 * @param data1
	 * @param link
	 * @param keepTime
	 */
	private void statAdvSkipData(Context context, String isskip, String s_opt ,int category, String data1, String link, long keepTime) {
		// Builds the request for advert skip and stay time from these values, then hands it to the
		// shared statistics sender.
		URLs uRls = CommonUserStatisticsParams.getAdvSkipData(isskip, s_opt, category, data1, link, keepTime);
		CommonUserStatistics.getInstance().statisticsAdvSkipData(context, uRls);
	}

	private void statCarouselData(Context context, String link, String type, long keeptime) {
		// keeptime is passed before type here, which is a different order from this method's own
		// parameters.
		URLs uRls = CommonUserStatisticsParams.getHomeCarouselKeepTimeParams(link,keeptime,type);
		CommonUserStatistics.getInstance().statisticsHomeCarouselTime(context, uRls);
	}
	
}
