/*
 * Binds hot stocks to rows showing name, code, last price, percent change and a follow button,
 * reusing row views through a ViewHolder kept in the view tag. Prices come from each entity's HQ
 * quote and are colored red for a rise or no change, green for a fall, and gray when there is no
 * trade or no quote. When the follow button is active, it asks ClientAPI to add the stock for a
 * logged-in user and shows a loading dialog during the call. On success it marks the entity as
 * followed and redraws the list.
 */
package com.yc.ai.find.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.app.ClientAPI;
import com.yc.ai.common.app.UIHelper;
import com.yc.ai.common.widget.CustomToast;
import com.yc.ai.common.widget.LoadingDialog;
import com.yc.ai.find.bean.HotStockEntity;
import com.yc.ai.hq.common.Util;
import com.yc.ai.hq.db.HQDBStockSelectManager;
import com.yc.ai.start.ui.LoginActivity;

import component.yc.ai.hq.domain.HQ;

import java.util.List;

/**
 * 热点股票adapter
 */
public class FindHotStockAdapter extends ArrayAdapter<HotStockEntity>{

	private int mLayoutID;
	private UILApplication mApp;
	private LoadingDialog mRefshDialog;
	private HQDBStockSelectManager mDBStockManager;

	/**
	 * The context must be an Activity, because its Application is cast to UILApplication; any
	 * other context throws ClassCastException.
	 */
	public FindHotStockAdapter(Context context, int resource, List<HotStockEntity> objects) {
		super(context, resource, objects);
		mLayoutID = resource;
		mApp = (UILApplication) ((Activity) context).getApplication();
		// This one dialog is shared by the follow clicks of every row.
		mRefshDialog = new LoadingDialog(context);
		mRefshDialog.setLoadText("正在提交...");
		mDBStockManager = new HQDBStockSelectManager();
	}

	class ViewHolder{
		TextView tvStockName,tvStockCode,tvAttention;
		TextView tvPrive,tvSkip;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if(convertView == null){
			convertView = View.inflate(getContext(), mLayoutID, null);
			holder = new ViewHolder();
			holder.tvStockName = (TextView) convertView.findViewById(R.id.tv_find_hot_stock_name);
			holder.tvStockCode = (TextView) convertView.findViewById(R.id.tv_find_hot_stock_code);
			holder.tvPrive = (TextView) convertView.findViewById(R.id.tv_find_hot_stock_price);
			holder.tvSkip = (TextView) convertView.findViewById(R.id.tv_find_hot_stock_skip);
			holder.tvAttention = (TextView) convertView.findViewById(R.id.tv_find_hot_stock_rel);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		final HotStockEntity entity = getItem(position);

		if(entity.getIsAtt() == HotStockEntity.ADD_ATT){  //表示已经加入到自选股
			holder.tvAttention.setBackgroundResource(R.drawable.small_gray_button);
			holder.tvAttention.setText("已关注");
			// Clearing the listener matters because a recycled row may still carry the listener
			// set for an unfollowed item.
			holder.tvAttention.setOnClickListener(null);
		}else{
			holder.tvAttention.setBackgroundResource(R.drawable.small_blue_button);
			holder.tvAttention.setText("关注");
			holder.tvAttention.setOnClickListener(getAttentionClickListener(position));
		}


		holder.tvStockName.setText(entity.getCatName());
		holder.tvStockCode.setText(entity.getStockCode());

		int redColor = getContext().getResources().getColor(R.color.hq_red);
		int greenColor = getContext().getResources().getColor(R.color.hq_green);
		int grayColor = getContext().getResources().getColor(R.color.hq_gray);
		
		HQ hq = entity.getHq();
		// When hq is null, the price and change views are cleared.
		if (hq != null) {
			// A last price of zero is treated as no trade, so the previous close is shown and the
			// change is fixed at 0.00%.
			if (hq.last == 0D) {
				holder.tvPrive.setText(Util.getTwoBitDouble(hq.preclose));
				holder.tvPrive.setTextColor(grayColor);
				holder.tvSkip.setTextColor(grayColor);
				holder.tvSkip.setText("0.00%");
			} else {
				holder.tvPrive.setText(Util.getTwoBitDouble(hq.last));
				
				// Percent change against the previous close; for example, last 10.50 and preclose
				// 10.00 give (0.50 / 10.00) * 100 = 5.0.
				double diff = ((hq.last - hq.preclose) / hq.preclose) * 100;
				// An unchanged price gives diff 0 and so takes the red branch.
				if (diff >= 0) {
					holder.tvPrive.setTextColor(redColor);
					holder.tvSkip.setTextColor(redColor);
				} else {
					holder.tvPrive.setTextColor(greenColor);
					holder.tvSkip.setTextColor(greenColor);
				}
				// The text gets a "%" suffix, like the "0.00%" in the no-trade branch.
				holder.tvSkip.setText(Util.getTwoBitDouble(diff) + "%");
			}
		} else {
			holder.tvPrive.setText("");
			holder.tvPrive.setTextColor(grayColor);
			holder.tvSkip.setText("");
			holder.tvSkip.setTextColor(grayColor);
		}

		return convertView;
	}



	/**
	 * The listener captures the row position and reads the item again at click time. A user who is
	 * not logged in is sent to the login screen instead of the server being called.
	 */
	private View.OnClickListener getAttentionClickListener(final int position){
		return new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
				if(!UILApplication.getInstance().isLogin()){
					LoginActivity.startAction(getContext(), true, 3);
				}else{
					final HotStockEntity entity = getItem(position);
					mRefshDialog.show();
					// The dialog is dismissed in both callbacks, so it stays up only while the
					// request is pending.
					ClientAPI.addStockAttention(getContext(), entity.getStockCode(), entity.getCatName(), new ClientAPI.OnSetStockViewListener() {
						
						@Override
						public void succeed() {
							mRefshDialog.dismiss();
							// The item taken at click time is marked, even if the list has changed
							// by the time the response arrives.
							entity.setIsAtt(HotStockEntity.ADD_ATT);
							notifyDataSetChanged();
							UIHelper.ToastMessage(getContext(), R.string.add_stock_succ);
						}
						
						@Override
						public void failed(String errorMsg) {
							mRefshDialog.dismiss();
							CustomToast.showToast(errorMsg);
						}
					});
				}
			}
		};
	}

}
