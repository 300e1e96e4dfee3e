/*
 * Handles taps on the search-history list of HQSearchStockActivity, wrapping each one in the trace
 * engine's enter and exit hooks. In chart input mode the chosen stock is sent back to the caller
 * as an activity result; in any other mode it is passed to the activity's itemClick.
 */
package com.yc.ai.hq.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.yc.ai.common.widget.CustomToast;
import com.yc.ai.hq.domain.StockInfo;

class SearchHistoryClickListener implements AdapterView.OnItemClickListener {
    final HQSearchStockActivity activity;

    SearchHistoryClickListener(HQSearchStockActivity searchActivity) {
        super();
        activity = searchActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // Taps past the end of mHistoryList, such as on an extra footer row, only close the trace
        // and do nothing else.
        if (position >= activity.mHistoryList.size()) {
            NBSEventTraceEngine.onItemClickExit(view, position);
        } else {
            StockInfo stockinfo = activity.mHistoryList.get(position);
            if (activity.mInputType == HQSearchStockActivity.INPUT_TYPE_CHART) {
                // A stock whose code is already in the shared added-stocks list gets a toast and
                // no result.
                if (HQSearchStockActivity.mAddStocksList != null && HQSearchStockActivity.mAddStocksList.size() > 0 && HQSearchStockActivity.mAddStocksList.contains(stockinfo.Code)) {
                    CustomToast.showToast("\u6B64\u80A1\u7968\u5DF2\u7ECF\u6DFB\u52A0");
                    NBSEventTraceEngine.onItemClickExit(view, position);
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("code", stockinfo.Code);
                intent.putExtra("name", stockinfo.Name);
                // Result code 100 carries the code and name extras back to the caller, and
                // finishing right after delivers them.
                activity.setResult(100, intent);
                activity.finish();
            } else {
                activity.itemClick(stockinfo);
            }
            NBSEventTraceEngine.onItemClickExit(view, position);
        }
    }
}
