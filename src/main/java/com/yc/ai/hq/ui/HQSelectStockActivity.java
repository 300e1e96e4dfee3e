/*
 * Hosts the stock-picking fragment in the fl_select_stock_replace container and a text entry that
 * opens the market main screen. The fragment is built with HQStockFragment.newInstance from a true
 * flag and the current uid from UILApplication.
 */
package com.yc.ai.hq.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.app.CommandBaseFragmentActivity;
import com.yc.ai.hq.ui.fragment.HQStockFragment;

/**
 * 速盈选股
 */
public class HQSelectStockActivity extends CommandBaseFragmentActivity implements View.OnClickListener {

    private static final String tag = "HQSelectStockActivity";

    private HQStockFragment mStockFragment;

    private TextView mTvEntry;
    private ImageButton mIBStock;
    private ImageButton mIBTools;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hq_select_stock);

        // The activity itself listens for the entry's clicks, which are handled in onClick.
        mTvEntry = (TextView) findViewById(R.id.tv_hq);
        mTvEntry.setOnClickListener(this);

        // The fragment is added only on first creation; on re-creation the fragment
        // manager restores it.
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (savedInstanceState != null) {
            mStockFragment = (HQStockFragment) fragmentManager.findFragmentById(R.id.fl_select_stock_replace);
        }
        if (mStockFragment == null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            // Built with the uid that is current when the activity is first created.
            mStockFragment = HQStockFragment.newInstance(true, UILApplication.getInstance().getUid());

            fragmentTransaction.add(R.id.fl_select_stock_replace, mStockFragment);
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onClick(View v) {
        // Records the click with the monitoring agent before handling it; only tv_hq has an
        // action.
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.tv_hq:
                HQMainActivity.startAction(this);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
