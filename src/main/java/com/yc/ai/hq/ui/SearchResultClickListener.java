/*
 * Handles taps on the search-result list of HQSearchStockActivity the same way the history
 * listener does, but reads the stock from mResultList. Chart input mode returns the stock as an
 * activity result; other modes pass it to itemClick.
 */
package com.yc.ai.hq.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.yc.ai.common.widget.CustomToast;
import com.yc.ai.hq.domain.StockInfo;

class SearchResultClickListener implements AdapterView.OnItemClickListener {
    final HQSearchStockActivity activity;

    SearchResultClickListener(HQSearchStockActivity searchActivity) {
        super();
        activity = searchActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        StockInfo stockinfo = activity.mResultList.get(position);
        if (activity.mInputType == HQSearchStockActivity.INPUT_TYPE_CHART) {
            // Stocks already in the shared added-stocks list are refused with a toast, and the
            // trace exit is still recorded before returning.
            if (HQSearchStockActivity.mAddStocksList != null && HQSearchStockActivity.mAddStocksList.size() > 0 && HQSearchStockActivity.mAddStocksList.contains(stockinfo.Code)) {
                CustomToast.showToast("\u6B64\u80A1\u7968\u5DF2\u7ECF\u6DFB\u52A0");
                NBSEventTraceEngine.onItemClickExit(view, position);
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("code", stockinfo.Code);
            intent.putExtra("name", stockinfo.Name);
            // Result code 100 with code and name extras; finishing immediately afterwards hands
            // them to the caller.
            activity.setResult(100, intent);
            activity.finish();
        } else {
            activity.itemClick(stockinfo);
        }
        NBSEventTraceEngine.onItemClickExit(view, position);
    }
}
