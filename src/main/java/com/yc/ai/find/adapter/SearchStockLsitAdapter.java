/*
 * Shows stock search results as rows with a name, a code and a button that calls
 * ClientAPI.addStockAttention or cancleStockAttention. A click reads the row's current focus value
 * and shows the shared LoadingDialog. On success the callback switches focus between 1 and 2 and
 * calls notifyDataSetChanged, so getView redraws the button from the new value. setData can swap
 * in a new list.
 */
package com.yc.ai.find.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.yc.ai.R;
import com.yc.ai.common.app.ClientAPI;
import com.yc.ai.common.app.UIHelper;
import com.yc.ai.common.widget.CustomToast;
import com.yc.ai.common.widget.LoadingDialog;
import com.yc.ai.hq.domain.StockInfo;

import java.util.List;

public class SearchStockLsitAdapter extends BaseAdapter {

	private Activity mycontext;
	private List<StockInfo> lists;
	private Handler handler;
	private TextView focusTv;
	private LoadingDialog mDialog;
	private int mInputType=0;	

	public SearchStockLsitAdapter(Activity context, List<StockInfo> lists,
								  int type, Handler handler) {
		this.lists = lists;
		mInputType = type;
		mycontext = context;
		this.handler = handler;
		mDialog = new LoadingDialog(context);
	}
	//外部改变数据
	public void setData(List<StockInfo> lists){
		this.lists = lists;
	}
	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		focusTv = null;
		ViewHolder view;
		// A new row is inflated without a parent, and its three views are cached in the tag so
		// recycled rows skip the lookups.
		if (convertView == null) {
			convertView = View.inflate(mycontext, R.layout.hq_search_stock_item, null);

			view = new ViewHolder();
			view.focusTv = (TextView) convertView.findViewById(R.id.tv_hq_search_stock_item_oper);
			view.tvStockName = (TextView) convertView.findViewById(R.id.tv_hq_search_stock_item_name);
			view.tvStockCode = (TextView) convertView.findViewById(R.id.tv_hq_search_stock_item_code);

			convertView.setTag(view);
		}else {
			view = (ViewHolder) convertView.getTag();
		}

		final StockInfo info = lists.get(position);
		// A focus of 1 selects the gray button and its label; any other value, including the 2 set
		// after a cancel, shows the blue state.
		if(info.focus == 1){
			view.focusTv.setText("\u5220\u81ea\u9009");
			view.focusTv.setBackgroundResource(R.drawable.small_gray_button);
		}else{
			view.focusTv.setText("\u52a0\u81ea\u9009");
			view.focusTv.setBackgroundResource(R.drawable.small_blue_button);
		}

		view.tvStockCode.setText(info.Code);
		view.tvStockName.setText(info.Name);

		focusTv = view.focusTv;

		// Set again on every bind so position and info refer to the row being shown.
		view.focusTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// Focus is read from the list at click time, so a click after a finished request
				// sends the opposite call.
				if(lists.get(position).focus==1){//取消自选
					mDialog.setLoadText("\u6b63\u5728\u53d6\u6d88\u81ea\u9009...");
					mDialog.show();
					ClientAPI.cancleStockAttention(mycontext, info.Code, new ClientAPI.OnSetStockViewListener() {
						@Override
						public void succeed() {
							mDialog.dismiss();
							// The value 2 marks the stock as not added; notifyDataSetChanged
							// rebinds the rows so this button switches to the blue state.
							lists.get(position).focus=2;
							UIHelper.ToastMessage(mycontext, R.string.cancle_stock_succ);
							SearchStockLsitAdapter.this.notifyDataSetChanged();
						}

						@Override
						public void failed(String errorMsg) {
							mDialog.dismiss();
							// The error text from ClientAPI is shown as is and focus stays
							// unchanged.
							CustomToast.showToast(errorMsg);
						}
					});
				}
				else {//添加自选
					mDialog.setLoadText("\u6b63\u5728\u6dfb\u52a0\u81ea\u9009...");
					mDialog.show();
					ClientAPI.addStockAttention(mycontext, info.Code, info.Name, new ClientAPI.OnSetStockViewListener() {
						@Override
						public void succeed() {
							mDialog.dismiss();
							// The value 1 marks the stock as added, and the rebind shows the gray
							// state.
							lists.get(position).focus=1;
							UIHelper.ToastMessage(mycontext, R.string.add_stock_succ);
							SearchStockLsitAdapter.this.notifyDataSetChanged();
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
		return convertView;
	}

	class ViewHolder {
		TextView tvStockName;		//股票名称
		TextView tvStockCode;
		TextView focusTv;		//自选操作按钮
	}



}
