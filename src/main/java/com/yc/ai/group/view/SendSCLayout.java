/*
 * Renders a collected-item message card in a chat list and sends it over the socket. getView
 * inflates the send_sc_msg layout and stores its title, content and clickable container in the
 * holder field. Each showContentToSCView overload then fills those views from the model's
 * '#'-separated data, so getView must run before any show call, and a show call always writes to
 * the most recently inflated view. The group and private overloads differ only in their adapter
 * holder type, and both send overloads build a SendMsgReq with the SEND_COLLECT event and pass it
 * to SendMsgToSocket.
 */
package com.yc.ai.group.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.umeng.socialize.utils.Log;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.emotion.FaceConversionUtil;
import com.yc.ai.group.adapter.GroupChatAdapter;
import com.yc.ai.group.adapter.PrivateChatAdapter;
import com.yc.ai.group.common.Constant.System_Event_Type;
import com.yc.ai.group.jsonreq.chat.SendMsgReq;
import com.yc.ai.group.model.ChatModel;
import com.yc.ai.group.sendmsg.SendMsgToSocket;
import com.yc.ai.group.utils.chat.ChatPubMethod;

public class SendSCLayout extends LinearLayout{
	private static final String tag="SendSCLayout";
	/**
	 * Created on the first getInstance call with that call's context; later calls return it and
	 * ignore their context argument.
	 */
	private static SendSCLayout instance;
	private UILApplication mApp;
	/**
	 * Replaced on each getView call and shared by both show overloads, which write only into the
	 * views it points to.
	 */
	private SCHolder holder;
	
	public SendSCLayout(Context context) {
		super(context);
	}
	
	public static SendSCLayout getInstance(Context context){
		if(instance ==null){
			instance = new SendSCLayout(context);
		}
		return instance;
	}
	
	/**
	 * Each call inflates a fresh view with no parent and rebinds holder to it, so views inflated
	 * earlier stop receiving updates from this object.
	 */
	public View getView(Context context){
		View v = inflate(context, R.layout.send_sc_msg, null);
		holder = new SCHolder();
		holder.rl_content=(RelativeLayout) v.findViewById(R.id.rl_content);
		holder.tv_content=(TextView) v.findViewById(R.id.tv_collect_cotent);
		holder.tv_title=(TextView) v.findViewById(R.id.tv_collect_title);
		return v;
	}
	
	
	public void showContentToSCView(final ChatModel model,GroupChatAdapter.Holder holders,Context context,int position ){
		String content = model.data;
		// data is "title#content"
		final String[] datas=content.split("#");
		mApp = (UILApplication) context.getApplicationContext();
		mApp.getUserInfo();
		if(!TextUtils.isEmpty(content)){
			String str_title = partAt(datas, 0);
			// Titles longer than 13 characters are cut to their first 12 plus an ellipsis: a
			// 20-character title shows as 15 characters, while a 13-character one is kept whole.
			if(str_title.length()>13){
			String substring = str_title.substring(0, 12);
			holder.tv_title.setText(substring+"..."); 
			}else{
				holder.tv_title.setText(str_title);
			}
			// A card with no '#' gives a one-element array, so partAt returns an empty string here
			// and the content view is left cleared.
			String contents = partAt(datas, 1);
			// Cleared first because the content is appended below, and the text would
			// otherwise pile up on the old content (a reused row has another card's).
			holder.tv_content.setText("");
			if(!TextUtils.isEmpty(contents)){
				// The array holds only contents, so the loop runs exactly once.
				String[] faces = new String[] { contents };
				for(int i=0;i<faces.length;i++){
					String split_face = faces[i];
					// The text is converted whole, so its commas stay.
					SpannableString string = FaceConversionUtil.getInstace().getExpressionString(context, split_face); 
					holder.tv_content.append(string);
				}
			}
			
		}
		
		holder.rl_content.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
			    // getContext() is the context the singleton was built with, not this call's
			    // context argument; the listener keeps this call's model.
			    ChatPubMethod.getInstance(getContext()).jumpNextViewToSC(model);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		
		
	}
	
	/**
	 * Same steps as the group overload, for a private-chat row.
	 */
	public void showContentToSCView(final ChatModel model,PrivateChatAdapter.PrivateChatHolder holders,Context context,int position ){
		String content = model.data;
		final String[] datas=content.split("#");
		mApp = (UILApplication) context.getApplicationContext();
		mApp.getUserInfo();
		if(!TextUtils.isEmpty(content)){
			String str_title = partAt(datas, 0);
			if(str_title.length()>13){
			String substring = str_title.substring(0, 12);
			holder.tv_title.setText(substring+"..."); 
			}else{
				holder.tv_title.setText(str_title);
			}
			String contents = partAt(datas, 1);
			holder.tv_content.setText("");
			if(!TextUtils.isEmpty(contents)){
				String[] faces = new String[] { contents };
				for(int i=0;i<faces.length;i++){
					String split_face = faces[i];
					SpannableString string = FaceConversionUtil.getInstace().getExpressionString(context, split_face); 
					holder.tv_content.append(string);
				}
			}
			
		}
		
		holder.rl_content.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
			    ChatPubMethod.getInstance(getContext()).jumpNextViewToSC(model);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		
		
	}
	
	/**
	 * Sends without looking at model.isSuccessful, unlike the private overload.
	 */
	public void sendDataToSocket(final ChatModel model,GroupChatAdapter.Holder holders,Context context,int position ){
		com.umeng.socialize.utils.Log.d(tag, "sendDataToSocket = "+model.getData());
		SendMsgReq msg= new SendMsgReq();
		msg.setData(model.data);
		// The receiver and sender are copied from the model unchanged.
		msg.setEvent(System_Event_Type.SEND_COLLECT);
		msg.setReceiver(model.getReceiver());
		msg.setSender(model.getSender());
		SendMsgToSocket.getInstance(getContext()).asyntaskSendDatas(msg, position,holders ,model);
	}
	
	public void sendDataToSocket(final ChatModel model,PrivateChatAdapter.PrivateChatHolder holders,Context context,int position ){
		SendMsgReq msg= new SendMsgReq();
		msg.setData(model.data);
		msg.setEvent(System_Event_Type.SEND_COLLECT);
		msg.setReceiver(model.getReceiver());
		msg.setSender(model.getSender());
		// Only the values 0 and 3 lead to a send; for any other value the method returns without
		// doing anything.
		if(model.isSuccessful==0 ||model.isSuccessful==3){
			SendMsgToSocket.getInstance(getContext()).asyntaskSendDatas(msg, position,holders ,model);
		}
	}

	/**
	 * Returns the part at index, or an empty string when the split produced fewer parts;
	 * String.split drops trailing empty parts, so 'title#' yields one part and index 1 falls back
	 * here.
	 */
	private static String partAt(String[] parts, int index){
		return index < parts.length ? parts[index] : "";
	}

	class SCHolder{
		private 	TextView tv_content;
		private TextView tv_title;
		private RelativeLayout rl_content;
	}
}
