/*
 * Inflates a message row and fills it from a MineMsgModel. getView builds the row and caches its
 * title, time and count views in a holder, and showGGMsg writes into that holder. One shared
 * instance keeps only the latest holder, so showGGMsg updates the views from the most recent
 * getView call and needs getView to have run first.
 */
package com.yc.ai.group.view.msg_list;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yc.ai.R;
import com.yc.ai.group.model.MineMsgModel;
import com.yc.ai.topic.utils.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GGMsgLayout extends LinearLayout {
	
	public static GGMsgLayout instance;
	private GGMsgHolder ggHolder;
	
	public GGMsgLayout(Context context) {
		super(context);
	}
	
	/**
	 * The context is used only when the instance is first created; later calls return the same
	 * instance and ignore their argument.
	 */
	public static GGMsgLayout getInstance(Context context){
		if(instance == null){
			instance = new GGMsgLayout(context);
		}
		return instance;
	}
	
	public View getView(Context context){
		ggHolder = new GGMsgHolder();
		View convertView = inflate(context, R.layout.gg_msg_item, null);
		ggHolder.ggMsg_content  = (TextView) convertView.findViewById(R.id.ggMsg_content);
		ggHolder.ggTimes = (TextView) convertView.findViewById(R.id.tv_time);
		ggHolder.gg_nums = (Button) convertView.findViewById(R.id.comment_num);
		return convertView;
	}

	public void showGGMsg(MineMsgModel msg){
		String title = msg.getTitle();
		String times = msg.getTimes();
		String nums = msg.getNums();
		
		if(!TextUtils.isEmpty(title)){
			// Titles longer than 15 characters are cut, so a 20-character title shows its first 15
			// characters plus "...".
			if(title.length()>15){
				String strTitle = title.substring(0, 15);
				ggHolder.ggMsg_content.setText(strTitle+"...");
			}else{
				ggHolder.ggMsg_content.setText(title);
			}
		}
		
		if(!TextUtils.isEmpty(times)){
			// 19 is the length of a full "yyyy-MM-dd HH:mm:ss" value, which is converted to epoch
			// seconds before getDistanceTime; any other non-empty value is passed to
			// getDistanceTime as it is.
			if(times.length() == 19){
				try {
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					// 转换成时间戳
					Date date = df.parse(times);
					int intTime =(int) (date.getTime() / 1000);
					
					String timeToString = utils.getDistanceTime(intTime+"");
					ggHolder.ggTimes.setText(timeToString);
					
				} catch (ParseException e) {
					// On a parse failure, setText is skipped and the time view keeps its previous
					// text.
					e.printStackTrace();
				}
			}else{
				String timeToString = utils.getDistanceTime(times);
				ggHolder.ggTimes.setText(timeToString);
			}
		}
		
		if(!TextUtils.isEmpty(nums)){
			int num = Integer.parseInt(nums);
			// Counts from 1 to 50 show as they are, and larger counts are capped, so 73 shows
			// "50+"; zero, negative or empty counts hide the button.
			if(num > 0){
				if(num != 0 && num <= 50){
					ggHolder.gg_nums.setVisibility(View.VISIBLE);
					ggHolder.gg_nums.setText(nums);
				}else if(num > 50){
					ggHolder.gg_nums.setVisibility(View.VISIBLE);
					ggHolder.gg_nums.setText("50+");
				}else{
					ggHolder.gg_nums.setVisibility(View.GONE);
				}
			}else{
				ggHolder.gg_nums.setVisibility(View.GONE);
			}
		}else{
			ggHolder.gg_nums.setVisibility(View.GONE);
		}
	}
	
	
	private class GGMsgHolder{
		private TextView ggMsg_content;
		private TextView ggTimes;
		private Button gg_nums;
	}

}
