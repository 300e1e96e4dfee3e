/*
 * Builds a one-button dialog from the one_btn_dialog layout: each constructor turns its arguments
 * into two strings and passes them to initView, which fills in the content text and wires the
 * confirm button. The title view is always hidden and its text is never set, so only the content
 * is ever shown. The dialog closes on the confirm button, the back key or a touch outside it.
 */
package com.yc.ai.mine.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.yc.ai.R;

public class UpdataNameDialog extends Dialog {

	public UpdataNameDialog(Context context, String title, String content) {
		super(context, R.style.Theme_dialog);
		initView(context, title, content);
	}

	/**
	 * The resource ids are resolved through the context before initView runs, so an id that does
	 * not exist fails here, before any view is inflated.
	 */
	public UpdataNameDialog(Context context, int titleResID, int contentResID) {
		super(context, R.style.Theme_dialog);
		String titleStr = context.getResources().getString(titleResID);
		String contentStr = context.getResources().getString(contentResID);
		initView(context, titleStr, contentStr);
	}

	/**
	 * This form passes an empty title, which initView would not display anyway.
	 */
	public UpdataNameDialog(Context context, int contentResID) {
		super(context, R.style.Theme_dialog);
		String contentStr = context.getResources().getString(contentResID);
		initView(context, "", contentStr);
	}

	private void initView(Context context, String title, String content) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.one_btn_dialog, null);
		TextView titleTv = (TextView) view
				.findViewById(R.id.floating_titleTv);
		// INVISIBLE hides the title but keeps its space in the layout, unlike GONE.
		titleTv.setVisibility(View.INVISIBLE);
		TextView contentTv = (TextView) view
				.findViewById(R.id.floating_contentTv);
		TextView confirmTv = (TextView) view
				.findViewById(R.id.floating_confirmTv);
		confirmTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The NBS enter and exit calls wrap the click so the tracing engine records the
				// dismiss as part of this click event.
				NBSEventTraceEngine.onClickEventEnter(v, this);
				UpdataNameDialog.this.dismiss();
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		contentTv.setText(content);
		setContentView(view);
		// These two calls let the back key and outside touches close the dialog as well as the
		// confirm button.
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}

}
