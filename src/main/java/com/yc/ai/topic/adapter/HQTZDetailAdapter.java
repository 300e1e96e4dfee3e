/*
 * Shows the replies under a post in a list. The constructor drops the first entry of the given
 * list, treating it as the post itself, and keeps the rest as rows. getView reuses rows through a
 * tagged holder and first blanks every field. It then fills in the reply target, author, avatar,
 * floor, time, influence score and the reply text with emoticons and mentions. setData swaps in a
 * list as given, without dropping a first entry.
 */
package com.yc.ai.topic.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.yc.ai.R;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.common.widget.CircleImageView;
import com.yc.ai.topic.entity.TzEntity;
import com.yc.ai.topic.utils.ImageUtils;
import com.yc.ai.topic.utils.TopicEmoParser;
import com.yc.ai.topic.utils.TopicPattern;
import com.yc.ai.topic.utils.utils;

import java.util.List;

public class HQTZDetailAdapter extends BaseAdapter {
	private static final String TAG = "TotalStockAdapter";
	private Activity context;
	private List<TzEntity> list;
	private DisplayImageOptions options;
	private ListView listView;
	private Handler myHandler;

	public HQTZDetailAdapter(Activity context, List<TzEntity> list, ListView listView,
			Handler handler) {
		this.context = context;
		myHandler = handler;
		// With five entries, four rows remain, and row positions 0–3 map to original indexes 1–4.
		// An empty list leaves this.list null, so getCount returns 0. subList is backed by the
		// caller's list, so changing that list's size afterwards makes later access fail.
		if (list.size() > 0) {
			this.list = list.subList(1, list.size());// 除去第一条数据，其他的都是评论。
		}
		initOptions();
		this.listView = listView;
	}

	private void initOptions() {
		// An empty URL shows ic_empty, while loading and failure both show default_icon.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.default_icon)
				.showImageOnLoading(R.drawable.default_icon).resetViewBeforeLoading(true)
				.cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).build();
	}

	@Override
	public int getCount() {
		return list != null && list.size() > 0 ? list.size() : 0;
	}

	/**
	 * Unlike the constructor, this stores the list unchanged, so its first entry is shown as a
	 * row.
	 */
	public void setData(List<TzEntity> list) {
		this.list = list;
	}

	@Override
	public Object getItem(int position) {
		// Throws when the list is null or the position is out of range.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHoler holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.tp_tz_detail_item, null);
			holder = new ViewHoler();
			holder.userName = (TextView) convertView.findViewById(R.id.topic_tz_user_name);
			holder.userLogo = (CircleImageView) convertView.findViewById(R.id.topic_tz_user_logo);
			holder.floorTv = (TextView) convertView.findViewById(R.id.tp_tz_floor_tv);
			holder.effectTv = (TextView) convertView.findViewById(R.id.tp_tz_grade_tv);
			holder.replyTimeTv = (TextView) convertView.findViewById(R.id.tp_tz_time_tv);
			holder.commentTv = (TextView) convertView.findViewById(R.id.tp_tz_dlz_tv);
			holder.replyName = (TextView) convertView.findViewById(R.id.tp_tz_reply_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHoler) convertView.getTag();
		}
		// The row is cleared first, so a failure below does not leave the previous reply's data.
		holder.replyName.setVisibility(View.GONE);
		holder.userName.setText("");
		holder.userLogo.setImageResource(R.drawable.default_icon);
		holder.floorTv.setText("");
		holder.replyTimeTv.setText("");
		holder.effectTv.setText("");
		holder.commentTv.setText("");
		try {
			TzEntity stock = list.get(position);

			// An issub value of 2 marks a reply to a user; the label shows that user's name.
			if (stock.getIssub() == 2) {
				holder.replyName.setVisibility(View.VISIBLE);
				holder.replyName.setText("回复 " + stock.getUserName2() + ":");
			} else {
				holder.replyName.setVisibility(View.GONE);
			}

			holder.userName.setText(stock.getUsername());// 姓名
			String userImg = stock.getImgurl();
			// The avatar is reset to the default before the load starts; a null or empty URL keeps
			// the default.
			if (userImg != null && !userImg.equals("")) {
				holder.userLogo.setImageResource(R.drawable.default_icon);
				ImageUtils.setUniversalImage(context, userImg, holder.userLogo, options);
			} else {
				holder.userLogo.setImageResource(R.drawable.default_icon);
			}
			holder.floorTv.setText(stock.getUserfloor());
			String time = utils.getDistanceTime("" + stock.getCreatetime());
			holder.replyTimeTv.setText(time);
			holder.effectTv.setText("影响力" + stock.getGrade());
			// The emoticon parser always runs here, with no check for brackets in the subject.
			CharSequence charSequence = TopicEmoParser.getInstance(context).parserEmoCharSequence(
					stock.getSubject());
			holder.commentTv.setText(charSequence);// 帖子内容
			// Resets the static TopicPattern.position to 0 before each mention extraction, so
			// every row starts from the same state.
			TopicPattern.position = 0;
			TopicPattern.extractMention2Link(holder.commentTv, stock.getStocks(), stock.getFriends());
			utils.stripUnderlines(holder.commentTv);
		} catch (Exception e) {
			// Binding errors are printed and logged; the row keeps the blank values set before the
			// try.
			e.printStackTrace();
			LogUtils.d(TAG, "数据填充失败==========");
		}
		return convertView;
	}

	/**
	 * One instance per inflated row, stored as the row view's tag.
	 */
	private class ViewHoler {
		private CircleImageView userLogo;// 头像
		private TextView userName;// 姓名
		private ImageView moreBtn;// 更多
		private TextView floorTv;// 楼
		private TextView effectTv;// 影响力
		private TextView replyTimeTv;// 产生时间
		private TextView commentTv;// 回复内容
		private TextView replyName;// 回复某人
	}

}
