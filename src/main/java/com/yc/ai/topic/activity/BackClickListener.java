/*
 * Closes the owning PickPhotoActivity when the bound view is clicked, wrapping the click in trace
 * enter and exit calls.
 */
package com.yc.ai.topic.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class BackClickListener implements View.OnClickListener {
    final PickPhotoActivity activity;

    BackClickListener(PickPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    	NBSEventTraceEngine.onClickEventEnter(v, this);
        this.activity.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
