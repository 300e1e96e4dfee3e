/*
 * Binds HotStockEntity items into tp_trends_list_item rows, each showing either a stock entry or a
 * user entry. A flag of 1 marks a stock entry, which gets a stock code button and no avatar or
 * level; any other flag marks a user entry, which gets an avatar loaded through Universal Image
 * Loader and a level line. Both kinds show a relative time, a reply count and a subject whose
 * emoticons are parsed and whose stock and friend mentions become links. Clicking the avatar or
 * name opens the person page for the entry's uid, and clicking the code button opens the stock
 * detail screen.
 */
package com.yc.ai.topic.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.yc.ai.R;
import com.yc.ai.common.widget.CircleImageView;
import com.yc.ai.hq.ui.HQDetailAdvancedActivity;
import com.yc.ai.topic.entity.HotStockEntity;
import com.yc.ai.topic.utils.ImageUtils;
import com.yc.ai.topic.utils.TopicEmoParser;
import com.yc.ai.topic.utils.TopicPattern;
import com.yc.ai.topic.utils.utils;

import java.util.List;

public class TrendsAdapter extends BaseAdapter {

	private static final String TAG = "TotalStockAdapter";
	
	private Context context;

	/**
	 * Built once in the constructor and shared by every avatar load.
	 */
	private DisplayImageOptions options;
	
	/**
	 * Overwritten on every getView call; the click listeners do not use it but read the list again
	 * when clicked.
	 */
	private HotStockEntity stock;
	private List<HotStockEntity> list;

	public TrendsAdapter(Context context, List<HotStockEntity> list) {
		this.context = context;
		this.list = list;
		initOptions();
	}

	/**
	 * A null or empty list is ignored, so the rows shown before stay; as with any BaseAdapter, the
	 * caller must call notifyDataSetChanged afterwards.
	 */
	public void setData(List<HotStockEntity> list) {
		if(list != null && list.size() > 0) {
			this.list = list;
		}
	}

	private void initOptions() {
		// Empty URIs show ic_empty, and loading or failed images show default_icon. Images are
		// cached in memory and on disk, downsampled by powers of two, and decoded as RGB_565,
		// which takes 2 bytes a pixel instead of 4.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.default_icon)
				.showImageOnLoading(R.drawable.default_icon)
				.resetViewBeforeLoading(true).cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.build();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoler holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.tp_trends_list_item, null);
			holder = new ViewHoler();
			holder.userName = (TextView) convertView
					.findViewById(R.id.tp_item_user_name);
			holder.userLogo = (CircleImageView) convertView
					.findViewById(R.id.tp_item_user_logo);
			holder.stockcodeBtn = (Button) convertView.findViewById(R.id.stock_code_btn);
			holder.titleTv = (TextView) convertView
					.findViewById(R.id.tp_item_title_tv);
			holder.levelTv = (TextView) convertView
					.findViewById(R.id.tp_stock_level_tv);
			holder.createTime = (TextView) convertView
					.findViewById(R.id.tp_item_create_time);
			holder.commentTv = (TextView) convertView
					.findViewById(R.id.tp_item_comment_tv);
			holder.informationTv = (TextView) convertView
					.findViewById(R.id.tp_item_information_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHoler) convertView.getTag();
		}
		
		try {
			stock = null;
			stock = list.get(position);
			
			// Captured for the listeners, which look the entry up again on click, so after setData
			// they read whatever then sits at this index.
			final int clickPosition = position;
			int flag = stock.getFlag();
			if (flag == 1) {// stock entry: show the code button instead of the avatar
				holder.stockcodeBtn.setVisibility(View.VISIBLE);
				holder.userLogo.setVisibility(View.GONE);
				String codeNum = stock.getStockCode();
				// Keeps the first 6 characters, as TotalStockAdapter does. A null code leaves the
				// button text empty and the rest of the binding goes on.
				if(codeNum != null && codeNum.length() > 6) {
					codeNum = codeNum.substring(0, 6);
				}
				holder.stockcodeBtn.setText(codeNum);
				holder.userName.setText(stock.getuName());
				holder.levelTv.setVisibility(View.GONE);
				holder.titleTv.setVisibility(View.VISIBLE);
				holder.titleTv.setText(stock.getTitle());
			} else {
				// Both branches set every visibility because a recycled row may last have shown
				// the other kind of entry.
				holder.stockcodeBtn.setVisibility(View.GONE);
				holder.userLogo.setVisibility(View.VISIBLE);
				holder.userName.setText(stock.getuName());
				holder.levelTv.setVisibility(View.VISIBLE);
				holder.titleTv.setVisibility(View.VISIBLE);
				holder.levelTv.setText(context.getResources().getString(
						R.string.yxl_list)
						+ stock.getLevel());
				holder.titleTv.setText(stock.getTitle());
			}

			String time = utils.getDistanceTime(stock.getCreatetime() + "");
			holder.createTime.setText(time);
			holder.commentTv.setText(context.getResources().getString(
					R.string.comment_text2)
					+ stock.getReplies());
			// Cleared first so no text from a recycled row stays behind if parsing below throws.
			holder.informationTv.setText("");
			
			String infoStr = stock.getSubject();
			CharSequence charSequence = TopicEmoParser.getInstance(context)
					.parserEmoCharSequence(infoStr);
			holder.informationTv.setText(charSequence);
			// TopicPattern keeps this as static state shared by all rows, so it is reset before
			// each row's mentions are extracted.
			TopicPattern.position=0;

			TopicPattern.extractMention2LinkForSubject(
					holder.informationTv, stock.getStocks(), stock
							.getFriends());
			// Runs after the mention links are added, so it acts on the final text of the view.
			utils.stripUnderlines(holder.informationTv);
			
			// Only user entries load an avatar; stock entries hid it above.
			if(flag != 1) {
				String imgUrl = stock.getImage();
				// Only non-empty URLs containing http are loaded; null, empty or other values keep
				// the default icon.
				if(imgUrl != null && !imgUrl.equals("") && imgUrl.contains("http")) {
					// The placeholder goes in first so a recycled row does not show the previous
					// user's avatar while the new one loads.
					holder.userLogo.setImageResource(R.drawable.default_icon);
					ImageUtils.setUniversalImage(context, imgUrl, holder.userLogo, options);
				} else {
					holder.userLogo.setImageResource(R.drawable.default_icon);
				}
			}
			
			
			// avatar and user name open the person page
			holder.userLogo.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					HotStockEntity stock = list.get(clickPosition);
					skipToPersonPage(stock);
					NBSEventTraceEngine.onClickEventExit();
				}
			});
			
			holder.userName.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					HotStockEntity stock = list.get(clickPosition);
					skipToPersonPage(stock);
					NBSEventTraceEngine.onClickEventExit();
				}
			});
			
			holder.stockcodeBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					HotStockEntity stock = list.get(clickPosition);
					// Passes the full stock code from the entity, not the shortened 6-character
					// text shown on the button.
					HQDetailAdvancedActivity.startActionByFlag(context,stock.getStockCode(), stock.getuName());
					NBSEventTraceEngine.onClickEventExit();
				}
			});
		} catch (Exception e) {
			// Any failure while binding is logged, and the row is returned bound as far as it got.
			e.printStackTrace();
		}
	
		return convertView;
	}

	private void skipToPersonPage(HotStockEntity stock) {
		// The person page is opened by uid alone.
		int uid = stock.getUid();
		utils.turnToPersonPage(uid, context);
	}

	/**
	 * Child views of one row, found once at inflation and fetched again through getTag on recycled
	 * rows.
	 */
	private class ViewHoler {
		private TextView userName;
		private CircleImageView userLogo;
		private Button stockcodeBtn;
		private TextView titleTv;
		private TextView levelTv;
		private TextView createTime;
		private TextView commentTv;
		private TextView informationTv;
	}
}
