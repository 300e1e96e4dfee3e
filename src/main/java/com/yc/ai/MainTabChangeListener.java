/*
 * Reacts to tab switches in MainTabActivity by storing the new tab ID and index in the activity's
 * fields. It posts CHANGE_TAB true when leaving index 2 (mLastTabIndex still holds the old tab
 * here) and false when entering tab "2". Logged-out users who pick tab 3 or 4 are sent to login
 * instead.
 */
package com.yc.ai;

import android.widget.TabHost;

import com.yc.ai.common.app.EventBusTagConstant;
import com.yc.ai.start.ui.LoginActivity;

import org.simple.eventbus.EventBus;

class MainTabChangeListener implements TabHost.OnTabChangeListener {
    MainTabChangeListener(final MainTabActivity activity) {
        this.tabActivity = activity;
    }

    final MainTabActivity tabActivity;
    @Override
    public void onTabChanged(String tabId) {
        tabActivity.tabIds = tabId;
        if (tabActivity.mLastTabIndex == 2) {
            EventBus.getDefault().post(new Boolean(true), EventBusTagConstant.CHANGE_TAB);
        }
        if ("2".equals(tabId)) {
            EventBus.getDefault().post(new Boolean(false),
                    EventBusTagConstant.CHANGE_TAB);
        }
        /**
         * 未登录时跳转至登录页
         */
        if ((tabId.equals("3") || tabId.equals("4"))
                && !UILApplication.getInstance().isLogin()) {
            // Switching back makes TabHost call this listener again for the previous tab, which
            // then runs the else branch.
            tabActivity.mHost.setCurrentTab(tabActivity.mLastTabIndex);
            int flag = 7;
            if (tabId.equals("3")) {
                flag = 6;
            }
            LoginActivity.startAction(tabActivity, true, flag);
        } else {
            tabActivity.statistcsModuleKeepTime();
            tabActivity.mModuleTimeBean.setEntryTime(System
                    .currentTimeMillis());
            // Tab IDs must be numeric strings; parseInt throws NumberFormatException otherwise.
            tabActivity.mLastTabIndex = Integer
                    .parseInt(tabId);
        }
    }
}
