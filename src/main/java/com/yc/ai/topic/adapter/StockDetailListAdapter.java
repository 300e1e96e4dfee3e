/*
 * Shows hot posts as rows, leaving out the first element of any list it is given. Each row shows
 * the title, a relative create time, the reply count, the author's name and level, and the subject
 * text with emoticons and mention links. It also shows an avatar, and tapping the avatar or the
 * name opens the author's page by uid. Rows are recycled through a holder in the view's tag, and
 * binding runs inside a try block after the row is reset. Avatars load through one shared set of
 * image options built in the constructor.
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
import com.yc.ai.common.widget.CircleImageView;
import com.yc.ai.topic.entity.HotStockEntity;
import com.yc.ai.topic.utils.ImageUtils;
import com.yc.ai.topic.utils.TopicEmoParser;
import com.yc.ai.topic.utils.TopicPattern;
import com.yc.ai.topic.utils.utils;

import java.util.List;

public class StockDetailListAdapter extends BaseAdapter {
	private static final String TAG = "TotalStockAdapter";
	private Context context;
	private List<HotStockEntity> list;
	/**
	 * Built once in initOptions and shared by every avatar load: default icon while loading and on
	 * failure, ic_empty for an empty URI, memory and disk caching, RGB_565 decoding.
	 */
	private DisplayImageOptions options;

	public StockDetailListAdapter(Context cxt, List<HotStockEntity> list) {
		this.context = cxt;
		// subList(1, size) skips the first element: a list of 4 gives 3 rows holding original
		// indices 1 to 3. An empty list leaves this.list null, which getCount turns into 0. The
		// sublist is a view backed by the caller's list.
		if (list.size() > 0) {
			this.list = list.subList(1, list.size());
		}
		initOptions();
	}

	private void initOptions() {
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.default_icon).showImageOnLoading(R.drawable.default_icon)
				.resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true).build();
	}

	/**
	 * A null or empty list keeps the current data. The caller must call notifyDataSetChanged
	 * itself for the ListView to redraw.
	 */
	public void setData(List<HotStockEntity> list) {
		if (list != null && list.size() > 0) {
			this.list = list.subList(1, list.size());
		}
	}

	@Override
	public int getCount() {
		// Covers the null list left by an empty constructor argument, so an empty list yields no
		// rows and no exception.
		if (list != null && list.size() > 0) {
			return list.size();
		} else {
			return 0;
		}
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
		ViewHoler holer = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.tp_hot_tz_layout, null);
			holer = new ViewHoler();
			holer.userLogo = (CircleImageView) convertView.findViewById(R.id.tp_tz_user_logo);
			holer.userName = (TextView) convertView.findViewById(R.id.tp_tz_user_name);
			holer.levelTv = (TextView) convertView.findViewById(R.id.topic_tz_level_tv);
			holer.titleTv = (TextView) convertView.findViewById(R.id.topic_tz_title);
			holer.createTimeTv = (TextView) convertView.findViewById(R.id.stock_tz_create_time);
			holer.informationTv = (TextView) convertView.findViewById(R.id.topic_stock_information_tv);
			holer.commentNumTv = (TextView) convertView.findViewById(R.id.tz_comment_num);
			convertView.setTag(holer);
		} else {
			holer = (ViewHoler) convertView.getTag();
		}
		// Any failure while binding is printed and swallowed; the row is cleared first so it does
		// not keep stale values from a recycled view.
		holer.titleTv.setText("");
		holer.createTimeTv.setText("");
		holer.commentNumTv.setText("");
		holer.userName.setText("");
		holer.levelTv.setText("");
		holer.informationTv.setText("");
		holer.userLogo.setImageResource(R.drawable.default_icon);
		holer.userLogo.setOnClickListener(null);
		holer.userName.setOnClickListener(null);
		try {
			final HotStockEntity stock = list.get(position);
			holer.titleTv.setText(stock.getTitle());
			// The create time is turned into a string before utils.getDistanceTime formats it for
			// display.
			String createTime = stock.getCreatetime() + "";
			String time = utils.getDistanceTime(createTime);
			holer.createTimeTv.setText(time);
			holer.commentNumTv.setText(context.getResources().getString(R.string.comment_text2) + stock.getReplies());
			holer.userName.setText(stock.getuName());
			// A missing level is shown as 0 after the level label.
			if (stock.getLevel() == null) {
				holer.levelTv.setText(context.getResources().getString(R.string.yxl_list) + "0");
			} else {
				holer.levelTv.setText(context.getResources().getString(R.string.yxl_list) + stock.getLevel());
			}
			final String infoStr = stock.getSubject();
			CharSequence charSequence;
			TopicEmoParser mTopicEmoParser = TopicEmoParser.getInstance(context);
			charSequence = mTopicEmoParser.parserEmoCharSequence(infoStr);
			holer.informationTv.setText(charSequence);

			// The static TopicPattern.position is set to 0 before each row's link extraction, so
			// every row starts from the same shared state.
			TopicPattern.position = 0;
			TopicPattern.extractMention2Link(holer.informationTv, stock.getStocks(), stock.getFriends());
			utils.stripUnderlines(holer.informationTv);
			String userImg = stock.getImage();
			// Only a non-empty URL containing "http" is loaded; anything else keeps the default
			// icon.
			if (userImg != null && !userImg.equals("") && userImg.contains("http")) {

				ImageUtils.setUniversalImage(context, userImg, holer.userLogo, options);
			} else {
				holer.userLogo.setImageResource(R.drawable.default_icon);
			}
			// Both listeners capture the final stock of this position, so a tap opens the author
			// of the row as bound now, not of an earlier use of the recycled view.
			holer.userLogo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The handler body sits between the trace engine's enter and exit calls; the
					// two must stay paired.
					NBSEventTraceEngine.onClickEventEnter(v, this);
					skipToPersonPage(stock);
					NBSEventTraceEngine.onClickEventExit();
				}
			});
			holer.userName.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					skipToPersonPage(stock);
					NBSEventTraceEngine.onClickEventExit();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * 跳转到个人页面
	 */
	private void skipToPersonPage(HotStockEntity stock) {
		// Only the author's uid is passed on; utils.turnToPersonPage does the navigation with this
		// adapter's context.
		int uid = stock.getUid();
		utils.turnToPersonPage(uid, context);
	}

	private class ViewHoler {
		private TextView titleTv, createTimeTv, informationTv, userName, levelTv, commentNumTv;
		private CircleImageView userLogo;
	}
}
