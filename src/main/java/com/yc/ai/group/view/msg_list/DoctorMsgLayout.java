/*
 * Builds and binds a list row showing a message's text, a relative creation time and a count
 * badge. The shared instance keeps the holder of the last inflated row, so setDataToDoctor must be
 * called right after getView for that row.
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

public class DoctorMsgLayout extends LinearLayout {
	private QianyanDoctorHolder doctorHolder = null;
	public static DoctorMsgLayout instance;
	
	public DoctorMsgLayout(Context context) {
		super(context);
	}
	
	public static DoctorMsgLayout getInstance(Context context) {
		if (instance == null) {
			instance = new DoctorMsgLayout(context);
		}
		return instance;
	}
	
	public View getView(Context context) {
		doctorHolder = new QianyanDoctorHolder();
		View convertView = inflate(context, R.layout.qz_money_doctor, null);
		doctorHolder.qianyanContent = (TextView) convertView.findViewById(R.id.money_doctor_content);
		doctorHolder.qianyanTimes = (TextView) convertView.findViewById(R.id.tv_time);
		doctorHolder.qianyanBtn = (Button) convertView.findViewById(R.id.comment_num);
		return convertView;
	}
	
	public void setDataToDoctor(MineMsgModel msg) {
		String msgData = msg.getMsgData();
		String nums = msg.getNums();
		String createTime = msg.getCreateTime();
		
		if (!TextUtils.isEmpty(createTime)) {
			// Timestamps in yyyy-MM-dd HH:mm:ss form (19 characters) are converted to epoch
			// seconds before utils.getDistanceTime. Anything else goes to it as-is, and a parse
			// failure leaves the old text.
			if(createTime.length() == 19) {
				try {
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
					Date date = df.parse(createTime);
					int intTime = (int)(date.getTime()/1000);
					String timeToString = utils.getDistanceTime(intTime + "");
					doctorHolder.qianyanTimes.setText(timeToString);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}else {
				String timeToString = utils.getDistanceTime(createTime);
				doctorHolder.qianyanTimes.setText(timeToString);
			}	
		}
		
		if (!TextUtils.isEmpty(msgData)) {
			// Text over 20 characters is cut to its first 10 plus "...", so a 21-character message
			// shows 13 characters and a 20-character one shows whole.
			if(msgData.length() > 20) {
				String subData = msgData.substring(0, 10);
				doctorHolder.qianyanContent.setText(subData + "...");
			}else {
				doctorHolder.qianyanContent.setText(msgData);
			}
		} 
		
		if (!TextUtils.isEmpty(nums)) {
			// Unlike the comment row, the badge switches at 50: "49" shows 49, "50" shows "50+",
			// and "0" or negatives hide it. A non-numeric value throws NumberFormatException.
			int num = Integer.parseInt(nums);
			if (num != 0 && num > 0) {
				doctorHolder.qianyanBtn.setVisibility(View.VISIBLE);
				if (num < 50) {
					doctorHolder.qianyanBtn.setText(num + "");
				}else if (num >= 50) {
					doctorHolder.qianyanBtn.setText("50+");
				}
			}else {
				doctorHolder.qianyanBtn.setVisibility(View.GONE);
			}
		}else {
			doctorHolder.qianyanBtn.setVisibility(View.GONE);
		}
	}
	
	private class QianyanDoctorHolder {
		private TextView qianyanTimes;
		private TextView qianyanContent;
		private Button qianyanBtn;
	}
}
