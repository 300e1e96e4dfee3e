/*
 * A simple confirmation dialog: onCreate inflates its layout, finds both buttons and sets the
 * dialog itself as their click listener, and either button only closes the dialog.
 */
package com.yc.ai.mine.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yc.ai.R;

@SuppressLint("Instantiatable")
public class DelDialog extends Dialog implements View.OnClickListener {
	private Button btn_cancle;
	private Button btn_confrim;

	@SuppressLint("Instantiatable")
	public DelDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_del_dialog);
		// The buttons can only be looked up after setContentView, because findViewById searches
		// the layout that call inflated.
		btn_cancle = (Button) findViewById(R.id.negativeButton);
		btn_confrim = (Button) findViewById(R.id.positiveButton);
		btn_cancle.setOnClickListener(this);
		btn_confrim.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		// Both branches only dismiss, so the same thing happens whichever button is pressed.
		switch (v.getId()) {
		case R.id.negativeButton:
			dismiss();
			break;
		case R.id.positiveButton:
			dismiss();
			break;
		}
	}
}
