/*
 * A LinearLayout that, once its XML children are inflated, looks up the child ImageView with id
 * tp_header_voice, and as a click listener reports each click to NBSEventTrace before switching on
 * the clicked view's id.
 */
package com.yc.ai.topic.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yc.ai.R;

public class VoiceImage extends LinearLayout implements View.OnClickListener{

    private ImageView imageView;
    private View mainView;

    /**
     * NewApi is suppressed because LinearLayout's three-argument constructor exists only from API
     * level 11.
     */
    @SuppressLint("NewApi")
    public VoiceImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VoiceImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VoiceImage(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Done here because children exist only after inflation; imageView stays null if the
        // layout has no such id.
        imageView = (ImageView) findViewById(R.id.tp_header_voice);




    }

    @Override
    public void onClick(View v) {
        // The click is recorded before any id-specific handling.
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
        }
    }


}
