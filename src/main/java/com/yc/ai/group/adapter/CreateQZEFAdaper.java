/*
 * Shows entries with a tick image, a badge button, a name, an intro and an avatar, and handles no
 * tick input of its own. The tick picture comes from the item's own checked flag. If the id list
 * passed to the constructor is non-empty, whether the item's id is in that list decides instead.
 */
package com.yc.ai.group.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.yc.ai.R;
import com.yc.ai.common.widget.CircleImageView;
import com.yc.ai.group.jsonres.gz_list.Results;
import com.yc.ai.topic.utils.ImageUtils;

import java.util.List;

public class CreateQZEFAdaper extends BaseAdapter {
	
	private final static String tag = "CreateQZEFAdaper";
	private List<Results> items;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Ids as decimal strings; a null or empty list lets each item's own flag decide its tick.
	 */
	private List<String> cid;
	private DisplayImageOptions options;
	

	/**
	 * Both lists are stored by reference, so changes the caller makes show on the next getView
	 * after notifyDataSetChanged.
	 */
	public CreateQZEFAdaper(List<Results> item, Context context, List<String> cids) {
		this.items = item;
		inflater = LayoutInflater.from(context);
		this.context = context;
		initOptions();
		this.cid = cids;
	}
	
	private void initOptions(){
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.ic_empty)
		.showImageOnFail(R.drawable.default_icon)
		.resetViewBeforeLoading(true)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.considerExifParams(true)
		.displayer(new FadeInBitmapDisplayer(300))
		.build();
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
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
		Results result = items.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.create_qz_ef_adapter, null);

			viewHolder.check_add = (ImageView) convertView.findViewById(R.id.check_add);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.iv_icon = (CircleImageView) convertView.findViewById(R.id.iv_icon);
			viewHolder.tv_intro = (TextView) convertView.findViewById(R.id.tv_intro);
			viewHolder.each_gz = (Button) convertView.findViewById(R.id.each_gz);
			viewHolder.each_gz.setVisibility(View.GONE);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Only 1 shows the badge and every other value hides it, so a recycled row never keeps a
		// stale badge.
		int atteach = result.getIs_atteach();
		if (atteach == 1) {
			viewHolder.each_gz.setVisibility(View.VISIBLE);
		} else {
			viewHolder.each_gz.setVisibility(View.GONE);
		}
		
		// With an empty name, a recycled row shows no name.
		if (!TextUtils.isEmpty(result.getUname())) {
			viewHolder.tv_name.setText(result.getUname());
		} else {
			viewHolder.tv_name.setText("");
		}
		// Both branches set an image, so a recycled row always gets a fresh tick picture.
		if (result.isCheckeds()) {
			viewHolder.check_add.setImageResource(R.drawable.checkbox_pressed);
		} else {
			viewHolder.check_add.setImageResource(R.drawable.checkbox_normal);
		}
		
		// a non-empty id list overrides the item's own checked flag
		int intCid = result.getC_id();
		if (cid != null && cid.size() > 0) {
			// The int id is turned into a string to match the list. For c_id 42, a list holding
			// "42" shows the pressed box even if the item's flag is false. A list holding only "7"
			// shows the normal box even if the flag is true.
			if (cid.contains(intCid+"")) {
				viewHolder.check_add.setImageResource(R.drawable.checkbox_pressed);
			} else {
				viewHolder.check_add.setImageResource(R.drawable.checkbox_normal);
			}
		}

		String intro = result.getIntroduction();
		if (!TextUtils.isEmpty(intro)) {
			viewHolder.tv_intro.setText("简介：" + intro);
		} else {
			viewHolder.tv_intro.setText("");
		}

		final String imgUrl = items.get(position).getImage();
		if(imgUrl != null && !imgUrl.equals("") && imgUrl.contains("http")) { 
			// The default icon goes up first, so a recycled row loses its old avatar while the new
			// one loads. A null, empty or non-http value keeps just the default.
			viewHolder.iv_icon.setImageResource(R.drawable.default_icon);
			ImageUtils.setUniversalImage(context, items.get(position).getImage(), viewHolder.iv_icon, options);
		}else{
			viewHolder.iv_icon.setImageResource(R.drawable.default_icon);
		}

		return convertView;
	}

	public class ViewHolder {
		public ImageView check_add;
		public Button each_gz;
		public CircleImageView iv_icon;
		public TextView tv_levels, tv_name, tv_intro;
	}
}
