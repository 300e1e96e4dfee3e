/*
 * Renders a shared-stock card from '#'-separated message data. The fields are name, code, price,
 * optional absolute change, and percent change. With five or more fields the absolute change is
 * shown and the texts are colored gray, green or red. With fewer fields the change view is hidden
 * and the colors are left alone. In both forms a click opens HQDetailAdvancedActivity for the code
 * and name. getView must run first because it builds the holder that showContentToView fills.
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
import com.yc.ai.R;
import com.yc.ai.group.model.ChatModel;
import com.yc.ai.hq.ui.HQDetailAdvancedActivity;

@SuppressLint("NewApi")
public class RecvShareStockLayout extends LinearLayout {
	
	private RecvStockHolder stockHolder;

	public RecvShareStockLayout(Context context) {
		super(context);
	}

	public RecvShareStockLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RecvShareStockLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public View getView(Context context){
		View v = inflate(context, R.layout.recv_share_stock, null);
		stockHolder = new RecvStockHolder();
		stockHolder.recvStockContent = (RelativeLayout) v.findViewById(R.id.recv_share_stock);
		stockHolder.current_price = (TextView) v.findViewById(R.id.current_price);
		stockHolder.diffPrice = (TextView) v.findViewById(R.id.diffPrice);
		stockHolder.stockId = (TextView) v.findViewById(R.id.stock_id);
		stockHolder.stockName = (TextView) v.findViewById(R.id.stock_name);
		stockHolder.zdf = (TextView) v.findViewById(R.id.dzf);
		return v;
	}
	
	public void showContentToView(final Context context,final ChatModel model) {
		String data = model.getData();
		if (!TextUtils.isEmpty(data)) {
			// A limit of -1 keeps trailing empty fields, so "N#C#P##" yields five fields with
			// empty change and percent values instead of three.
			String[] split_data = data.split("#", -1);
			// The long form needs at least five fields; any fields after the fifth are ignored.
			if (split_data.length > 4) {
				final String name = split_data[0];
				final String code = split_data[1];
				String price = split_data[2];
				String diffPrice = split_data[3];
				String zdf = split_data[4];
				
				// An empty percent skips all coloring, so the three texts keep the colors they had
				// before.
				if (!TextUtils.isEmpty(zdf)) {
					// The suspended marker or exactly "+0.00%" turns all three texts gray.
					if (zdf.equals("停牌") || zdf.equals("+0.00%")) {
						Resources resource = context.getResources();
						stockHolder.diffPrice.setTextColor(resource.getColor(R.color.hq_gray));
						stockHolder.zdf.setTextColor(resource.getColor(R.color.hq_gray));
						stockHolder.current_price.setTextColor(resource.getColor(R.color.hq_gray));
						
					}else {
						// Otherwise the sign of the absolute change picks the color: an empty
						// value, "0" or a leading '-' gives green (for example "-0.12"), and
						// anything else gives red (for example "0.35").
						if (TextUtils.isEmpty(diffPrice) || diffPrice.equals("0") || diffPrice.startsWith("-")) {
							Resources resource = context.getResources();
							stockHolder.diffPrice.setTextColor(resource.getColor(R.color.hq_green));
							stockHolder.zdf.setTextColor(resource.getColor(R.color.hq_green));
							stockHolder.current_price.setTextColor(resource.getColor(R.color.hq_green));
							
						}else {
							Resources resource = context.getResources();
							stockHolder.diffPrice.setTextColor(resource.getColor(R.color.hq_red));
							stockHolder.zdf.setTextColor(resource.getColor(R.color.hq_red));
							stockHolder.current_price.setTextColor(resource.getColor(R.color.hq_red));
							
						}
					}
				}
				
				// An empty name or code leaves the previous text in place.
				if(!TextUtils.isEmpty(name)){
					stockHolder.stockName.setText(name);
				}
				
				if(!TextUtils.isEmpty(code)){
					stockHolder.stockId.setText(code);
				}
				// These three are set even when empty, unlike the name and code.
				stockHolder.current_price.setText(price);
				stockHolder.zdf.setText(zdf);
				stockHolder.diffPrice.setText(diffPrice);
				stockHolder.diffPrice.setVisibility(View.VISIBLE);
				// code and name are captured at bind time, so each new bind installs a listener
				// carrying the new stock.
				stockHolder.recvStockContent.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						NBSEventTraceEngine.onClickEventEnter(view, this);
						HQDetailAdvancedActivity.startAction(context, code, name);
						NBSEventTraceEngine.onClickEventExit();
					}
				});
			}else {
				// The short form reads four fields; data with only three, such as "N#C#P", throws
				// at the fourth index.
				final String name = split_data[0];
				final String code = split_data[1];
				String price = split_data[2];
				String zdf = split_data[3];
				
				// Hidden here; the long-form branch shows it again for a recycled row.
				stockHolder.diffPrice.setVisibility(View.GONE);
				if(!TextUtils.isEmpty(name)){
					stockHolder.stockName.setText(name);
				}
				
				if(!TextUtils.isEmpty(code)){
					stockHolder.stockId.setText(code);
				}
				// Text colors are not touched in this branch, so a reused row keeps its previous
				// coloring.
				stockHolder.current_price.setText(price);
				stockHolder.zdf.setText(zdf);
				stockHolder.recvStockContent.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						NBSEventTraceEngine.onClickEventEnter(view, this);
						HQDetailAdvancedActivity.startAction(context, code, name);
						NBSEventTraceEngine.onClickEventExit();
					}
				});
			}
			
			
		}
	}
	
	class RecvStockHolder{
		private TextView stockName;
		private TextView stockId;
		private TextView zdf;
		private TextView diffPrice;
		private TextView current_price;
		private RelativeLayout recvStockContent;
	}

}
