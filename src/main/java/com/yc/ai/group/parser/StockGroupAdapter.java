/*
 * Binds a list of group Results to ListView rows, showing each group's title, member count, icon
 * and a join button. getView reuses rows through ViewHolder and sets the button's text, background
 * and click listener from the apply status. It loads the icon asynchronously with the shared
 * ImageLoader and toggles divider lines for the first and last rows. Click listeners come from the
 * owning StockGroupActivity for each position. The isShow flag set by updataList shifts which row
 * is treated as last.
 */
package com.yc.ai.group.parser;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.yc.ai.R;
import com.yc.ai.common.utils.ImagePathUtils;
import com.yc.ai.common.widget.CircleImageView;
import com.yc.ai.group.activity.StockGroupActivity;
import com.yc.ai.group.jsonres.qz_list.Results;

import java.util.List;

/**
 * @ClassName: StockGroupAdapter
 * @Description: 圈子的ListView的Apater
 */
public class StockGroupAdapter extends BaseAdapter {
	private StockGroupActivity mActivity;
	private boolean isShow = false;
	private List<Results> mDataList;
	private LayoutInflater mInflater;
	private DisplayImageOptions options;

	public StockGroupAdapter(List<Results> items, StockGroupActivity activity) {
		mDataList = items;
		mActivity = activity;
		mInflater = LayoutInflater.from(activity);
		
		initOptions();
	}

	private void initOptions() {
		// The default group icon shows while loading, for an empty URI and on failure.
		// resetViewBeforeLoading clears a recycled row's old image first, and RGB_565 uses 2 bytes
		// per pixel instead of 4.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.group_default_icon)
				.showImageOnFail(R.drawable.group_default_icon)
				.showImageOnLoading(R.drawable.group_default_icon)
				.resetViewBeforeLoading(true)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true).build();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView shows no rows.
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Only stores the flag and does not refresh the list, so the change appears when rows are next
	 * bound.
	 */
	public void updataList(boolean isShow) {
		this.isShow = isShow;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Results result = mDataList.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.enjoy_qz_adapter, null);
			holder.btn_sqjr = (TextView) convertView
					.findViewById(R.id.btn_sqjr);
			holder.iv_icon = (CircleImageView) convertView
					.findViewById(R.id.iv_icon);
			holder.tv_personNum = (TextView) convertView
					.findViewById(R.id.tv_personNum);
			holder.tv_username = (TextView) convertView
					.findViewById(R.id.tv_username);
			holder.line = (ImageView) convertView.findViewById(R.id.line);
			holder.line1 = (ImageView) convertView.findViewById(R.id.line1);
			holder.line2 = (ImageView) convertView.findViewById(R.id.line2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The position tag is rewritten on every bind, so a recycled button never keeps an older
		// row's position.
		holder.btn_sqjr.setTag(position);
		//在这个方法中,设置按钮的颜色和文字
		if (result.getApply_status() == 1) {
			// Status 1 gets the gray button and no listener; 2 and 0 get the blue button and a
			// listener from the activity for this position. Any other value leaves the recycled
			// view's previous text, background and listener in place.
			holder.btn_sqjr.setText(R.string.group_progress_join);
			holder.btn_sqjr.setBackgroundResource(R.drawable.small_gray_button);
			// Clearing matters because this view may be recycled from a row that had a listener.
			holder.btn_sqjr.setOnClickListener(null);			//不让点或者提示已经加入
		} else if (result.getApply_status() == 2) {
			holder.btn_sqjr.setText(R.string.group_grogress_applyed);
			holder.btn_sqjr.setBackgroundResource(R.drawable.small_blue_button);
			holder.btn_sqjr.setOnClickListener(mActivity
					.getApplyClickListener(position));		//点击申请请求,重新绑定
		} else if (result.getApply_status() == 0) {
			holder.btn_sqjr.setText(R.string.group_grogress_apply);
			holder.btn_sqjr.setBackgroundResource(R.drawable.small_blue_button);
			holder.btn_sqjr.setOnClickListener(mActivity
					.getApplyClickListener(position));			//点击申请发请求,重新绑定
		}
		//下面就是ListView中的数据设置
		if (!TextUtils.isEmpty(result.getTitle())) {
			holder.tv_username.setText(result.getTitle());
		} else {
			holder.tv_username.setText("");
		}

		if (!TextUtils.isEmpty(Integer.toString(result.getNum()))) {
			holder.tv_personNum.setText(Integer.toString(result.getNum()));
		}
		// The stored path is formatted by ImagePathUtils before loading; the options above decide
		// what shows while it loads or fails.
		String imageUrl = ImagePathUtils.formatImageUrlPath(result.getImage());
		ImageLoader.getInstance().displayImage(imageUrl, holder.iv_icon, options);

		// line1 appears only on the first row and is hidden on every other, recycled or not.
		if (position == 0) {
			holder.line1.setVisibility(View.VISIBLE);
		} else {
			holder.line1.setVisibility(View.GONE);
		}
		// With isShow false the last row is position size−1, e.g. position 4 of five items; with
		// isShow true the check compares against size. That row swaps line for line2.
		if (isShow && position == mDataList.size() || !isShow
				&& position == mDataList.size() - 1) {
			holder.line.setVisibility(View.GONE);
			holder.line2.setVisibility(View.VISIBLE);
		} else {
			holder.line.setVisibility(View.VISIBLE);
			holder.line2.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Kept in the convertView tag so findViewById runs only when a row is first inflated.
	 */
	public class ViewHolder {
		public TextView btn_sqjr;
		private CircleImageView iv_icon;
		private TextView tv_username;
		private TextView tv_personNum;
		private ImageView line, line1, line2;
	}
}
