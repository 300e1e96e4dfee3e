/*
 * Plain holder of eleven public TextView references for one PK bar; DPPKItemView fills them once
 * and writes them on every update.
 */
package com.yc.ai.hq.ui.holder;

import android.widget.TextView;

/**
 * 行情PK栏holder
 * 
 */
public class PKHolder {
	public TextView tvLast;
	public TextView tvScope;
	public TextView tvOpen;
	public TextView tvPreclose;
	public TextView tvHigh;
	public TextView tvLow;
	public TextView tvVol;
	public TextView tvAmt;
	public TextView tvUpnum;
	public TextView tvEqualnum;
	public TextView tvDownnum;
}
