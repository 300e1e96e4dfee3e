/*
 * Shows the financial tools screen using a shared title bar layout. The title is set in code, the
 * detail subtitle is hidden, the left icon closes the activity, and the right text opens
 * HQToolHelpActivity. Everything else on the screen comes from the hq_banking_main layout.
 */
package com.yc.ai.hq.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yc.ai.R;
import com.yc.ai.common.app.CommandBaseFragmentActivity;
import com.yc.ai.common.app.UIHelper;

/**
 * 金融工具
 */
public class HQToolActivity extends CommandBaseFragmentActivity {

    private ImageView mIVBack;
    private TextView mTVHelper;

    /**
     * Starts the screen with a plain intent that carries no extras.
     */
    public static void startAction(Context context) {
        Intent intent = new Intent(context, HQToolActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hq_banking_main);

        mIVBack = (ImageView) findViewById(R.id.iv_back);
        TextView tvTitle = ((TextView) findViewById(R.id.tv_title));
        TextView tvDetail = ((TextView) findViewById(R.id.tv_title_detail));
        mTVHelper = ((TextView) findViewById(R.id.tv_right_text));

        tvDetail.setVisibility(View.GONE);
        tvTitle.setText("金融工具");
        mTVHelper.setText("帮助");

        mIVBack.setOnClickListener(UIHelper.finish(this));

        mTVHelper.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Records the click with the monitoring agent, then opens the help screen.
                NBSEventTrace.onClickEvent(v);
                HQToolHelpActivity.startAction(HQToolActivity.this);

            }
        });
    }


}
