/*
 * Binds draft entries to swipeable rows. Each row is a full-width content pane followed by a
 * delete pane of fixed width, and every row is scrolled back to its start when it is bound. Taps
 * on the delete pane are passed with the row's position to an onRightItemClickListener, which does
 * the actual removal.
 */
package com.yc.ai.topic.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yc.ai.R;
import com.yc.ai.topic.db.DraftTable;
import com.yc.ai.topic.entity.TzEntity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 草稿箱列表：每行左边是草稿内容，左滑露出右边的删除按钮
 */
public class SwipeAdapter extends BaseAdapter {
	private Context mContext;
	private List<TzEntity> mList;
	/** 右侧删除按钮的宽度 */
	private int mRightWidth;
	private onRightItemClickListener mListener;

	public SwipeAdapter(Context context, List<TzEntity> list, int rightWidth) {
		this.mContext = context;
		this.mList = list;
		this.mRightWidth = rightWidth;
	}

	/**
	 * Only swaps the list reference; the caller must call notifyDataSetChanged for the rows to
	 * update.
	 */
	public void setData(List<TzEntity> list) {
		this.mList = list;
	}

	public void setOnRightItemClickListener(onRightItemClickListener listener) {
		this.mListener = listener;
	}

	@Override
	public int getCount() {
		// A null list counts as empty here, but getItem and getView still need a non-null list.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.draft_list_item, parent, false);
			holder = new ViewHolder();
			holder.itemLeft = convertView.findViewById(R.id.item_left);
			holder.itemRight = convertView.findViewById(R.id.item_right);
			holder.title = (TextView) convertView.findViewById(R.id.draft_title_tv);
			holder.content = (TextView) convertView.findViewById(R.id.draft_content_tv);
			holder.time = (TextView) convertView.findViewById(R.id.draft_time_tv);
			holder.type = (TextView) convertView.findViewById(R.id.draft_type_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 内容占满整行，删除按钮在屏幕右侧之外
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
				parent.getWidth() > 0 ? parent.getWidth() : mContext.getResources().getDisplayMetrics().widthPixels,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// The width set above falls back to the screen width in pixels while parent.getWidth() is
		// still 0, before the list has been measured.
		holder.itemLeft.setLayoutParams(lp1);
		// mRightWidth is in pixels, as LayoutParams widths are.
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(mRightWidth,
				LinearLayout.LayoutParams.MATCH_PARENT);
		holder.itemRight.setLayoutParams(lp2);
		// A recycled row may still be scrolled open from an earlier swipe; resetting it to 0 shows
		// the content pane again.
		convertView.scrollTo(0, 0);

		TzEntity tz = mList.get(position);
		holder.title.setText(TextUtils.isEmpty(tz.getTitle()) ? mContext.getString(R.string.topic_draft_no_title)
				: tz.getTitle());
		holder.content.setText(tz.getSubject());
		holder.type.setText(typeName(tz.getType()));
		// createtime is read as epoch milliseconds. A null or non-numeric value makes parseLong
		// throw NumberFormatException, and the time is then left blank.
		try {
			holder.time.setText(new SimpleDateFormat("MM-dd HH:mm").format(new Date(Long.parseLong(tz
					.getCreatetime()))));
		} catch (NumberFormatException e) {
			holder.time.setText("");
		}
		// A new listener is set on each bind and captures this call's position, so a recycled row
		// reports its current index.
		holder.itemRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onRightItemClick(v, position);
				}
			}
		});
		return convertView;
	}

	private String typeName(String type) {
		// Any type other than DraftTable.TYPE_TZ, including null, is labelled as a reply draft.
		if (DraftTable.TYPE_TZ.equals(type)) {
			return mContext.getString(R.string.topic_draft_type_release);
		}
		return mContext.getString(R.string.topic_draft_type_reply);
	}

	static class ViewHolder {
		View itemLeft;
		View itemRight;
		TextView title;
		TextView content;
		TextView time;
		TextView type;
	}

	/**
	 * 点击右侧按钮（删除）
	 */
	public interface onRightItemClickListener {
		void onRightItemClick(View v, int position);
	}
}
