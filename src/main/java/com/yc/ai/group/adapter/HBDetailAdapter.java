/*
 * Lists the entries of a detail record. Each row shows the user's avatar, name, a time string, an
 * amount in 元 and, when the bestluck flag is 1, a best-luck badge. getView reuses rows through a
 * ViewHolders tag and sets the badge's visibility again on every bind.
 */
package com.yc.ai.group.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.yc.ai.R;
import com.yc.ai.common.utils.ImagePathUtils;
import com.yc.ai.common.widget.CircleImageView;
import com.yc.ai.group.jsonres.hb.HBDetailList;
import com.yc.ai.topic.utils.utils;

import java.util.List;

public class HBDetailAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater infalter;
	private List<HBDetailList> items;
	private DisplayImageOptions options;

	public HBDetailAdapter(Context context, List<HBDetailList> item) {
		super();
		this.context = context;
		this.items = item;
		this.infalter = LayoutInflater.from(context);
		initOptions();
	}

	private void initOptions() {
		// Both an empty URI and a failed load fall back to the default icon, so rows without an
		// image still show an avatar.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_icon)
				.showImageOnFail(R.drawable.default_icon).resetViewBeforeLoading(true).cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();	
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolders holder;
		HBDetailList itemData = items.get(position);
		if (convertView == null) {
			holder = new ViewHolders();
			convertView = infalter.inflate(R.layout.hb_detail_adapter, null);
			holder.ivIcons = (CircleImageView)convertView.findViewById(R.id.iv_icons);
			holder.tvUserName  = (TextView)convertView.findViewById(R.id.tv_userName);
			holder.tvTimes	   = (TextView)convertView.findViewById(R.id.tv_times);
			holder.tvMoneyNum  = (TextView)convertView.findViewById(R.id.tv_money_num);	
			holder.ll_goodLuck = (LinearLayout)convertView.findViewById(R.id.ll_good_luck);
			holder.ll_goodLuck.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolders) convertView.getTag();
		}
		int bestluck  = itemData.getBestluck();
		// Both branches set visibility because a recycled row may still show the badge from
		// another entry.
		if(bestluck == 1){
			holder.ll_goodLuck.setVisibility(View.VISIBLE);		
		}else{
			holder.ll_goodLuck.setVisibility(View.GONE);	
		}		
		String img  = itemData.getRimage();
		// The raw image path is passed through ImagePathUtils before ImageLoader loads it with the
		// options above.
		ImageLoader.getInstance().displayImage(ImagePathUtils.formatImageUrlPath(img), holder.ivIcons, options);
		// Concatenation turns the amount into text; for example, an amount of 1.5 shows as 1.5元.
		String monry = itemData.getRmoney() + "";
		holder.tvMoneyNum.setText(monry + "元");	
		String  time = itemData.getRtime();
		// The raw time is turned into text by utils.getDistanceTime, and that text is what the row
		// shows.
		String  times = utils.getDistanceTime(time + "");
		holder.tvTimes.setText(times);
		String  uname = itemData.getRuname();
		holder.tvUserName.setText(uname);
		
		return convertView;
	}

	/**
	 * Cached row views kept as the row's tag so findViewById runs only when a row is inflated.
	 */
	private class ViewHolders {
		private TextView tvUserName;
		private TextView tvTimes;
		private TextView tvMoneyNum;
		private CircleImageView ivIcons;
		private LinearLayout ll_goodLuck;
	}

}
