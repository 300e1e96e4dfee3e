/*
 * Shows a list of image URL strings as grid cells, each loaded through Universal Image Loader with
 * a placeholder while loading and on failure. The first inflated cell's image width is stored and
 * used to widen the grid's layout params. The same width is passed to TopicPattern.patternCompile
 * to rewrite each URL before it is displayed.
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
import com.yc.ai.R;
import com.yc.ai.topic.utils.TopicPattern;

import java.util.List;

/**
 * 
 * @ClassName: DetailGridViewAdapter
 */
public class DetailGridViewAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> lists = null;
	private DisplayImageOptions options;
	private int imagewidth = 0;
	private android.view.ViewGroup.LayoutParams params2;
	private GridView gridView;
	private Handler handler;

	public DetailGridViewAdapter(Context mContext, List<String> list,
			Handler handler, GridView gridView) {
		this.mContext = mContext;
		this.lists = list;
		this.handler = handler;
		this.gridView = gridView;
		// Keeps the grid's layout params so getView can set the grid width once the cell image
		// width is known.
		params2 = gridView.getLayoutParams();
		initOptions();
	}

	private void initOptions() {

		// RGB_565 uses two bytes per pixel instead of four. Images are cached both in memory and
		// on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_empty)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.ic_empty)
				// 设置下载的图片是否缓存在内存中
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在SD卡中
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Replaces the list without calling notifyDataSetChanged.
	 */
	private void setData(List<String> list) {
		this.lists = list;
	}

	@Override
	public int getCount() {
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.tp_gridview_item, null);

			holder.gridImg = (ImageView) convertView.findViewById(R.id.image);

			// Runs only while imagewidth is 0, so normally just for the first inflated cell. For
			// example, a 100 px image gives a grid width of 100 * 3 + 20 = 320. If the layout
			// width is itself 0, the block runs again on the next inflated cell.
			if (imagewidth == 0) {
				ViewGroup.LayoutParams params = holder.gridImg
						.getLayoutParams();
				imagewidth = params.width;
				params2.width = imagewidth * 3 + 20;
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (lists != null) {
			String url = lists.get(position);
			// The raw URL is rewritten with the measured cell width before loading, so a recycled
			// cell asks for the same sized image.
			url = TopicPattern.patternCompile(url, imagewidth);
			ImageLoader.getInstance().displayImage(url, holder.gridImg, options);
		}

		return convertView;
	}

	static final class ViewHolder {
		ImageView gridImg;
	}
}
