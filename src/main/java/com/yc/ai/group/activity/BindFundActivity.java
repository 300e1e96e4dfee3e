/*
 * Shows a title-less screen whose real content is a modal dialog inflated from its own layout.
 * onCreate sets the layout, caches the application object and then calls bindFund to build and
 * show the dialog. The confirm button dismisses the dialog and, if the network check passes, opens
 * the login screen. How it opens depends on the cached user type. Declining, or cancelling with
 * back, dismisses the dialog and finishes the activity, so the activity never outlives its dialog.
 */
package com.yc.ai.group.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.utils.NetWorkUtils;
import com.yc.ai.common.widget.CustomToast;
import com.yc.ai.start.ui.LoginActivity;

public class BindFundActivity extends Activity implements OnClickListener {

	private TextView tvYes,tvNo;
	private Intent intent;
	private UILApplication mApp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bind_fund_activity);
		// Cached here because the confirm handler in bindFund reads getUserType from it later.
		mApp = (UILApplication) getApplicationContext();

		bindFund();
	}

	private void initView() {
		tvYes = (TextView) findViewById(R.id.tv_yes);
		tvNo = (TextView) findViewById(R.id.tv_no);
		tvNo.setOnClickListener(this);
		tvYes.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.tv_no:
			finish();
			break;

		}
		NBSEventTraceEngine.onClickEventExit();
	}

		/**
		 * Builds, shows and wires the dialog; it must run after setContentView, since it uses this
		 * activity as the dialog's context.
		 */
		public void bindFund() {
			Builder builder;
			AlertDialog dialog;
			View exDateView = LayoutInflater.from(this).inflate(R.layout.bind_fund_dialog, null);
			builder = new Builder(this);
			dialog = builder.create();
			dialog.show();
			// Reassigns the fields to the buttons inside the dialog view, so after this call they
			// no longer point at any view in the activity layout.
			tvYes = (TextView) exDateView.findViewById(R.id.tv_yes);
			tvNo = (TextView) exDateView.findViewById(R.id.tv_no);
			// Called after show(), because an AlertDialog installs its builder content when first
			// shown and would replace a view set earlier.
			dialog.setContentView(exDateView);
			// Outside touches are ignored, but back still cancels, and that reaches the cancel
			// listener below, which finishes the activity.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialogInterface) {
					finish();
				}
			});
			dialog.setOnKeyListener(new OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
					// Returning true consumes only the search key; every other key, including
					// back, gets default handling.
					if (keyCode == KeyEvent.KEYCODE_SEARCH) {
						return true;
					}

					return false;
				}
			});

			tvYes.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					dialog.dismiss();
					if (NetWorkUtils.checkNet(getApplicationContext())) {
						// User type 8 opens LoginActivity with a plain intent; any other type goes
						// through LoginActivity.startAction with false.
						if (mApp.getUserType() == 8) {

							intent = new Intent(getApplicationContext(), LoginActivity.class);
							startActivity(intent);
						} else {
							LoginActivity.startAction(BindFundActivity.this, false);

						}

					} else {
						// Offline, only a toast is shown; the dialog is already dismissed and the
						// activity stays open.
						CustomToast.showToast("网络在开小差，请检查后再试");
					}

					NBSEventTraceEngine.onClickEventExit();
				}
			});
			tvNo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					dialog.dismiss();
					// Dismissing first and then finishing closes the dialog together with its host
					// activity.
					finish();
					NBSEventTraceEngine.onClickEventExit();
				}
			});
		}
}
