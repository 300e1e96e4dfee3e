/*
 * Renders a shared-stock message card in a chat list and sends it over the socket. getView
 * inflates send_share_stock and keeps its name, code, price and container views in stockHolder.
 * Both showDataToView overloads then fill those views from the model's '#'-separated data, so
 * getView must be called first. Price colours are picked from the change fields, and tapping the
 * card opens HQDetailAdvancedActivity for the card's code and name. The send overloads build a
 * SHARE_STOCK SendMsgReq and hand it to SendMsgToSocket, and they differ in how the receiver is
 * set.
 */
package com.yc.ai.group.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.umeng.socialize.utils.Log;
import com.yc.ai.R;
import com.yc.ai.group.adapter.GroupChatAdapter;
import com.yc.ai.group.adapter.PrivateChatAdapter;
import com.yc.ai.group.common.Constant.System_Event_Type;
import com.yc.ai.group.jsonreq.chat.SendMsgReq;
import com.yc.ai.group.jsonres.Receiver;
import com.yc.ai.group.model.ChatModel;
import com.yc.ai.group.sendmsg.SendMsgToSocket;
import com.yc.ai.hq.ui.HQDetailAdvancedActivity;

public class SendShareStockLayout extends LinearLayout {

	private static final String tag ="SendShareStockLayout";
	/**
	 * Built on the first getInstance call with that call's context, then returned to every later
	 * caller.
	 */
	private static 	SendShareStockLayout instance;
	public SendShareStockLayout(Context context) {
		super(context);
	}
	/**
	 * The AttributeSet constructors let the view be inflated from XML; getInstance uses only the
	 * one-argument form.
	 */
	public SendShareStockLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public static SendShareStockLayout getInstance(Context context){
		if(instance==null){
			instance = new SendShareStockLayout(context);
		}
		return instance;
	}
	
	@SuppressLint("NewApi")
	public SendShareStockLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Rebound on each getView call, so the show methods always write into the views of the latest
	 * inflated card.
	 */
	private SendStockHolder stockHolder;
	public View getView(Context context){
		View v = inflate(context, R.layout.send_share_stock, null);
		stockHolder= new SendStockHolder();
		stockHolder.currentPrice=(TextView) v.findViewById(R.id.send_stock_current_price);
		stockHolder.stock_diffprice=(TextView) v.findViewById(R.id.send_stock_diffPrice);
		stockHolder.stock_zdf=(TextView) v.findViewById(R.id.send_stock_dzf);
		stockHolder.stockContent=(RelativeLayout) v.findViewById(R.id.rl_share_stock_content);
		stockHolder.tv_stockId=(TextView) v.findViewById(R.id.tv_share_stock_id);
		stockHolder.tv_stockName=(TextView) v.findViewById(R.id.tv_share_stock_name);

		return v;
	}

	public void showDataToView(final Context context, ChatModel model, int position,GroupChatAdapter.Holder holders){
		String data = model.getData();
		if(!TextUtils.isEmpty(data)){
			// data is "name#code#price#diffPrice#zdf"
			String[] split_data = data.split("#");
			// partAt supplies an empty string for any missing field, so 'name#code' with no prices
			// still binds, leaving price, diffPrice and zdf empty and the colours unchanged.
			final String name = partAt(split_data, 0);
			final String code = partAt(split_data, 1);
			String price = partAt(split_data, 2);
			String diffPrice = partAt(split_data, 3);
			String zdf = partAt(split_data, 4);
			com.umeng.socialize.utils.Log.d(tag, "price==="+price+"diffPrice==="+diffPrice+"zdf"+zdf);
			// When zdf is empty the three text colours are left as they were, so a reused card
			// keeps its previous colours.
			if(!TextUtils.isEmpty(zdf)){
				// Gray is checked first, for the 停牌 or '+0.00%' markers. Otherwise diffPrice
				// decides: empty, exactly '0' or starting with '-' (for example '-0.12') gives
				// green, and anything else (for example '0.35') gives red.
				if(zdf.equals("停牌") || zdf.equals("+0.00%")){
					Resources resource = context.getResources();
					stockHolder.stock_diffprice.setTextColor(resource.getColor(R.color.hq_gray));
					stockHolder.stock_zdf.setTextColor(resource.getColor(R.color.hq_gray));
					stockHolder.currentPrice.setTextColor(resource.getColor(R.color.hq_gray));
				}else if(TextUtils.isEmpty(diffPrice) || diffPrice.equals("0")||diffPrice.startsWith("-")){
					Resources resource = context.getResources();
					stockHolder.stock_diffprice.setTextColor(resource.getColor(R.color.hq_green));
					stockHolder.stock_zdf.setTextColor(resource.getColor(R.color.hq_green));
					stockHolder.currentPrice.setTextColor(resource.getColor(R.color.hq_green));
				}else{
					Resources resource = context.getResources();
					stockHolder.stock_diffprice.setTextColor(resource.getColor(R.color.hq_red));
					stockHolder.stock_zdf.setTextColor(resource.getColor(R.color.hq_red));
					stockHolder.currentPrice.setTextColor(resource.getColor(R.color.hq_red));
				}
			}
			// The name and code are set only when non-empty; the prices always, as a stock shared
			// before its first quote has none (a reused row has another card's).
			if(!TextUtils.isEmpty(name)){
				stockHolder.tv_stockName.setText(name); 
			}
			if(!TextUtils.isEmpty(code)){
				stockHolder.tv_stockId.setText(code);
			}
			stockHolder.currentPrice.setText(price);
			stockHolder.stock_zdf.setText(zdf);
			stockHolder.stock_diffprice.setText(diffPrice);
			// name and code are final locals so the listener can capture them; a tap passes this
			// call's context and those values, even when they were empty and not shown.
			stockHolder.stockContent.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					HQDetailAdvancedActivity.startAction(context, code, name);
					NBSEventTraceEngine.onClickEventExit();
				}
			});
			
		}
	}

	/**
	 * Same parsing, colouring and binding as the group overload, without the log line, for a
	 * private-chat row.
	 */
	public void showDataToView(final Context context, ChatModel model, int position,PrivateChatAdapter.PrivateChatHolder holders){
		String data = model.getData();
		if(!TextUtils.isEmpty(data)){
			String[] split_data = data.split("#");
			final String name = partAt(split_data, 0);
			final String code = partAt(split_data, 1);
			String price = partAt(split_data, 2);
			String diffPrice = partAt(split_data, 3);
			String zdf = partAt(split_data, 4);
			if(!TextUtils.isEmpty(zdf)){
				if(zdf.equals("停牌") || zdf.equals("+0.00%")){
					Resources resource = context.getResources();
					stockHolder.stock_diffprice.setTextColor(resource.getColor(R.color.hq_gray));
					stockHolder.stock_zdf.setTextColor(resource.getColor(R.color.hq_gray));
					stockHolder.currentPrice.setTextColor(resource.getColor(R.color.hq_gray));
				}else if(TextUtils.isEmpty(diffPrice) || diffPrice.equals("0")||diffPrice.startsWith("-")){
					Resources resource = context.getResources();
					stockHolder.stock_diffprice.setTextColor(resource.getColor(R.color.hq_green));
					stockHolder.stock_zdf.setTextColor(resource.getColor(R.color.hq_green));
					stockHolder.currentPrice.setTextColor(resource.getColor(R.color.hq_green));
				}else{
					Resources resource = context.getResources();
					stockHolder.stock_diffprice.setTextColor(resource.getColor(R.color.hq_red));
					stockHolder.stock_zdf.setTextColor(resource.getColor(R.color.hq_red));
					stockHolder.currentPrice.setTextColor(resource.getColor(R.color.hq_red));
				}
			}
			if(!TextUtils.isEmpty(name)){
				stockHolder.tv_stockName.setText(name); 
			}
			if(!TextUtils.isEmpty(code)){
				stockHolder.tv_stockId.setText(code);
			}
			stockHolder.currentPrice.setText(price);
			stockHolder.stock_zdf.setText(zdf);
			stockHolder.stock_diffprice.setText(diffPrice);
			stockHolder.stockContent.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					HQDetailAdvancedActivity.startAction(context, code, name);
					NBSEventTraceEngine.onClickEventExit();
				}
			});
		}
	}
	
	/**
	 * The receiver is built from the room id with type 1, not taken
	 * from the model's receiver.
	 */
	public void sendDataToSocket( Context context, ChatModel model, int position,GroupChatAdapter.Holder holders){
		SendMsgReq req = new SendMsgReq();
		req.setData(model.data);
		req.setSender(model.getSender());
		req.setEvent(System_Event_Type.SHARE_STOCK);
		Receiver receiver = new Receiver();
		// Integer.parseInt throws NumberFormatException for a null or non-numeric room id, and in
		// that case the request never reaches SendMsgToSocket.
		receiver.setId(Integer.parseInt(model.getRoomId()));
		receiver.setType(1);
		req.setReceiver(receiver);
		// Uses the context argument here, not getContext() as the collected-item sender does.
		SendMsgToSocket.getInstance(context).asyntaskSendDatas(req, position,holders,model);
	}
	
	/**
	 * This overload matches the group one, including the lack of a send-state check, but is
	 * addressed to the model's receiver, the contact, as the private chat's other sends are.
	 */
	public void sendDataToSocket( Context context, ChatModel model, int position,PrivateChatAdapter.PrivateChatHolder holders){
		SendMsgReq req = new SendMsgReq();
		req.setData(model.data);
		req.setSender(model.getSender());
		req.setEvent(System_Event_Type.SHARE_STOCK);
		req.setReceiver(model.getReceiver());
		SendMsgToSocket.getInstance(context).asyntaskSendDatas(req, position,holders,model);
	}

	/**
	 * Returns an empty string when the index is past the end, which also covers trailing empty
	 * fields dropped by String.split: 'name#code##' splits into only two parts.
	 */
	private static String partAt(String[] parts, int index){
		return index < parts.length ? parts[index] : "";
	}

	class SendStockHolder{
		private TextView tv_stockName;
		private TextView tv_stockId;
		private TextView  currentPrice;
		private TextView stock_diffprice;
		private TextView stock_zdf;
		private 	RelativeLayout stockContent;
	}
}
