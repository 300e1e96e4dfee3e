/*
 * Renders one tick row: the constructor inflates hq_stock_gg_pk_item and finds the time, price and
 * volume views, and updateItemView fills them from a TickEntity.
 */
package com.yc.ai.hq.ui.item;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yc.ai.R;
import com.yc.ai.hq.common.Util;
import com.yc.ai.hq.domain.TickEntity;
import com.yc.ai.hq.listener.OnUpdateItemView;

/**
 * 
 * 大盘个股PK条目
 *
 */
public class GGPKTickItem extends LinearLayout implements OnUpdateItemView<TickEntity>{
	
	private TextView mTvTime;
	private TextView mTvPrice;
	private TextView mTvVol;

	public GGPKTickItem(Context context) {
		super(context);
		inflate(context, R.layout.hq_stock_gg_pk_item, this);
		
		mTvTime = (TextView) findViewById(R.id.tv_pk_time);
		mTvPrice = (TextView) findViewById(R.id.tv_pk_price);
		mTvVol = (TextView) findViewById(R.id.tv_post_vol);
	}

	@Override
	public void updateItemView(TickEntity t) {
		// A null entity leaves the previous text of all three views in place.
		if(t != null){
			String date = Util.getDateFormat(t.getDate());
			mTvPrice.setText(Util.getTwoBitDouble(t.getPrice()));
			mTvTime.setText(date);
			// Volume is shown after dividing getVol() by 100.
			mTvVol.setText(t.getVol()/100+"");
		}
	}
}
