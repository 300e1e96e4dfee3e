/*
 * Binds a list of HotStockEntity posts to rows showing title, relative time, reply count, user
 * name, level, and subject text with emoji and stock or friend links. A recycled row is first
 * blanked and its click listeners removed, then filled inside a try block. Any exception is logged
 * and the row stays partly filled. The avatar is loaded only for URLs containing "http", and
 * tapping the avatar or name opens the poster's page. setData swaps the list, and the caller must
 * refresh the list view afterwards.
 */
package com.yc.ai.topic.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.yc.ai.R;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.common.widget.CircleImageView;
import com.yc.ai.topic.entity.HotStockEntity;
import com.yc.ai.topic.utils.ImageUtils;
import com.yc.ai.topic.utils.TopicEmoParser;
import com.yc.ai.topic.utils.TopicPattern;
import com.yc.ai.topic.utils.utils;

import java.util.List;

public class FinanceAdapter extends BaseAdapter {
	/**
	 * Backing list read by position for counts, rows and click handlers.
	 */
	private List<HotStockEntity> list;
	private Context context;
	private DisplayImageOptions options;
	private static final String TAG = "TotalStockAdapter";
	/**
	 * Reassigned on every bind; click handlers fetch their own entity by position instead of using
	 * it.
	 */
	private HotStockEntity stock;

	public FinanceAdapter(Context context, List<HotStockEntity> list) {
		this.context = context;
		this.list = list;
		initOptions();
	}

	private void initOptions() {
		// An empty URI shows ic_empty, while loading and failure show default_icon.
		// resetViewBeforeLoading clears a recycled avatar first.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.default_icon)
				 .showImageOnLoading(R.drawable.default_icon)
				.resetViewBeforeLoading(true)
			
				 .cacheInMemory(true)
				 .cacheOnDisk(true)
				 .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				 .bitmapConfig(Bitmap.Config.RGB_565)
				 .considerExifParams(true)
				.build();
	}

	/**
	 * A null argument is ignored and the previous list kept. No notifyDataSetChanged is called, so
	 * the caller must trigger it.
	 */
	public void setData(List<HotStockEntity> list) {
		if (list != null && list.size() >= 0) {
			this.list = list;
		}
	}

	@Override
	public int getCount() {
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.tp_hot_tz_layout, null);
			holer = new ViewHoler();
			
			holer.userLogo =  (CircleImageView) convertView
					.findViewById(R.id.tp_tz_user_logo);
			holer.userName = (TextView) convertView
					.findViewById(R.id.tp_tz_user_name);
			holer.levelTv = (TextView) convertView
					.findViewById(R.id.topic_tz_level_tv);
			holer.titleTv = (TextView) convertView
					.findViewById(R.id.topic_tz_title);
			holer.createTimeTv = (TextView) convertView
					.findViewById(R.id.stock_tz_create_time);
			holer.informationTv = (TextView) convertView
					.findViewById(R.id.topic_stock_information_tv);
			holer.commentNumTv = (TextView) convertView
					.findViewById(R.id.tz_comment_num);	
			convertView.setTag(holer);
		} else {
			holer = (ViewHoler) convertView.getTag();
		}

		// Any failure while filling the row is logged and swallowed; the row is cleared first so
		// it does not keep stale text from a recycled view.
		holer.titleTv.setText("");
		holer.createTimeTv.setText("");
		holer.commentNumTv.setText("");
		holer.userName.setText("");
		holer.levelTv.setText("");
		holer.informationTv.setText("");
		holer.userLogo.setImageResource(R.drawable.default_icon);
		// Listeners are removed so that, if filling throws, a recycled row cannot open the
		// previous row's person page.
		holer.userLogo.setOnClickListener(null);
		holer.userName.setOnClickListener(null);
		try {
			stock = list.get(position);
			holer.titleTv.setText(stock.getTitle());

			String time = utils.getDistanceTime(""+stock.getCreatetime());
			holer.createTimeTv.setText(time);

			// The reply count is appended to the comment_text2 label, for example label followed
			// by 7.
			holer.commentNumTv.setText(context.getResources().getString(
					R.string.comment_text2)+stock.getReplies());
			
			holer.userName.setText(stock.getuName());
			// A missing level is shown as 0 after the yxl_list label.
			if (stock.getLevel() == null) {
				holer.levelTv.setText(context.getResources().getString(
						R.string.yxl_list)+"0");
			} else {
				holer.levelTv.setText(context.getResources().getString(
						R.string.yxl_list)+stock.getLevel());
			}
			String infoStr = stock.getSubject();
			// Emoji are parsed before links are extracted, so the link step works on the
			// already-set emoji text.
			CharSequence charSequence = TopicEmoParser.getInstance(context).parserEmoCharSequence(infoStr);
			holer.informationTv.setText(charSequence);
			// TopicPattern.position is a static field shared by all callers. It is reset to 0
			// before every extraction rather than keeping whatever an earlier row left.
			TopicPattern.position = 0;
			TopicPattern.extractMention2Link(holer.informationTv,
					stock.getStocks(), stock.getFriends());
			// 取消下划线
			utils.stripUnderlines(holer.informationTv);

			String userImg = stock.getImage();
			
			LogUtils.e(TAG, "position = "+position+", imageurl = "+userImg +",uname = "+stock.getuName());
			
			// Only URLs containing "http", which includes https, are loaded. A null, empty or
			// other value such as avatar.png keeps the default icon.
			if(userImg == null || userImg.equals("") || !userImg.contains("http"))
			{
				holer.userLogo.setImageResource(R.drawable.default_icon);
			}else {
				ImageUtils.setUniversalImage(context, userImg, holer.userLogo,options);
			}
			
			// Each listener looks up its entity at click time from this position, not from the
			// shared stock field.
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
			
			holer.userName.setOnClickListener(new View.OnClickListener() {
                
				@Override
                public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					HotStockEntity stock = list.get(itemPosition);
                    skipToPersonPage(stock);   
					NBSEventTraceEngine.onClickEventExit();
                }
            });

		} catch (Exception e) {
			
			// Only a fixed message is logged, without the exception. Fields set before the failure
			// keep their values, and later ones stay blank from the reset above.
			LogUtils.d(TAG, "数据填充失败==========");
		}

		return convertView;
	}
	
	/**
     * 跳到相关人的主页
     * @param stock
     */
    private void skipToPersonPage(HotStockEntity stock){
        // The poster's uid alone decides which person page opens.
        int uid = stock.getUid();
        utils.turnToPersonPage(uid,context);   
    }
	
	/**
	 * Holds a row's child views. timeView and voiceLayout are never assigned in getView.
	 */
	private class ViewHoler {
		private CircleImageView userLogo;
		private TextView userName;
		private TextView titleTv;
		private TextView commentNumTv;
		private TextView createTimeTv;
		private TextView timeView;
		private RelativeLayout voiceLayout;
		private TextView levelTv;
		private TextView informationTv;
	}
}
