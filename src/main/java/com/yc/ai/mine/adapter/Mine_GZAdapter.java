/*
 * Adapter for the followed-users list. Each row shows an avatar from the shared ImageLoader, a
 * name, an influence score and a short intro. Each row keeps a ViewHolder in its tag, so lookups
 * happen once per inflated row.
 */
package com.yc.ai.mine.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.yc.ai.R;
import com.yc.ai.common.utils.ImagePathUtils;
import com.yc.ai.common.widget.CircleImageView;
import com.yc.ai.group.jsonres.gz_list.Results;

import java.util.List;

/**
 * 我的关注列表：头像、昵称、影响力和简介；列表由调用者持有
 */
public class Mine_GZAdapter extends BaseAdapter {

	private List<Results> items;
	private LayoutInflater inflater;
	private DisplayImageOptions options;

	public Mine_GZAdapter(List<Results> items, Context context) {
		// The list reference is kept as given, so changes the caller makes show up after
		// notifyDataSetChanged.
		this.items = items;
		inflater = LayoutInflater.from(context);
		// The default icon covers loading, empty and failed avatars. Photos are rotated by their
		// EXIF data, and a recycled row is reset before each load.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.default_icon)
				.showImageOnFail(R.drawable.default_icon).showImageOnLoading(R.drawable.default_icon)
				.resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true).build();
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Rows inflate the mine_fans_adapter layout, which must contain icon, tv_name,
			// tv_intro and tv_yxl.
			convertView = inflater.inflate(R.layout.mine_fans_adapter, null);
			holder.icon = (CircleImageView) convertView.findViewById(R.id.icon);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_intro = (TextView) convertView.findViewById(R.id.tv_intro);
			holder.tv_yxl = (TextView) convertView.findViewById(R.id.tv_yxl);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Results result = items.get(position);
		ImageLoader.getInstance().displayImage(ImagePathUtils.formatImageUrlPath(result.getImage()),
				holder.icon, options);
		holder.tv_name.setText(result.getUname());
		// The score follows a fixed label, so an effect of 12 reads 影响力:12.
		holder.tv_yxl.setText("影响力:" + result.getEffect());
		String intro = result.getIntro();
		// TextUtils.isEmpty is true for null as well as an empty string, so a missing intro sets
		// empty text and a recycled row never keeps the previous intro.
		holder.tv_intro.setText(TextUtils.isEmpty(intro) ? "" : intro);
		return convertView;
	}

	private class ViewHolder {
		private CircleImageView icon;
		private TextView tv_name;
		private TextView tv_intro;
		private TextView tv_yxl;
	}
}
