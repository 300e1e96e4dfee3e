/*
 * Click listener that finishes the SuperCloudActivity it was built with, and wraps that call in
 * click-trace enter and exit calls.
 */
package com.yc.ai.find.ui;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class SuperCloudActivityFinishListener implements View.OnClickListener {
    final SuperCloudActivity activity;

    SuperCloudActivityFinishListener(SuperCloudActivity superCloudActivity) {
        this.activity = superCloudActivity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        this.activity.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
