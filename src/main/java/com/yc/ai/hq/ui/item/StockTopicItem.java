/*
 * Shows one hot-stock topic as a row of an ExpandableListView. The constructor inflates
 * hq_stock_item into this view, looks up its child views once into a holder and builds the avatar
 * image options. Each updateItemView call with a non-null entity stores it and runs bind, which
 * fills the texts, turns mentions in the subject into links through TopicPattern and starts
 * loading the avatar.
 */
package com.yc.ai.hq.ui.item;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.Gravity;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.yc.ai.R;
import com.yc.ai.common.utils.DateUtil;
import com.yc.ai.common.widget.CircleImageView;
import com.yc.ai.common.widget.CustomShareBoard;
import com.yc.ai.hq.listener.OnUpdateItemView;
import com.yc.ai.topic.entity.HotStockEntity;
import com.yc.ai.topic.utils.ImageUtils;
import com.yc.ai.topic.utils.TopicPattern;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StockTopicItem extends LinearLayout implements OnUpdateItemView<HotStockEntity> {
	private final static String tag="StockTopicItem";
	private ExpandableListView listView;
	private Activity mActivity;
	private HotStockEntity mEntity;
	private StockTopicItem.ViewHoler holder;
	private DisplayImageOptions options;
	public StockTopicItem(final Activity context,ExpandableListView listView) {
		super(context);
		this.mActivity = context;
		this.listView = listView;
		this.inflate(context, R.layout.hq_stock_item, this);
		// Empty URIs show ic_empty and failed loads show default_icon. The view is reset before
		// each load, and images are cached on disk, decoded as RGB_565 and faded in over 300 ms.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_empty).showImageOnFail(R.drawable.default_icon).resetViewBeforeLoading(true).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
		// Child views are looked up here once, so bind can be called again for each new entity
		// without repeating findViewById.
		holder = new ViewHoler();
		holder.userName=(TextView) findViewById(R.id.tp_tz_user_name);
		holder.userLogo=(CircleImageView) findViewById(R.id.tp_tz_user_logo);
		holder.levelTv=(TextView) findViewById(R.id.topic_tz_level_tv);
		holder.titleTv=(TextView) findViewById(R.id.topic_tz_title);
		holder.createTimeTv=(TextView) findViewById(R.id.stock_tz_create_time);
		holder.informationTv=(TextView) findViewById(R.id.topic_stock_information_tv);
		holder.commentNumTv=(TextView) findViewById(R.id.tz_comment_num);
	
	}
	/**
	 * Any exception is caught and logged, so a bad entity leaves the row partly filled instead of
	 * breaking the list.
	 */
	private void bind(HotStockEntity stock){
		try{
			holder.createTimeTv.setText(DateUtil.getTimestampWrap(stock.getCreatetime()));
			holder.userName.setText(stock.getuName());
			if(stock.getLevel() == null){
				holder.levelTv.setText("影响力： 0");
			} else {
				holder.levelTv.setText("影响力："+stock.getLevel());
			}
			
			// Concatenating with an empty string turns a null title into the text "null" instead
			// of throwing.
			holder.titleTv.setText(""+stock.getTitle());
			holder.commentNumTv.setText("评"+stock.getReplies());
			holder.informationTv.setText(stock.getSubject());
			// TopicPattern.position is static and shared by all rows, so it is reset before each
			// extraction.
			TopicPattern.position = 0;
			TopicPattern.extractMention2Link(holder.informationTv,stock.getStocks(),stock.getFriends());
			String userImg = stock.getImage();
			if (userImg != null && !userImg.equals("")) {
				// The placeholder is set first so the view shows the default icon until the new
				// avatar arrives.
				holder.userLogo.setImageResource(R.drawable.default_icon);
				ImageUtils.setUniversalImage(mActivity,userImg, holder.userLogo,options);
				
			}
		}catch(Exception e){
			e.printStackTrace();
			Log.d(tag, "数据填充失败==========");
		}
		
	}
	@Override
	public void updateItemView(HotStockEntity t) {
		// A null entity is ignored, so the row and mEntity keep their previous values.
		if (t!=null) {
			mEntity=t;
			bind(t);
		}
	
	}

	/**
	 * Opens the share board at the bottom of the activity's window, anchored to its decor view.
	 */
	private void postShare() {
		CustomShareBoard shareBoard = new CustomShareBoard(mActivity);
		shareBoard.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}


	/**
	 * Formats epoch milliseconds with the given SimpleDateFormat pattern in the default locale and
	 * time zone. A null timestamp throws when it is unboxed.
	 */
	public String TimeStamp2Date(Long timestampString, String formats) {
		return new SimpleDateFormat(formats).format(new Date(timestampString));
	}

	/**
	 * 列表item控件持有者
	 *
	 */
	private class ViewHoler {
		private TextView userName;
		private CircleImageView userLogo;
		private TextView levelTv;
		private TextView titleTv;
		private TextView createTimeTv;
		private TextView informationTv;
		private TextView commentNumTv;
	}

}
