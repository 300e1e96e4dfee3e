/*
 * Binds hot-stock entries to rows that show code, name, reason, a coloured source badge, price and
 * change, plus an add/remove watchlist control. getView reuses rows through ViewHolder, then
 * fillStockData colours the quote fields from the entry's HQ snapshot. The watchlist control calls
 * ClientAPI behind one shared LoadingDialog. On success it flips the entry's isMyStock flag and
 * calls notifyDataSetChanged, so the row is redrawn with the other icon. Clicks on name, code,
 * price or change open the stock detail screen, and the header area opens a tool page chosen by
 * the entry type.
 */
package com.yc.ai.find.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import java.util.List;

/**
 * 类描述：热点个股-适配器
 */
public class HomeHotStockAdapter extends BaseAdapter {
	private static final String TAG = "HomeHotStockAdapter";
	/**
	 * The Context this adapter was created with.
	 */
	private Context context;
	private List<HomeHotStockEntity> datas;
	/**
	 * Source labels keyed by entry type 1 to 4, filled once by initMap and read in getView for the
	 * badge text.
	 */
	private HashMap<Integer, String> map;
	/**
	 * Shared by every row: both watchlist calls show it, and their succeed and failed callbacks
	 * dismiss it.
	 */
	private LoadingDialog mDialog;

	public HomeHotStockAdapter(Context context, List<HomeHotStockEntity> datas) {
		this.context = context;
		this.datas = datas;
		mDialog = new LoadingDialog(context);
		initMap();
	}

	private void initMap() {
		map = new HashMap<Integer, String>();
		map.put(1, "研报选股");
		map.put(2, "主力追踪 ");
		map.put(3, "牛股池");
		map.put(4, "钱眼用户");
	}

	public int getCount() {
		return datas != null ? datas.size() : 0;
	}

	public Object getItem(int position) {
		return this.datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Changes the same list object passed to the constructor, so that list must not be null here;
	 * notifyDataSetChanged makes the list view call getView again.
	 */
	public void addAll(List<HomeHotStockEntity> datas) {
		this.datas.addAll(datas);
		notifyDataSetChanged();
	}

	public void clear() {
		this.datas.clear();
		notifyDataSetChanged();
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_hotstock_home, parent, false);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Only the last row hides its divider: with 5 entries, position 4 gets GONE and positions
		// 0 to 3 get VISIBLE. Both branches are needed because rows are reused.
		if (position == datas.size() - 1) {
			viewHolder.dividerView.setVisibility(View.GONE);
		} else {
			viewHolder.dividerView.setVisibility(View.VISIBLE);
		}

		viewHolder.codeTv.setText(datas.get(position).getCode());
		viewHolder.nameTv.setText(datas.get(position).getName());
		viewHolder.reasonTv.setText(datas.get(position).getTitle());

		// An isMyStock value of 1 draws the red delete icon; any other value draws the add icon,
		// which matches the branch taken on click.
		if (datas.get(position).getIsMyStock() == 1) {
			viewHolder.addTv.setTextColor(context.getResources().getColor(R.color.home_text_red));
			viewHolder.addImg.setBackgroundResource(R.drawable.home_hotstock_delete);
		} else {
			viewHolder.addTv.setTextColor(context.getResources().getColor(R.color.home_textview_selected));
			viewHolder.addImg.setBackgroundResource(R.drawable.home_hotstock_add);
		}

		int type = datas.get(position).getType();
		// map.get yields null for a type outside 1 to 4; the switch below sets the badge
		// background and text colour for each known type.
		viewHolder.sourceTv.setText(map.get(type));

		switch (type) {
		case 1:
			viewHolder.sourceTv.setBackgroundResource(R.drawable.home_hotstock_source_ybxg);
			viewHolder.sourceTv.setTextColor(context.getResources().getColor(R.color.home_text_ybxg));
			break;
		case 2:
			viewHolder.sourceTv.setBackgroundResource(R.drawable.home_hotstock_source_zlzz);
			viewHolder.sourceTv.setTextColor(context.getResources().getColor(R.color.home_text_zlzz));
			break;
		case 3:
			viewHolder.sourceTv.setBackgroundResource(R.drawable.home_hotstock_ngc);
			viewHolder.sourceTv.setTextColor(context.getResources().getColor(R.color.home_text_ngc));
			break;
		case 4:
			viewHolder.sourceTv.setBackgroundResource(R.drawable.home_hotstock_source_qyyh);
			viewHolder.sourceTv.setTextColor(context.getResources().getColor(R.color.home_text_qyyh));
			break;
		}

		// 点击头部时，进入其他界面
		viewHolder.clickToOthersLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				switch (datas.get(position).getType()) {
				case 1:
					HQToolDetailActivity.startAction(context, 0, "http://stockapp.example/tool/report/", "研报选股");
					break;
				case 2:
					HQToolDetailActivity.startAction(context, 0, "http://stockapp.example/tool/track/", "主力追踪");
					break;
				case 3:
					HQToolDetailActivity.startAction(context, 0, "http://stockapp.example/tool/home/", "牛股池");
					break;
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		// Listeners are set anew on every getView call, so a recycled row never keeps the position
		// of the entry it showed before.
		viewHolder.addLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// The entry is captured at click time, so a reply that arrives after the list has
				// been cleared or refilled still updates that entry.
				final HomeHotStockEntity item = datas.get(position);
				// On success the entry's flag becomes 2, so the next getView draws the add icon.
				// On failure the flag is left as it was and only the error message is shown.
				if (item.getIsMyStock() == 1) {// 删除自选
					mDialog.setLoadText("正在删除自选...");
					mDialog.show();
					ClientAPI.cancleStockAttention(context, datas.get(position).getCode(), new ClientAPI.OnSetStockViewListener() {

						@Override
						public void succeed() {
							mDialog.dismiss();
							item.setIsMyStock(2);
							UIHelper.ToastMessage(context, R.string.cancle_stock_succ);
							notifyDataSetChanged();
						}

						@Override
						public void failed(String errorMsg) {
							mDialog.dismiss();
							CustomToast.showToast(errorMsg);
						}
					});
				} else {// 添加自选
					// Each path sets its own loading text before showing the dialog.
					mDialog.setLoadText("正在添加自选...");
					mDialog.show();
					// On success the flag becomes 1, which getView draws as the red delete state.
					ClientAPI.addStockAttention(context, datas.get(position).getCode(), datas.get(position).getName(), new ClientAPI.OnSetStockViewListener() {

						@Override
						public void succeed() {
							mDialog.dismiss();
							item.setIsMyStock(1);
							UIHelper.ToastMessage(context, R.string.add_stock_succ);
							notifyDataSetChanged();
						}

						@Override
						public void failed(String errorMsg) {
							mDialog.dismiss();
							CustomToast.showToast(errorMsg);
						}
					});
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		// Captured once per bind for the four detail listeners below; each opens the same detail
		// screen with this entry's code and name.
		final HomeHotStockEntity entity = datas.get(position);

		fillStockData(entity, viewHolder);

		viewHolder.nameTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				HQDetailAdvancedActivity.startAction(context, entity.getCode(), entity.getName());
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		viewHolder.codeTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				HQDetailAdvancedActivity.startAction(context, entity.getCode(), entity.getName());
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		viewHolder.priceTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				HQDetailAdvancedActivity.startAction(context, entity.getCode(), entity.getName());
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		viewHolder.scopeTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				HQDetailAdvancedActivity.startAction(context, entity.getCode(), entity.getName());
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		return convertView;
	}

	/**
	 * Child views of one row, looked up once when the row is inflated and then reached through the
	 * row's tag.
	 */
	static class ViewHolder {

		/*
		 * stock_name
		 */
		private TextView nameTv;

		/*
		 * stock_code
		 */
		private TextView codeTv;

		/*
		 * score_from
		 */
		private TextView sourceTv;

		/*
		 * reason_str
		 */
		private TextView reasonTv;

		/*
		 * price
		 */
		private TextView priceTv;

		/*
		 * price_change
		 */
		private TextView scopeTv;

		/*
		 * 添加
		 */
		private TextView addTv;
		/*
		 * 添加图标
		 */
		private ImageView addImg;

		/*
		 * price %
		 */
		private TextView signTv;
		/*
		 * 分隔线
		 */
		private View dividerView;
		/*
		 * 添加自选Layout
		 */
		private LinearLayout addLayout;

		/*
		 * 跳转到其他界面
		 */
		private LinearLayout clickToOthersLayout;

		public ViewHolder(View layout) {
			nameTv = (TextView) layout.findViewById(R.id.hotstock_nameTv);
			codeTv = (TextView) layout.findViewById(R.id.hotstock_codeTv);
			sourceTv = (TextView) layout.findViewById(R.id.hotstock_sourceTv);
			reasonTv = (TextView) layout.findViewById(R.id.hotstock_reasonTv);
			priceTv = (TextView) layout.findViewById(R.id.hotstock_priceTv);
			scopeTv = (TextView) layout.findViewById(R.id.hotstock_scopeTv);
			addTv = (TextView) layout.findViewById(R.id.hotstock_addTv);
			signTv = (TextView) layout.findViewById(R.id.hotstock_signTv);
			addImg = (ImageView) layout.findViewById(R.id.hotstock_addImg);
			dividerView = layout.findViewById(R.id.hotstock_divider);
			addLayout = (LinearLayout) layout.findViewById(R.id.hotstock_addLayout);
			clickToOthersLayout = (LinearLayout) layout.findViewById(R.id.hotstock_clickToOthersLayout);
		}

	}

	/**
	 * Colours price and change by direction: red for a rise, green for a fall, gray for flat,
	 * suspended or no price. When hq is null, price, change and sign are cleared.
	 */
	private void fillStockData(HomeHotStockEntity info, ViewHolder holder) {
		int redColor = context.getResources().getColor(R.color.hq_red);
		int greenColor = context.getResources().getColor(R.color.hq_green);
		int grayColor = context.getResources().getColor(R.color.hq_gray);
		HQ hq = info.getHq();
		if (hq != null) {
			// A trade_type of "T" shows the previous close in gray with the hq_stop text and an
			// empty percent sign.
			if (hq.trade_type.equals("T")) {// 停牌
				holder.priceTv.setText(Util.getTwoBitDouble(hq.preclose));
				holder.priceTv.setTextColor(grayColor);
				holder.scopeTv.setText(R.string.hq_stop);
				holder.scopeTv.setTextColor(grayColor);
				holder.signTv.setText("");
			} else {// 交易
				holder.signTv.setText("%");
				holder.priceTv.setText(Util.getTwoBitDouble(hq.last));
				// A last price of zero or below replaces the price just set with the previous
				// close and shows the change as +0.00, all in gray.
				if (hq.last <= 0) {// 无最新价：显示昨收价，涨跌幅+0.00%
					holder.priceTv.setTextColor(grayColor);
					holder.scopeTv.setTextColor(grayColor);
					holder.signTv.setTextColor(grayColor);
					holder.priceTv.setText(Util.getTwoBitDouble(hq.preclose));
					holder.scopeTv.setText("+0.00");

				} else {
					// Percent change from the previous close: last 10.50 and preclose 10.00 give
					// 0.50 / 10.00 * 100 = 5.0, which takes the red branch with a plus sign.
					double changedScope = (hq.last - hq.preclose) / hq.preclose * 100;
					// Only an exact zero, where last equals preclose, is gray; any difference at
					// all goes to the red or green branch.
					if (changedScope == 0.00) {
						holder.priceTv.setTextColor(grayColor);
						holder.scopeTv.setTextColor(grayColor);
						holder.signTv.setTextColor(grayColor);
						holder.scopeTv.setText("+" + Util.getTwoBitDouble(changedScope));
					} else {
						if (changedScope > 0.00) {// 涨
							holder.priceTv.setTextColor(redColor);
							holder.scopeTv.setTextColor(redColor);
							holder.signTv.setTextColor(redColor);
							holder.scopeTv.setText("+" + Util.getTwoBitDouble(changedScope));
						} else {// 跌
							holder.priceTv.setTextColor(greenColor);
							holder.scopeTv.setTextColor(greenColor);
							holder.signTv.setTextColor(greenColor);
							// No plus sign is added for a fall.
							holder.scopeTv.setText(Util.getTwoBitDouble(changedScope));
						}
					}
				}
			}
		} else {
			// Without a quote all three fields are emptied and grayed, so a reused row shows no
			// values left over from another stock.
			holder.priceTv.setText("");
			holder.scopeTv.setText("");
			holder.signTv.setText("");
			holder.priceTv.setTextColor(grayColor);
			holder.scopeTv.setTextColor(grayColor);
			holder.signTv.setTextColor(grayColor);
		}
	}

}
