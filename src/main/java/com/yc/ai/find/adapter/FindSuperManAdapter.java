/*
 * Shows a list of users with an avatar, name, follower count and a follow button, using an
 * ArrayAdapter over SuperManEntity. Tapping follow shows a loading dialog shared by all rows and
 * calls the entity's addMaster with a per-click Handler. The Handler dismisses the dialog and
 * reads the reply. On success it marks the entity followed and refreshes the list, so the row
 * re-renders as the grey followed state with no listener. On failure it shows a toast.
 */
package com.yc.ai.find.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.widget.CircleImageView;
import com.yc.ai.common.widget.CustomToast;
import com.yc.ai.common.widget.LoadingDialog;
import com.yc.ai.find.bean.SuperManEntity;
import com.yc.ai.topic.utils.ImageUtils;

import java.util.List;

public class FindSuperManAdapter extends ArrayAdapter<SuperManEntity> {

	private int mLayoutID;

	private UILApplication mApp;

	private DisplayImageOptions options;

	private LoadingDialog mRefshDialog;

	/**
	 * ctx must be an Activity, because it is cast to reach the Application that supplies the user
	 * id for follow requests.
	 */
	public FindSuperManAdapter(Context ctx, int layout,
			List<SuperManEntity> datas) {
		super(ctx, layout, datas);
		mLayoutID = layout;
		mApp = (UILApplication) ((Activity) ctx).getApplication();
		mRefshDialog = new LoadingDialog(ctx);
		mRefshDialog.setLoadText("正在提交...");
		initOptions();
	}

	/**
	 * An empty URI shows ic_empty and a failed load shows default_icon. Images are cached in
	 * memory and on disk, decoded as RGB_565 and faded in over 300 ms.
	 */
	private void initOptions() {
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.default_icon)
				.resetViewBeforeLoading(true).cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();// 设置图片淡入的动画时间
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(getContext(), mLayoutID, null);
			holder = new ViewHolder();
			holder.ivIcon = (CircleImageView) convertView
					.findViewById(R.id.iv_find_super_main_icon);
			holder.tvTitle = (TextView) convertView
					.findViewById(R.id.iv_find_super_main_title);
			holder.tvAttNumber = (TextView) convertView
					.findViewById(R.id.iv_find_super_main_att_num);
			holder.btAddAtt = (TextView) convertView
					.findViewById(R.id.iv_find_super_main_att_add);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SuperManEntity entity = getItem(position);
		holder.tvTitle.setText(entity.getUname());
		holder.tvAttNumber.setText(entity.getGz_count() + "");
		// Removing the listener for followed users matters because rows are recycled: a view could
		// otherwise keep the follow handler of the previous position it showed.
		if (entity.getIs_att() == 1) {
			holder.btAddAtt.setText("已关注");
			holder.btAddAtt.setBackgroundResource(R.drawable.small_gray_button);
			holder.btAddAtt.setOnClickListener(null);
		} else {
			holder.btAddAtt.setText("关注");
			holder.btAddAtt.setBackgroundResource(R.drawable.small_blue_button);
			holder.btAddAtt.setOnClickListener(getClickListener(position));
		}
		String imageUrl  = getItem(position).getImage();
		
		// A null or empty URL skips the image loader and sets default_icon directly.
		if(!TextUtils.isEmpty(imageUrl)){
			ImageUtils.setUniversalImage(getContext(), getItem(position).getImage(), holder.ivIcon, options);
		}else{
			holder.ivIcon.setImageResource(R.drawable.default_icon);
		}
		
		
		return convertView;
	}

	private View.OnClickListener getClickListener(final int position) {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// The no-argument Handler binds to the Looper of the thread creating it, here the
				// UI thread running onClick, so handleMessage can touch views and the dialog.
				Handler handler = new Handler() {

					@Override
					public void handleMessage(Message msg) {
						mRefshDialog.dismiss();
						int what = msg.what;
						// A positive what means success, and only a reply whose arg1 equals this
						// position marks the item. what == 0 carries a String message in obj, and
						// a negative what carries an AppException that shows its own toast.
						if (what > 0) {// 添加成功
							if (msg.arg1 == position) {
								getItem(position).setIs_att(1);
								notifyDataSetChanged();
							}
						} else {// 出错，具体见错误信息
							if(what==0){
								CustomToast.showToast((String)msg.obj);
							} else {
								((AppException) msg.obj).makeToast(getContext());								
							}
						}
						super.handleMessage(msg);
					}

				};
				// The entity is read at click time and its position is sent with the request, so
				// the reply can be matched back in arg1.
				SuperManEntity entity = getItem(position);
				mRefshDialog.show();
				entity.addMaster(mApp.getUid(), entity.getCid(), position,
						handler);
				NBSEventTraceEngine.onClickEventExit();
			}
		};
	}

	class ViewHolder {
		CircleImageView ivIcon;
		TextView tvTitle;
		TextView tvAttNumber;
		TextView btAddAtt;
	}
}
