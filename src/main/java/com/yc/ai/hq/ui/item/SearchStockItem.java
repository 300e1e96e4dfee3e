/*
 * Search result row for one stock, whose action button depends on the type passed at construction.
 * Type 3 shows whether the stock is attended, type 4 offers a forecast, and other types show add
 * or remove for the selected-stock list. updateItemView must run before any click, since onClick
 * and the dialog read mInfo. Add and remove go through ClientAPI callbacks that flip the button
 * and mInfo.Type. The forecast posts to a server with this view as its IRequestCallback, and one
 * LoadingDialog is shared by all three requests.
 */
package com.yc.ai.hq.ui.item;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.app.ClientAPI;
import com.yc.ai.common.app.UIHelper;
import com.yc.ai.common.bean.RequestResult;
import com.yc.ai.common.bean.URLs;
import com.yc.ai.common.net.CommonParser;
import com.yc.ai.common.net.GenericDataManager;
import com.yc.ai.common.net.IRequestCallback;
import com.yc.ai.common.widget.CustomToast;
import com.yc.ai.common.widget.LoadingDialog;
import com.yc.ai.hq.domain.StockInfo;
import com.yc.ai.hq.listener.OnUpdateItemView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/***
 * 搜索时每个AutoStock对应一个搜索结果ITEM
 * 
 */
public class SearchStockItem extends LinearLayout implements
		OnUpdateItemView<StockInfo>, View.OnClickListener, IRequestCallback {
	protected static final String tag = "SearchStockItem";
	private TextView mTvName;
	private TextView mTvCode;
	private TextView mTvOper; // 操作按钮，可能是预测，也可能是加入自选、删除自选
	private Context mContext;
	private StockInfo mInfo;
	/**
	 * bind tests 3 and 4, while onClick tests ADD_STOCK (1), REMOVE_STOCK (2) and 4, so only types
	 * 1 and 2 toggle the list on click and type 3 rows react to no click.
	 */
	private int mInputType;
	private UILApplication mApp;

	private static final int ADD_STOCK = 1;
	private static final int REMOVE_STOCK = 2;
	
	private LoadingDialog mDialog;

	public SearchStockItem(Context context, int type) {
		super(context);
		mContext = context;
		// The context must be an Activity; the cast throws ClassCastException otherwise, and the
		// callbacks below cast mContext the same way.
		mApp = (UILApplication)((Activity)context).getApplication();
		mInputType = type;
		inflate(context, R.layout.hq_search_stock_item, this);
		mTvName = (TextView) findViewById(R.id.tv_hq_search_stock_item_name);
		mTvCode = (TextView) findViewById(R.id.tv_hq_search_stock_item_code);
		mTvOper = (TextView) findViewById(R.id.tv_hq_search_stock_item_oper);
		mTvOper.setOnClickListener(this);
		
		// Each request sets its own loading text on this shared dialog before showing it.
		mDialog = new LoadingDialog(getContext());
	}

	public void bind(StockInfo info) {
		mTvName.setText(info.Name);
		mTvCode.setText(info.Code);
		// If AttType is neither value, the text and background keep whatever an earlier bind set,
		// which matters when a row is reused.
		if (mInputType == 3) {// 添加提醒
			if (info.AttType == StockInfo.AttentionType.ATTENTION) {
				mTvOper.setText("已加入");
				mTvOper.setBackgroundResource(R.drawable.small_blue_button);
			} else if (info.AttType == StockInfo.AttentionType.UNATTENTION) {
				mTvOper.setText("未加入");
				mTvOper.setBackgroundResource(R.drawable.small_gray_button);
			}
		} else if (mInputType == 4){//收益预测
			mTvOper.setText("预测");
			mTvOper.setBackgroundResource(R.drawable.small_blue_button);
		}
		else {// 搜索
			// Type decides the label: a selected stock offers removal, an unselected one offers
			// adding; any other Type leaves the earlier label.
			if (info.Type == StockInfo.StockType.SELECT) {
				mTvOper.setText("删自选");
				mTvOper.setBackgroundResource(R.drawable.small_gray_button);
			} else if (info.Type == StockInfo.StockType.UNSELECT) {
				mTvOper.setText("加自选");
				mTvOper.setBackgroundResource(R.drawable.small_blue_button);
			}
		}
	}

	@Override
	public void updateItemView(StockInfo t) {
		mInfo = t;
		bind(t);
	}

	@Override
	public void onClick(View v) {
		// NBS trace calls bracket the handler, entering first and exiting last.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		if (mInputType == ADD_STOCK || mInputType == REMOVE_STOCK) {// 点击byCode，可加入或移除自选
			if (mInfo.Type == StockInfo.StockType.SELECT) {// 点击移除
				removeSelectStock(mInfo);
			} else if (mInfo.Type == StockInfo.StockType.UNSELECT) {// 点击加入
				addSelectStock(mInfo);
			}
		}
		else if (mInputType == 4){//进行预测
			showForecastDialog();
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	
	private void showForecastDialog() {
		View layout = View.inflate(mContext, R.layout.zhgl_exit_dialog, null);
		final AlertDialog dialog = new AlertDialog.Builder(mContext).create();  

		//对象创建后需要show()一下才有效      
		dialog.show();      
		//这句话必须放在show()后面,否则出错，因为必须要先把新创建的dialog显示,才有权修改该对话框的样式      
		dialog.getWindow().setContentView(layout);
		TextView tvTitle = (TextView) layout.findViewById(R.id.title);
		Button positionButton = (Button) layout.findViewById(R.id.positiveButton);
		Button negativeButton = (Button) layout.findViewById(R.id.negativeButton);
		String message = "是否对%s（%s）行进行预测";
		// Name and code fill the two %s placeholders in that order.
		String msg = String.format(message, mInfo.Name, mInfo.Code);
		
		tvTitle.setText(msg);
		
		positionButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// The confirm dialog is dismissed before submitting; the loading dialog then
				// appears through onRequestStart.
				dialog.dismiss();
				commitForecast();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		negativeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				dialog.dismiss();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}

	/**
	 * 收益预测
	 */
	private void commitForecast() {
		
		URLs urls = new URLs();
		urls.setUrl("http://api.example/stockhero/prediction");
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>(); 
		
		// Body holds uid as a string, the stock code and name, plus the shared common parameters,
		// sent as form body fields.
		values.add(new BasicNameValuePair("uid", ""+UILApplication.getInstance().getUid()));
		values.add(new BasicNameValuePair("stockcode", mInfo.Code));
		values.add(new BasicNameValuePair("stockname", mInfo.Name));
		values.addAll(GenericDataManager.getCommonParams());
		params.addBodyParameter(values);
		urls.setParams(params);
		
		// Request id 0 is passed; the callbacks below ignore requestId.
		GenericDataManager.getInstance().post(mContext, 0, urls, new CommonParser(), this);
	}

	/**
	 * On success the button flips to 删自选 and mInfo.Type to SELECT, so the next click on this row
	 * removes the stock.
	 */
	@SuppressWarnings("deprecation")	
	/**
	 * 添加推荐自选
	 * 
	 * @param info
	 */
	private void addSelectStock(StockInfo info) {
		
		mDialog.setLoadText("正在添加自选...");
		mDialog.show();
		ClientAPI.addStockAttention(mContext, info.Code, info.Name, new ClientAPI.OnSetStockViewListener(){
			@Override
			public void succeed() {
				Activity act = (Activity) mContext;
				// When the Activity is gone or finishing, every change is skipped, including the
				// mInfo.Type update and the dialog dismissal.
				if (!(act == null || act.isFinishing())){
					mDialog.dismiss();
					mTvOper.setText("删自选");
					mInfo.Type = StockInfo.StockType.SELECT;
					mTvOper.setBackgroundResource(R.drawable.small_gray_button);
					UIHelper.ToastMessage(mContext, R.string.add_stock_succ);
				}
			}

			@Override
			public void failed(String errorMsg) {
				Activity act = (Activity) mContext;
				if (!(act == null || act.isFinishing())) {
					mDialog.dismiss();
					CustomToast.showToast(errorMsg);
				}
			}
			
		});
	}

	/**
	 * Mirror of addSelectStock: on success the button returns to 加自选 with the blue background, and
	 * mInfo.Type to UNSELECT.
	 */
	@SuppressWarnings("deprecation")
	/***
	 * 移除推荐自选
	 * 
	 * @param info
	 */
	private void removeSelectStock(StockInfo info) {
		
		mDialog.setLoadText("正在删自选...");
		mDialog.show();
		// As with adding, these callbacks skip UI work when the Activity is no longer alive.
		ClientAPI.cancleStockAttention(mContext, info.Code, new ClientAPI.OnSetStockViewListener(){

			@Override
			public void succeed() {
				Activity act = (Activity) mContext;
				if (!(act == null || act.isFinishing())){
					mDialog.dismiss();
					mTvOper.setText("加自选");
					mInfo.Type = StockInfo.StockType.UNSELECT;
					mTvOper.setBackgroundResource(R.drawable.small_blue_button);
					UIHelper.ToastMessage(mContext, R.string.cancle_stock_succ);
				}
			}

			@Override
			public void failed(String errorMsg) {
				Activity act = (Activity) mContext;
				if (!(act == null || act.isFinishing())) {
					mDialog.dismiss();
					CustomToast.showToast(errorMsg);
				}
			}
			
		});
	}

	@Override
	public void onRequestStart(int requestId) {
		// Called at the start of the forecast post; the confirm dialog is already dismissed by
		// then.
		mDialog.setLoadText("正在提交...");
		mDialog.show();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onRequestSuccess(int requestId, RequestResult<?> result) {
		Activity act = (Activity) mContext;
		// The dialog is dismissed only while the Activity is alive, but the toast below is shown
		// either way.
		if (act == null || act.isFinishing()){
			
		}else {
			mDialog.dismiss();
		}
		// A failed result shows the server's message instead of the success text.
		if (result.isOK()) {
			CustomToast.showToast("预测成功");
		}else {
			CustomToast.showToast(result.getMsg());
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onRequestError(int requestId, AppException ex) {
		
		Activity act = (Activity) mContext;
		if (act == null || act.isFinishing()){
			
		}else {
			mDialog.dismiss();
		}
		// The error toast is shown whatever the Activity's state.
		ex.makeToast(mContext);
	}
}
