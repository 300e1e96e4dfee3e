/*
 * Shows a stock entry; tapping it returns the fixed code "399006.SZ" under "stock_code" with
 * RESULT_OK and closes the screen. A static callback can be registered through sendStock, but the
 * click path returns the code only through the result intent.
 */
package com.yc.ai.group.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yc.ai.R;

/**
 * 选定了股票后
 */
public class QZ_StockList_Activity extends QZ_BaseActivity implements
		OnClickListener {

	private TextView tv_stock;
	private Intent intent;
	/**
	 * Static, so it is shared by every instance and kept until sendStock replaces it.
	 */
	private static SendStockCodeCallBack back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.qz_stock_list);

		tv_stock = (TextView) findViewById(R.id.tv_stock);

		tv_stock.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);

		switch (view.getId()) {
		case R.id.tv_stock:
			intent = new Intent();

			Bundle bundle = new Bundle();
			// The caller reads this value from the "stock_code" extra of the result.
			bundle.putString("stock_code", "399006.SZ");
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
			break;

		}
	}

	public static void sendStock(SendStockCodeCallBack callback) {
		back = callback;
	}

	public interface SendStockCodeCallBack {
		void sendStockCode(String stock_code);
	}

}
