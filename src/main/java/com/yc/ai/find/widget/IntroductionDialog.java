/*
 * Dialog that shows an introduction text, given as a string or a string resource id, with a single
 * OK button. Pressing OK dismisses it and posts true on EventBus under HOME_DIALOG_DISMISS.
 * Closing it with back or an outside touch, both allowed, posts no event from this class.
 */
package com.yc.ai.find.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.yc.ai.R;
import com.yc.ai.common.app.EventBusTagConstant;

import org.simple.eventbus.EventBus;

public class IntroductionDialog extends Dialog {


    public IntroductionDialog(Context context, String introductionString) {
        super(context, R.style.Theme_dialog);

        initView(context, introductionString);
    }

    public IntroductionDialog(Context context, int stringResID) {
        super(context, R.style.Theme_dialog);

        initView(context, context.getResources().getString(stringResID));
    }

    private void initView(Context context, String introduction){

        // Inflated without a parent; setContentView then attaches it to the dialog window.
        View introductionDialog = LayoutInflater.from(context).inflate(R.layout.introduction_dialog, null);
        TextView ok = (TextView)introductionDialog.findViewById(R.id.tv_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dismiss();
                // Posted after dismiss so that subscribers see the dialog already closed.
                EventBus.getDefault().post(new Boolean(true), EventBusTagConstant.HOME_DIALOG_DISMISS);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        TextView message = (TextView)introductionDialog.findViewById(R.id.tv_message);
        message.setText(introduction);

        setContentView(introductionDialog);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

    }
}
