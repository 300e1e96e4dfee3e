/*
 * Backs a flat list of stock forums, showing each one's avatar, title, and formatted reply, view
 * and fan counts. Each inflated row caches its view holder in the view tag, so recycled rows skip
 * findViewById. Tapping an avatar opens the person page for that entry's uid, and the entry is
 * looked up from the current list at click time.
 */
package com.yc.ai.topic.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.yc.ai.R;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.common.widget.CircleImageView;
import com.yc.ai.topic.entity.HotStockEntity;
import com.yc.ai.topic.utils.ImageUtils;
import com.yc.ai.topic.utils.utils;

import java.util.List;

public class TopicListAdapter extends BaseAdapter {
	private static final String TAG = "TotalStockAdapter";
	private Context context;
	private List<HotStockEntity> list;
	private HotStockEntity stock;
	private DisplayImageOptions options;
	
	public TopicListAdapter(Context context, List<HotStockEntity> lists){
		this.context = context;
		this.list = lists;
		
		initOptions();
	}
	/**
	 * Empty URIs, loading and failures all show default_icon; images are cached in memory and on
	 * disk and decoded as RGB_565.
	 */
	private void initOptions() {
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_icon)
				.showImageOnFail(R.drawable.default_icon)
				.showImageOnLoading(R.drawable.default_icon)
				.resetViewBeforeLoading(true).cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.build();
	}
	/**
	 * Any non-null list, including an empty one, replaces the current list, and null keeps the old
	 * one. Callers still need notifyDataSetChanged for the list to redraw.
	 */
	public void setData(List<HotStockEntity> lists) {
		if (lists != null && lists.size() >= 0) {
			this.list = lists;
		}
	}
	@Override
	public int getCount() {
		// Reads list directly, so the list given to the constructor must not be null.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHoler holer;
		// A holder is created only when a row is inflated; recycled rows get theirs back from the
		// tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.tp_topic_list_item, null);
			holer = new ViewHoler();
			holer.userLogo = (CircleImageView) convertView.findViewById(R.id.tp_tz_user_logo);
			holer.titleTv = (TextView) convertView.findViewById(R.id.tp_topic_title_tv);
			holer.viewNum = (TextView) convertView.findViewById(R.id.tp_topic_views_tv);
			holer.userNumTv = (TextView) convertView.findViewById(R.id.tp_topic_usernum_tv);
			holer.commentNum = (TextView) convertView.findViewById(R.id.tp_topic_comment_tv);
			convertView.setTag(holer);
		}else {
			holer = (ViewHoler) convertView.getTag();
		}
		// A failure while binding is logged, and the row is returned as far as it was filled.
		try {
			stock = list.get(position);
			holer.titleTv.setText(stock.getTitle());
			String reply = utils.turnNumToTenThousand(stock
					.getReplies());
			String view = utils
					.turnNumToTenThousand(stock.getViews());
			String usernum = utils.turnNumToTenThousand(stock.getFans());
			holer.commentNum.setText(reply);
			holer.viewNum.setText(view);
			holer.userNumTv.setText(usernum);
			// The avatar URL is passed on unchecked, so null and empty handling is left to
			// ImageUtils and the options.
			String userImg = stock.getImage();
			LogUtils.e(TAG, "userImg===" + userImg);
			ImageUtils.setUniversalImage(context, userImg,
					holer.userLogo, options);
			// The click handler reads list at itemPosition when tapped, so it uses the list as it
			// is at that time.
			final int itemPosition = position;
			holer.userLogo.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					HotStockEntity stock = list.get(itemPosition);
					skipToPersonPage(stock);
					NBSEventTraceEngine.onClickEventExit();
				}
			});
		} catch (Exception e) {
			LogUtils.d(TAG, "数据填充失败==========");
		}
		return convertView;
	}
	/**
	 * Holds the views of one row.
	 */
	private class ViewHoler {
		private CircleImageView userLogo;
		private TextView informationTv;
		private TextView titleTv;
		private TextView commentNum;
		private TextView userNumTv;
		private TextView viewNum;
		private TextView createTimeTv;
	}
	/**
	 * Opens the person page for the entity's uid.
	 */
	private void skipToPersonPage(HotStockEntity stock) {
		//个人详情
		int uid = stock.getUid();
		utils.turnToPersonPage(uid, context);
	}
}
