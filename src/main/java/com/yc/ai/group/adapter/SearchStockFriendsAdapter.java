/*
 * Lists stock-community users with a round avatar, a name, a sex icon and a line naming their
 * optional stocks. updateListView refills the list the adapter already holds and redraws it. Each
 * row is rebound in getView, where the avatar source depends on the image value and on the
 * signed-in user's type.
 */
package com.yc.ai.group.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.widget.CircleImageView;
import com.yc.ai.group.model.Optionalstock;
import com.yc.ai.group.model.StockFriendsEntity;
import com.yc.ai.topic.utils.ImageUtils;

import java.util.List;

/**
 * 自定义适配器
 */
public class SearchStockFriendsAdapter extends BaseAdapter{

	/**
	 * The same list object the caller passed in, which updateListView clears and refills in place.
	 */
	private List<StockFriendsEntity> lists = null;
	private Context mContext;
	/**
	 * Holds the item bound by the latest getView call. Its value is used only within that call.
	 */
	private StockFriendsEntity entity;
	private DisplayImageOptions options;

	public SearchStockFriendsAdapter(Context mContext,
			List<StockFriendsEntity> lists) {
		this.mContext = mContext;
		this.lists = lists;
		initOptions();
	}
	
	private void initOptions() {
		// An empty URI shows ic_empty and a failed load shows default_icon. Resetting before
		// loading keeps a recycled row from flashing the previous avatar.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.default_icon)
				.resetViewBeforeLoading(true).cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
	}

	public void updateListView(List<StockFriendsEntity> list) {
		// Clears and copies rather than replacing the reference, so the caller's original list
		// object ends up holding the new items.
		if (lists != null) {
			lists.clear();
		}
		lists.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.lists.size();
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
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.search_stock_friends_item, null);
			viewHolder.imageView = (ImageView) view.findViewById(R.id.sex);
			viewHolder.imgLogo = (CircleImageView) view.findViewById(R.id.iv_icon);
			viewHolder.zxg = (TextView) view.findViewById(R.id.zxg);
			viewHolder.uname = (TextView) view.findViewById(R.id.tv_name);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		entity = lists.get(position);
		String userImg = entity.getImage();
		// An image value containing "http" goes through the shared loader helper. Other values
		// load directly only when the current user's type is 1 or 8, and every remaining case
		// shows default_icon.
		if ((userImg != null && !userImg.equals("") && userImg.contains("http"))) {
			ImageUtils.setUniversalImage(mContext, userImg, viewHolder.imgLogo, options);
		} else if (UILApplication.getInstance().getUserInfo().getType() == 1
				|| UILApplication.getInstance().getUserInfo().getType() == 8) {
			// The listener's four callbacks are all empty, so this call behaves like a plain
			// displayImage.
			ImageLoader.getInstance().displayImage(userImg, viewHolder.imgLogo,options,
					new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
						}
					});
		} else {
			viewHolder.imgLogo.setImageResource(R.drawable.default_icon);
		}
		
		String name = entity.getUname();
		// An empty name clears the text of a recycled row.
		if(!TextUtils.isEmpty(name)){
			viewHolder.uname.setVisibility(View.VISIBLE);
			viewHolder.uname.setText(name);
		}else{
			viewHolder.uname.setText("");
		}
		
		int sex = entity.getSex();
		// 1 shows male, 2 shows female, and any other value hides the icon.
		if(sex == 1){
			viewHolder.imageView.setVisibility(View.VISIBLE);
			viewHolder.imageView.setImageResource(R.drawable.male);
		}else if(sex == 2){
			viewHolder.imageView.setVisibility(View.VISIBLE);
			viewHolder.imageView.setImageResource(R.drawable.female);
		}else{
			viewHolder.imageView.setVisibility(View.GONE);
		}
		List<Optionalstock> optionalstocks = entity.getOptionalstock();
		// Joins stock names with "、" and adds no separator after the last. For example, names A, B
		// and C give "A、B、C", and an empty list leaves only the label.
		StringBuffer str = new StringBuffer();
		for(int i=0;i<optionalstocks.size();i++){
			if(i==optionalstocks.size()-1){
				String stockname = optionalstocks.get(i).getStockname();
				str.append(stockname);
			}else{
				String stockname = optionalstocks.get(i).getStockname();
				str.append(stockname+"、");
			}
		}
		// The label is wrapped in a font tag with the color #333333 and parsed by Html.fromHtml,
		// so only the label is tinted and the stock names keep the view's default color.
		String text = "<font color='#333333'>自选股:</font>"+str;
		viewHolder.zxg.setText(Html.fromHtml(text));
		return view;
	}

	class ViewHolder {
		private ImageView imageView;
		private CircleImageView imgLogo;
		TextView zxg;
		TextView uname;
	}
}
