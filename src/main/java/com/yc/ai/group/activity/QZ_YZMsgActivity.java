/*
 * Shows a single message field with next-step and back buttons; next-step reads the entered text
 * through commitYZMsg.
 */
package com.yc.ai.group.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yc.ai.R;

public class QZ_YZMsgActivity extends QZ_BaseActivity implements OnClickListener {

	private EditText et_yzmsg;
	private ImageButton ib_next_step;
	private ImageButton ib_return_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.qz_yzmsg);
		
		initView();
	}

	private void initView() {
		ib_next_step = (ImageButton) findViewById(R.id.ib_next_step);
		ib_return_back = (ImageButton) findViewById(R.id.ib_return_back);
		et_yzmsg = (EditText) findViewById(R.id.et_yzmsg);
		ib_next_step.setOnClickListener(this);
		ib_return_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Reports the click to the instrumentation tracer before the click is dispatched.
		NBSEventTrace.onClickEvent(view);

		// Only the next-step id has a case; other ids leave the switch without effect.
		switch (view.getId()) {
		case R.id.ib_next_step:
			
			commitYZMsg();

			break;

		}
	}

	private void commitYZMsg() {
		// An empty field yields "", not null.
		String yzmsg = et_yzmsg.getText().toString();
		
	}

}
