/*
 * Shows the bind-phone-number layout in a window with no title bar, and wires its back image so
 * that a tap finishes the activity. onCreate must set the content view before initView looks up
 * the back button, because findViewById finds views only in the inflated layout.
 */
package com.yc.ai.mine.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.yc.ai.R;

/**
 * 绑定手机号Activity
 */
public class BindPhoneNumberActivity extends Activity implements View.OnClickListener {

    // -----------------------------控件
    private ImageView iv_reg_title_bar_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView; the platform throws if a window
        // feature is requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bind_phone_number);
        initView();
    }

    private void initView() {
        iv_reg_title_bar_back = (ImageView) findViewById(R.id.iv_reg_title_bar_back);
        iv_reg_title_bar_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.iv_reg_title_bar_back:
                finish();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

}
