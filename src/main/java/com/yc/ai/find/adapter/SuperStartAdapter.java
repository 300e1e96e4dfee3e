/*
 * Binds a list of SuperStartBean records to list rows, reusing row views through a holder stored
 * in each view's tag so child lookups run only when a row is first inflated. Each row shows a
 * shortened name, an avatar loaded through the shared ImageLoader with options built once in the
 * constructor, a gender icon, three counters and a follow button. The bean list is held by
 * reference: updateList swaps it and redraws, and a successful follow request changes the bound
 * bean and calls notifyDataSetChanged so getView reads the new follow flag.
 */
package com.yc.ai.find.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.utils.ImagePathUtils;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.common.widget.CircleImageView;
import com.yc.ai.common.widget.CustomToast;
import com.yc.ai.find.bean.SuperStartBean;
import com.yc.ai.find.utils.HomeDataManager;

import java.util.List;

/**
 * 超人气适配器
 */
public class SuperStartAdapter extends BaseAdapter {
	private static final String tag = "SuperStartAdapter";
	private Context mContext;
	private List<SuperStartBean> results;
	private DisplayImageOptions options;
	private LayoutInflater inflater;

	/**
	 * The list is kept by reference, not copied; a null list is allowed and makes getCount return
	 * zero.
	 */
	public SuperStartAdapter(Context context, List<SuperStartBean> result) {
		this.mContext = context;
		this.results = result;
		inflater = LayoutInflater.from(mContext);
		initOptions();
	}
	/**
	 * 替换数据并刷新列表
	 * @param results
	 */
	public void updateList(List<SuperStartBean> results) {
		this.results = results;
		this.notifyDataSetChanged();
	}
	/***
	 * 初始化图片加载器
	 */
	private void initOptions() {
		// One options instance serves every row; the default icon covers empty, failing and
		// in-progress loads, and resetViewBeforeLoading clears a recycled avatar before the new
		// image arrives.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_icon)
				.showImageOnFail(R.drawable.default_icon)
				.showImageOnLoading(R.drawable.default_icon)
				.resetViewBeforeLoading(true).cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.build();
	}

	@Override
	public int getCount() {
		return (results == null) ? 0 : results.size();
	}

	@Override
	public Object getItem(int position) {
		return results.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Captured as final so the click listener below acts on the record bound in this call, not
		// on whatever the row shows later.
		final SuperStartBean bean = results.get(position);
		ViewHolers holders;
		// Only a freshly inflated row looks up its child views; recycled rows reuse the holder
		// from the view tag.
		if (convertView == null) {
			holders = new ViewHolers();
			convertView = inflater.inflate(R.layout.superstart_adapter, null);
			holders.ivIcons = (CircleImageView) convertView.findViewById(R.id.iv_icons);
			holders.ivSuperMark = (ImageView) convertView.findViewById(R.id.iv_superman_mark);
			holders.tvUsername = (TextView) convertView.findViewById(R.id.tv_username);
			holders.ivSex = (ImageView) convertView.findViewById(R.id.iv_sex);
			holders.tvFansNum = (TextView) convertView.findViewById(R.id.tv_fans_num);
			holders.tvMyNum = (TextView) convertView.findViewById(R.id.tv_my_num);
			holders.tvAskNum = (TextView) convertView.findViewById(R.id.ask_num);
			holders.llGz = (LinearLayout) convertView.findViewById(R.id.ll_gz);
			holders.iv_comeperson_add = (ImageView) convertView.findViewById(R.id.incomeperson_addImg);
			holders.tv_gz = (TextView) convertView.findViewById(R.id.tv_gz);
			convertView.setTag(holders);
		} else {
			holders = (ViewHolers) convertView.getTag();
		}
		// Only the first position shows the mark; the else branch is needed because a recycled
		// first row would otherwise keep it visible.
		if (position == 0) {
			holders.ivSuperMark.setVisibility(View.VISIBLE);
		} else {
			holders.ivSuperMark.setVisibility(View.GONE);
		}
		String uname = bean.getUname();
		LogUtils.e(tag, "uname" + uname);
		// Names longer than five characters are cut to their first five plus "...", so a
		// seven-character name shows five characters and the ellipsis; null or empty names clear
		// text left by a recycled row.
		if (!TextUtils.isEmpty(uname)) {
			if (uname.length() > 5) {
				String subName = uname.substring(0, 5);
				holders.tvUsername.setText(subName + "...");
			} else {
				holders.tvUsername.setText(uname);
			}

		} else {
			holders.tvUsername.setText("");
		}
		String image = bean.getImage();
		LogUtils.e(tag, "image" + image);
		// Non-empty paths are passed through ImagePathUtils before loading; otherwise the default
		// icon is set directly.
		if (!TextUtils.isEmpty(image) && image.length() > 0) {
			ImageLoader.getInstance().displayImage(
					ImagePathUtils.formatImageUrlPath(image), holders.ivIcons,
					options);
		} else {
			holders.ivIcons
			.setImageResource(R.drawable.default_icon);
		}
		int sex = bean.getSex();
		// Codes 1, 2 and 3 each select a gender drawable; any other value clears the background so
		// a recycled row keeps no stale icon.
		if (sex == 1) {
			holders.ivSex.setBackgroundResource(R.drawable.home_income_person_man);
		} else if (sex == 2) {
			holders.ivSex.setBackgroundResource(R.drawable.lady);
		} else if (sex == 3) {
			holders.ivSex
					.setBackgroundResource(R.drawable.home_incomeperson_unknown);
		} else {
			holders.ivSex.setBackgroundResource(0);
		}
		int uid = bean.getUid();
		// INVISIBLE rather than GONE hides the follow area on the logged-in user's own row while
		// keeping its space, so row layouts stay aligned.
		if (uid == UILApplication.getInstance().getUid()) {
			holders.llGz.setVisibility(View.INVISIBLE);
		} else {
			holders.llGz.setVisibility(View.VISIBLE);
		}
		int fansNum = bean.getFansnum();
		// Concatenating with "" passes a String; setText with a bare int would be read as a
		// resource id.
		holders.tvFansNum.setText("" + fansNum);
		int stockNums = bean.getStocknum();
		holders.tvMyNum.setText("" + stockNums);
		int addFans = bean.getAddfans();
		holders.tvAskNum.setText("" + addFans);
		int isGuanzhu = bean.getIsguan();
		// Flag 2 shows the "关注" label with the add icon, flag 1 the "已关注" label without it; any
		// other value leaves what the recycled row last showed.
		if (isGuanzhu == 2) {
			holders.iv_comeperson_add.setVisibility(View.VISIBLE);
			holders.tv_gz.setText("关注");
			holders.tv_gz.setTextColor(mContext.getResources().getColor(R.color.font_blue));
		} else if (isGuanzhu == 1) {
			holders.iv_comeperson_add.setVisibility(View.GONE);
			holders.tv_gz.setText("已关注");
			holders.tv_gz.setTextColor(mContext.getResources().getColor(R.color.qz_title));
		}
		// A new listener is set on every bind so a click always uses the bean bound last to this
		// row.
		holders.llGz.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The enter and exit calls bracket the handler for click tracing and must stay
				// paired.
				NBSEventTraceEngine.onClickEventEnter(arg0, this);
				int isguan = bean.getIsguan();
				// Only flag 2 sends a request; clicking a row already at 1 does nothing beyond
				// tracing.
				if (isguan == 2) {
					String byUidStr = ""+bean.getUid();
					String uidStr = ""+UILApplication.getInstance().getUid();
					HomeDataManager.addPersonAttention(byUidStr, uidStr, new HomeDataManager.AttentionCallBack() {
						
						@Override
						public void succeed() {
							// Setting the flag to 1 and redrawing switches the label and hides the
							// add icon through the branch above.
							bean.setIsguan(1);
							notifyDataSetChanged();
							CustomToast.showToast("添加关注成功");
						}
						
						@Override
						public void failed(String errorMessage) {
							CustomToast.showToast("添加关注失败");
						}
					});
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		return convertView;
	}

	/**
	 * Holder kept in each row's tag so rebinding skips findViewById.
	 */
	private class ViewHolers {
		private ImageView ivSuperMark;
		private CircleImageView ivIcons;
		private TextView tvUsername;// 用户名称
		private ImageView ivSex;// 性别
		private TextView tvFansNum;// 粉丝数目
		private TextView tvMyNum;// 我的数目
		private TextView tvAskNum;
		private LinearLayout llGz;//关注
		private ImageView iv_comeperson_add;
		private TextView tv_gz;
		
	}
}
