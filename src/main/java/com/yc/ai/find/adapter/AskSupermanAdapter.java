/*
 * Binds a list of AskSupermanEntity rows to the ask_superman_adapter layout, reusing row views
 * through a ViewHolders tag. Avatars load through ImageLoader with one options object built in the
 * constructor. The first row gets a mark, and the signed-in user's own row hides its follow area.
 * Tapping follow on a row whose entity flag is 2 calls HomeDataManager.addPersonAttention. On
 * success the flag becomes 1 and the list rebinds, so the row shows as followed.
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
import com.yc.ai.common.widget.CircleImageView;
import com.yc.ai.common.widget.CustomToast;
import com.yc.ai.find.bean.AskSupermanEntity;
import com.yc.ai.find.utils.HomeDataManager;

import java.util.List;

/**
 * 提问超人adapter
 * 
 *
 */
public class AskSupermanAdapter extends BaseAdapter {

	/**
	 * Built once and shared by every row. RGB_565 and IN_SAMPLE_INT decoding cut memory use. The
	 * default icon shows while loading, for an empty URI and on failure. resetViewBeforeLoading
	 * clears a reused row's old avatar.
	 */
	private DisplayImageOptions options;
	private Context context;
	private List<AskSupermanEntity> items;
	private LayoutInflater inflater;
	private static final String tag = "AskSupermanAdapter";

	public AskSupermanAdapter(Context context, List<AskSupermanEntity> item) {
		this.context = context;
		this.items = item;
		this.inflater = LayoutInflater.from(context);
		initOptions();
	}

	private void initOptions() {
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_icon)
				.showImageOnFail(R.drawable.default_icon)
				.showImageOnLoading(R.drawable.default_icon).resetViewBeforeLoading(true)
				.cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)// 设置图片以如何的编码方式显示
				.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
				.considerExifParams(true)
				.build();// 构建完成
	}

	/**
	 * Stores the caller's list reference as is, so later changes the caller makes to it appear on
	 * the next refresh.
	 */
	public void updateList(List<AskSupermanEntity> item) {
		this.items = item;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows. getItem and getView read the list without this check.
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

	/**
	 * Because convertView is reused, each field below is set in both branches of its condition so
	 * the last row's values do not carry over.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolders holders = null;
		final AskSupermanEntity entity = items.get(position);
		if (convertView == null) {
			holders = new ViewHolders();
			convertView = inflater.inflate(R.layout.ask_superman_adapter, null);
			holders.ivIcons = (CircleImageView) convertView
					.findViewById(R.id.iv_icons);
			holders.tvUsername = (TextView) convertView
					.findViewById(R.id.tv_username);
			holders.tvFansNum = (TextView) convertView
					.findViewById(R.id.tv_fans_num);
			holders.ivSex = (ImageView) convertView.findViewById(R.id.iv_sex);
			holders.ll_gz=(LinearLayout)convertView.findViewById(R.id.ll_gz);
			holders.iv_comeperson_add = (ImageView)convertView.findViewById(R.id.incomeperson_addImg);
			holders.tv_gz = (TextView) convertView.findViewById(R.id.tv_gz);

			holders.tv_ask_num = (TextView) convertView.findViewById(R.id.ask_num);
			holders.tv_my_num = (TextView) convertView.findViewById(R.id.tv_my_num);
			holders.iv_superman_mark = (ImageView) convertView.findViewById(R.id.iv_superman_mark);
			convertView.setTag(holders);
		} else {
			holders = (ViewHolders) convertView.getTag();
		}
		// Only position 0 shows the mark. Every other row clears it.
		if(position==0){
			holders.iv_superman_mark.setVisibility(View.VISIBLE);
		}else{
			holders.iv_superman_mark.setVisibility(View.GONE);
		}
		int uid=entity.getUid();
		// INVISIBLE rather than GONE keeps the space, so the signed-in user's row stays aligned
		// with the others.
		if(uid==UILApplication.getInstance().getUid()){
			holders.ll_gz.setVisibility(View.INVISIBLE);;
		}else{
			holders.ll_gz.setVisibility(View.VISIBLE);
		}
		String uname = entity.getUname();
		// An empty name clears the previous text of the recycled view.
		if (!TextUtils.isEmpty(uname)) {
			// Names over 5 characters keep the first 4 plus "...": "abcdefg" becomes "abcd...". A
			// name of exactly 5 shows in full.
			if (uname.length() > 5) {
				String subName = uname.substring(0, 4);
				holders.tvUsername.setText(subName + "...");
			}else{
				holders.tvUsername.setText(uname);
			}
		}else{
			holders.tvUsername.setText("");
		}
		String image = entity.getImage();
		// isEmpty already covers length 0, so any non-empty path is formatted and loaded, and the
		// rest fall back to the default icon.
		if (!TextUtils.isEmpty(image)&&image.length()>0) {
			ImageLoader.getInstance().displayImage(ImagePathUtils.formatImageUrlPath(image), holders.ivIcons, options);
		} else {
			holders.ivIcons.setImageResource(R.drawable.default_icon);
		}
		int sex=entity.getSex();
		// Sex values outside 1 to 3 clear the recycled background.
		if (sex == 1)
			holders.ivSex.setBackgroundResource(R.drawable.home_income_person_man);
		else if (sex == 2)
			holders.ivSex.setBackgroundResource(R.drawable.lady);
		else if (sex == 3) 
			holders.ivSex.setBackgroundResource(R.drawable.home_incomeperson_unknown);
		else
			holders.ivSex.setBackgroundResource(0);
		// The counts are joined with "" to make Strings, since setText(int) would read the number
		// as a string resource id.
		int nums = entity.getNums();
		holders.tv_ask_num.setText(nums+"");
		int fansNum = entity.getFansnum();
		holders.tvFansNum.setText(fansNum + "");
		int issatisfys = entity.getIssatisfys();
		holders.tv_my_num.setText(issatisfys+"");
		int isGuanzhu=entity.getIsguan();//是否关注
		if(entity.getUid()==UILApplication.getInstance().getUid()){
			holders.iv_comeperson_add.setVisibility(View.GONE);
		}
		// A flag of 2 shows the add icon and the blue "关注" prompt. A flag of 1 hides the icon and
		// shows the grey "已关注" label.
		if(isGuanzhu == 2){
			holders.iv_comeperson_add.setVisibility(View.VISIBLE);
			holders.tv_gz.setText("关注");
			holders.tv_gz.setTextColor(context.getResources().getColor(R.color.font_blue));
		}else if(isGuanzhu == 1){
			holders.iv_comeperson_add.setVisibility(View.GONE);
			holders.tv_gz.setText("已关注");
			holders.tv_gz.setTextColor(context.getResources().getColor(R.color.qz_title));	
		}
		// Each bind replaces the listener with one that holds this row's entity. Only a flag of 2
		// starts a request. On success the flag is set to 1 and notifyDataSetChanged() redraws the
		// label. On failure the flag stays 2, so the user can tap again.
		holders.ll_gz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Click-tracing enter and exit calls wrap the whole handler, whether or not a
				// request is made.
				NBSEventTraceEngine.onClickEventEnter(v, this);
				if(entity.getIsguan()==2){
					HomeDataManager.addPersonAttention(entity.getUid()+"",UILApplication.getInstance().getUid()+"",new HomeDataManager.AttentionCallBack() {
							@Override
							public void succeed() {
								entity.setIsguan(1);
								notifyDataSetChanged();
								CustomToast.showToast("添加关注成功");
							}
							@Override
							public void failed(String msg) {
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
	 * Stored as the row view's tag so findViewById runs only when a row is first inflated.
	 */
	private class ViewHolders {
		// 头像、用户名、回答数、性别、粉丝数
		private ImageView ivSex;
		private TextView tvUsername, tv_my_num, tv_ask_num, tvFansNum;
		private CircleImageView ivIcons;
		private LinearLayout ll_gz;
		private ImageView iv_comeperson_add;
		private TextView tv_gz;
		private ImageView iv_superman_mark;
	}

}
