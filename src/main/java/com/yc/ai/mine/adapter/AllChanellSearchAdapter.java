/*
 * Adapter that shows live-room search results as rows of image, name, member count and
 * description, read from the list passed in at construction. Each row keeps a ViewHolder in the
 * view's tag, so lookups happen once per inflated row. Images load through the shared ImageLoader
 * with the options built in the constructor.
 */
package com.yc.ai.mine.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.yc.ai.R;
import com.yc.ai.mine.bean.AllChannelEntity.ChannelEntity;

import java.util.List;

/**
 * 全部频道搜索结果：直播间图片、名称、人数和介绍
 */
public class AllChanellSearchAdapter extends BaseAdapter {
	private static final String tag = "AllChanellSearchAdapter";
	private Context context;
	private List<ChannelEntity> list;
	private DisplayImageOptions options;

	public AllChanellSearchAdapter(Context context, List<ChannelEntity> list) {
		this.context = context;
		this.list = list;
		// The same room drawable stands in while loading, for an empty URI and on failure.
		// Resetting before loading stops a recycled row from showing the previous room's image,
		// and RGB_565 uses two bytes per pixel instead of four.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.zbj_room)
				.showImageOnFail(R.drawable.zbj_room).showImageOnLoading(R.drawable.zbj_room)
				.resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public int getCount() {
		// A null list counts as zero rows, so the list view asks for no items.
		return list == null ? 0 : list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.all_channel_search_layout_item, null);
			viewHolder = new ViewHolder();
			viewHolder.iv_avatar = (ImageView) convertView.findViewById(R.id.live_search_item_avatar);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.live_search_item_name);
			viewHolder.tv_sum = (TextView) convertView.findViewById(R.id.live_search_item_sum);
			viewHolder.tv_description = (TextView) convertView.findViewById(R.id.live_search_item_description);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ChannelEntity entity = list.get(position);
		ImageLoader.getInstance().displayImage(entity.getC_avatar(), viewHolder.iv_avatar, options);
		viewHolder.tv_name.setText(entity.getC_chatroom_name());
		// The count gets a 人 suffix, so 25 shows as 25人.
		viewHolder.tv_sum.setText(entity.getC_sum() + "人");
		viewHolder.tv_description.setText(entity.getC_description());
		return convertView;
	}

	class ViewHolder {
		ImageView iv_avatar;
		TextView tv_name;
		TextView tv_sum;
		TextView tv_description;
	}
}
