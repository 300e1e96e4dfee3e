/*
 * Inflates the PK bar layout and caches its eleven TextViews in a PKHolder. It sizes the inner
 * container to the screen height left below a title bar, a tab bar and the status bar. updateView
 * then copies an HQ quote into the text fields. The red and green colors are read once in the
 * constructor, so updateView only picks between them. Each field is written only when its has_
 * flag is set, so a quote lacking a value leaves the earlier text and color in place.
 */
package com.yc.ai.hq.ui.item;

import android.app.Activity;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yc.ai.R;
import com.yc.ai.common.utils.DensityUtil;
import com.yc.ai.hq.common.Util;
import com.yc.ai.hq.ui.holder.PKHolder;

import component.yc.ai.hq.domain.HQ;

/**
 * PK条控件
 * 
 * 
 */
public class DPPKItemView extends LinearLayout {

	private static final String tag = "DPPKItemView";
	private Activity mActivity;
	private PKHolder holder;
	private int mColorRed;
	private int mColorGreen;

	public DPPKItemView(Activity context) {
		super(context);
		mActivity = context;
		
		inflate(context, R.layout.hq_stock_dp_pk, this);

		holder = new  PKHolder();

		holder.tvAmt = (TextView) findViewById(R.id.hq_pk_amt);
		holder.tvDownnum = (TextView) findViewById(R.id.hq_pk_downnum);
		holder.tvEqualnum = (TextView) findViewById(R.id.hq_pk_equalnum);
		holder.tvHigh = (TextView) findViewById(R.id.hq_pk_high);
		holder.tvLast = (TextView) findViewById(R.id.hq_pk_last);
		holder.tvLow = (TextView) findViewById(R.id.hq_pk_low);
		holder.tvOpen = (TextView) findViewById(R.id.hq_pk_open);
		holder.tvPreclose = (TextView) findViewById(R.id.hq_pk_preclose);
		holder.tvScope = (TextView) findViewById(R.id.hq_pk_scope);
		holder.tvUpnum = (TextView) findViewById(R.id.hq_pk_upnum);
		holder.tvVol = (TextView) findViewById(R.id.hq_pk_vol);
		
		LinearLayout layout = (LinearLayout)findViewById(R.id.ll_hq_detail_pk);
		// The existing params object is changed in place; no setLayoutParams call follows, so the
		// new height is used when the view is first laid out.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)layout.getLayoutParams();
		//设置高度
		params.height = getPKItemHeight();
		
		mColorRed = getResources().getColor(R.color.hq_stock_red);
		mColorGreen = getResources().getColor(R.color.hq_stock_green);
	}

	public PKHolder getHolder() {
		return holder;
	}

	/**
	 * 涨（含平）显示红色，跌显示绿色
	 */
	private void setTextColor(TextView tv, double diffValue){
		if (diffValue >= 0) {

			tv.setTextColor(mColorRed);
		} else {
			tv.setTextColor(mColorGreen);
		}
		
	}
	
	public void updateView(HQ hq) {
		// The difference is taken once and colors last, scope and open alike, so open is colored
		// by last minus preclose, not by its own move; e.g. last 10.5 and preclose 10 give 0.5, so
		// all three turn red.
		double diffValue = hq.last - hq.preclose;
		if (hq.has_last) {
			holder.tvLast.setText(Util.getTwoBitDouble(hq.last));
			setTextColor(holder.tvLast, diffValue);
		}
		if(hq.has_last && hq.has_preclose && hq.has_last){
			// Percent change to two decimals: (10.5 − 10) / 10 × 100 gives "5.00%"; a preclose of
			// 0 makes the division yield Infinity or NaN, which String.format prints as text.
			String strDiff = String.format("%.2f",(hq.last-hq.preclose)/hq.preclose*100);
			holder.tvScope.setText(strDiff+"%");
			setTextColor(holder.tvScope, diffValue);
		}
		
		if (hq.has_open) {

			holder.tvOpen.setText(Util.getTwoBitDouble(hq.open));
			setTextColor(holder.tvOpen, diffValue);
		}
		if (hq.has_preclose) {
			holder.tvPreclose.setText(Util.getTwoBitDouble(hq.preclose));
		}

		if (hq.has_high) {
			holder.tvHigh.setText(Util.getTwoBitDouble(hq.high));
			// High and low keep fixed colors, red and green, whatever the day's direction.
			holder.tvHigh.setTextColor(mColorRed);
		}

		if (hq.has_low) {
			holder.tvLow.setText(Util.getTwoBitDouble(hq.low));
			holder.tvLow.setTextColor(mColorGreen);
		}

		if (hq.has_vol) {
			holder.tvVol.setText(Util.getShowStringByValue(hq.vol));
		}

		if (hq.has_amt) {
			holder.tvAmt.setText(Util.getShowStringByValue(hq.amt));
		}

		Log.d(tag, "hq.upnums = " + hq.upnums);
		if (hq.has_upnums) {
			// Counts are shown as plain integers by string concatenation.
			holder.tvUpnum.setText("" + hq.upnums);
		}

		if (hq.has_equalnums) {

			holder.tvEqualnum.setText("" + hq.equalnums);
		}

		if (hq.has_downnums) {

			holder.tvDownnum.setText("" + hq.downnums);
		}
	}
    /**
     * 获取PK条的高度
     */
	private int getPKItemHeight(){
		// Result is in pixels, e.g. a 1920 px screen with bars converted to 141, 120 and 75 px
		// leaves 1920 − 141 − 120 − 75 = 1584; the 47dp and 40dp bars go through DensityUtil
		// first.
		int screenHeight = Util.getScreenHeight(mActivity);
		int titleHeight = DensityUtil.dip2px(mActivity, 47);
		int tabHeight = DensityUtil.dip2px(mActivity, 40);
		int h = Util.getStatusHeight(mActivity);
		return screenHeight - titleHeight - tabHeight - h;
	}
}
