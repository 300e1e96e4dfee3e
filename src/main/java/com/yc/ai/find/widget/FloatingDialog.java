/*
 * Shows a cancelable dialog with a title, body text and one confirm button, built from an inflated
 * layout. Both constructors end in initView, which fills the texts and wires the button. Pressing
 * confirm stops the carousel keep-time statistic, which HomeHeaderView starts before showing this
 * dialog, and then dismisses it.
 */
package com.yc.ai.find.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.yc.ai.R;
import com.yc.ai.find.utils.StatAdvKeepTimeUtils;

/**
 * 
 * 悬浮窗
 */
public class FloatingDialog extends Dialog {

	public FloatingDialog(Context context, String title, String content) {  
        super(context, R.style.Theme_dialog);  
        initView(context, title, content);
    }  
    
    public FloatingDialog(Context context, int titleResID, int contentResID) {
		super(context, R.style.Theme_dialog);
		// Both ids are resolved through the context's resources, so they must be valid string
		// resource ids.
		initView(context, context.getResources().getString(titleResID), context.getResources().getString(contentResID));
	}  
    
    private void initView(final Context context, String title, String content){
    	View view = LayoutInflater.from(context).inflate(  
                R.layout.dialog_floating_home, null);  
    	TextView tv_title = (TextView) view.findViewById(R.id.floating_titleTv);
    	TextView tv_content = (TextView) view.findViewById(R.id.floating_contentTv);
    	TextView tv_confirm = (TextView) view.findViewById(R.id.floating_confirmTv);
    	
    	tv_confirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// The statistic is stopped before dismiss so the viewing interval ends when the
				// user confirms.
				StatAdvKeepTimeUtils.getInstance().stop(context, StatAdvKeepTimeUtils.TYPE_CAROUSEL);
				dismiss();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
    	tv_title.setText(title);
    	tv_content.setText(content);
    	setContentView(view);
    	// Back and outside taps also close the dialog, but they bypass the confirm listener above.
    	setCancelable(true);
    	setCanceledOnTouchOutside(true);
    }
}
