/*
 * Binds recommended users to rows with avatar, name and stock list, reusing rows through a static
 * ViewHolder kept in the view tag. A non-empty image path gets a fixed size suffix and loads
 * through ImageLoader; an empty one shows default_icon directly.
 */
package com.yc.ai.find.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.yc.ai.R;
import com.yc.ai.common.widget.CircleImageView;
import com.yc.ai.find.bean.HotPointSuperManEntity;

import java.util.List;

public class RecommendSuperManAdapter extends ArrayAdapter<HotPointSuperManEntity> {
	private int mLayoutID;

	public RecommendSuperManAdapter(Context context, int resource,
			List<HotPointSuperManEntity> objects) {
		super(context, resource, objects);
		mLayoutID = resource;
		initOptions();
	}

	private DisplayImageOptions options;

	/**
	 * initOptions is called from the constructor, and getView loads with these options.
	 */
	private void initOptions() {
		// An empty URI shows ic_empty and a failed load shows default_icon. No loading image is
		// set, so resetViewBeforeLoading clears the recycled view until the new bitmap fades in
		// over 300 ms.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.default_icon)
				.resetViewBeforeLoading(true).cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), mLayoutID, null);
			holder.tvName = (TextView) convertView
					.findViewById(R.id.tv_user_name);
			holder.userIcon = (CircleImageView) convertView
					.findViewById(R.id.iv_user_icon);
			holder.tvStockList = (TextView) convertView
					.findViewById(R.id.tv_stocklist);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HotPointSuperManEntity entity = getItem(position);
		// An empty image shows the default icon.
		if (!TextUtils.isEmpty(entity.getImage())) {
			// The suffix is appended with no separator; for example, an image path "p/" becomes
			// "p/0_80x80_p.png".
			String imageUrl = entity.getImage() + "0_80x80_p" + ".png";
			ImageLoader.getInstance().displayImage(imageUrl, holder.userIcon, options);
		} else {
			// Setting the icon here also replaces a previous row's avatar when the view is
			// recycled.
			holder.userIcon.setImageResource(R.drawable.default_icon);
		}
		holder.tvName.setText(entity.getUname());
		holder.tvStockList.setText(entity.getStockListString());
		return convertView;
	}

	/**
	 * Being static, the holder keeps no reference to the adapter.
	 */
	static class ViewHolder {
		TextView tvName;
		TextView tvStockList;
		CircleImageView userIcon;
	}
}
