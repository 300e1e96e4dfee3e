/*
 * Shows a list of friends (users) as rows, each with a name, an optional intro, an avatar, a
 * follow button and a checkbox icon. getView binds one Results per row and reuses inflated rows
 * through a ViewHolder kept in the view's tag. Whether a row is checked comes from the ids list
 * given to the constructor, and getView writes that state back into the Results.
 */
package com.yc.ai.group.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.yc.ai.R;
import com.yc.ai.common.utils.ImagePathUtils;
import com.yc.ai.common.widget.CircleImageView;
import com.yc.ai.group.jsonres.gz_list.Results;

import java.util.List;

public class JoinGroupFriendsAdapter extends BaseAdapter {
	private static final String tag = "EnjoyFriendsAdapterEX";
	private LayoutInflater inflater;
	private List<Results> item;
	private List<String> cid;
	/**
	 * Selected user ids, matched as strings against each row's c_id; null or empty means no row is
	 * checked.
	 */
	private List<String> ids;

	private int qids;

	private DisplayImageOptions options;

	private Context context;
	private ListView lv;

	public JoinGroupFriendsAdapter(List<Results> item, Context context, List<String> ids) {
		this.item = item;
		this.inflater = LayoutInflater.from(context);
		this.lv = lv;
		this.ids = ids;
		this.context = context;
		initOptions();

	}

	/**
	 * Builds the avatar display options shared by all rows: default icon on failure, the view
	 * cleared before loading so a recycled row does not briefly show the previous avatar, memory
	 * and disk caching, and RGB_565, which stores two bytes per pixel instead of four.
	 */
	private void initOptions() {
		options = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.default_icon)// 设置图片加载或解码过程中发生错误显示的图片
				.resetViewBeforeLoading(true)
				// 设置图片在加载前是否重置、复位
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)
				// 设置下载的图片是否缓存在SD卡中
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				// 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.build();// 构建完成
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so the list shows nothing instead of failing.
		return item == null ? 0 : item.size();
	}

	@Override
	public Object getItem(int position) {
		return item.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Results result = item.get(position);
		ViewHolder h;
		// Views are looked up only when a row is new; recycled rows get them from the holder in
		// the tag.
		if (convertView == null) {
			h = new ViewHolder();
			convertView = inflater.inflate(R.layout.enjoy_friends_adapter, null);
			h.ib_add = (ImageView) convertView.findViewById(R.id.friends_check_box);
			h.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			h.iv_icon = (CircleImageView) convertView.findViewById(R.id.iv_icon);
			h.tv_intro = (TextView) convertView.findViewById(R.id.tv_intro);
			h.each_gz = (Button) convertView.findViewById(R.id.each_gz);
			h.each_gz.setVisibility(View.GONE);

			h.rlContent = (RelativeLayout) convertView.findViewById(R.id.rl_content);

			convertView.setTag(h);
		} else {
			h = (ViewHolder) convertView.getTag();
		}
		// Set on every bind, because a recycled row would otherwise keep the previous user's
		// button visibility; only is_atteach equal to 1 shows it.
		h.each_gz.setVisibility(result.getIs_atteach() == 1 ? View.VISIBLE : View.GONE);

		h.tv_name.setText(TextUtils.isEmpty(result.getUname()) ? "" : result.getUname());
		// c_id is turned into a string so it can be matched against ids; for example c_id 42
		// becomes "42" and is checked only if ids holds "42".
		String strId = result.getC_id() + "";

		// The check state is recomputed from ids on every bind and stored into the Results, so a
		// flag set on the model elsewhere is replaced the next time the row is drawn.
		if (ids != null && ids.size() > 0) {
			if (ids.contains(strId)) {
				h.ib_add.setImageResource(R.drawable.editfriends_checked);
				result.setCheckeds(true);
			} else {
				h.ib_add.setImageResource(R.drawable.editfriends_unchecked);
				result.setCheckeds(false);
			}
		} else {
			result.setCheckeds(false);
		}

		// Sets the icon again from the stored flag, which also covers the branch where ids is
		// empty and no icon was set above.
		if (result.isCheckeds()) {
			h.ib_add.setImageResource(R.drawable.editfriends_checked);
		} else {
			h.ib_add.setImageResource(R.drawable.editfriends_unchecked);
		}

		// An empty intro gives empty text, clearing whatever a recycled row showed; otherwise the
		// intro gets a label prefix.
		String strInfo = TextUtils.isEmpty(result.getIntroduction()) ? "" : "简介：" + result.getIntroduction();
		h.tv_intro.setText(strInfo);

		// The image path is formatted by ImagePathUtils before loading into the round avatar view.
		ImageLoader.getInstance().displayImage(ImagePathUtils.formatImageUrlPath(result.getImage()), h.iv_icon, options);

		return convertView;
	}

	public class ViewHolder {

		public ImageView ib_add;
		public TextView tv_name;
		public CircleImageView iv_icon;
		private TextView tv_intro;
		private Button each_gz;
		private RelativeLayout rlContent;

	}

}
