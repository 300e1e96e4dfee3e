/*
 * Shows the static help page for the financial tools from the tool_help layout; the only wiring is
 * the title bar's back control, which finishes the activity.
 */
package com.yc.ai.hq.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.yc.ai.R;
import com.yc.ai.common.app.CommandBaseActivity;
import com.yc.ai.common.app.UIHelper;
import com.yc.ai.hq.ui.customview.TitleBarView;

/**
 * 金融工具帮助页面
 */
public class HQToolHelpActivity extends CommandBaseActivity {

    private TitleBarView mTitleBar;

    /**
     * Needs no extras, so any Context can start it.
     */
    public static void startAction(Context context) {
        Intent intent = new Intent(context, HQToolHelpActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tool_help);
        mTitleBar = (TitleBarView) findViewById(R.id.tbv_tool_titlebar);

        mTitleBar.setBackOnClickListener(UIHelper.finish(this));

    }
}
