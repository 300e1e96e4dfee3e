/*
 * Grid adapter for one page of emoji cells, each a fixed-size square ImageView; cells whose id is
 * 0 draw nothing.
 */
package com.yc.ai.common.emotion;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * 一页表情的网格适配器，getItem返回ChatEmoji
 */
public class FaceAdapter extends BaseAdapter {

	private final Context mContext;
	private final List<ChatEmoji> mData;
	private final int mSize;

	public FaceAdapter(Context context, List<ChatEmoji> list) {
		mContext = context;
		mData = list;
		// 36dp converted to pixels once; at density 2.0, for example, each cell is 72 px square.
		mSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36,
				context.getResources().getDisplayMetrics());
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast holds because this adapter only ever creates ImageViews, so any recycled view
		// is one.
		ImageView iv = (ImageView) convertView;
		if (iv == null) {
			iv = new ImageView(mContext);
			iv.setLayoutParams(new AbsListView.LayoutParams(mSize, mSize));
			iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
		ChatEmoji emoji = mData.get(position);
		if (emoji.getId() != 0) {
			iv.setImageResource(emoji.getId());
		} else {
			// Clearing the drawable matters for recycled views; otherwise a blank cell would keep
			// the previous emoji's image.
			iv.setImageDrawable(null);
		}
		return iv;
	}
}
