/*
 * Renders one row of a home-screen hot-stock list and handles the user's actions on it. A caller
 * gets the row from inflater, and inflation calls onFinishInflate, which looks up the child views
 * and attaches click handlers. setData must come after that step, because it writes into those
 * views and stores the entity that every handler reads. setData fills the labels, picks a source
 * badge from the entity type and sets the watchlist button state, then calls fillStockData to
 * colour the price and change. Clicks toggle the watchlist through ClientAPI behind a loading
 * dialog, open a tool page chosen by source type, or open the stock detail screen.
 */
package com.yc.ai.find.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.yc.ai.R;
import com.yc.ai.common.app.ClientAPI;
import com.yc.ai.common.app.UIHelper;
import com.yc.ai.common.widget.CustomToast;
import com.yc.ai.common.widget.LoadingDialog;
import com.yc.ai.find.bean.HomeHotStockEntity;
import com.yc.ai.hq.common.Util;
import com.yc.ai.hq.ui.HQDetailAdvancedActivity;
import com.yc.ai.hq.ui.HQToolDetailActivity;

import component.yc.ai.hq.domain.HQ;

import java.util.HashMap;

public class HomeHotStockView extends LinearLayout {
	/**
	 * Kept for resource lookups, ClientAPI calls and starting activities from the click handlers.
	 */
	private Context context;
	private TextView nameTv;
	private TextView codeTv;
	private TextView sourceTv;
	private TextView reasonTv;
	private TextView priceTv;
	private TextView scopeTv;
	private TextView addTv;
	private TextView signTv;
	private ImageView addImg;
	private LinearLayout addLayout;
	private LinearLayout clickToOthersLayout;
	private LinearLayout clickToDetailLayout;
	private View dividerView;
	/**
	 * Maps type codes 1 to 5 to the label shown in sourceTv; every constructor fills it through
	 * initMap, and setData falls back to entry 4 for other codes.
	 */
	private HashMap<Integer, String> map;// 来源映射
	/**
	 * Set by setData; each handler does nothing while it is null, and the watchlist callbacks
	 * change its isMyStock flag so the next click takes the opposite branch.
	 */
	private HomeHotStockEntity entity;
	/**
	 * Shown before each watchlist request and dismissed in both the succeed and failed callbacks.
	 */
	private LoadingDialog mDialog;

	/**
	 * All three constructors do the same setup, so the view is ready whichever constructor the
	 * framework or the caller uses.
	 */
	@SuppressLint("NewApi")
	public HomeHotStockView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		this.context = context;

		mDialog = new LoadingDialog(context);

		initMap();
	}

	public HomeHotStockView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;

		mDialog = new LoadingDialog(context);

		initMap();
	}

	public HomeHotStockView(Context context) {
		super(context);

		this.context = context;

		mDialog = new LoadingDialog(context);

		initMap();
	}

	private void initMap() {
		map = new HashMap<Integer, String>();
		map.put(1, "研报选股");
		map.put(2, "主力追踪 ");
		map.put(3, "牛股池");
		map.put(4, "钱眼用户");
		map.put(5, "华佗诊股");
	}

	/**
	 * attachToRoot is false, so the parent only supplies layout params and the caller adds the row
	 * itself; the cast requires the layout's root element to be this class.
	 */
	public static HomeHotStockView inflater(Context context, ViewGroup viewGroup) {
		HomeHotStockView leftView = (HomeHotStockView) LayoutInflater.from(
				context).inflate(R.layout.item_hotstock_home, viewGroup, false);
		return leftView;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Child views exist only once inflation ends, so lookups and listeners go here; setData
		// relies on them and needs an inflated instance.
		initView();
	}

	private void initView() {
		nameTv = (TextView) findViewById(R.id.hotstock_nameTv);
		codeTv = (TextView) findViewById(R.id.hotstock_codeTv);
		sourceTv = (TextView) findViewById(R.id.hotstock_sourceTv);
		reasonTv = (TextView) findViewById(R.id.hotstock_reasonTv);
		priceTv = (TextView) findViewById(R.id.hotstock_priceTv);
		scopeTv = (TextView) findViewById(R.id.hotstock_scopeTv);
		addTv = (TextView) findViewById(R.id.hotstock_addTv);
		signTv = (TextView) findViewById(R.id.hotstock_signTv);

		addImg = (ImageView) findViewById(R.id.hotstock_addImg);
		dividerView = findViewById(R.id.hotstock_divider);
		addLayout = (LinearLayout) findViewById(R.id.hotstock_addLayout);
		clickToOthersLayout = (LinearLayout) findViewById(R.id.hotstock_clickToOthersLayout);
		clickToDetailLayout = (LinearLayout) findViewById(R.id.hotstock_clickToDetailLayout);

		addLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each handler wraps its work in an enter/exit pair, and every exit path must call
				// onClickEventExit, which is why the early return below calls it too.
				NBSEventTraceEngine.onClickEventEnter(v, this);
				if (entity != null) {
					// A value of 1 means the stock is already in the watchlist; any other value
					// counts as not added, and a successful add or removal writes 1 or 2.
					if (entity.getIsMyStock() == 1) {
						// 已经是自选，删除
						mDialog.setLoadText("正在删除自选...");
						mDialog.show();
						ClientAPI.cancleStockAttention(context, entity.getCode(),
								new ClientAPI.OnSetStockViewListener() {

									@Override
									public void succeed() {

										// 隐藏dialog
										mDialog.dismiss();
										// Updating the cached flag keeps the next click and the
										// button state in step without reloading the data.
										entity.setIsMyStock(2);

										UIHelper.ToastMessage(context, R.string.cancle_stock_succ);
										// Guards against the views being absent when the
										// asynchronous callback arrives; the colour and icon match
										// the states that setData applies.
										if (addTv != null && addImg != null) {
											addTv.setTextColor(context.getResources().getColor(R.color.home_textview_selected));
											addImg.setBackgroundResource(R.drawable.home_hotstock_add);
										}
									}

									@Override
									public void failed(String errorMsg) {
										mDialog.dismiss();
										CustomToast.showToast(errorMsg);
									}
								});
					} else {
						// 新增自选
						mDialog.setLoadText("正在添加自选...");
						mDialog.show();
						ClientAPI.addStockAttention(context, entity.getCode(),
								entity.getName(), new ClientAPI.OnSetStockViewListener() {

									@Override
									public void succeed() {
										// 隐藏dialog
										mDialog.dismiss();
										entity.setIsMyStock(1);
										UIHelper.ToastMessage(context,
												R.string.add_stock_succ);
										if (addTv != null && addImg != null) {
											addTv.setTextColor(context.getResources().getColor(R.color.home_text_red));
											addImg.setBackgroundResource(R.drawable.home_hotstock_delete);
										}
										
									}

									@Override
									public void failed(String errorMsg) {
										mDialog.dismiss();
										CustomToast.showToast(errorMsg);
									}
								});

					}
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		clickToOthersLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				if (entity != null) {
					// Types 1, 2, 3 and 5 each open HQToolDetailActivity with that tool's page and
					// title; type 4 and unknown types do nothing.
					switch (entity.getType()) {
					case 1:
						HQToolDetailActivity.startAction(context, 0,
								"http://stock-tools.example/tool/report/", "研报选股");
						break;
					case 2:
						HQToolDetailActivity.startAction(context, 0,
								"http://stock-tools.example/tool/track/", "主力追踪");
						break;
					case 3:
						HQToolDetailActivity.startAction(context, 0,
								"http://stock-tools.example/tool/home/", "牛股池");
						break;
					case 5:
						HQToolDetailActivity.startAction(context, 0,
								"http://stock-tools.example/tool/diagn/", "华佗诊股");
						break;

					default:
						break;
					}
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		clickToDetailLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				if (entity != null) {
					// 去往个股详情
					String code = entity.getCode();
					// Only codes longer than six characters open the detail screen; for example
					// "600000" has length 6 and returns with no navigation.
					if (TextUtils.isEmpty(code) || code.length() <= 6) {
						NBSEventTraceEngine.onClickEventExit();
						return;
					}
					
					HQDetailAdvancedActivity.startAction(context, entity.getCode(), entity.getName());
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}
	
	/**
	 * Colours follow one scheme: red for a rise or a missing quote, green for a fall, and gray for
	 * a halt, an unchanged price or no trade yet.
	 */
	public void fillStockData(HomeHotStockEntity hsEntity) {
		int hieghtStarCor = context.getResources().getColor(R.color.hq_red);
		int lowStartCor = context.getResources().getColor(R.color.hq_green);
		int middleStartCor = context.getResources().getColor(R.color.hq_gray);
		
		HQ hq = hsEntity.getHq();
		// Without a quote, placeholders are shown and all three texts are red.
		if (hq == null) {
			priceTv.setText("--.--");
			priceTv.setTextColor(hieghtStarCor);
			
			scopeTv.setText("--.--");
			scopeTv.setTextColor(hieghtStarCor);
			
			signTv.setText("%");
			signTv.setTextColor(hieghtStarCor);
			
		} else {
			// "T" is the halted case: it shows the previous close with the halt string in gray and
			// leaves the percent sign empty.
			if (hq.trade_type.equals("T")) {
				// 停牌
				priceTv.setText(Util.getTwoBitDouble(hq.preclose));
				priceTv.setTextColor(middleStartCor);
				
				scopeTv.setText(R.string.hq_stop);
				scopeTv.setTextColor(middleStartCor);
				
				signTv.setText("");
			} else {
				signTv.setText("%");
				
				priceTv.setText(Util.getTwoBitDouble(hq.last));
				// A last price of zero or below is treated as no trade, so it shows the previous
				// close and a fixed "+0.00" in gray.
				if (hq.last <= 0) {
					// 最新价格为0
					priceTv.setTextColor(middleStartCor);
					
					scopeTv.setTextColor(middleStartCor);
					
					signTv.setTextColor(middleStartCor);
					
					priceTv.setText(Util.getTwoBitDouble(hq.preclose));
					
					scopeTv.setText("+0.00");
				} else {
					double fenmu = hq.preclose;
					double different = hq.last - hq.preclose;
					
					// Change in percent from the previous close; with preclose 10.00 and last
					// 10.50 it is 0.50 / 10.00 * 100 = 5.0, which gets a "+" prefix and red, while
					// last 9.50 gives -5.0 in green.
					double pecent = different / fenmu * 100;
					// An exact zero still gets the "+" prefix, but in gray.
					if (pecent == 0) {
						priceTv.setTextColor(middleStartCor);
						
						scopeTv.setTextColor(middleStartCor);
						
						signTv.setTextColor(middleStartCor);
						
						scopeTv.setText("+" + Util.getTwoBitDouble(pecent));
					} else if (pecent > 0) {
						priceTv.setTextColor(hieghtStarCor);
						
						scopeTv.setTextColor(hieghtStarCor);
						
						signTv.setTextColor(hieghtStarCor);
						
						scopeTv.setText("+" + Util.getTwoBitDouble(pecent));
					} else {
						priceTv.setTextColor(lowStartCor);
						
						scopeTv.setTextColor(lowStartCor);
						
						signTv.setTextColor(lowStartCor);
						
						// A negative value is formatted without a prefix, so the only sign shown
						// is the one the formatted number carries.
						scopeTv.setText(Util.getTwoBitDouble(pecent));
					}
				}
			}
		}
	}

	public void setData(HomeHotStockEntity data, boolean isLastOne) {
		// The entity is stored first so that, when a row is reused, its handlers act on the newest
		// item.
		entity = data;
		codeTv.setText(data.getCode());
		nameTv.setText(data.getName());
		reasonTv.setText(data.getTitle());

		// Only the last row of the list hides its bottom divider.
		if (isLastOne) {
			dividerView.setVisibility(View.GONE);
		} else {
			dividerView.setVisibility(View.VISIBLE);
		}

		if (data.getIsMyStock() == 1) {
			addTv.setTextColor(context.getResources().getColor(R.color.home_text_red));
			addImg.setBackgroundResource(R.drawable.home_hotstock_delete);
		} else {
			addTv.setTextColor(context.getResources().getColor(R.color.home_textview_selected));
			addImg.setBackgroundResource(R.drawable.home_hotstock_add);
		}


		int type = data.getType();
		// For a type outside 1 to 5 the map returns null, and the default branch then replaces it
		// with the label and style of entry 4.
		sourceTv.setText(map.get(type));
		switch (type) {
		case 1:
			sourceTv.setBackgroundResource(R.drawable.home_hotstock_source_ybxg);
			sourceTv.setTextColor(context.getResources().getColor(R.color.home_text_ybxg));
			break;
		case 2:
			sourceTv.setBackgroundResource(R.drawable.home_hotstock_source_zlzz);
			sourceTv.setTextColor(context.getResources().getColor(R.color.home_text_zlzz));
			break;
		case 3:
			sourceTv.setBackgroundResource(R.drawable.home_hotstock_ngc);
			sourceTv.setTextColor(context.getResources().getColor(R.color.home_text_ngc));
			break;
		case 4:
			sourceTv.setBackgroundResource(R.drawable.home_hotstock_source_qyyh);
			sourceTv.setTextColor(context.getResources().getColor(R.color.home_text_qyyh));
			break;
		case 5:
			sourceTv.setBackgroundResource(R.drawable.home_hotstock_source_htzg);
			sourceTv.setTextColor(context.getResources().getColor(R.color.home_text_htzg));
			break;

		default:
			sourceTv.setText(map.get(4));
			sourceTv.setBackgroundResource(R.drawable.home_hotstock_source_qyyh);
			sourceTv.setTextColor(context.getResources().getColor(R.color.home_text_qyyh));
			break;
		}
		
		// 填充具体实时行情数据
		fillStockData(data);
		
	}
}
