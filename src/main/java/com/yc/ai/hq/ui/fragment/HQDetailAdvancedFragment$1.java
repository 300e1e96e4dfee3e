package com.yc.ai.hq.ui.fragment;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * Opens the fragment's popup menu anchored below the clicked view.
 */
class HQDetailAdvancedFragment$1 implements View.OnClickListener {
    final HQDetailAdvancedFragment fragment;

    HQDetailAdvancedFragment$1(HQDetailAdvancedFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        // The trace enter and exit calls bracket the handler so the click is timed as one event.
        NBSEventTraceEngine.onClickEventEnter(view, this);
      this.fragment.mPopupWindow.showAsDropDown(view);
        NBSEventTraceEngine.onClickEventExit();
    }
}
