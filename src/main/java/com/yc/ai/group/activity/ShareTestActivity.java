/*
 * Test screen with two tappable text views, one for sharing content and one for sharing a stock;
 * their clicks are routed by view id through onClick.
 */
package com.yc.ai.group.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yc.ai.R;

public class ShareTestActivity extends QZ_BaseActivity implements OnClickListener {

	private TextView tv_share;
	private TextView tv_share_stock;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature is not called here, so the window keeps its default title bar.
		setContentView(R.layout.share_test);
		
		 tv_share = (TextView) findViewById(R.id.tv_shareContent);
		 tv_share_stock = (TextView) findViewById(R.id.tv_shareStock);
		 
		 tv_share.setOnClickListener(this);
		 tv_share_stock.setOnClickListener(this);
		 
	}

	@Override
	public void onClick(View view) {
		// Reports the click to the instrumentation tracer before the click is dispatched.
		NBSEventTrace.onClickEvent(view);
		
		switch (view.getId()) {
		case R.id.tv_shareContent:
			
			
			
			break;
			
		case R.id.tv_shareStock:
			
			
			break;

		}
	}
	
}
