/*
 * Supplies one ImageView per image string, reusing a recycled ImageView when one is passed in and
 * loading the image through the shared ImageLoader.
 */
package com.yc.ai.group.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 建群时横向滚动显示已选成员头像
 */
public class HorizontalScrollViewAdapter extends BaseAdapter {

	private Context context;
	private List<String> images;

	public HorizontalScrollViewAdapter(Context context, List<String> images) {
		this.context = context;
		this.images = images;
	}

	@Override
	public int getCount() {
		// A null list counts as zero items.
		return images == null ? 0 : images.size();
	}

	@Override
	public Object getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView
				: new ImageView(context);
		// Each string goes to the image loader as it is, so entries must be URIs the loader can
		// open.
		ImageLoader.getInstance().displayImage(images.get(position), imageView);
		return imageView;
	}
}
