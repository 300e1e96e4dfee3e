/*
 * Builds and binds a list row for a comment notification: a shortened title, a count badge and a
 * relative time. One shared instance holds the holder from the latest getView. So showMsgToContent
 * must follow getView for the same row, or it writes into another row's views.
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

public class CommentMsgLayout extends LinearLayout{
	private CommentMsgHolder commentHolder = null;
	public static CommentMsgLayout instance;
	
	public CommentMsgLayout(Context context) {
		super(context);
	}
	
	public static CommentMsgLayout getInstance(Context context) {
		if (instance == null) {
			instance = new CommentMsgLayout(context);
		}
		return instance;
	}
	
	public View getView(Context context) {
		commentHolder = new CommentMsgHolder();
		View convertView = inflate(context, R.layout.comment_msg_adapter, null);
		commentHolder.btn_numbers = (Button)convertView.findViewById(R.id.comment_num);
		commentHolder.comment_content = (TextView)convertView.findViewById(R.id.commentMsg_content);
		commentHolder.tv_time = (TextView)convertView.findViewById(R.id.tv_times);
		return convertView;
	}
	
	public void showMsgToContent(MineMsgModel msg) {
		String nums = msg.getNums();
		String title = msg.getTitle();
		String times = msg.getTimes();
		
		if (!TextUtils.isEmpty(title)) {
			// Titles longer than 15 characters show their first 10 plus "...". For example, a
			// 16-character title shows 13 characters, while a 15-character one shows in full.
			if (title.length() > 15) {
				String subStr = title.substring(0, 10);
				commentHolder.comment_content.setText(subStr + "...");
			}else {
				commentHolder.comment_content.setText(title);
			}
		}
		
		if (!TextUtils.isEmpty(nums)) {
			// nums must be a decimal integer string, or parseInt throws NumberFormatException.
			// Worked cases: "7" shows 7, "50" shows 50, "51" shows "50+", and "0" or "-3" hides
			// the badge.
			int num = Integer.parseInt(nums);
			if (num > 0) {
				if (num != 0 && num <= 50) {
					commentHolder.btn_numbers.setVisibility(View.VISIBLE);
					commentHolder.btn_numbers.setText(nums);
				}else if (num > 50) {
					commentHolder.btn_numbers.setVisibility(View.VISIBLE);
					commentHolder.btn_numbers.setText("50+");
				}else if (num == 0 || num < 0) {
					commentHolder.btn_numbers.setVisibility(View.GONE);
				}
			}else {
				commentHolder.btn_numbers.setVisibility(View.GONE);
			}
		}else {
			commentHolder.btn_numbers.setVisibility(View.GONE);
		}
		
		if(!TextUtils.isEmpty(times)) {
			
			// Nineteen characters is the length of the yyyy-MM-dd HH:mm:ss pattern. Such values
			// are parsed in the device's default time zone and passed to utils.getDistanceTime as
			// epoch seconds, while any other string is passed to it unchanged. A parse error
			// leaves the time text untouched.
			if(times.length() == 19) {
				try {
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
					Date date = df.parse(times);
					int intTime = (int)(date.getTime()/1000);
					String timeToString = utils.getDistanceTime(intTime + "");
					commentHolder.tv_time.setText(timeToString);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}else {
				String timeToString = utils.getDistanceTime(times);
				commentHolder.tv_time.setText(timeToString);
			}	
		}
	}
	
	private class CommentMsgHolder {
		private TextView comment_content;
		private Button btn_numbers;
		private TextView tv_time;
	}
}
