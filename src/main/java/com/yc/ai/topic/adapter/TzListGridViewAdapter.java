/*
 * Shows a list of image URLs in a GridView and sizes the grid and each square cell from the screen
 * width. The constructor picks the column count and grid width for one, two or three images.
 * getView sizes each new cell, records the matching grid width in littleWidth once, and reapplies
 * it on every bind. Each URL is rewritten by TopicPattern.patternCompile with the current cell
 * width before ImageLoader displays it. For more than three images, no column count, cell size or
 * grid width is set here.
 */
package com.yc.ai.topic.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.yc.ai.R;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.topic.utils.TopicPattern;

import java.util.List;

public class TzListGridViewAdapter extends BaseAdapter {
	private DisplayImageOptions options;
	private List<String> lists = null;
	private Context mContext;
	/**
	 * The grid width computed on the first inflate. A value of 0 means no row has been inflated
	 * yet or the list size is outside 1 to 3.
	 */
	private int littleWidth = 0;
	private int mWidth = 0;
	private Handler handler;
	private GridView gridView;
	/**
	 * The width of the most recently inflated cell, passed to patternCompile. It stays 0 for more
	 * than three images.
	 */
	private int imageWidth = 0;
	private int screenWidth = 0;
	private ViewGroup.LayoutParams params2;

	public TzListGridViewAdapter(Context context, List<String> list,
			Handler handler, GridView gridView) {

		this.mContext = context;
		this.lists = list;
		// The list is dereferenced here, so a null list fails at construction.
		LogUtils.d("TzListGridViewAdapter", "lists======" + lists.size());
		this.handler = handler;
		screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
		this.gridView = gridView;

		params2 = gridView.getLayoutParams();

		// 动态计算gridview的宽度
		switch (lists.size()) {
		case 1:
			gridView.setNumColumns(1);
			params2.width = screenWidth / 2 - 40;
			LogUtils.d("TzListGridViewAdapter", "params2.width ======"
					+ params2.width);
			break;
		case 2:
			gridView.setNumColumns(2);
			params2.width = screenWidth / 4 * 2 + 10;
			break;
		case 3:
			gridView.setNumColumns(3);
			params2.width = (screenWidth / 4 - 30) * 3 + 20;
			break;

		default:
			break;
		}

		initOptions();
	}

	private void initOptions() {
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_empty)
				.showImageOnLoading(R.drawable.ic_empty)
				.resetViewBeforeLoading(true).cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.build();
	}

	private void setData(List<String> list) {

		this.lists = list;
	}

	@Override
	public int getCount() {
		// Unlike getView, there is no null check here.
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// With a null list, the given convertView is returned untouched.
		if (lists != null) {

			ViewHolder viewHolder = null;

			if (convertView == null) {

				viewHolder = new ViewHolder();

				// This sets the grid to full screen width. For one to three images the computed
				// width below overwrites it before the method returns.
				params2.width = mContext.getResources().getDisplayMetrics().widthPixels;
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.tp_gridview_item, null);
				viewHolder.gridImg = (ImageView) convertView
						.findViewById(R.id.image);

				ViewGroup.LayoutParams params = viewHolder.gridImg
						.getLayoutParams();
				// Cells are square. With screenWidth 1080 they are 500, 270 or 240 wide, and
				// littleWidth becomes 500, 550 or 740, matching the constructor's grid widths.
				switch (lists.size()) {
				case 1:
					params.width = screenWidth / 2 - 40;
					imageWidth = params.width;
					params.height = imageWidth;

					// Only the first inflate sets littleWidth; later inflates leave it unchanged.
					if (littleWidth == 0) {
						littleWidth = params.width;
					}
					LogUtils.d("TzListGridViewAdapter", "littleWidth======"
							+ littleWidth);
					break;
				case 2:
					params.width = screenWidth / 4;
					imageWidth = params.width;
					params.height = imageWidth;

					if (littleWidth == 0) {
						littleWidth = params.width * 2 + 10;
					}

					break;
				case 3:
					params.width = screenWidth / 4 - 30;
					imageWidth = params.width;
					params.height = imageWidth;

					if (littleWidth == 0) {
						littleWidth = params.width * 3 + 20;
					}
					break;

				default:
					break;
				}

				convertView.setTag(viewHolder);
			} else {

				viewHolder = (ViewHolder) convertView.getTag();

			}
			// The width is set on every bind once computed, so a recycled view still restores the
			// computed grid width.
			if (littleWidth != 0) {
				params2.width = littleWidth;
			}
			String url = lists.get(position);

			// The URL is rewritten using imageWidth before loading.
			url = TopicPattern.patternCompile(url, imageWidth);
			ImageLoader.getInstance().displayImage(url, viewHolder.gridImg,
					options);

		}
		return convertView;
	}

	static final class ViewHolder {

		ImageView gridImg;

	}

}
