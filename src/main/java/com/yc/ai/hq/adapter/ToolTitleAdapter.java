/*
 * Shows a list of ToolTitleInfo entries, each with an image, title and detail, in rows inflated
 * from hq_banking_item with views cached in a ViewHolder. The last entry uses the row's "more"
 * layout and every other entry uses the normal one. Item ids are simply positions.
 */
package com.yc.ai.hq.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yc.ai.R;
import com.yc.ai.hq.domain.ToolTitleInfo;

import java.util.List;

public class ToolTitleAdapter extends BaseAdapter {
	private List<ToolTitleInfo> mDatas;
	private Context mContext;
	public ToolTitleAdapter(Context ctx,List<ToolTitleInfo> datas){
		// The list is kept by reference, so getCount, getItem and getView always read its current
		// contents.
		mDatas = datas;
		mContext = ctx;
	}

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
		ViewHolder holder;
		View itemV;
		if(convertView == null){
			holder = new ViewHolder();
			itemV = View.inflate(mContext,R.layout.hq_banking_item,null);
			holder.iv = (ImageView) itemV.findViewById(R.id.iv_hq_banking_item_bg);
			holder.tvTitle = (TextView) itemV.findViewById(R.id.tv_hq_banking_item_title);
			holder.tvDetail = (TextView) itemV.findViewById(R.id.tv_hq_banking_item_detail);
			holder.llNor = (LinearLayout) itemV.findViewById(R.id.ll_nor);
			holder.llMore = (LinearLayout) itemV.findViewById(R.id.ll_more);
			
			itemV.setTag(holder);
		}else{
			itemV = convertView;
			holder = (ViewHolder) itemV.getTag();
		}
		ToolTitleInfo info = mDatas.get(position);
		// Imageid is used directly as a drawable resource id.
		holder.iv.setImageResource(info.Imageid);
		holder.tvTitle.setText(info.Title);
		holder.tvDetail.setText(info.Detail);
		
		// With 4 entries, rows 0–2 show llNor and row 3 shows llMore. Both visibilities are set on
		// every bind so recycled rows reset correctly.
		if(position == mDatas.size()-1){
			//至查看更多位置
			holder.llNor.setVisibility(View.GONE);
			holder.llMore.setVisibility(View.VISIBLE);
		}else{
			holder.llNor.setVisibility(View.VISIBLE);
			holder.llMore.setVisibility(View.GONE);
			
		}
		return itemV;
	}
	
	class ViewHolder{
		ImageView iv;
		TextView tvTitle,tvDetail;
		LinearLayout llNor,llMore;
	}

}
