/*
 * Fills the content TextView of a MineMsgAdapter row with a short preview chosen by the numeric
 * message type. Types 1 and 2 show the message text itself, clipped to ten characters. The other
 * listed types map in pairs or fours to a fixed string resource, and any other type shows nothing.
 * getInstance hands out one shared object that holds the first Context given.
 */
package com.yc.ai.group.utils.msg;

import android.content.Context;
import android.text.TextUtils;

import com.yc.ai.R;
import com.yc.ai.group.adapter.MineMsgAdapter;

/**
 * 相应类型消息提示
 * 
 * @ClassName: MsgTypeTip
 */
public class MsgTypeTip {
	private Context context;
	
	public MsgTypeTip(Context context){
		this.context = context;
	}
	
	private static MsgTypeTip instance;
	/**
	 * Not synchronized; a Context passed on any later call is ignored.
	 */
	public static MsgTypeTip getInstance(Context context) {
		if(instance==null)
			instance = new MsgTypeTip(context);
		return instance;
	}
	public void showMsgTypeToView(String msg, int msgType,
			MineMsgAdapter.MsgViewHolder holder) {
		// Text longer than 10 characters keeps its first 10 and gains "...", so a 14-character
		// message shows as 10 characters plus the ellipsis, while one of exactly 10 is shown
		// whole.
		if (!TextUtils.isEmpty(msg) && msgType == 1) {
			if (msg.length() > 10) {
				String str = msg.substring(0, 10);
				str = str + "...";
				holder.tv_msgContent.setText(str);
			} else {
				holder.tv_msgContent.setText(msg);
			}
		} else if (!TextUtils.isEmpty(msg) && msgType == 2) {
			if (msg.length() > 10) {
				String str = msg.substring(0, 10);
				str = str + "...";
				holder.tv_msgContent.setText(str);
			} else {
				holder.tv_msgContent.setText(msg);
			}
		} else if (!TextUtils.isEmpty(msg) && msgType == 7) {
			// For every type from here on, the content of msg is never displayed; it only has to
			// be non-empty for the type's label to appear.
			holder.tv_msgContent.setText(R.string.face_msg);
		} else if (!TextUtils.isEmpty(msg) &&msgType == 8) {
			holder.tv_msgContent.setText(R.string.face_msg);
		}else if (!TextUtils.isEmpty(msg) &&msgType == 9) {
			holder.tv_msgContent.setText(R.string.collect_msg);
		}else if (!TextUtils.isEmpty(msg) &&msgType == 10) {
			holder.tv_msgContent.setText(R.string.collect_msg);
		}  else if (!TextUtils.isEmpty(msg) && msgType == 3) {
			holder.tv_msgContent.setText(R.string.pic_msg);
		} else if (!TextUtils.isEmpty(msg) &&msgType == 4) {
			holder.tv_msgContent.setText(R.string.pic_msg);
		}else if (!TextUtils.isEmpty(msg) &&msgType == 17) {
			holder.tv_msgContent.setText(R.string.stock_msg);
		}else if (!TextUtils.isEmpty(msg) &&msgType == 18) {
			holder.tv_msgContent.setText(R.string.stock_msg);
		}else if (!TextUtils.isEmpty(msg) &&msgType == 11) {
			holder.tv_msgContent.setText(R.string.stock_msg);
		}else if (!TextUtils.isEmpty(msg) &&msgType == 12) {
			holder.tv_msgContent.setText(R.string.stock_msg);
		} else if (!TextUtils.isEmpty(msg) &&msgType == 5) {
			holder.tv_msgContent.setText(R.string.voice_msg);
		} else if (!TextUtils.isEmpty(msg) &&msgType == 6) {
			holder.tv_msgContent.setText(R.string.voice_msg);
		}else if (!TextUtils.isEmpty(msg) && msgType==13){
			holder.tv_msgContent.setText(R.string.voice_msg);
		}else if (!TextUtils.isEmpty(msg) && msgType==14){
			holder.tv_msgContent.setText(R.string.voice_msg);
		}else if (!TextUtils.isEmpty(msg) && msgType==15){
			holder.tv_msgContent.setText(R.string.system_msg);
		}else if (!TextUtils.isEmpty(msg) && msgType==24){
			holder.tv_msgContent.setText(R.string.video_msg);
		}else if (!TextUtils.isEmpty(msg) && msgType==25){
			holder.tv_msgContent.setText(R.string.video_msg);
		}else if (!TextUtils.isEmpty(msg) && msgType==26){
			holder.tv_msgContent.setText(R.string.szjd_msg);
		}else if (!TextUtils.isEmpty(msg) && msgType==27){
			holder.tv_msgContent.setText(R.string.szjd_msg);
		}else {
			// Reached for a type not listed above and for a null or empty msg, so the view never
			// keeps text set by an earlier call on the same holder.
			holder.tv_msgContent.setText("");
		}
		
		
		
		// Runs after the whole chain, so an empty or null msg ends as empty text whatever its
		// type.
		if (TextUtils.isEmpty(msg)) {
			holder.tv_msgContent.setText("");
		}
	}
}
