/*
 * Binds a list of Results to selectable rows, each showing a checkbox, a name, an introduction, an
 * avatar and a button that appears only when is_atteach is 1. The constructor loads the ids of
 * contacts already stored for the given qid through ContactsTabManager. When a row's checkbox
 * changes, getView's listener compares that row's c_id with those ids. For a non-member row, the
 * new state is written into the Results item and reported through the static callback set by
 * checkedStateCallBack; for a member row, the box is unchecked and a toast is shown. Because the
 * callback field is static, the callback registered last serves every adapter instance.
 */
package com.yc.ai.group.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.yc.ai.R;
import com.yc.ai.common.utils.AsyncImageLoader;
import com.yc.ai.common.widget.CircleImageView;
import com.yc.ai.common.widget.CustomToast;
import com.yc.ai.group.db.manager.ContactsTabManager;
import com.yc.ai.group.jsonres.gz_list.Results;
import com.yc.ai.topic.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class GZ_ListAdapter extends BaseAdapter {
	private List<Results> items;
	protected static final String tag = "GZ_ListAdapter";
	private LayoutInflater inflater;
	private AsyncImageLoader ansycImageLoader;
	private ListView listView;
	private Context context;
	/**
	 * Static, so it is shared by all instances and replaced by each call to checkedStateCallBack.
	 */
	private static GZ_ListSendCallBack callback;
	DisplayImageOptions options;
	private int qids;

	/**
	 * Ids of contacts already in the group for qids, compared as strings with each row's c_id; the
	 * constructor fills it, and getView reloads it only if it is still null.
	 */
	private ArrayList<String> ids = null;

	public GZ_ListAdapter(List<Results> items, Context context, ListView lv,
			int qid) {
		super();
		this.items = items;
		inflater = LayoutInflater.from(context);
		listView = lv;
		ansycImageLoader = new AsyncImageLoader();
		this.context = context;
		qids = qid;
		initOptions();
		if (ids == null) {
			ids = ContactsTabManager.getInstance(context).getAllNumbersIds(
					Integer.toString(qids));
			Log.d("tag", "ids===========" + ids.size());
		}
	}

	/**
	 * Uses ic_empty for an empty URI and default_icon when loading fails, clears the view before
	 * each load, caches on disk, decodes as RGB_565 and fades the image in over 300 ms.
	 */
	private void initOptions() {
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.default_icon)
				.resetViewBeforeLoading(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so it does not follow an item if the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final Results result = items.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			// Each row is inflated once and its views are kept in a ViewHolder stored as the row's
			// tag; the button starts hidden.
			convertView = inflater.inflate(R.layout.qz_gz_list_adapter, null);
			holder.ib_add = (CheckBox) convertView.findViewById(R.id.check_add);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.iv_icon = (CircleImageView) convertView
					.findViewById(R.id.iv_icon);
			holder.tv_intro = (TextView) convertView
					.findViewById(R.id.tv_intro);
			holder.each_gz = (Button) convertView
					.findViewById(R.id.each_gz);
			holder.each_gz.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// the row may be recycled, so the tag must always hold the current position
		holder.ib_add.setTag(position);

		// Visibility is set in both branches so a recycled row does not keep the previous item's
		// button.
		if (result.getIs_atteach() == 1)
		{
			holder.each_gz.setVisibility(View.VISIBLE);
		}else
		{
			holder.each_gz.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(result.getUname()))
			holder.tv_name.setText(result.getUname());
		else
			holder.tv_name.setText("");
		// 防止出现数据错乱
		boolean isCheck = result.isCheckeds();
		// drop the previous row's listener so restoring the state does not report it
		holder.ib_add.setOnCheckedChangeListener(null);
		// The listener was cleared just above, so restoring the model's state here does not call
		// sendChecked.
		if (!isCheck)
			holder.ib_add.setChecked(false);
		else
			holder.ib_add.setChecked(true);

		/**
		 * 设置简介
		 */
		String intro = result.getIntroduction();
		if (!TextUtils.isEmpty(intro)) {
			holder.tv_intro.setText("简介：" + intro);
		} else {
			holder.tv_intro.setText("");
		}

		String imageUrl = result.getImage();
		// Only values that contain "http" are loaded. The placeholder is set first so that a
		// recycled row does not show the old avatar while the new one loads.
		if (imageUrl != null && !imageUrl.equals("")
				&& imageUrl.contains("http")) {
			holder.iv_icon.setImageResource(R.drawable.default_icon);
			ImageUtils.setUniversalImage(context, items.get(position)
					.getImage(), holder.iv_icon, options);
		} else
			holder.iv_icon.setImageResource(R.drawable.default_icon);

		if (ids == null) {
			ids = ContactsTabManager.getInstance(context).getAllNumbersIds(
					Integer.toString(qids));
			Log.d("tag", "ids===========" + ids.size());
		}
		final ViewHolder holder1 = holder;
		holder.ib_add.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Reads the position from the tag set earlier in this binding, so it
						// matches the row that is currently shown.
						int position = (Integer) buttonView.getTag();
						// With an empty or null ids list no row is a member yet, so every change
						// updates the item and the callback.
						{
							// Appending "" turns the id into a string for the lookup; for example,
							// c_id 42 becomes "42".
							String cid = result.getC_id() + "";
							if (ids == null || !ids.contains(cid)) {
								if (isChecked) {
									result.setCheckeds(true);
									if (callback != null) {
										callback.sendChecked(result, position,
												true);
									}
								} else {
									result.setCheckeds(false);
									if (callback != null) {
										callback.sendChecked(result, position,
												false);
									}
								}
							} else {
								// A member row cannot be selected: its Results item is left
								// unchanged and no callback is sent.
								holder1.ib_add.setChecked(false);
								CustomToast.showToast("已经加入讨论组");
							}
						}
					}
				});
		return convertView;
	}

	public class ViewHolder {
		public TextView tv_name;
		public CircleImageView iv_icon;
		public CheckBox ib_add;
		private TextView tv_intro;
		private TextView tv_level;
		private Button each_gz;
	}

	/**
	 * Registers the receiver for checkbox changes in all adapters; passing null stops the reports,
	 * because the listener checks for null.
	 */
	public static void checkedStateCallBack(GZ_ListSendCallBack callback) {
		GZ_ListAdapter.callback = callback;
	}

	/**
	 * 记录选中控件的id和选中状态
	 */
	public interface GZ_ListSendCallBack {
		void sendChecked(Results result, int position, boolean isChecked);
	}
}
