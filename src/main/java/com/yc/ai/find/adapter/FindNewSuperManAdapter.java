/*
 * Binds user entries to rows with a round avatar, name, follower count, stock list string and
 * followed marker, reusing rows through a ViewHolder kept in the view tag. Avatars load
 * asynchronously through the shared ImageLoader, using options built once in the constructor and
 * URLs formatted by ImagePathUtils.
 */
package com.yc.ai.find.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.utils.ImagePathUtils;
import com.yc.ai.common.widget.CircleImageView;
import com.yc.ai.common.widget.LoadingDialog;
import com.yc.ai.find.bean.HotPointSuperManEntity;

import java.util.List;

/**
 * 
 * 魔友adapter
 *
 */
public class FindNewSuperManAdapter extends ArrayAdapter<HotPointSuperManEntity>{

	private int mLayoutID;
	private UILApplication mApp;
	private LoadingDialog mRefshDialog;
	private LayoutInflater mInflater;

	public FindNewSuperManAdapter(Context context, int resource, List<HotPointSuperManEntity> objects) {
		super(context, resource, objects);
		mInflater = LayoutInflater.from(context);
		mLayoutID = resource;
		// The cast requires an Activity context; a plain Context throws ClassCastException here.
		mApp = (UILApplication) ((Activity) context).getApplication();
		mRefshDialog = new LoadingDialog(context);
		mRefshDialog.setLoadText("正在提交...");
		initOptions();
	}
	private DisplayImageOptions options;
	/**
	 * Every placeholder state uses default_icon, and resetViewBeforeLoading clears a recycled
	 * avatar before the new load starts, so a row does not keep showing the previous user's
	 * picture. Images are cached in memory and on disk and decoded as RGB_565.
	 */
	private void initOptions()
	{
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_icon)
				.showImageOnFail(R.drawable.default_icon)
				.showImageOnLoading(R.drawable.default_icon)
				.resetViewBeforeLoading(true)
				.cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300))
				.build();
	}

	class ViewHolder{
		CircleImageView ivIcon;
		TextView tvName,tvAttNumber,tvStockList;
		TextView tvAddAtt;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			// Passing parent with attachToRoot false applies the row layout's own parameters
			// without adding the view to the list.
			convertView = mInflater.inflate(mLayoutID, parent, false);
			holder = new ViewHolder();
			holder.ivIcon = (CircleImageView) convertView.findViewById(R.id.iv_user_icon);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_user_name);
			holder.tvAttNumber = (TextView) convertView.findViewById(R.id.tv_attr_number);
			holder.tvStockList = (TextView) convertView.findViewById(R.id.tv_stocklist);
			
			holder.tvAddAtt = (TextView) convertView.findViewById(R.id.tv_attr_type);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		HotPointSuperManEntity entity = getItem(position);


		holder.tvName.setText(entity.getUname());
		holder.tvStockList.setText(entity.getStockListString());
		// Concatenating with an empty string turns the count into text, so setText does not take
		// it as a string resource id.
		holder.tvAttNumber.setText("" + entity.getAttnum());
		
		// Only is_att equal to 1 shows the marker. Both branches set visibility because rows are
		// recycled.
		if (entity.getIs_att() == 1) {
			holder.tvAddAtt.setVisibility(View.VISIBLE);
		} else {
			holder.tvAddAtt.setVisibility(View.GONE);
		}

		String url = ImagePathUtils.formatImageUrlPath(entity.getImage());
		Log.d(tag, "name = " + entity.getUname() + ", image = " + url);
		ImageLoader.getInstance().displayImage(url, holder.ivIcon, options);

		return convertView;
	}

	/**
	 * Log tag for the avatar URL debug line in getView.
	 */
	private static final String tag = "FindNewSuperManAdapter";
}
