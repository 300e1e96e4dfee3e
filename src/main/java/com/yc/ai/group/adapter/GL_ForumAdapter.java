/*
 * Supplies one round avatar view per group member, reusing a recycled CircleImageView when one is
 * passed in.
 */
package com.yc.ai.group.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.view.View;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.yc.ai.R;
import com.yc.ai.common.utils.ImagePathUtils;
import com.yc.ai.common.widget.CircleImageView;
import com.yc.ai.group.jsonres.GroupNumbersMsg;

import java.util.List;

/**
 * 讨论组管理页的成员头像
 */
public class GL_ForumAdapter extends BaseAdapter {

	private Context context;
	private List<GroupNumbersMsg> items;

	public GL_ForumAdapter(Context context, List<GroupNumbersMsg> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list counts as zero items.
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
		CircleImageView icon = convertView instanceof CircleImageView ? (CircleImageView) convertView
				: new CircleImageView(context);
		// The default icon is set first, so a reused view never shows the previous member's
		// picture, and members without an http image keep it.
		icon.setImageResource(R.drawable.default_icon);
		String image = items.get(position).getImage();
		// Only values containing "http" are loaded, after ImagePathUtils formats the path.
		if (image != null && image.contains("http")) {
			ImageLoader.getInstance().displayImage(ImagePathUtils.formatImageUrlPath(image), icon);
		}
		return icon;
	}
}
