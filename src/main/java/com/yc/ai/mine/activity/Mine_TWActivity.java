/*
 * Shows the user's questions screen: it loads the mine_tw layout, takes the FindQuestionFragment
 * declared in it, sets the title, hides the forward button and makes the back button close the
 * screen.
 */
package com.yc.ai.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yc.ai.R;
import com.yc.ai.common.app.CommandBaseFragmentActivity;
import com.yc.ai.find.fragment.FindQuestionFragment;

/**
 * 我的提问
 *
 */
public class Mine_TWActivity extends CommandBaseFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private ImageButton ib_return_back;
    private ImageButton ib_next_step;
    private FindQuestionFragment find_question_fragment;
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mine_tw);

        ib_next_step = (ImageButton) this.findViewById(R.id.ib_next_step);
        ib_return_back = (ImageButton) findViewById(R.id.ib_return_back);
        ib_return_back.setOnClickListener(this);
        ib_next_step.setVisibility(View.GONE);
        // Looked up from the layout, so the fragment is created by the layout inflation in
        // setContentView.
        find_question_fragment = (FindQuestionFragment) getSupportFragmentManager().findFragmentById(R.id.find_question_fragment);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("我的提问");
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.ib_return_back:
                this.finish();
                break;

            default:
                break;
        }
    }

    /**
     * Empty; any item behaviour lives in the fragment.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Returning false leaves a long press unconsumed.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }
}
