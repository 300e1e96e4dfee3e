package com.yc.ai.group.activity;

import com.yc.ai.common.widget.MyCusListView2;

/**
 * @package: com.yc.ai.group.activity
 */
class EnjoyQZ_Activity$2 implements MyCusListView2.OnRefreshListener {
    final EnjoyQZ_Activity activity;

    EnjoyQZ_Activity$2(EnjoyQZ_Activity enjoyqz_activity) {
        activity = enjoyqz_activity;
    }

    public void toRefresh() {
        activity.loadLvData(true, 1, 2);
    }
}
