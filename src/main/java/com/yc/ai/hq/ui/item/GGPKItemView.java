/*
 * Shows a stock quote panel. The constructor inflates the hq_stock_gg_pk layout, caches its text
 * views in a ViewHolder and resolves the red and green colors once. updateView(HandicapInfo) fills
 * the panel from the HQ quote, whose has_* flags decide which rows are written, and adds ratios
 * and share totals from the optional GGPKDataInfo. updateView(HQ) refreshes only the quote rows. A
 * row whose flag is false keeps its previous text, so repeated partial updates leave earlier
 * values on screen. setViewColor picks red or green by comparing a price with the previous close.
 */
package com.yc.ai.hq.ui.item;

import android.app.Activity;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yc.ai.R;
import com.yc.ai.common.utils.DensityUtil;
import com.yc.ai.hq.common.Util;
import com.yc.ai.hq.domain.GGPKDataInfo;
import com.yc.ai.hq.domain.HandicapInfo;

import component.yc.ai.hq.domain.HQ;

public class GGPKItemView extends LinearLayout {

	private static final String tag = "GGPKItemView";
	private ViewHolder holder;
	private int mColorRed;
	private int mColorGreen;
	private Activity mActivity;

	public GGPKItemView(Activity context) {
		super(context);
		this.mActivity = context;
		// Inflates the layout with this view as its parent, so the findViewById calls below search
		// the inflated children.
		inflate(context, R.layout.hq_stock_gg_pk, this);
		holder = new ViewHolder();
		holder.tvLast = (TextView) findViewById(R.id.hq_gg_pk_last);
		holder.tvZhangfu = (TextView) findViewById(R.id.hq_gg_pk_scope);
		holder.tvZhangdie = (TextView) findViewById(R.id.hq_gg_pk_zhangdie);
		holder.tvHuanshou = (TextView) findViewById(R.id.hq_gg_pk_huanshou);
		holder.tvZuigao = (TextView) findViewById(R.id.hq_gg_pk_zuigao);
		holder.tvZuidi = (TextView) findViewById(R.id.hq_gg_pk_zuidi);
		holder.tvChengjiaoling = (TextView) findViewById(R.id.hq_gg_pk_chengjiaoliang);
		holder.tvJine = (TextView) findViewById(R.id.hq_gg_pk_jine);
		holder.tvZhangting = (TextView) findViewById(R.id.hq_gg_pk_zhangting);
		holder.tvDieting = (TextView) findViewById(R.id.hq_gg_pk_dieting);
		holder.tvWaipan = (TextView) findViewById(R.id.hq_gg_pk_waipan);
		holder.tvNeipan = (TextView) findViewById(R.id.hq_gg_pk_neipan);
		holder.tvLiangbi = (TextView) findViewById(R.id.hq_gg_pk_liangbi);
		holder.tvShouyi = (TextView) findViewById(R.id.hq_gg_pk_shouyi);
		holder.tvShouyiText = (TextView) findViewById(R.id.hq_gg_pk_shouyi_text);
		holder.tvDongshiying = (TextView) findViewById(R.id.hq_gg_pk_dong_shiying);
		holder.tvJingshiying = (TextView) findViewById(R.id.hq_gg_pk_jing_shiying);
		holder.tvJingzichan = (TextView) findViewById(R.id.hq_gg_pk_jingzichan);
		holder.tvShijinglv = (TextView) findViewById(R.id.hq_gg_pk_shijinglv);
		holder.tvZongguben = (TextView) findViewById(R.id.hq_gg_pk_zongguben);
		holder.tvZongShizhi = (TextView) findViewById(R.id.hq_gg_pk_zongshizhi);
		holder.tvLiutongguben = (TextView) findViewById(R.id.hq_gg_pk_liutongguben);
		holder.tvLiutongshizhi = (TextView) findViewById(R.id.hq_gg_pk_liutongshizhi);
		// Both colors are resolved once here and reused by every update: red for values at or
		// above the previous close, green for those below.
		mColorRed = getResources().getColor(R.color.hq_stock_red);
		mColorGreen = getResources().getColor(R.color.hq_stock_green);
	}

	/**
	 * A diffValue of exactly zero counts as rising and gets red; for example last 10.00 with
	 * preclose 10.00 shows red.
	 */
	private void setViewColor(TextView view, double diffValue){
		if(diffValue>=0){
			view.setTextColor(mColorRed);
		}else{
			view.setTextColor(mColorGreen);
		}
	}
	public void updateView(HandicapInfo info) {
		// A missing quote draws nothing, but a missing pk is allowed; only the pk-based rows below
		// are then skipped.
		if (info == null || info.hq == null) {
			return;
		}
		HQ hq = info.hq;
		GGPKDataInfo pk = info.pk;
		// This is computed before the has_last check, and the same variable is later reassigned
		// for the high and low rows so that each row is colored against the previous close.
		double diffValue = hq.last - hq.preclose;
		if (hq.has_last) {
			holder.tvLast.setText(Util.getTwoBitDouble(hq.last));
			setViewColor(holder.tvLast, diffValue);
		}
		if(hq.has_last && hq.has_preclose && hq.has_last){
			// Example: last 10.50 and preclose 10.00 give a difference of 0.50 and
			// (0.50/10.00)*100 = 5.00, shown as 5.00% in red.
			String strDiff = String.format("%.2f",(hq.last-hq.preclose)/hq.preclose * 100);
			holder.tvZhangfu.setText(strDiff + "%");
			setViewColor(holder.tvZhangfu, diffValue);
			String diff = String.format("%.2f",hq.last-hq.preclose);
			holder.tvZhangdie.setText(diff);
			setViewColor(holder.tvZhangdie, diffValue);
		}
		Log.d(tag, "hq.has_amt = " + hq.has_amt);
		// Turnover rate in percent; MKTSHARE is counted in units of 10000 shares
		if (hq.has_amt && pk != null) {
			// Example: amt 1,000,000, last 10 and MKTSHARE 1,000 give 1,000,000/(10*1,000) = 100,
			// and dividing by 100 gives 1.00%.
			holder.tvHuanshou.setText(Util.getTwoBitDouble((hq.amt / (hq.last * pk.MKTSHARE)) / 100) + "%");
		}
		if (hq.has_high) {
			holder.tvZuigao.setText(Util.getTwoBitDouble(hq.high));
			diffValue = hq.high - hq.preclose;
			setViewColor(holder.tvZuigao, diffValue);
		}
		if (hq.has_low) {
			holder.tvZuidi.setText(Util.getTwoBitDouble(hq.low));
			diffValue = hq.low - hq.preclose;
			setViewColor(holder.tvZuidi, diffValue);
		}
		if (hq.has_vol) {
			// Volume and amount go through getShowStringByValue rather than the two-decimal
			// formatting used for prices.
			holder.tvChengjiaoling.setText(Util.getShowStringByValue(hq.vol));
		}
		if (hq.has_amt) {
			holder.tvJine.setText(Util.getShowStringByValue(hq.amt));
		}
		// The limit prices and the waipan/neipan rows use fixed colors, red or green, whatever the
		// price movement.
		if (hq.has_up_limit) {
			holder.tvZhangting.setText(Util.getTwoBitDouble(hq.up_limit));
			holder.tvZhangting.setTextColor(mColorRed);
		}
		if (hq.has_down_limit) {
			holder.tvDieting.setText(Util.getTwoBitDouble(hq.down_limit));
			holder.tvDieting.setTextColor(mColorGreen);
		}
		if (hq.has_waipan) {
			long waipanVol = hq.waipan;
			holder.tvWaipan.setText(Util.getShowStringByValue(waipanVol));
			holder.tvWaipan.setTextColor(mColorRed);
		}
		if (hq.has_neipan) {
			long neipanVol = hq.neipan;
			holder.tvNeipan.setText(Util.getShowStringByValue(neipanVol));
			holder.tvNeipan.setTextColor(mColorGreen);
		}
		if (hq.has_liangbi) {
			holder.tvLiangbi.setText(Util.getTwoBitDouble(hq.liangbi));
		}
		// Rows guarded by pk alone are shown even without a last price; the ratio rows below also
		// need has_last because they divide last by a pk field.
		if (pk != null) {
			holder.tvShouyiText.setText("收益("+pk.REPORTTYPE+")");
			holder.tvShouyi.setText(Util.getTwoBitDouble(pk.EPSDILUTEDCUT));
		}
		if (pk != null && hq.has_last) {
			holder.tvDongshiying.setText(Util.getTwoBitDouble(hq.last / pk.EPS1));
		}
		if (pk != null && hq.has_last) {
			holder.tvJingshiying.setText(Util.getTwoBitDouble(hq.last / pk.EPSDILUTEDCUT));
		}
		if(pk!=null){
			holder.tvJingzichan.setText(Util.getTwoBitDouble(pk.NAPSNEWEQUNEWPCONMS));
		}
		if(pk!=null && hq.has_last){
			holder.tvShijinglv.setText(Util.getTwoBitDouble(hq.last / pk.NAPSNEWEQUNEWPCONMS));
		}
		if(pk!=null){
			// TOTALSHARE and MKTSHARE are multiplied by 10000 before formatting; for example
			// TOTALSHARE 5000 and last 10 give 50,000,000 here and 500,000,000 in the row below.
			holder.tvZongguben.setText(Util.getShowStringByValue(pk.TOTALSHARE * 10000));
		}
		if(pk!=null && hq.has_last){
			holder.tvZongShizhi.setText(Util.getShowStringByValue(hq.last * pk.TOTALSHARE * 10000));
		}
		if(pk!=null){
			holder.tvLiutongguben.setText(Util.getShowStringByValue(pk.MKTSHARE * 10000));
		}
		if(pk!=null && hq.has_last){
			holder.tvLiutongshizhi.setText(Util.getShowStringByValue(hq.last * pk.MKTSHARE * 10000));
		}
	}

	/**
	 * Refreshes only the quote rows and never touches the pk-based rows, the down-limit row or the
	 * text colors of the high, low, up-limit and waipan/neipan rows, so those keep whatever an
	 * earlier call set; hq must be non-null because its fields are read at once.
	 */
	public void updateView(HQ hq) {
		double diffValue = hq.last - hq.preclose;
		if (hq.has_last) {
			holder.tvLast.setText(Util.getTwoBitDouble(hq.last));
			setViewColor(holder.tvLast, diffValue);
		}
		
		if(hq.has_last && hq.has_preclose && hq.has_last){
			String strDiff = String.format("%.2f",(hq.last-hq.preclose)/hq.preclose * 100);
			holder.tvZhangfu.setText(strDiff + "%");
			setViewColor(holder.tvZhangfu, diffValue);
			String diff = String.format("%.2f",hq.last-hq.preclose);
			holder.tvZhangdie.setText(diff);
			setViewColor(holder.tvZhangdie, diffValue);
		}

		if (hq.has_high) {
			holder.tvZuigao.setText(Util.getTwoBitDouble(hq.high));
		}
		if (hq.has_low) {
			holder.tvZuidi.setText(Util.getTwoBitDouble(hq.low));
		}
		if (hq.has_vol) {
			holder.tvChengjiaoling.setText(Util.getShowStringByValue(hq.vol));
		}
		if (hq.has_amt) {
			holder.tvJine.setText(Util.getShowStringByValue(hq.amt));
		}
		// Unlike the HandicapInfo path, waipan and neipan are shown as plain numbers without
		// getShowStringByValue formatting.
		if (hq.has_waipan) {
			holder.tvWaipan.setText(hq.waipan + "");
		}
		
		if (hq.has_neipan) {
			holder.tvNeipan.setText(hq.neipan + "");
		}
		if (hq.has_liangbi) {
			holder.tvLiangbi.setText(Util.getTwoBitDouble(hq.liangbi));
		}
		if (hq.has_up_limit) {
			holder.tvZhangting.setText(Util.getTwoBitDouble(hq.up_limit));
		}
		
	}

	

	/**
	 * Holds the views looked up once in the constructor, so updates avoid repeated findViewById
	 * searches.
	 */
	class ViewHolder {
		TextView tvLast;
		TextView tvZhangfu;
		TextView tvZhangdie;
		
		TextView tvZhangting;
		TextView tvDieting;
		TextView tvWaipan;
		TextView tvNeipan;
		TextView tvLiangbi;
		
		TextView tvHuanshou;
		TextView tvZuigao;
		TextView tvZuidi;
		
		TextView tvJine;
		TextView tvChengjiaoling;
		
		TextView tvJingzichan;
		TextView tvZongShizhi;
		TextView tvZongguben;
		
		TextView tvShouyi;
		TextView tvShouyiText;
		TextView tvLiutongguben;
		TextView tvLiutongshizhi;
		
		TextView tvDongshiying;
		TextView tvJingshiying;
		TextView tvShijinglv;
	}

	private int getPKItemHeight(){
		int screenHeight = Util.getScreenHeight(mActivity);
		int titleHeight = DensityUtil.dip2px(mActivity, 47);
		int tabHeight = DensityUtil.dip2px(mActivity, 40);
		int statusHeight = Util.getStatusHeight(mActivity);
		return screenHeight - titleHeight - tabHeight - statusHeight;
	}

}
