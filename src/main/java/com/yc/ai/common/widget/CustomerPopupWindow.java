package com.yc.ai.common.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉菜单：一列文字，点某一项时回调OnPopupWindowItemClick(位置)，由调用者决定何时关闭
 */
public class CustomerPopupWindow extends PopupWindow {

	public interface OnPopupWindowItemClick {
		public void onPopupWindowItemClick(int position);
	}

	/** 深色菜单(标题栏右上角) */
	private static final int TYPE_MENU = 0;

	private final Context mContext;
	private final int mType;
	private final List<String> mDatas = new ArrayList<String>();
	private final ItemAdapter mAdapter = new ItemAdapter();
	private OnPopupWindowItemClick mItemClick;

	public CustomerPopupWindow(Context context) {
		this(context, TYPE_MENU);
	}

	/**
	 * @param type 0 深色菜单，1 浅色列表
	 */
	public CustomerPopupWindow(Context context, int type) {
		super(context);
		mContext = context;
		mType = type;
		ListView listView = new ListView(context);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mItemClick != null) {
					mItemClick.onPopupWindowItemClick(position);
				}
			}
		});
		setContentView(listView);
		setWidth(dip(120));
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(mType == TYPE_MENU ? 0xEE333333 : 0xFFFFFFFF));
	}

	public void setDataSource(List<String> datas) {
		mDatas.clear();
		if (datas != null) {
			mDatas.addAll(datas);
		}
		mAdapter.notifyDataSetChanged();
	}

	public void setOnItemClick(OnPopupWindowItemClick itemClick) {
		mItemClick = itemClick;
	}

	private int dip(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				mContext.getResources().getDisplayMetrics());
	}

	private class ItemAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mDatas.size();
		}

		@Override
		public Object getItem(int position) {
			return mDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv = (TextView) convertView;
			if (tv == null) {
				tv = new TextView(mContext);
				tv.setGravity(Gravity.CENTER);
				tv.setPadding(0, dip(10), 0, dip(10));
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				tv.setTextColor(mType == TYPE_MENU ? 0xFFFFFFFF : 0xFF333333);
			}
			tv.setText(mDatas.get(position));
			return tv;
		}
	}
}
