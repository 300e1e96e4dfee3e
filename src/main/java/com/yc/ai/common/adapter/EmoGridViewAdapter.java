/*
 * Supplies a grid of emoticon images from an array of drawable resource IDs, building each cell in
 * code instead of inflating a layout. getView creates a GridViewHolder for new cells, stores it as
 * the view's tag and reads it back for recycled views. The holder's constructor builds a centered
 * LinearLayout holding a fixed-size ImageView.
 */
package com.yc.ai.common.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.yc.ai.common.utils.LogUtils;

/**
 * 加载表情的Adapter
 */
public class EmoGridViewAdapter extends BaseAdapter {
	private static final String tag = "EmoGridViewAdapter";
	/**
	 * 上下文对象
	 */
	private Context mCtx;
	/**
	 * 表情资源数组
	 */
	private int[] mResIds;

	public EmoGridViewAdapter(Context ctx, int[] mResIds)  {
		this.mCtx = ctx;
		this.mResIds = mResIds;
	}

	@Override
	public int getCount() {
		return mResIds.length;
	}

	@Override
	public Object getItem(int position) {
		return mResIds[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridViewHolder gridViewHolder = null;
		
		try {
			// A null context makes no holder, so the null check below returns null for a fresh
			// cell.
			if (convertView == null && mCtx != null) {
				gridViewHolder = new GridViewHolder();

				convertView = gridViewHolder.layoutView;
				if (convertView != null)
					convertView.setTag(gridViewHolder);
			} else {
				gridViewHolder = (GridViewHolder) convertView.getTag();
			}

			if (gridViewHolder == null || convertView == null) {
				return null;
			}
			LogUtils.d(tag, "resid = " + mResIds[position]);
			gridViewHolder.faceIv.setImageResource(mResIds[position]);

			// The last item gets WRAP_CONTENT params, so it shows at its drawable's own size
			// instead of the 25 dp square.
			if (position == mResIds.length - 1) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				gridViewHolder.faceIv.setLayoutParams(params);
			}
		} catch (Exception e) {
			// Any exception here, such as a position beyond mResIds, makes getView return null.
			return null;
		}

		return convertView;
	}

	/**
	 * ViewHolder
	 */
	public class GridViewHolder {
		public LinearLayout layoutView;
		public ImageView faceIv;

		public GridViewHolder() {
			// Exceptions are swallowed, so fields can stay null; getView then returns null for
			// that cell.
			try {
				AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

				layoutView = new LinearLayout(mCtx);
				layoutView.setLayoutParams(layoutParams);
				layoutView.setOrientation(LinearLayout.VERTICAL);
				layoutView.setGravity(Gravity.CENTER);
				faceIv = new ImageView(mCtx);
				DisplayMetrics dm = mCtx.getResources().getDisplayMetrics();
				// 25 dp converted to pixels: at density 2.0 the icon is 50 by 50 pixels.
				int width = (int) (25.f * dm.density);
				int height = width;
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						width, height);
				lp.gravity = Gravity.CENTER;
				layoutView.addView(faceIv, lp);
			} catch (Exception e) {

			}
		}
	}
}
