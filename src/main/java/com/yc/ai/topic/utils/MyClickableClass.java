/*
 * Wraps a click listener so that each click is reported to NBSEventTraceEngine, with entry
 * recorded before the delegated call and exit recorded after it.
 */
package com.yc.ai.topic.utils;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class MyClickableClass {
    private final View.OnClickListener mListener;

    public MyClickableClass(View.OnClickListener l) {
        mListener = l;
    }

    public void onClick(View v) {
    	NBSEventTraceEngine.onClickEventEnter(v, this);
        mListener.onClick(v);
        NBSEventTraceEngine.onClickEventExit();
    }
}
