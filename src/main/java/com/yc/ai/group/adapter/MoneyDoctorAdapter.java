/*
 * Shows a list of doctor messages with their text and a time header placed above some rows. For
 * each row, getView compares its create time with the previous item's time and shows the header
 * only on the first row or when more than one minute has passed. getStringtime turns the stored
 * times into milliseconds before they are compared.
 */
package com.yc.ai.group.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yc.ai.R;
import com.yc.ai.common.widget.CircleImageView;
import com.yc.ai.group.jsonres.chat.QianyanDoctorResults;
import com.yc.ai.topic.utils.utils;

import java.util.List;

public class MoneyDoctorAdapter extends BaseAdapter {
	private static final String tag = "MoneyDoctorAdapter";

	private Context mContext;

	private LayoutInflater inflater;
	private List<QianyanDoctorResults> items;

	public MoneyDoctorAdapter(List<QianyanDoctorResults> item, Context mContext) {
		this.items = item;
		this.mContext = mContext;
		this.inflater = LayoutInflater.from(mContext);
		
	}

	@Override
	public int getCount() {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final QianyanDoctorResults item = items.get(position);

		ViewHolder h;
		if (convertView == null) {
			h = new ViewHolder();
			convertView = inflater.inflate(R.layout.money_doctor_adapter,
					null);
			h.tv_times=(TextView)convertView.findViewById(R.id.time_title);
			h.imageView=(CircleImageView) convertView.findViewById(R.id.user_icon);
			h.msg_content=(TextView)convertView.findViewById(R.id.msg_content);
			h.rl_times=(RelativeLayout) convertView.findViewById(R.id.rl_times);
			
			convertView.setTag(h);
		} else {
			h = (ViewHolder) convertView.getTag();
		}
		
		
		// Empty content clears the text left in the recycled text view.
		String content=item.getContents();
		// Trimmed text is shown; null or empty content sets empty text.
		if(!TextUtils.isEmpty(content)){
			
			String contents=item.getContents().trim();
			h.msg_content.setText(contents);
		}else{
			h.msg_content.setText("");
		}
		
		int createTime=item.getCreatetime();
		// Hidden first so a recycled row does not keep the header of the row it showed before.
		h.rl_times.setVisibility(View.GONE);
		if(position>0){
			QianyanDoctorResults lastItem=items.get(position-1);
			int lastCreateTime=lastItem.getCreatetime();
			
			// Both times are converted to milliseconds before the gap is taken.
			long lastTimeMillis=getStringtime(lastCreateTime+"");
			long thisTimeMillis=getStringtime(createTime+"");
			
			long timeInter=thisTimeMillis-lastTimeMillis;
			// For example, a previous time of 1000 and a current one of 1061 (seconds) become
			// 1000000 and 1061000 ms; the gap of 61000 is over 60000, so the header is shown. A
			// gap of exactly 60 seconds keeps it hidden.
			if(timeInter>1 * 60 * 1000){
				// With a zero time the header stays hidden.
				if (createTime == 0) {
					// 如果item的时间字段为空，则什么都不显示
				} else {
					String times = utils
							.getDistanceTime(createTime + "");
					if (!TextUtils.isEmpty(times)) {
						h.rl_times.setVisibility(View.VISIBLE);
						h.tv_times.setText(times);
					}
				}
			}else{
				// 时间间隔不够, 则不显示时间
				h.rl_times.setVisibility(View.GONE);
			}
			
		}else{
			
			// The first row has nothing to compare with, so it shows the header whenever its time
			// is non-zero and the formatted text is not empty.
			if (createTime == 0) {
				// 如果item的时间字段为空，则什么都不显示
			} else {
				String times = utils
						.getDistanceTime(createTime + "");
				if (!TextUtils.isEmpty(times)) {
					h.rl_times.setVisibility(View.VISIBLE);
					h.tv_times.setText(times);
				}
			}
			
		}
		
		
		

		return convertView;
	}

	class ViewHolder {
		
		private TextView tv_times;
		private CircleImageView imageView;
		private TextView msg_content;
		private RelativeLayout rl_times;

	}
	
	/**
	 * A 13-character string is taken as milliseconds as it is; any other length is taken as
	 * seconds and multiplied by 1000, so "1061" gives 1061000. Text that is not a number throws
	 * NumberFormatException.
	 */
	private long getStringtime(String time) {

		long timestamp;

		if (time.length() == 13) {
			timestamp = Long.parseLong(time);
		} else {
			timestamp = Long.parseLong(time) * 1000;
		}

		return timestamp;
	}
	

}
