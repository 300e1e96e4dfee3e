/*
 * Shows a fixed introduction layout whose title bar back button closes the screen.
 */
package com.yc.ai.mine.activity;

import android.os.Bundle;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yc.ai.R;
import com.yc.ai.common.app.CommandBaseFragmentActivity;
import com.yc.ai.hq.ui.customview.TitleBarView;

public class MineIntroduceActivity extends CommandBaseFragmentActivity {

    private TitleBarView mBackView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_mine_introduce);

        mBackView = (TitleBarView) findViewById(R.id.mine_introduce_tb_back);
        // The back listener only finishes this activity, returning to whatever screen opened it.
        mBackView.setBackOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                finish();
            }

        });
    }
}
