/*
 * Shows the user's message list, where each MineMsgModel carries a numeric type that decides which
 * sub-layout its row uses. getView parses the type, reuses a recycled row only if it was built for
 * that same type, and otherwise inflates a fresh row. MsgListFlowLayout does the per-type work: it
 * sets up the sub-layout views into the ViewHolders when a row is inflated, and fills in the
 * content on every bind.
 */
package com.yc.ai.group.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.group.model.MineMsgModel;
import com.yc.ai.group.view.msg_list.AcceptMsgLayout;
import com.yc.ai.group.view.msg_list.CommentMsgLayout;
import com.yc.ai.group.view.msg_list.DoctorMsgLayout;
import com.yc.ai.group.view.msg_list.EnjoyMsgView;
import com.yc.ai.group.view.msg_list.GGMsgLayout;
import com.yc.ai.group.view.msg_list.GroupMsgLayout;
import com.yc.ai.group.view.msg_list.MsgListFlowLayout;
import com.yc.ai.group.view.msg_list.OneToOneMsgLayout;

import java.util.List;

@SuppressWarnings("deprecation")
public class MineMsgAdapterEX extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	private UILApplication mApp;
	private List<MineMsgModel> items;
	private ListView lv;
	private DisplayImageOptions options;



	/**
	 * Overwritten on every getView call, so it holds the holder of whichever row was bound last,
	 * not one per row.
	 */
	ViewHolders holders = null;

	public MineMsgAdapterEX(Context context, List<MineMsgModel> item, ListView lv) {
		mContext = context;
		this.items = item;
		this.inflater = LayoutInflater.from(context);
		this.mApp = (UILApplication) context.getApplicationContext();
		this.lv = lv;
		initOptions();
	}

	/**
	 * Avatar options shared by all rows: the default icon is shown for an empty URI, while loading
	 * and on failure, with memory and disk caching and RGB_565 bitmaps.
	 */
	private void initOptions() {
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.default_icon)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.default_icon)// 设置图片加载或解码过程中发生错误显示的图片
				.showImageOnLoading(R.drawable.default_icon)// 设置图片在下载期间显示的图片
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
		// A null list gives zero rows.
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MineMsgModel model = items.get(position);

		String strEvent = model.getTypes();
		// A null or empty type string gives event 0; text that is not a number makes
		// Integer.parseInt throw NumberFormatException.
		int event = 0;
		if (!TextUtils.isEmpty(strEvent)) {
			event = Integer.parseInt(strEvent);
		}

		// For example, a recycled row whose holder has eventType 2, bound to a model with types
		// "3", is thrown away and a new row is inflated.
		if (convertView == null || ((ViewHolders) convertView.getTag()).eventType != event) {
			holders = new ViewHolders();
			holders.eventType = event;
			// Inflating with the parent but not attaching applies the list's layout parameters
			// while leaving attachment to the ListView.
			convertView = inflater.inflate(R.layout.msg_adapter_ex, parent, false);
			holders.rl_content=(RelativeLayout) convertView.findViewById(R.id.rl_contents);

			// The type-specific sub-layout is chosen only when a row is inflated; a recycled
			// row is reused only when it was built for the same type.
			MsgListFlowLayout.getInstance(mContext).showViewToView(model, event, holders);

			convertView.setTag(holders);
		} else {
			holders = (ViewHolders) convertView.getTag();
		}

		// Runs on every bind, both new and recycled rows, so all row content must be set here
		// rather than at inflation.
		MsgListFlowLayout.getInstance(mContext).showContentToView(mContext, model, position, convertView, options,
				event, holders);

		return convertView;
	}

	public class ViewHolders {

		public RelativeLayout rl_content;//消息布局
		/**
		 * The message type this row's sub-layout was built for, checked against each new model
		 * before reuse.
		 */
		public int eventType;

		public GroupMsgLayout msgLayouts; //群通知
		public EnjoyMsgView enjoyLayout; //匹配
		public CommentMsgLayout commentLayout; //点赞&评论
		public AcceptMsgLayout acceptLayout; //是否接受
		public OneToOneMsgLayout oneTooneLayout;
		public DoctorMsgLayout dLayout;
		public GGMsgLayout ggLayout;

	}

}
