/*
 * Each row shows a blocked user's name and a round avatar loaded by the shared ImageLoader. Rows
 * keep a ViewHolder in the view's tag, so lookups run once per inflated row.
 */
package com.yc.ai.mine.adapter;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.yc.ai.mine.jonres.MineBlackListResult;

import java.util.List;

/**
 * 黑名单列表：头像和昵称；列表由调用者持有，改动后调用 notifyDataSetChanged
 */
public class BlackListAdapter extends BaseAdapter {

	private List<MineBlackListResult> items;
	private LayoutInflater inflater;
	private DisplayImageOptions options;

	public BlackListAdapter(List<MineBlackListResult> items, Context context) {
		// The reference is stored as given, not copied, so the caller's changes appear after
		// notifyDataSetChanged.
		this.items = items;
		inflater = LayoutInflater.from(context);
		// The default icon covers loading, empty and failed images. considerExifParams rotates
		// photos by their EXIF orientation, and resetting before loading clears a recycled row's
		// old avatar.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.default_icon)
				.showImageOnFail(R.drawable.default_icon).showImageOnLoading(R.drawable.default_icon)
				.resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true).build();
	}

	@Override
	public int getCount() {
		// A null list reports zero rows.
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
			convertView = inflater.inflate(R.layout.mine_black_list_item, null);
			holder.icon = (CircleImageView) convertView.findViewById(R.id.icon);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The image path from the result passes through ImagePathUtils.formatImageUrlPath before
		// loading.
		MineBlackListResult result = items.get(position);
		holder.tv_name.setText(result.getUname());
		ImageLoader.getInstance().displayImage(ImagePathUtils.formatImageUrlPath(result.getImage()),
				holder.icon, options);
		return convertView;
	}

	private class ViewHolder {
		private CircleImageView icon;
		private TextView tv_name;
	}
}
